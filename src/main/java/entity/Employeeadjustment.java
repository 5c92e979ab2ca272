/*
 * Maps an employee's adjustment row, read through getters only. The employee and type links are
 * required and the start period is optional. The key is assigned by the application, not the
 * database. adjustmentList is the inverse side of Adjustment.employeeAdjustmentID and collects the
 * amounts taken on each payroll.
 */
package entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A loan, one-off adjustment or allowance of an employee, with the installment taken in each
 * quincena: First to Fifth for weekly, FirstM and SecondM for semi-monthly payrolls.
 */
@Entity
@Table(name = "employeeadjustment")
public class Employeeadjustment implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "EmployeeAdjustmentID")
    private Integer employeeAdjustmentID;
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode")
    @ManyToOne(optional = false)
    private Employee employeeCode;
    @JoinColumn(name = "AdjustmentTypeCode", referencedColumnName = "AdjustmentTypeCode")
    @ManyToOne(optional = false)
    private Adjustmenttype adjustmentTypeCode;
    /**
     * Joined through the period's PeriodID. It may be null.
     */
    @JoinColumn(name = "PeriodStart", referencedColumnName = "PeriodID")
    @ManyToOne
    private Period periodStart;
    /**
     * Amount and paid are primitives, so both read 0 when unset and never null.
     */
    @Column(name = "Amount")
    private double amount;
    @Column(name = "Paid")
    private double paid;
    /**
     * Mapped but has no accessor in this class.
     */
    @Column(name = "Status")
    private char status;
    @Column(name = "Weekly")
    private boolean weekly;
    /**
     * The five installment columns and the two M columns are nullable. A null value unboxes with
     * an exception, so callers must check for it first.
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
    @Column(name = "FirstM")
    private Double firstM;
    @Column(name = "SecondM")
    private Double secondM;
    /**
     * Changing this list alone stores nothing, because each Adjustment row's own field holds the
     * link.
     */
    @OneToMany(mappedBy = "employeeAdjustmentID")
    private List<Adjustment> adjustmentList;

    public Adjustmenttype getAdjustmentTypeCode() {
        return adjustmentTypeCode;
    }

    public List<Adjustment> getAdjustmentList() {
        return adjustmentList;
    }

    public double getAmount() {
        return amount;
    }

    public double getPaid() {
        return paid;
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

    public Double getFirstM() {
        return firstM;
    }

    public Double getSecondM() {
        return secondM;
    }
}
