/*
 * Key pairing a date with an employee string, with value equality and a matching hash so it can be
 * used as a map or set key.
 */
package dto;

import java.util.Date;
import java.util.Objects;

public class EmployeeShiftPkDto {

    Date date;
    String employee;

    public EmployeeShiftPkDto(Date date, String employee) {
        this.date = date;
        this.employee = employee;
    }

    public Date getDate() {
        return date;
    }

    public String getEmployee() {
        return employee;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmployeeShiftPkDto that = (EmployeeShiftPkDto) obj;
        // Dates must match to the millisecond, so the same day at different times gives different
        // keys.
        return Objects.equals(date, that.date) && Objects.equals(employee, that.employee);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, employee);
    }
}
