/*
 * Maps one row of the shift table: a code, two in/out pairs of times, a break length and whether
 * the break is paid. The four times keep only the time of day, and the code is also the shift's
 * text in lists and choosers.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A work shift: first in/out pair, second pair after the break, and the break length in hours.
 * The code REST marks a rest day.
 */
@Entity
@Table(name = "shift")
public class Shift implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "ShiftCode")
    private String shiftCode;
    /**
     * Stored as TemporalType.TIME, so only the time of day survives, not a date part.
     */
    @Column(name = "In1")
    @Temporal(TemporalType.TIME)
    private Date in1;
    @Column(name = "Out1")
    @Temporal(TemporalType.TIME)
    private Date out1;
    @Column(name = "In2")
    @Temporal(TemporalType.TIME)
    private Date in2;
    @Column(name = "Out2")
    @Temporal(TemporalType.TIME)
    private Date out2;
    /**
     * A boxed Double, so a shift with no break length holds null; any caller unboxing it must
     * check for that first.
     */
    @Column(name = "BreakTime")
    private Double breakTime;
    @Column(name = "PaidBreak")
    private boolean paidBreak;

    public String getShiftCode() {
        return shiftCode;
    }

    public Date getIn1() {
        return in1;
    }

    public Date getOut1() {
        return out1;
    }

    public Date getIn2() {
        return in2;
    }

    public Date getOut2() {
        return out2;
    }

    public Double getBreakTime() {
        return breakTime;
    }

    public boolean isPaidBreak() {
        return paidBreak;
    }

    @Override
    public String toString() {
        return shiftCode;
    }
}
