/*
 * Employee row that announces each property change through the inherited changeSupport, with old
 * and new values under the field's name. setPayrollNo also derives include, so one call fires two
 * events. equals compares every field but employeeCode, and hashCode is a constant consistent with
 * it.
 */
package dto;

import java.util.Objects;

public class EmployeeDto extends BaseDto {

    String employeeCode;
    String idNo;
    String lastName;
    String firstName;
    String departmentCode;
    String payrollNo;
    boolean include;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        String old = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", old, employeeCode);
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        String old = this.idNo;
        this.idNo = idNo;
        changeSupport.firePropertyChange("idNo", old, idNo);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String old = this.lastName;
        this.lastName = lastName;
        changeSupport.firePropertyChange("lastName", old, lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        String old = this.firstName;
        this.firstName = firstName;
        changeSupport.firePropertyChange("firstName", old, firstName);
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        String old = this.departmentCode;
        this.departmentCode = departmentCode;
        changeSupport.firePropertyChange("departmentCode", old, departmentCode);
    }

    public String getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(String payrollNo) {
        String old = this.payrollNo;
        this.payrollNo = payrollNo;
        changeSupport.firePropertyChange("payrollNo", old, payrollNo);
        // Employees without a payroll number are included: null or "" gives true and "P1" gives
        // false. This overwrites any earlier setInclude.
        this.setInclude(payrollNo == null || payrollNo.isEmpty());
    }

    public boolean isInclude() {
        return include;
    }

    public void setInclude(boolean include) {
        boolean old = this.include;
        this.include = include;
        changeSupport.firePropertyChange("include", old, include);
    }

    /**
     * A constant stays consistent with equals whichever fields change later.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EmployeeDto other = (EmployeeDto) obj;

        if (!Objects.equals(this.idNo, other.idNo)) {
            return false;
        }
        if (!Objects.equals(this.lastName, other.lastName)) {
            return false;
        }
        if (!Objects.equals(this.firstName, other.firstName)) {
            return false;
        }
        if (!Objects.equals(this.departmentCode, other.departmentCode)) {
            return false;
        }
        if (!Objects.equals(this.payrollNo, other.payrollNo)) {
            return false;
        }
        // Both booleans are autoboxed before comparison, which gives the same result as ==.
        if (!Objects.equals(this.include, other.include)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "EmployeeDto{" + "employeeCode=" + employeeCode + ", idNo=" + idNo + ", lastName=" + lastName + ", firstName=" + firstName + ", departmentCode=" + departmentCode + ", payrollNo=" + payrollNo + ", include=" + include + '}';
    }
}
