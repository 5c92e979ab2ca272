/*
 * Maps an employee row, read through getters only. The pay figures are nullable wrapper types.
 * Area is a required link, while shift group, position, section and branch may be null.
 * payrollList is the inverse side of Payroll.employeeCode, so changing the list alone stores
 * nothing; the Payroll row decides the link. Status, section and branch are mapped but have no
 * getter here.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * An employee with the pay terms, statutory numbers and the area, shift group and company the
 * payroll rules read.
 */
@Entity
@Table(name = "employee")
public class Employee implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "EmployeeCode")
    private String employeeCode;
    @Column(name = "IDNo")
    private String iDNo;
    @Column(name = "LastName")
    private String lastName;
    @Column(name = "FirstName")
    private String firstName;
    @Column(name = "EmployeeStatus")
    private Character employeeStatus;
    /**
     * Character rather than char, so the pay type may be null, and comparing it to a char literal
     * unboxes it first.
     */
    @Column(name = "PayType")
    private Character payType;
    /**
     * Salary, cola and allowance are nullable Doubles. A null value throws when it is unboxed in
     * arithmetic.
     */
    @Column(name = "Salary")
    private Double salary;
    @Column(name = "Cola")
    private Double cola;
    @Column(name = "Allowance")
    private Double allowance;
    @Column(name = "SssNo")
    private String sssNo;
    @Column(name = "PhilhealthNo")
    private String philhealthNo;
    @Column(name = "PagibigNo")
    private String pagibigNo;
    @Column(name = "Tin")
    private String tin;
    /**
     * DATE keeps only the day, with no time of day.
     */
    @Column(name = "DateSeparated")
    @Temporal(TemporalType.DATE)
    private Date dateSeparated;
    /**
     * Required, unlike the other four links.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne(optional = false)
    private Area areaCode;
    @JoinColumn(name = "ShiftGroupCode", referencedColumnName = "ShiftGroupCode")
    @ManyToOne
    private Shiftgroup shiftGroupCode;
    @JoinColumn(name = "PositionCode", referencedColumnName = "PositionCode")
    @ManyToOne
    private Position positionCode;
    @JoinColumn(name = "SectionCode", referencedColumnName = "SectionCode")
    @ManyToOne
    private Section sectionCode;
    @JoinColumn(name = "BranchCode", referencedColumnName = "BranchCode")
    @ManyToOne
    private Branch branchCode;
    /**
     * A OneToMany is lazy by default in JPA, so this list is read from the database when it is
     * first used.
     */
    @OneToMany(mappedBy = "employeeCode")
    private List<Payroll> payrollList;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getiDNo() {
        return iDNo;
    }

    /**
     * For lastName "L" and firstName "F" this gives "L, F". A null part appears as the text
     * "null".
     */
    public String getEmployeeName() {
        return lastName + ", " + firstName;
    }

    public Character getPayType() {
        return payType;
    }

    public Double getSalary() {
        return salary;
    }

    public Double getCola() {
        return cola;
    }

    public Double getAllowance() {
        return allowance;
    }

    public String getSssNo() {
        return sssNo;
    }

    public String getPhilhealthNo() {
        return philhealthNo;
    }

    public String getPagibigNo() {
        return pagibigNo;
    }

    public String getTin() {
        return tin;
    }

    public Date getDateSeparated() {
        return dateSeparated;
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public Shiftgroup getShiftGroupCode() {
        return shiftGroupCode;
    }

    public Position getPositionCode() {
        return positionCode;
    }

    public List<Payroll> getPayrollList() {
        return payrollList;
    }

    /**
     * toString gives the same name, so lists and combo boxes show employees by name.
     */
    @Override
    public String toString() {
        return getEmployeeName();
    }
}
