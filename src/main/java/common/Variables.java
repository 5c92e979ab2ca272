package common;

import entity.Employee;
import entity.Leaves;
import entity.Payroll;
import entity.Payrollhours;
import entity.Period;
import entity.Settings;
import entity.Ssstable;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Settings and statutory tables, read through the entity manager that LoginInfo holds.
 */
public class Variables {

    private static EntityManager entityManager() {
        return LoginInfo.getEntityManager();
    }

    public static Settings getSettings() {
        return entityManager().createQuery("SELECT s FROM Settings s", Settings.class).getSingleResult();
    }

    public static Period getCurrentPeriod() {
        return getSettings().getCurrentPeriod();
    }

    public static int getDaysInYear() {
        return getSettings().getDaysInYear();
    }

    /**
     * The bracket whose salary range holds the amount, or null.
     */
    public static Ssstable getSssBracket(double amount) {
        List<Ssstable> list = entityManager()
                .createQuery("SELECT s FROM Ssstable s WHERE :amount BETWEEN s.rangeFrom AND s.rangeTo", Ssstable.class)
                .setParameter("amount", amount).getResultList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The bracket's fixed tax plus its rate on the excess over the bracket's floor, 0 below the
     * first bracket. On the last period of the month after the first quincena the amount is the
     * month's total, so the monthly ('M') brackets apply.
     */
    public static double getTax(char periodType, double taxable, int quincena, boolean isLastPeriod) {
        char type = isLastPeriod && quincena > 1 ? 'M' : periodType;
        List<?> list = entityManager().createNativeQuery(
                "SELECT Fixed + Rate * (? - Floor) FROM taxtable WHERE PeriodType = ? AND Floor <= ? ORDER BY Floor DESC LIMIT 1")
                .setParameter(1, taxable).setParameter(2, String.valueOf(type)).setParameter(3, taxable)
                .getResultList();
        return list.isEmpty() ? 0 : ((Number) list.get(0)).doubleValue();
    }

    /**
     * True when no payroll period of at least a week can end after this one in the same month:
     * the second half of a semi-monthly month, or the last week that ends in the month.
     */
    public static boolean isLastPeriodOfMonth(Date periodEnd, int quincena) {
        LocalDate end = U.convertToLocalDate(periodEnd);
        return quincena > 1 && end.plusDays(7).getMonth() != end.getMonth();
    }

    public static List<Payroll> getEmployeePayrollList(Employee employee) {
        return entityManager().createQuery("SELECT p FROM Payroll p WHERE p.employeeCode = :employee", Payroll.class)
                .setParameter("employee", employee).getResultList();
    }

    /**
     * Holiday pay eligibility from the employee's last day before periodStart that decides it, TRUE
     * when there is none.
     */
    public static Boolean isHolidayValid(Employee employee, Date periodStart) {
        List<Payrollhours> list = entityManager().createQuery(
                "SELECT ph FROM Payrollhours ph WHERE ph.payrollNo.employeeCode = :employee AND ph.payrollDate < :start ORDER BY ph.payrollDate DESC",
                Payrollhours.class).setParameter("employee", employee).setParameter("start", periodStart).getResultList();
        for (Payrollhours ph : list) {
            Boolean valid = isHolidayValid(ph);
            if (valid != null) {
                return valid;
            }
        }
        return true;
    }

    /**
     * Null on rest days and holidays; otherwise whether the day was worked or on approved paid
     * leave.
     */
    public static Boolean isHolidayValid(Payrollhours ph) {
        if (ph.getRest() || ph.getLegal() || ph.getSpecial()) {
            return null;
        }
        Leaves leave = ph.getLeaveID();
        return U.getVal(ph.getTotal()) > 0 || (leave != null && leave.isPaid() && leave.getStatus() == 'A');
    }
}
