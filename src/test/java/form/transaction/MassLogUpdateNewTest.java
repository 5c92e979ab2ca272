/*
 * Drives the MassLogUpdateNew screen, a table with one row per employee day and editable punch
 * times, and checks what it loads, saves and pastes. load picks the employee and the show-all
 * option, then waits for the loading worker. Cells are read by row, where row n is Jan n + 1 when
 * every day is shown, and by column: 0 is the employee, 2 the date, 3 the shift, 4 and 5 In1 and
 * Out1, and 8 and 9 In3 and Out3. The last test checks the time editor and DtrAdjustmentDto
 * directly, without the screen.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.U;

import dto.DtrAdjustmentDto;

import editor.DateTimeEditor;

import entity.Employee;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import support.Db;
import support.Gui;

public class MassLogUpdateNewTest {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    EntityManager entityManager;
    MassLogUpdateNew screen;
    JTable table;

    @Before
    public void setUp() throws Exception {
        entityManager = Db.reset();
        screen = new MassLogUpdateNew();
        table = Gui.find(screen, JTable.class, "payrollhoursTable");
    }

    private void load(String employee, boolean showAll) {
        // A null employee clears the filter.
        Gui.find(screen, BaseLookup.class, "employeeCodeFilter").setEntity(
                employee == null ? null : entityManager.find(Employee.class, employee));
        Gui.find(screen, JCheckBox.class, "showAllButton").setSelected(showAll);
        Gui.click(screen, "Load");
        // Load runs in a worker, so the rows are checked only after it ends.
        Gui.waitForWorker();
    }

    private String time(int row, int column) {
        Object value = table.getValueAt(row, column);
        return value == null ? null : TIME.format(value);
    }

    @Test
    public void editedTimesAreSavedAndShownOnReload() throws Exception {
        load("E1", true);
        // Shows all 15 days of Cruz's period.
        assertEquals(15, table.getRowCount());
        // Jan 5: punches 07:55 in and 17:05 out
        assertEquals("2026-01-05 07:55", time(4, 4));
        assertEquals("2026-01-05 17:05", time(4, 5));
        Gui.click(screen, "Edit");
        assertTrue(table.editCellAt(4, 4));
        ((JTextField) table.getEditorComponent()).setText("08:00");
        // Stopping the edit commits the bare time onto the row's own date, giving 2026-01-05
        // 08:00.
        assertTrue(table.getCellEditor().stopCellEditing());
        Gui.messages.clear();
        Gui.click(screen, "Save");
        Gui.sleep(300);
        assertTrue(Gui.messages.contains("Records successfully saved."));
        assertEquals(Timestamp.valueOf("2026-01-05 08:00:00"),
                Db.value("SELECT In1 FROM dtradjustment WHERE EmployeeCode = 'E1' AND PayrollDate = '2026-01-05'"));
        // Saving writes one adjustment per loaded row, 15 in all, not just one for the edited row.
        assertEquals(15L, ((Number) Db.value("SELECT COUNT(*) FROM dtradjustment")).longValue());

        load("E1", true);
        assertEquals("2026-01-05 08:00", time(4, 4));
        // Out1 keeps its punched 17:05 while In1 shows the saved 08:00.
        assertEquals("2026-01-05 17:05", time(4, 5));
    }

    @Test
    public void loadWithoutPeriodAsksForIt() {
        load("E1", true);
        // Clearing the period lookup leaves Load without a required value.
        Gui.find(screen, BaseLookup.class, "periodFilter").setEntity(null);
        Gui.messages.clear();
        Gui.click(screen, "Load");
        Gui.sleep(300);
        assertTrue(Gui.messages.contains("Value required for period."));
        // The earlier rows are cleared even though the load is refused.
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void showAllOffKeepsOnlyDaysWithoutHoursRestOrHoliday() {
        List<String> threads = Collections.synchronizedList(new ArrayList<>());
        // Records the thread of every model change, to check where rows are changed.
        table.getModel().addTableModelListener(e -> threads.add(Thread.currentThread().getName()));
        // Cruz: Jan 1 is a holiday of his area and Jan 5 and 6 have hours; group Sundays stay
        load("E1", false);
        // Worked: 15 days less the holiday Jan 1 and the worked Jan 5 and 6 leaves 12, and row 2
        // is then Jan 4, a Sunday.
        assertEquals(12, table.getRowCount());
        assertEquals("Sunday", new SimpleDateFormat("EEEE").format(table.getValueAt(2, 2)));
        // Reyes has no shift group: Sundays are rest days, and Jan 1 is a holiday of his area too
        load("E2", false);
        assertEquals(12, table.getRowCount());
        // Worked: 15 days less Jan 1 and the rest Sundays Jan 4 and 11 leaves 12, and row 2 is
        // Monday Jan 5, after Jan 2 and 3.
        assertEquals("Monday", new SimpleDateFormat("EEEE").format(table.getValueAt(2, 2)));
        // the rows are added and removed on the event thread, not by the loading worker
        assertTrue(threads.stream().noneMatch(name -> name.startsWith("SwingWorker")));
    }

    @Test
    public void savedAdjustmentReplacesPunchesAndShift() throws Exception {
        Db.sql("INSERT INTO dtradjustment (In1, Out1, Status, CreatedID, CreatedDate, PayrollDate, EmployeeCode) "
                + "VALUES ('2026-01-06 09:00', '2026-01-06 18:00', 'N', 'ADMIN', NOW(), '2026-01-06', 'E1')");
        load("E1", true);
        assertEquals("2026-01-06 09:00", time(5, 4));
        assertEquals("2026-01-06 18:00", time(5, 5));
        // The adjustment sets no shift, so Jan 6 shows none, while Jan 5 keeps DAY.
        assertNull(table.getValueAt(5, 3));
        assertEquals("DAY", String.valueOf(table.getValueAt(4, 3)));
    }

    @Test
    public void copyTakesSelectedCellsAndPasteFillsEditableCellsThroughTheirEditors() {
        load("E1", true);
        Gui.click(screen, "Edit");
        // Jan 5's In1 and Out1 (07:55 and 17:05) go to Jan 8's In1 and Out1, not to In3 and Out3
        table.changeSelection(4, 4, false, false);
        // Extends the selection to Out1, so the copy takes two cells.
        table.changeSelection(4, 5, false, true);
        table.getActionMap().get("copy").actionPerformed(new ActionEvent(table, 0, "copy"));
        table.changeSelection(7, 4, false, false);
        // The paste starts at the selected cell and fills to its right, each value going through
        // that cell's editor with Jan 8 as the date.
        table.getActionMap().get("paste").actionPerformed(new ActionEvent(table, 0, "paste"));
        assertEquals("2026-01-08 07:55", time(7, 4));
        assertEquals("2026-01-08 17:05", time(7, 5));
        assertNull(time(7, 8));
        assertNull(time(7, 9));
        // The second value, x, is not a time, so Out1 is left empty.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("10:00\tx"), null);
        table.changeSelection(8, 4, false, false);
        table.getActionMap().get("paste").actionPerformed(new ActionEvent(table, 0, "paste"));
        assertEquals("2026-01-09 10:00", time(8, 4));
        assertNull(time(8, 5));
        // Employee is not editable, so a paste there changes nothing
        table.changeSelection(9, 0, false, false);
        table.getActionMap().get("paste").actionPerformed(new ActionEvent(table, 0, "paste"));
        assertEquals("Cruz, Ana", table.getValueAt(9, 0));
    }

    @Test
    public void saveCancelAndTimeCellsAreOnOnlyWhileEditing() {
        load("E1", true);
        assertEditing(false);
        Gui.click(screen, "Edit");
        assertEditing(true);
        Gui.click(screen, "Cancel");
        // Cancel reloads through the worker, so the state is checked only after it ends.
        Gui.waitForWorker();
        assertEditing(false);
        // Cancel with no period to reload still ends editing
        Gui.click(screen, "Edit");
        Gui.find(screen, BaseLookup.class, "periodFilter").setEntity(null);
        Gui.click(screen, "Cancel");
        assertEditing(false);
    }

    private void assertEditing(boolean editing) {
        assertEquals(editing, Gui.find(screen, JButton.class, "Save").isEnabled());
        assertEquals(editing, Gui.find(screen, JButton.class, "Cancel").isEnabled());
        // Column 4 stands for the time cells, which are editable only while editing.
        assertEquals(editing, table.isCellEditable(0, 4));
    }

    @Test
    public void timesOutOfOrderWithTheirNeighboursAreDropped() throws Exception {
        DtrAdjustmentDto dto = new DtrAdjustmentDto();
        dto.setDate(TIME.parse("2026-01-07 00:00"));
        // An editor built with the epoch as its base date.
        DateTimeEditor editor = new DateTimeEditor(new Date(0));
        JTextField field = (JTextField) editor.getTableCellEditorComponent(null, null, true, 0, 0);
        // Text that is not a clock time is rejected, and the editor stays open.
        field.setText("8h");
        assertFalse(editor.stopCellEditing());
        field.setText("12:00");
        // The DTO moves the edited 12:00 onto its own date, Jan 7.
        dto.setOut1((Date) editor.getCellEditorValue());
        assertEquals("2026-01-07 12:00", TIME.format(dto.getOut1()));
        dto.setIn1(U.convertToDate(U.convertToLocalDateTime(TIME.parse("1970-01-01 13:00"))));
        // In1 at 13:00 would come after Out1 at 12:00, so the DTO drops it.
        assertNull(dto.getIn1());
        dto.setIn2(TIME.parse("1970-01-01 11:00"));
        // In2 at 11:00 would come before Out1 at 12:00, so it is dropped too.
        assertNull(dto.getIn2());
        dto.setIn1(TIME.parse("1970-01-01 08:00"));
        dto.setIn2(TIME.parse("1970-01-01 13:00"));
        dto.setOut2(TIME.parse("1970-01-01 17:00"));
        // Worked: 08:00 to 12:00 and 13:00 to 17:00 make 4 + 4 = 8 hours.
        assertEquals(8.0, dto.getTotal(), 0.001);
    }
}
