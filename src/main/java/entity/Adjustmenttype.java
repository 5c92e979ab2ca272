/*
 * Maps a row of adjustmenttype by its string code, which the application assigns rather than the
 * database. Fields are read through getters only; the class has no setters, and code and status
 * have no accessor at all. The flags are primitives and are false when unset, while the seven
 * default amounts are nullable.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A kind of adjustment: type 'L' loan, 'S' one-off or 'A' allowance, taxable or not, addition or
 * deduction, with the default allowance amount of each quincena.
 */
@Entity
@Table(name = "adjustmenttype")
public class Adjustmenttype implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "AdjustmentTypeCode")
    private String adjustmentTypeCode;
    @Column(name = "Type")
    private char type;
    @Column(name = "Status")
    private char status;
    @Column(name = "Taxable")
    private boolean taxable;
    @Column(name = "Deduction")
    private boolean deduction;
    @Column(name = "Weekly")
    private boolean weekly;
    /**
     * Double rather than double, so a missing amount is null and not 0. Unboxing a null amount for
     * arithmetic throws, so callers must check for it first.
     */
    @Column(name = "First")
    private Double first;
    @Column(name = "Second")
    private Double second;
    @Column(name = "Third")
    private Double third;
    @Column(name = "Fourth")
    private Double fourth;
    @Column(name = "Fifth")
    private Double fifth;
    /**
     * Nullable in the same way as the five columns above. The getters keep the M_ form of the
     * column names.
     */
    @Column(name = "M_First")
    private Double mFirst;
    @Column(name = "M_Second")
    private Double mSecond;

    public char getType() {
        return type;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public boolean isDeduction() {
        return deduction;
    }

    public boolean isWeekly() {
        return weekly;
    }

    public Double getFirst() {
        return first;
    }

    public Double getSecond() {
        return second;
    }

    public Double getThird() {
        return third;
    }

    public Double getFourth() {
        return fourth;
    }

    public Double getFifth() {
        return fifth;
    }

    public Double getM_first() {
        return mFirst;
    }

    public Double getM_second() {
        return mSecond;
    }
}
