/*
 * Runs form.Run in a separate JVM on the test's classpath. It checks that the run prints each
 * stored payroll's number between start and done banners, and that it rewrites the pay columns
 * that were zeroed by SQL beforehand.
 */
package form;

import static org.junit.Assert.assertEquals;

import entity.Employee;
import entity.Payroll;
import entity.Period;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.persistence.EntityManager;

import org.junit.Test;

import support.Db;

public class RunTest {

    @Test
    public void runRecomputesThePayColumnsOfStoredPayrolls() throws Exception {
        EntityManager entityManager = Db.reset();
        entityManager.getTransaction().begin();
        Payroll payroll = new Payroll();
        payroll.setPeriodID(entityManager.find(Period.class, 1));
        payroll.setEmployeeCode(entityManager.find(Employee.class, "E2"));
        payroll.setPayrollNo("PR-000009");
        entityManager.persist(payroll);
        entityManager.getTransaction().commit();
        // Zeroing the columns directly means only a recomputation by the run can restore them.
        Db.sql("UPDATE payroll SET RegularWorkPay = 0, RatePerHour = 0");

        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "form.Run").redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe; stderr is
        // merged in, and SLF4J lines are stripped before the comparison.
        String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, run.waitFor());
        assertEquals("<=================START=================>\n==> PR-000009\n<=================DONE=================>",
                output.replaceAll("(?m)^SLF4J.*\n", "").trim());
        // monthly 30000: half a month, and 30000 x 12 / 313 a day over 8 hours
        assertEquals(15000.0, Db.value("SELECT RegularWorkPay FROM payroll"));
        // Worked: 30000 x 12 = 360000, / 313 = 1150.16 a day, / 8 = 143.77 an hour.
        assertEquals(143.77, Db.value("SELECT RatePerHour FROM payroll"));
    }
}
