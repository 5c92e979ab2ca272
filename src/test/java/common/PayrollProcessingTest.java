/*
 * Exercises PayrollProcessing and the Payroll totals against the rows that Db.reset leaves, mostly
 * for employees E1 (Cruz) and E2 (Reyes) in the current period, which runs over the first fifteen
 * days of January. Each test adds its own rows with Db.sql, builds an unsaved payroll through
 * generate, and may then call one loading step such as loadDTR, loadLeaves or loadLoans before it
 * checks single days or period totals. Days are reached by day of month, so the tests rely on the
 * hour list holding one entry per date, in order from Jan 1. Times are compared as text in the
 * TIME pattern.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Adjustment;
import entity.Employee;
import entity.Payroll;
import entity.Payrollhours;
import entity.Period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import support.Db;

public class PayrollProcessingTest {

    /**
     * Minute-precision pattern, used both to parse times set on days and to turn the times read
     * back into comparable text.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    EntityManager entityManager;
    PayrollProcessing processing = new PayrollProcessing();

    @Before
    public void setUp() throws Exception {
        // Each test starts from freshly reset data and keeps the EntityManager that Db.reset
        // returns for its finds.
        entityManager = Db.reset();
    }

    /**
     * A payroll of the current period with its days, built as Generate Payroll builds it.
     */
    private Payroll generate(String employee) {
        Payroll payroll = new Payroll();
        payroll.setPeriodID(Variables.getCurrentPeriod());
        payroll.setEmployeeCode(entityManager.find(Employee.class, employee));
        // The processing object is initialized with this EntityManager on every call, before
        // generateHours fills the payroll's own hour list in place; the payroll is never persisted
        // here.
        processing.initialize(entityManager);
        processing.generateHours(payroll, entityManager, payroll.getPayrollhoursList());
        return payroll;
    }

    private Payrollhours day(Payroll payroll, int dayOfMonth) {
        // The index is dayOfMonth - 1 because the list starts at Jan 1 with one entry per day; for
        // example, day 7 is entry 6.
        return payroll.getPayrollhoursList().get(dayOfMonth - 1);
    }

    private String time(Date date) {
        // A null time stays null, so assertNull and assertEquals can both use this helper.
        return date == null ? null : TIME.format(date);
    }

    @Test
    public void shiftComesFromDatedShiftThenGroupThenSundayRest() throws Exception {
        // Jan 7 gets a dated REST shift and Jan 8 gets a dated row with no shift; the rows are
        // positional, so their values must follow the column order of employeeshift.
        Db.sql("INSERT INTO employeeshift VALUES ('2026-01-07', 'E1', 'REST'), ('2026-01-08', 'E1', NULL)");
        Payroll cruz = generate("E1");
        // A fifteen-day period yields 15 days.
        assertEquals(15, cruz.getPayrollhoursList().size());
        assertEquals("REST", day(cruz, 7).getShiftCode().getShiftCode());
        assertTrue(day(cruz, 7).getRest());
        // a dated row without a shift sets nothing and does not fall back to the group
        assertNull(day(cruz, 8).getShiftCode());
        // Jan 9 has no dated row, so it takes the group's DAY shift, while Sunday Jan 4 falls to
        // REST and is marked as rest.
        assertEquals("DAY", day(cruz, 9).getShiftCode().getShiftCode());
        assertEquals("REST", day(cruz, 4).getShiftCode().getShiftCode());
        assertTrue(day(cruz, 4).getRest());

        Payroll reyes = generate("E2");
        // Reyes has no group: his Sunday is still a rest day, but Monday Jan 5 gets no shift at
        // all.
        assertTrue(day(reyes, 4).getRest());
        assertNull(day(reyes, 5).getShiftCode());

        // generating again reuses the days instead of adding them twice
        processing.generateHours(cruz, entityManager, cruz.getPayrollhoursList());
        assertEquals(15, cruz.getPayrollhoursList().size());
    }

    @Test
    public void holidaysOfTheEmployeesAreaSetTheirFlag() throws Exception {
        // Holiday 2 on Jan 2 is linked only to area EAST and holiday 3 on Jan 9 only to NORTH; Jan
        // 1 is the legal holiday already stored.
        Db.sql("INSERT INTO holiday VALUES (2, '2026-01-02', 'East only', 'Special', 'ADMIN', NOW(), NULL, NULL),"
                + " (3, '2026-01-09', 'North', 'Special', 'ADMIN', NOW(), NULL, NULL)");
        Db.sql("INSERT INTO holidayarea VALUES (3, 2, 'EAST'), (4, 3, 'NORTH')");
        Payroll cruz = generate("E1");
        assertTrue(day(cruz, 1).getLegal());
        assertFalse(day(cruz, 1).getSpecial());
        // Cruz is not in EAST, so Jan 2 stays an ordinary day, while Jan 9 becomes special but not
        // legal.
        assertFalse(day(cruz, 2).getSpecial());
        assertTrue(day(cruz, 9).getSpecial());
        assertFalse(day(cruz, 9).getLegal());
    }

    @Test
    public void approvedLeaveGoesOnWorkingDaysOnly() throws Exception {
        Db.sql("INSERT INTO employeeleave VALUES (1, 'E1')");
        // One approved 8-hour leave spans Jan 1 and 2; Jan 1 is the legal holiday, so only Jan 2
        // receives the leave, and Jan 3, outside the range, stays empty.
        Db.sql("INSERT INTO leaves VALUES (1, 1, '2026-01-01', '2026-01-02', TRUE, 8, 'A')");
        Payroll cruz = generate("E1");
        processing.loadLeaves(cruz, entityManager, cruz.getPayrollhoursList());
        assertNull(day(cruz, 1).getLeaveID());
        assertEquals(8, day(cruz, 2).getLeaveID().getHours(), 0);
        assertNull(day(cruz, 3).getLeaveID());
        // The period's leave total is read after recomputeHours, which sums the single 8-hour
        // leave day.
        cruz.recomputeHours();
        assertEquals(8, cruz.getLeaves(), 0);
    }

    @Test
    public void punchesGoNewestFirstAndASavedAdjustmentReplacesThem() throws Exception {
        // Two Jan 7 punches under badge 1001, which land on Cruz's days; loadDTR puts the later
        // 13:00 punch in In1 and the earlier 08:00 punch in In2.
        Db.sql("INSERT INTO dtr (Date, IdNo, Type) VALUES ('2026-01-07 08:00', '1001', '0'), ('2026-01-07 13:00', '1001', '0')");
        // The saved Jan 6 adjustment has a NULL shift code.
        Db.sql("INSERT INTO dtradjustment (In1, Out1, Status, CreatedID, CreatedDate, PayrollDate, EmployeeCode, ShiftCode) "
                + "VALUES ('2026-01-06 09:00', '2026-01-06 18:00', 'N', 'ADMIN', NOW(), '2026-01-06', 'E1', NULL)");
        Payroll cruz = generate("E1");
        processing.loadDTR(cruz, entityManager, cruz.getPayrollhoursList());
        assertEquals("2026-01-07 13:00", time(day(cruz, 7).getIn1()));
        assertEquals("2026-01-07 08:00", time(day(cruz, 7).getIn2()));
        // Jan 5 comes from punches already stored, 07:55 in and 17:05 out.
        assertEquals("2026-01-05 07:55", time(day(cruz, 5).getIn1()));
        assertEquals("2026-01-05 17:05", time(day(cruz, 5).getOut1()));
        // Jan 6 was punched 08:30 to 17:00; the adjustment's times and empty shift win
        assertEquals("2026-01-06 09:00", time(day(cruz, 6).getIn1()));
        assertEquals("2026-01-06 18:00", time(day(cruz, 6).getOut1()));
        assertNull(day(cruz, 6).getShiftCode());
        // The adjusted span of 09:00 to 18:00 gives a total of 9 hours.
        assertEquals(9, day(cruz, 6).getTotal(), 0.001);
    }

    @Test
    public void loanInstallmentIsCappedAtTheBalance() throws Exception {
        Db.sql("INSERT INTO adjustmenttype (AdjustmentTypeCode, Type, Status, Taxable, Deduction, Weekly) VALUES ('LOAN', 'L', 'A', FALSE, TRUE, FALSE)");
        // Loan 1 has 100 left of 1000, loan 2 is unpaid and loan 3 is paid off; each installment
        // (FirstM) is 250.
        Db.sql("INSERT INTO employeeadjustment (EmployeeAdjustmentID, EmployeeCode, AdjustmentTypeCode, Amount, Paid, Status, Weekly, FirstM) VALUES "
                + "(1, 'E1', 'LOAN', 1000, 900, 'A', FALSE, 250), (2, 'E1', 'LOAN', 1000, 0, 'A', FALSE, 250), (3, 'E1', 'LOAN', 500, 500, 'A', FALSE, 250)");
        Payroll cruz = generate("E1");
        double net = cruz.getNet();
        processing.loadLoans(cruz, entityManager);
        List<Adjustment> loans = cruz.getAdjustmentList();
        // Worked: loan 1 is capped at its balance, 1000 - 900 = 100; loan 2 takes the full 250;
        // loan 3 has no balance and adds nothing. That gives two adjustments totalling 350 off the
        // net.
        assertEquals(2, loans.size());
        assertEquals(350, loans.get(0).getAmount() + loans.get(1).getAmount(), 0.001);
        assertEquals(100, Math.min(loans.get(0).getAmount(), loans.get(1).getAmount()), 0.001);
        assertEquals(net - 350, cruz.getNet(), 0.001);
        processing.loadLoans(cruz, entityManager);
        // Loading the loans again does not add a second set.
        assertEquals(2, cruz.getAdjustmentList().size());
    }

    @Test
    public void assumePresentGivesWorkingDaysTheirShiftTimes() {
        Payroll cruz = generate("E1");
        // Working days get their shift's four times; Jan 2's shift runs 08:00 to 12:00 and 13:00
        // to 17:00, so 4 + 4 = 8 hours.
        processing.assumePresent(entityManager, cruz.getPayrollhoursList());
        assertEquals("2026-01-02 08:00", time(day(cruz, 2).getIn1()));
        assertEquals("2026-01-02 12:00", time(day(cruz, 2).getOut1()));
        assertEquals("2026-01-02 13:00", time(day(cruz, 2).getIn2()));
        assertEquals("2026-01-02 17:00", time(day(cruz, 2).getOut2()));
        assertEquals(8, day(cruz, 2).getTotal(), 0.001);
        // the legal holiday keeps no times
        assertNull(day(cruz, 1).getIn1());
    }

    @Test
    public void restAndHolidayWorkPayUseTheDailyCola() throws Exception {
        // Gives Cruz a daily COLA of 40; his daily rate of 600 makes 75 an hour.
        Db.sql("UPDATE employee SET Cola = 40 WHERE EmployeeCode = 'E1'");
        Payroll cruz = generate("E1");
        processing.loadDTR(cruz, entityManager, cruz.getPayrollhoursList());
        // two worked days earn a period COLA of 80
        assertEquals(80, cruz.getCola(), 0.001);
        // The wage total before any rest or holiday work, used to check that rest pay is added on
        // top.
        double wages = cruz.getTotalWages();
        // Sunday rest: 8 h at (75 + 40 / 8) x 1.3
        day(cruz, 4).setOvertimeApproved(8.0);
        // Worked: 75 + 5 = 80 an hour, x 1.3 = 104, x 8 hours = 832.
        assertEquals(832, cruz.getRestWorkPay(), 0.001);
        assertEquals(wages + 832, cruz.getTotalWages(), 0.001);
        // New Year: 8 legal hours at 75 + 40 / 8, the same when the columns are refilled
        day(cruz, 1).setOvertimeApproved(8.0);
        assertEquals(640, cruz.getLegalWorkPay(), 0.001);
        // updateNewColumns refills the pay columns, and both amounts must come out unchanged.
        cruz.updateNewColumns();
        assertEquals(640, cruz.getLegalWorkPay(), 0.001);
        assertEquals(832, cruz.getRestWorkPay(), 0.001);
    }

    @Test
    public void nightHoursRunFrom22AndAddUpOverTheDays() throws Exception {
        Payroll cruz = generate("E1");
        // 14:00 to 23:00 runs one hour past 22:00, so it gives one night hour.
        day(cruz, 7).setIn1(TIME.parse("2026-01-07 14:00"));
        day(cruz, 7).setOut1(TIME.parse("2026-01-07 23:00"));
        assertEquals(1, day(cruz, 7).getNight(), 0.001);

        // two legal, two special and two rest days, each 10 approved hours with 3 at night
        for (int d : new int[] {1, 2, 6, 8, 4, 11}) {
            // Days 1 and 2 are legal, 6 and 8 are special, and Sundays 4 and 11 are neither, so
            // they count as rest days.
            day(cruz, d).setGenerated(true);
            day(cruz, d).setLegal(d <= 2);
            day(cruz, d).setSpecial(d == 6 || d == 8);
            day(cruz, d).setOvertimeApproved(10.0);
            day(cruz, d).setNight(3);
        }
        // recomputeHours rebuilds the night totals from the days; each pair of days has 3 + 3 = 6
        // night hours, split into 2 worked and 4 overtime.
        cruz.recomputeHours();
        assertEquals(4, cruz.getLegalOTNight(), 0.001);
        assertEquals(2, cruz.getLegalWorkNight(), 0.001);
        assertEquals(4, cruz.getSpecialOTNight(), 0.001);
        assertEquals(2, cruz.getSpecialWorkNight(), 0.001);
        assertEquals(4, cruz.getRestOTNight(), 0.001);
        assertEquals(2, cruz.getRestWorkNight(), 0.001);
    }

    @Test
    public void workedDayWithoutShiftCountsItsHours() throws Exception {
        Payroll reyes = generate("E2");
        // Reyes has no shift on Jan 5, yet the whole 08:00 to 17:00 span counts as 9 regular
        // hours.
        day(reyes, 5).setIn1(TIME.parse("2026-01-05 08:00"));
        day(reyes, 5).setOut1(TIME.parse("2026-01-05 17:00"));
        assertEquals(9, reyes.getRegularWork(), 0.001);
    }

    @Test
    public void taxFollowsItsIncludeFlag() {
        Payroll reyes = generate("E2");
        // Worked: 15000 less 450, 375 and 100 is 14075, and 15% of 14075 - 10417 = 3658 is 548.7.
        assertEquals(548.7, reyes.getTax(), 0.001);
        reyes.setTaxInclude(false);
        assertEquals(0, reyes.getTax(), 0.001);
        // With tax left out, the net is 15000 less only the three deductions, 14075.
        assertEquals(15000 - 450 - 375 - 100, reyes.getNet(), 0.001);
    }

    @Test
    public void weeklyPhilhealthTakesOffEachEarlierWeekOfTheMonthOnce() throws Exception {
        // Three consecutive weekly periods; Reyes gets stored payrolls for the first two only.
        Db.sql("INSERT INTO period VALUES (3, '2026-02-02', '2026-02-08', 1, 'W'), (4, '2026-02-09', '2026-02-15', 2, 'W'),"
                + " (5, '2026-02-16', '2026-02-22', 3, 'W')");
        entityManager.getTransaction().begin();
        for (int period : new int[] {3, 4}) {
            Payroll week = new Payroll();
            week.setPeriodID(entityManager.find(Period.class, period));
            week.setEmployeeCode(entityManager.find(Employee.class, "E2"));
            week.setPayrollNo("PR-00000" + period);
            entityManager.persist(week);
        }
        entityManager.getTransaction().commit();
        // The SQL update bypasses JPA, so the cache eviction and clear that follow make later
        // reads see Philhealth 200 instead of stale entities.
        Db.sql("UPDATE payroll SET Philhealth = 200");
        entityManager.getEntityManagerFactory().getCache().evictAll();
        entityManager.clear();
        // The third week is not persisted; its Philhealth is worked out from the two stored weeks.
        Payroll third = new Payroll();
        third.setPeriodID(entityManager.find(Period.class, 5));
        third.setEmployeeCode(entityManager.find(Employee.class, "E2"));
        // half of 5% of 30000, less 200 for each of the two earlier weeks
        assertEquals(350, third.getPhilhealth(), 0.001);
    }
}
