/*
 * Maps a row of the payrollgroup table, keyed by its group code, and prints as that code, so lists
 * and choosers that show the entity show the code.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A payroll group.
 */
@Entity
@Table(name = "payrollgroup")
public class Payrollgroup implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "PayrollGroupCode")
    private String payrollGroupCode;

    public String getPayrollGroupCode() {
        return payrollGroupCode;
    }

    @Override
    public String toString() {
        return payrollGroupCode;
    }
}
