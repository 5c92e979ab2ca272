/*
 * Maps a leave header by its key, with a required employee link. Neither field has an accessor in
 * this class.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The leave header of an employee that leave rows belong to.
 */
@Entity
@Table(name = "employeeleave")
public class Employeeleave implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "EmployeeLeaveID")
    private Integer employeeLeaveID;
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode")
    @ManyToOne(optional = false)
    private Employee employeeCode;
}
