/*
 * Composite key of an employee shift, made of a day-only date and an employee code. equals and
 * hashCode use both fields through the null-safe Objects helpers, so two keys match exactly when
 * both parts are equal.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class EmployeeshiftPK implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * DATE maps the day only, but equals compares the Date values exactly, so a key whose date
     * carries a time of day does not equal the same day at midnight.
     */
    @Column(name = "Date")
    @Temporal(TemporalType.DATE)
    private Date date;
    @Column(name = "EmployeeCode")
    private String employeeCode;

    public Date getDate() {
        return date;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EmployeeshiftPK && Objects.equals(date, ((EmployeeshiftPK) obj).date)
                && Objects.equals(employeeCode, ((EmployeeshiftPK) obj).employeeCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, employeeCode);
    }
}
