/*
 * Maps one employee's shift on one date. The embedded key holds the pair of date and employee
 * code, so there is at most one row for each employee and day. The shift link may be null.
 */
package entity;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The shift of one employee on one date, taking precedence over the shift group.
 */
@Entity
@Table(name = "employeeshift")
public class Employeeshift implements Serializable {

    private static final long serialVersionUID = 1L;
    @EmbeddedId
    private EmployeeshiftPK employeeshiftPK;
    @JoinColumn(name = "ShiftCode", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift shiftCode;

    public EmployeeshiftPK getEmployeeshiftPK() {
        return employeeshiftPK;
    }

    public Shift getShiftCode() {
        return shiftCode;
    }
}
