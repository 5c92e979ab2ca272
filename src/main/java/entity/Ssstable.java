/*
 * Maps one bracket row of the ssstable table: a salary range and the employee's contribution for
 * it. Only the contribution has a getter; the range bounds have none in this class.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One SSS bracket: the employee's monthly contribution for salaries from RangeFrom to RangeTo.
 */
@Entity
@Table(name = "ssstable")
public class Ssstable implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "SssTableID")
    private Integer sssTableID;
    @Column(name = "RangeFrom")
    private double rangeFrom;
    @Column(name = "RangeTo")
    private double rangeTo;
    @Column(name = "EmployeeContribution")
    private double employeeContribution;

    public double getEmployeeContribution() {
        return employeeContribution;
    }
}
