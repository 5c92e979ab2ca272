/*
 * Maps one row that records an amount taken from an employee adjustment on a payroll. Both links
 * are required and are joined by the other side's key column. The key is assigned by the database
 * on insert, so it is null until the row is stored.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The amount of one employee adjustment taken on one payroll.
 */
@Entity
@Table(name = "adjustment")
public class Adjustment implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "AdjustmentID")
    private Long adjustmentID;
    @JoinColumn(name = "PayrollNo", referencedColumnName = "PayrollNo")
    @ManyToOne(optional = false)
    private Payroll payrollNo;
    /**
     * Employeeadjustment's adjustmentList is the inverse side of this field, so this field decides
     * which adjustment the row belongs to.
     */
    @JoinColumn(name = "EmployeeAdjustmentID", referencedColumnName = "EmployeeAdjustmentID")
    @ManyToOne(optional = false)
    private Employeeadjustment employeeAdjustmentID;
    /**
     * A primitive, so it is never null and is 0 until it is set.
     */
    @Column(name = "Amount")
    private double amount;

    public Employeeadjustment getEmployeeAdjustmentID() {
        return employeeAdjustmentID;
    }

    public void setEmployeeAdjustmentID(Employeeadjustment employeeAdjustmentID) {
        this.employeeAdjustmentID = employeeAdjustmentID;
    }

    public void setPayrollNo(Payroll payrollNo) {
        this.payrollNo = payrollNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
