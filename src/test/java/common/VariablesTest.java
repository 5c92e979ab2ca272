/*
 * Checks the static rules in Variables: SSS brackets, tax brackets, the last period of a month,
 * and when a holiday is paid. The tax cases use a bracket row that the test adds. The holiday rule
 * is checked first on one unsaved day, then per employee and date, before and after a payroll for
 * Cruz with loaded punches is stored.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Employee;
import entity.Leaves;
import entity.Payroll;
import entity.Payrollhours;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import support.Db;

public class VariablesTest {

    EntityManager entityManager;

    @Before
    public void setUp() throws Exception {
        // Each test starts from reset data and keeps the EntityManager that Db.reset returns.
        entityManager = Db.reset();
    }

    private static Date date(String text) throws Exception {
        // Parses date-only text as midnight in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    @Test
    public void sssBracketHoldsTheAmount() {
        assertEquals(450, Variables.getSssBracket(5000).getEmployeeContribution(), 0);
        assertEquals(900, Variables.getSssBracket(10000).getEmployeeContribution(), 0);
        // An amount past the last bracket has no bracket and gives null.
        assertNull(Variables.getSssBracket(100000));
    }

    @Test
    public void taxIsFixedPlusRateOverTheBracketFloor() throws Exception {
        // Adds an S bracket starting at 20000, with a fixed 1000 and a 0.2 rate.
        Db.sql("INSERT INTO taxtable VALUES ('S', 20000, 1000, 0.2)");
        assertEquals(0, Variables.getTax('S', 10000, 1, false), 0.001);
        assertEquals(150, Variables.getTax('S', 11417, 1, false), 0.001);
        // Worked: 1000 + 0.2 x (21000 - 20000) = 1200, while 10000 gives no tax.
        assertEquals(1200, Variables.getTax('S', 21000, 2, false), 0.001);
        // the month's total on its last period takes the monthly brackets
        assertEquals(1500, Variables.getTax('S', 30833, 2, true), 0.001);
        // With the flag set but the third argument 1, 11417 still gives 150, the same as without
        // the flag.
        assertEquals(150, Variables.getTax('S', 11417, 1, true), 0.001);
    }

    @Test
    public void lastPeriodOfTheMonthIsTheLastToEndInIt() throws Exception {
        // Period 1 ending Jan 15 and period 3 ending Jan 21 are not last; period 2 ending Jan 31
        // or Feb 28, and period 4 ending Jan 28, are.
        assertFalse(Variables.isLastPeriodOfMonth(date("2026-01-15"), 1));
        assertTrue(Variables.isLastPeriodOfMonth(date("2026-01-31"), 2));
        assertTrue(Variables.isLastPeriodOfMonth(date("2026-02-28"), 2));
        assertFalse(Variables.isLastPeriodOfMonth(date("2026-01-21"), 3));
        assertTrue(Variables.isLastPeriodOfMonth(date("2026-01-28"), 4));
    }

    @Test
    public void holidayPayNeedsTheLastWorkingDayWorkedOrOnPaidLeave() throws Exception {
        Payrollhours day = new Payrollhours();
        day.setGenerated(true);
        day.setTotal(8.0);
        // A generated day with 8 hours worked makes the holiday payable; with 0 hours it does not.
        assertTrue(Variables.isHolidayValid(day));
        day.setTotal(0.0);
        assertFalse(Variables.isHolidayValid(day));
        Db.sql("INSERT INTO employeeleave VALUES (1, 'E1')");
        Db.sql("INSERT INTO leaves VALUES (1, 1, '2026-01-02', '2026-01-02', TRUE, 8, 'A'), (2, 1, '2026-01-03', '2026-01-03', TRUE, 8, 'P')");
        day.setLeaveID(entityManager.find(Leaves.class, 2));
        // Leaves 1 and 2 differ in their status, and only leave 1 makes the day without hours
        // count.
        assertFalse(Variables.isHolidayValid(day));
        day.setLeaveID(entityManager.find(Leaves.class, 1));
        assertTrue(Variables.isHolidayValid(day));
        day.setRest(true);
        // On a rest day the result is null rather than false, so that day decides nothing.
        assertNull(Variables.isHolidayValid(day));

        // Cruz's stored days: Jan 5 worked, Jan 15 absent
        Employee cruz = entityManager.find(Employee.class, "E1");
        // With no stored payroll for Cruz, Jan 16 counts as payable.
        assertTrue(Variables.isHolidayValid(cruz, date("2026-01-16")));
        Payroll payroll = new Payroll();
        payroll.setPeriodID(Variables.getCurrentPeriod());
        payroll.setEmployeeCode(cruz);
        payroll.setPayrollNo("PR-000001");
        PayrollProcessing processing = new PayrollProcessing();
        processing.initialize(entityManager);
        processing.generateHours(payroll, entityManager, payroll.getPayrollhoursList());
        processing.loadDTR(payroll, entityManager, payroll.getPayrollhoursList());
        entityManager.getTransaction().begin();
        // Storing the payroll with its loaded punches gives the per-employee checks the days they
        // read.
        entityManager.persist(payroll);
        entityManager.getTransaction().commit();
        assertFalse(Variables.isHolidayValid(cruz, date("2026-01-16")));
        assertTrue(Variables.isHolidayValid(cruz, date("2026-01-06")));
        // before Jan 5 the Sunday decides nothing, so absent Saturday Jan 3 does
        assertFalse(Variables.isHolidayValid(cruz, date("2026-01-05")));
        // Only the payroll just persisted is listed for Cruz.
        assertEquals(1, Variables.getEmployeePayrollList(cruz).size());
    }
}
