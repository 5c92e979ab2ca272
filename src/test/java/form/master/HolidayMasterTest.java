/*
 * Drives the HolidayMaster screen through its buttons and checks the holiday and holidayarea rows
 * it writes. Components are found by type and name through Gui, and fill writes the date and
 * description into the panel's first two formatted fields and picks the type. Choosing an area
 * with the + button needs a background thread that finds the area dialog once it shows. Each test
 * starts from reset data with one holiday, New Year, and three areas offered for a new holiday.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.AreaDialog;

import org.junit.Before;
import org.junit.Test;

import panel.HolidayPanel;

import support.Db;
import support.Gui;

public class HolidayMasterTest {

    HolidayMaster screen;
    JTable holidayTable;
    JTable areaTable;

    @Before
    public void setUp() throws Exception {
        Db.reset();
        screen = new HolidayMaster();
        // Both tables are found by component name: the first lists the holidays, the second the
        // areas of the current holiday.
        holidayTable = Gui.find(screen, JTable.class, "holidayTable");
        areaTable = Gui.find(screen, JTable.class, "areaTable");
    }

    private void fill(String date, String description, String type) throws Exception {
        HolidayPanel panel = Gui.find(screen, HolidayPanel.class, null);
        // Fields are taken in component order: the first formatted field is the date and the
        // second the description.
        List<JFormattedTextField> fields = List.of(panel.getComponents()).stream()
                .filter(c -> c instanceof JFormattedTextField).map(c -> (JFormattedTextField) c).toList();
        // A null date clears the field, which the save check must reject.
        fields.get(0).setValue(date == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(date));
        fields.get(1).setValue(description);
        Gui.find(panel, JComboBox.class, null).setSelectedItem(type);
    }

    private long count(String sql) throws Exception {
        // COUNT may come back as any Number type, so it is widened to long.
        return ((Number) Db.value(sql)).longValue();
    }

    private void pickArea(int index) {
        // Polls every 100 ms for up to 100 rounds, about ten seconds, for a showing AreaDialog,
        // then selects the given entry and presses OK on the event thread. It must be started
        // before + is clicked, so that it is already waiting when the dialog opens.
        new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                Gui.sleep(100);
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (window instanceof AreaDialog && window.isShowing()) {
                        SwingUtilities.invokeLater(() -> {
                            Gui.find((AreaDialog) window, JList.class, null).setSelectedIndex(index);
                            Gui.click((AreaDialog) window, "OK");
                        });
                        return;
                    }
                }
            }
        }).start();
    }

    @Test
    public void addSavesHolidayWithItsAreasAndRemovedLinksGo() throws Exception {
        Gui.click(screen, "Add");
        // Add lists all three areas for the new holiday.
        assertEquals(3, areaTable.getRowCount());
        fill("2026-04-09", "Valor Day", "Legal");
        areaTable.setRowSelectionInterval(0, 0);
        Gui.click(screen, "-");
        Gui.click(screen, "Save");
        assertEquals(2, count("SELECT COUNT(*) FROM holidayarea ha JOIN holiday h ON h.HolidayID = ha.HolidayID WHERE h.Date = '2026-04-09' AND h.Description = 'Valor Day' AND h.Type = 'Legal'"));
        // The new holiday got ID 2 after New Year, and EAST was the area removed.
        assertEquals(0, count("SELECT COUNT(*) FROM holidayarea WHERE HolidayID = 2 AND AreaCode = 'EAST'"));

        Gui.click(screen, "Edit");
        areaTable.setRowSelectionInterval(0, 0);
        Gui.click(screen, "-");
        pickArea(0);
        // Removing the first remaining link and adding area 0 back swaps NORTH for EAST and keeps
        // two links.
        Gui.click(screen, "+");
        Gui.click(screen, "Save");
        assertEquals(1, count("SELECT COUNT(*) FROM holidayarea WHERE HolidayID = 2 AND AreaCode = 'EAST'"));
        assertEquals(0, count("SELECT COUNT(*) FROM holidayarea WHERE HolidayID = 2 AND AreaCode = 'NORTH'"));
        assertEquals(2, areaTable.getRowCount());
    }

    @Test
    public void saveWithoutDateOrTypeIsRefused() throws Exception {
        Gui.messages.clear();
        Gui.click(screen, "Add");
        fill(null, "No date", "Special");
        Gui.click(screen, "Save");
        // The wait gives the refusal message time to be recorded before Gui.messages is read.
        Gui.sleep(300);
        assertTrue(Gui.messages.contains("Value required for Date."));
        fill("2026-02-11", "No type", null);
        Gui.click(screen, "Save");
        Gui.sleep(300);
        assertTrue(Gui.messages.contains("Value required for Type."));
        Gui.click(screen, "Cancel");
        // Neither refused save wrote a holiday, so only New Year remains.
        assertEquals(1, count("SELECT COUNT(*) FROM holiday"));
        assertEquals(1, holidayTable.getRowCount());
    }

    @Test
    public void filterKeepsRowsWhoseChosenColumnHoldsTheText() throws Exception {
        Gui.click(screen, "Add");
        fill("2026-12-25", "Christmas", "Special");
        Gui.click(screen, "Save");
        Gui.find(screen, JComboBox.class, "filterComboBox").setSelectedItem("Description");
        JTextField filter = Gui.find(screen, JTextField.class, "filterField");
        // Lower-case christ still matches Christmas, so the match ignores case.
        filter.setText("christ");
        Gui.click(screen, "Filter");
        assertEquals(1, holidayTable.getRowCount());
        assertEquals("Christmas", holidayTable.getValueAt(0, 1));
        Gui.find(screen, JComboBox.class, "filterComboBox").setSelectedItem("Date");
        // The date is matched as text, so a year-month prefix finds New Year.
        filter.setText("2026-01");
        Gui.click(screen, "Filter");
        assertEquals("New Year", holidayTable.getValueAt(0, 1));
        // Empty filter text shows every row again.
        filter.setText("");
        Gui.click(screen, "Filter");
        assertEquals(2, holidayTable.getRowCount());
    }

    @Test
    public void cancelDropsChangesAndDeleteRemovesHolidayWithLinks() throws Exception {
        holidayTable.setRowSelectionInterval(0, 0);
        Gui.click(screen, "Edit");
        fill("2026-01-01", "Changed", "Special");
        // Cancel discards the edit both in the table and in the database.
        Gui.click(screen, "Cancel");
        assertEquals("New Year", holidayTable.getValueAt(0, 1));
        assertEquals("New Year", Db.value("SELECT Description FROM holiday"));

        holidayTable.setRowSelectionInterval(0, 0);
        Gui.click(screen, "Delete");
        assertEquals(0, count("SELECT COUNT(*) FROM holiday"));
        // Deleting the holiday also removes its area links.
        assertEquals(0, count("SELECT COUNT(*) FROM holidayarea"));
        assertEquals(0, holidayTable.getRowCount());
    }
}
