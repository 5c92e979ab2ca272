/*
 * Holds one employee's daily time record for adjustment: a date, a shift, holiday and rest flags,
 * a leave, up to four in/out punch pairs and a derived total of hours. Each punch setter first
 * moves its value onto the record's date through U.parsePayrollTime, so the date must be set
 * before any punch; with a null date a punch setter stores null. A setter ignores a value that is
 * out of order with its neighbouring punches and returns without any signal. Accepted punches,
 * shift changes and flag changes call recomputeHours, which rewrites total, but setDate,
 * setEmployee and setLeaveId do not.
 */
package dto;

import common.U;

import entity.Employee;
import entity.Leaves;
import entity.Shift;

import java.util.Date;
import java.util.Objects;

public class DtrAdjustmentDto extends BaseDto {

    Employee employee;
    Date date;

    Shift shift;

    //Payroll time ins and outs
    Date in1;
    Date in2;
    Date in3;
    Date out1;
    Date out2;
    Date out3;
    Date in4;
    Date out4;

    boolean special;
    boolean legal;
    boolean rest;
    Leaves leaveId;

    /**
     * Written by recomputeHours on each recompute; setTotal can also overwrite it directly until
     * the next recompute.
     */
    Double total;

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Leaves getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(Leaves leaveId) {
        this.leaveId = leaveId;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
        this.recomputeHours();
    }

    public boolean isLegal() {
        return legal;
    }

    public boolean isRest() {
        return rest;
    }

    public void setRest(boolean rest) {
        this.rest = rest;
        this.recomputeHours();
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
        this.recomputeHours();
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Shift getShift() {
        return shift;
    }

    public void setShift(Shift shift) {
        this.shift = shift;
        this.recomputeHours();
    }

    public Date getIn1() {
        return in1;
    }

    public void setIn1(Date in1) {
        in1 = U.parsePayrollTime(date, in1);
        // A rejected value leaves the old in1 in place and skips the recompute.
        if (in1 != null && out1 != null && in1.after(out1)) {
            return;
        }
        this.in1 = in1;
        this.recomputeHours();
    }

    public Date getIn2() {
        return in2;
    }

    public void setIn2(Date in2) {
        in2 = U.parsePayrollTime(date, in2);
        // in2 must fall between out1 and out2 when those are set.
        if (in2 != null && ((out1 != null && in2.before(out1)) || (out2 != null && in2.after(out2)))) {
            return;
        }
        this.in2 = in2;
        this.recomputeHours();
    }

    public Date getIn3() {
        return in3;
    }

    public void setIn3(Date in3) {
        in3 = U.parsePayrollTime(date, in3);
        if (in3 != null && ((out2 != null && in3.before(out2)) || (out3 != null && in3.after(out3)))) {
            return;
        }
        this.in3 = in3;
        this.recomputeHours();
    }

    public Date getOut1() {
        return out1;
    }

    public void setOut1(Date out1) {
        out1 = U.parsePayrollTime(date, out1);
        // out1 must fall between in1 and in2 when those are set.
        if (out1 != null && ((in1 != null && out1.before(in1)) || (in2 != null && out1.after(in2)))) {
            return;
        }
        this.out1 = out1;
        this.recomputeHours();
    }

    public Date getOut2() {
        return out2;
    }

    public void setOut2(Date out2) {
        out2 = U.parsePayrollTime(date, out2);
        // out2 may not be earlier than in1 or in2.
        if (out2 != null && ((in1 != null && out2.before(in1)) || (in2 != null && out2.before(in2)))) {
            return;
        }
        this.out2 = out2;
        this.recomputeHours();
    }

    public Date getOut3() {
        return out3;
    }

    public void setOut3(Date out3) {
        out3 = U.parsePayrollTime(date, out3);
        // out3 may not be earlier than in2 or in3.
        if (out3 != null && ((in2 != null && out3.before(in2)) || (in3 != null && out3.before(in3)))) {
            return;
        }
        this.out3 = out3;
        this.recomputeHours();
    }

    public Date getIn4() {
        return in4;
    }

    public void setIn4(Date in4) {
        in4 = U.parsePayrollTime(date, in4);
        // in4 must fall between out3 and out4 when those are set.
        if (in4 != null && ((out3 != null && in4.before(out3)) || (out4 != null && in4.after(out4)))) {
            return;
        }
        this.in4 = in4;
        this.recomputeHours();
    }

    public Date getOut4() {
        return out4;
    }

    public void setOut4(Date out4) {
        out4 = U.parsePayrollTime(date, out4);
        // out4 may not be earlier than in3 or in4.
        if (out4 != null && ((in3 != null && out4.before(in3)) || (in4 != null && out4.before(in4)))) {
            return;
        }
        this.out4 = out4;
        this.recomputeHours();
    }

    /**
     * A constant hash stays consistent with equals however the fields change after an instance is
     * put in a hashed collection.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        return hash;
    }

    /**
     * Compares employee, date, shift and all eight punches; the flags, leave and total are not
     * compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DtrAdjustmentDto other = (DtrAdjustmentDto) obj;
        if (!Objects.equals(this.employee, other.employee)) {
            return false;
        }
        if (!Objects.equals(this.date, other.date)) {
            return false;
        }
        if (!Objects.equals(this.shift, other.shift)) {
            return false;
        }
        if (!Objects.equals(this.in1, other.in1)) {
            return false;
        }
        if (!Objects.equals(this.in2, other.in2)) {
            return false;
        }
        if (!Objects.equals(this.in3, other.in3)) {
            return false;
        }
        if (!Objects.equals(this.out1, other.out1)) {
            return false;
        }
        if (!Objects.equals(this.out2, other.out2)) {
            return false;
        }
        if (!Objects.equals(this.out3, other.out3)) {
            return false;
        }
        if (!Objects.equals(this.in4, other.in4)) {
            return false;
        }
        if (!Objects.equals(this.out4, other.out4)) {
            return false;
        }
        return true;
    }

    /**
     * Counts only the first two punch pairs. When out1 and in2 are both set, it adds first-in to
     * out1 and in2 to out2, each only when positive: 08:00-12:00 plus 13:00-17:00 gives 8.0.
     * Otherwise it takes one span from first-in (in1, else in2) to last-out (out2, else out1).
     */
    private void recomputeHours() {
        double hours = 0d;

        Date lastOut = out2;
        if (lastOut == null) {
            lastOut = out1;
        }

        Date firstIn = in1;
        if (in1 == null) {
            firstIn = in2;
        }

        if (out1 != null && in2 != null) {
            if (firstIn != null && out1 != null && out1.getTime() > firstIn.getTime()) {
                // Integer division by 1000 and 60 truncates to whole minutes before the hour
                // division, so 90 minutes 30 seconds gives 1.5.
                hours += ((out1.getTime() - firstIn.getTime()) / 1000 / 60 / 60d);
            }
            if (in2 != null && out2 != null && out2.getTime() > in2.getTime()) {
                hours += ((out2.getTime() - in2.getTime()) / 1000 / 60 / 60d);
            }
        } else {
            if (firstIn != null && lastOut != null) {
                hours += ((lastOut.getTime() - firstIn.getTime()) / 1000 / 60 / 60d);
            }
        }
        this.setTotal(hours);
    }
}
