/*
 * Maps one row of the leaves table to a leave that belongs to an Employeeleave through the
 * required EmployeeLeaveID link. The dates and keys are held only for the persistence provider;
 * code can read just whether the leave is paid, its hours and its status character.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A leave from leaveStart to leaveEnd, both included, with its hours per day. Status 'A' is
 * approved.
 */
@Entity
@Table(name = "leaves")
public class Leaves implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "LeaveID")
    private Integer leaveID;
    @JoinColumn(name = "EmployeeLeaveID", referencedColumnName = "EmployeeLeaveID")
    @ManyToOne(optional = false)
    private Employeeleave employeeLeaveID;
    /**
     * Stored as a date only, so any time of day in the Date is not kept; the same holds for
     * leaveEnd.
     */
    @Column(name = "LeaveStart")
    @Temporal(TemporalType.DATE)
    private Date leaveStart;
    @Column(name = "LeaveEnd")
    @Temporal(TemporalType.DATE)
    private Date leaveEnd;
    @Column(name = "Paid")
    private boolean paid;
    @Column(name = "Hours")
    private double hours;
    @Column(name = "Status")
    private char status;

    public boolean isPaid() {
        return paid;
    }

    public double getHours() {
        return hours;
    }

    public char getStatus() {
        return status;
    }
}
