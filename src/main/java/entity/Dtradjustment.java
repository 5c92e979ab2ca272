/*
 * Maps one row of the dtradjustment table as a JPA entity that holds up to four in/out times for
 * an employee, shift and payroll date, plus the audit fields that BaseEntity declares. Each time
 * setter first passes its argument through U.parsePayrollTime together with the payrollDate held
 * at that moment. It then keeps the old value, with no exception or event, when the result lands
 * on the wrong side of neighbouring times already stored, so the order of calls changes what is
 * kept. Only the shift, employee and status setters fire property-change events through the
 * inherited changeSupport.
 */
package entity;

import common.U;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "dtradjustment")
@NamedQueries({
    @NamedQuery(name = "Dtradjustment.findAll", query = "SELECT d FROM Dtradjustment d")})
public class Dtradjustment extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled by the database identity column, so it is null on a new instance until the row is
    // inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DtrAdjustmentID", nullable = false)
    private Integer dtrAdjustmentID;
    @Column(name = "In1")
    @Temporal(TemporalType.TIMESTAMP)
    private Date in1;
    @Column(name = "In2")
    @Temporal(TemporalType.TIMESTAMP)
    private Date in2;
    @Column(name = "In3")
    @Temporal(TemporalType.TIMESTAMP)
    private Date in3;
    @Column(name = "In4")
    @Temporal(TemporalType.TIMESTAMP)
    private Date in4;
    @Column(name = "Out1")
    @Temporal(TemporalType.TIMESTAMP)
    private Date out1;
    @Column(name = "Out2")
    @Temporal(TemporalType.TIMESTAMP)
    private Date out2;
    @Column(name = "Out3")
    @Temporal(TemporalType.TIMESTAMP)
    private Date out3;
    @Column(name = "Out4")
    @Temporal(TemporalType.TIMESTAMP)
    private Date out4;
    // Not nullable in the table; the no-argument constructor starts it at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Date-only value that every time setter hands to U.parsePayrollTime, so it is read at the
    // moment each time is set.
    @Column(name = "PayrollDate")
    @Temporal(TemporalType.DATE)
    private Date payrollDate;
    // Joins on the EmployeeCode column of the employee table rather than on a generated ID.
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode")
    @ManyToOne
    private Employee employeeCode;
    @JoinColumn(name = "ShiftCode", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift shiftCode;

    public Dtradjustment() {
        // Runs the inherited create() before the status default is applied.
        create();
        status = 'N';
    }

    public Shift getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(Shift shiftCode) {
        Shift oldShiftCode = this.shiftCode;
        this.shiftCode = shiftCode;
        changeSupport.firePropertyChange("shiftCode", oldShiftCode, shiftCode);
    }

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public Date getPayrollDate() {
        return payrollDate;
    }

    public void setPayrollDate(Date payrollDate) {
        this.payrollDate = payrollDate;
    }

    public Dtradjustment(Integer dtrAdjustmentID) {
        this.dtrAdjustmentID = dtrAdjustmentID;
    }

    public Integer getDtrAdjustmentID() {
        return dtrAdjustmentID;
    }

    public void setDtrAdjustmentID(Integer dtrAdjustmentID) {
        this.dtrAdjustmentID = dtrAdjustmentID;
    }

    public Date getIn1() {
        return in1;
    }

    public void setIn1(Date in1) {
        // The order check below compares the parsed result, not the raw argument.
        in1 = U.parsePayrollTime(payrollDate, in1);
        // A first-in later than the stored first-out leaves in1 unchanged and gives the caller no
        // signal.
        if (in1 != null && out1 != null && in1.after(out1)) {
            return;
        }
        this.in1 = in1;
    }

    public Date getIn2() {
        return in2;
    }

    public void setIn2(Date in2) {
        in2 = U.parsePayrollTime(payrollDate, in2);
        // Must fall between out1 and out2: with out1 = 12:00 and out2 = 17:00, an in2 of 11:30 is
        // dropped and 13:00 is stored.
        if (in2 != null && ((out1 != null && in2.before(out1))
                || (out2 != null && in2.after(out2)))) {
            return;
        }
        this.in2 = in2;
    }

    public Date getIn3() {
        return in3;
    }

    public void setIn3(Date in3) {
        in3 = U.parsePayrollTime(payrollDate, in3);
        // Same window rule one slot later: in3 may not precede out2 or follow out3; a null in3
        // always passes and clears the field.
        if (in3 != null && ((out2 != null && in3.before(out2))
                || (out3 != null && in3.after(out3)))) {
            return;
        }
        this.in3 = in3;
    }

    public Date getIn4() {
        return in4;
    }

    public void setIn4(Date in4) {
        in4 = U.parsePayrollTime(payrollDate, in4);
        // in4 may not precede out3 or follow out4; either bound that is still null is not checked.
        if (in4 != null && ((out3 != null && in4.before(out3))
                || (out4 != null && in4.after(out4)))) {
            return;
        }
        this.in4 = in4;
    }

    public Date getOut1() {
        return out1;
    }

    public void setOut1(Date out1) {
        out1 = U.parsePayrollTime(payrollDate, out1);
        // out1 may not precede in1 or follow in2: with in1 = 08:00 and in2 = 13:00, an out1 of
        // 14:00 is dropped.
        if (out1 != null && ((in1 != null && out1.before(in1))
                || (in2 != null && out1.after(in2)))) {
            return;
        }
        this.out1 = out1;
    }

    public Date getOut2() {
        return out2;
    }

    public void setOut2(Date out2) {
        out2 = U.parsePayrollTime(payrollDate, out2);
        // Both bounds here are lower bounds: out2 is dropped when it precedes in1 or in2, so with
        // in2 = 13:00 an out2 of 12:30 leaves the field unchanged.
        if (out2 != null && ((in1 != null && out2.before(in1))
                || (in2 != null && out2.before(in2)))) {
            return;
        }
        this.out2 = out2;
    }

    public Date getOut3() {
        return out3;
    }

    public void setOut3(Date out3) {
        out3 = U.parsePayrollTime(payrollDate, out3);
        // Dropped when it precedes in2 or in3; nothing caps it from above.
        if (out3 != null && ((in2 != null && out3.before(in2))
                || (in3 != null && out3.before(in3)))) {
            return;
        }
        this.out3 = out3;
    }

    public Date getOut4() {
        return out4;
    }

    public void setOut4(Date out4) {
        out4 = U.parsePayrollTime(payrollDate, out4);
        // Dropped when it precedes in3 or in4; a null argument always passes.
        if (out4 != null && ((in3 != null && out4.before(in3))
                || (in4 != null && out4.before(in4)))) {
            return;
        }
        this.out4 = out4;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        // Old value is kept so listeners receive both sides of the change.
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public int hashCode() {
        // Depends only on the ID, so the hash of a new instance changes once the database assigns
        // one.
        int hash = 0;
        hash += (dtrAdjustmentID != null ? dtrAdjustmentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Dtradjustment)) {
            return false;
        }
        Dtradjustment other = (Dtradjustment) object;
        // Compares IDs only; two instances whose IDs are both null compare equal, and a null this
        // ID against a set other ID returns false.
        if ((this.dtrAdjustmentID == null && other.dtrAdjustmentID != null) || (this.dtrAdjustmentID != null && !this.dtrAdjustmentID.equals(other.dtrAdjustmentID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Dtradjustment[ dtrAdjustmentID=" + dtrAdjustmentID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Hands the generated ID to BaseEntity's generic key handling.
        return dtrAdjustmentID;
    }

    @Override
    public String getSaveError() {
        // No entity-specific validation; always reports the base class's no-error message.
        return msgNoError();
    }
}
