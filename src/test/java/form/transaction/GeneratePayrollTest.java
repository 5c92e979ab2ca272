/*
 * Checks the GeneratePayroll screen end to end. Load lists the employees who are not separated,
 * each with a check box, and Generate runs a worker that creates one numbered payroll with its
 * days for each checked employee; the results are read back from the database. The tests cover the
 * computed pay of both sample employees, that generated rows are unchecked so a rerun adds
 * nothing, that one failing employee leaves no payroll at all, and how series numbers advance per
 * prefix within transactions.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Payroll;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import support.Db;
import support.Gui;

public class GeneratePayrollTest {

    EntityManager entityManager;

    @Before
    public void setUp() throws Exception {
        entityManager = Db.reset();
    }

    private List<Payroll> payrolls() {
        // Clearing the persistence context makes the query return rows as the worker stored them,
        // not entities cached here.
        entityManager.clear();
        return entityManager.createQuery("SELECT p FROM Payroll p ORDER BY p.payrollNo", Payroll.class).getResultList();
    }

    @Test
    public void generateCreatesOnePayrollPerCheckedEmployeeOnce() throws Exception {
        GeneratePayroll screen = new GeneratePayroll();
        Gui.click(screen, "Load");
        // Column 4 shows the payroll number and column 5 the check box.
        JTable table = Gui.find(screen, JTable.class, null);
        // E3 is separated (status 'S'), so only Cruz and Reyes are listed, both checked
        assertEquals(2, table.getRowCount());
        assertEquals(true, table.getValueAt(0, 5));
        // a second click while the run is going starts nothing
        Gui.click(screen, "Generate");
        Gui.click(screen, "Generate");
        // Waits for the generation worker to finish before the database is read.
        Gui.waitForWorker();

        List<Payroll> payrolls = payrolls();
        assertEquals(2, payrolls.size());
        Payroll cruz = payrolls.get(0);
        Payroll reyes = payrolls.get(1);
        assertEquals("PR-000001", cruz.getPayrollNo());
        assertEquals("PR-000002", reyes.getPayrollNo());
        assertEquals(15, cruz.getPayrollhoursList().size());
        assertEquals(15, reyes.getPayrollhoursList().size());
        // Cruz, daily 600: Jan 5 in early and out late (8 h), Jan 6 half an hour late (7.5 h),
        // 10 working days absent, the New Year legal holiday paid
        assertEquals(15.5, cruz.getRegularWork(), 0.001);
        // Worked: a daily rate of 600 is 75 an hour, so the half hour late on Jan 6 costs 37.5,
        // and 10 absent days are 10 x 8 = 80 hours.
        assertEquals(80, cruz.getAbsent(), 0.001);
        assertEquals(1164 + 600 - 37.5, cruz.getTotalWages(), 0.001);
        // The net is the total wages of 1726.5 less the three deductions.
        assertEquals(1726.5 - 225 - 195.63 - 100, cruz.getNet(), 0.001);
        // Reyes, monthly 30000: half a month, tax 15% over 10417 of 30000/2 - 450 - 375 - 100
        assertEquals(15000, reyes.getTotalWages(), 0.001);
        assertEquals(548.7, reyes.getTax(), 0.001);
        // Worked: 15000 - 450 - 375 - 100 - 548.7 = 13526.3.
        assertEquals(13526.3, reyes.getNet(), 0.001);
        assertEquals("PR-000002", table.getValueAt(1, 4));
        // Once generated, Reyes's row shows PR-000002 and is unchecked.
        assertEquals(false, table.getValueAt(1, 5));

        Gui.click(screen, "Generate");
        Gui.waitForWorker();
        // Generating again with nothing checked adds no payroll.
        assertEquals(2, payrolls().size());

        GeneratePayroll reopened = new GeneratePayroll();
        Gui.click(reopened, "Load");
        JTable reloaded = Gui.find(reopened, JTable.class, null);
        assertEquals("PR-000001", reloaded.getValueAt(0, 4));
        // A new screen reads the stored number back and leaves the row unchecked.
        assertFalse((Boolean) reloaded.getValueAt(0, 5));
    }

    @Test
    public void failureOnOneEmployeeKeepsNoPayrollAndIsReported() throws Exception {
        // Reyes, after Cruz, has no salary and so no monthly rate
        Db.sql("UPDATE employee SET Salary = NULL WHERE EmployeeCode = 'E2'");
        GeneratePayroll screen = new GeneratePayroll();
        Gui.click(screen, "Load");
        Gui.messages.clear();
        Gui.click(screen, "Generate");
        Gui.waitForWorker();
        Gui.sleep(300);
        // The failure on Reyes also drops Cruz's payroll, so a run keeps all or nothing.
        assertTrue(Gui.messages.get(0).startsWith("Payrolls not generated: "));
        assertEquals(0, payrolls().size());
        JTable table = Gui.find(screen, JTable.class, null);
        assertEquals("", table.getValueAt(0, 4));
        // Cruz's row shows no number and stays checked.
        assertEquals(true, table.getValueAt(0, 5));
    }

    @Test
    public void seriesNumbersContinuePerPrefixAndRollBackWithTheirTransaction() {
        GeneratePayroll screen = new GeneratePayroll();
        entityManager.getTransaction().begin();
        // Numbers count per prefix: PR advances to 000002 while AD starts at 000001.
        assertEquals("PR-000001", screen.generateSeriesNoLock(entityManager, "PR-"));
        assertEquals("PR-000002", screen.generateSeriesNoLock(entityManager, "PR-"));
        assertEquals("AD-000001", screen.generateSeriesNoLock(entityManager, "AD-"));
        entityManager.getTransaction().commit();
        entityManager.getTransaction().begin();
        assertEquals("PR-000003", screen.generateSeriesNoLock(entityManager, "PR-"));
        // The rolled-back PR-000003 is issued again, so the counter moves with its transaction.
        entityManager.getTransaction().rollback();
        entityManager.getTransaction().begin();
        assertEquals("PR-000003", screen.generateSeriesNoLock(entityManager, "PR-"));
        entityManager.getTransaction().commit();
    }
}
