/*
 * Binds Ctrl+C and Ctrl+V on one table to a copy and a paste routine. The two routines share no
 * state apart from the table and the system clipboard. Copy walks the grid of selected rows and
 * selected columns and writes text to the clipboard. Paste reads text from the clipboard and
 * writes it back through each target cell's editor and then setValueAt. The constructor sets the
 * column selection mode before binding the keys, so every later copy sees one run of adjacent
 * columns.
 */
package control;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

/**
 * Spreadsheet-style clipboard for a table. Ctrl+C copies only the selected cells (the selected
 * columns of each selected row) as they are shown, one line per row with tab-separated cells;
 * Ctrl+V pastes such lines into the editable cells from the selected one on, each value read
 * through the cell's own editor as if typed. It lets the table's columns be selected as one range,
 * so that a shift-click selects several cells of a row.
 */
public class ExcelAdapter {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        // With a single interval, getSelectedColumns is one gap-free run and getSelectedColumn is
        // its lowest index, which is the column that both copy and paste treat as the leftmost.
        table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        bind(KeyEvent.VK_C, "copy", this::copy);
        bind(KeyEvent.VK_V, "paste", this::paste);
    }

    private void bind(int key, String name, Runnable action) {
        // WHEN_FOCUSED fires only while the table itself holds focus. Reusing the names "copy" and
        // "paste" puts these actions in place of whatever the table's own action map held under
        // those names.
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, KeyEvent.CTRL_DOWN_MASK), name);
        table.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                action.run();
            }
        });
    }

    private void copy() {
        StringBuilder text = new StringBuilder();
        for (int row : table.getSelectedRows()) {
            for (int column : table.getSelectedColumns()) {
                // The prepared renderer holds the cell's text as displayed. A cell whose renderer
                // is not a label falls back to its getValueAt value.
                Component shown = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                // Only the first selected column goes without a tab. For example, selected columns
                // 2 to 4 with values a, b, c give "a\tb\tc".
                text.append(column > table.getSelectedColumn() ? "\t" : "")
                        .append(shown instanceof JLabel ? ((JLabel) shown).getText() : table.getValueAt(row, column));
            }
            // Every row ends with a newline, including the last. Paste's split drops the trailing
            // empty line this leaves.
            text.append("\n");
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }

    private void paste() {
        String text;
        try {
            // If the clipboard holds no text or cannot be read, getData throws, and paste then
            // does nothing.
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        // The paste anchor is the lowest selected row and column. A row of -1 means nothing is
        // selected, and the loop below then never runs.
        int top = table.getSelectedRow();
        int left = table.getSelectedColumn();
        // The pattern accepts both \n and \r\n line ends. Lines that run past the table's last row
        // are dropped.
        String[] lines = text.split("\r?\n");
        for (int i = 0; top != -1 && i < lines.length && top + i < table.getRowCount(); i++) {
            // A limit of -1 keeps trailing empty cells, so "a\t\t" gives three values, and the
            // last two set empty text.
            String[] cells = lines[i].split("\t", -1);
            // Cells that reach past the last column are dropped.
            for (int j = 0; j < cells.length && left + j < table.getColumnCount(); j++) {
                int row = top + i;
                int column = left + j;
                // A cell that is not editable is skipped but still uses up its value, so the next
                // value lands one column further right.
                if (table.isCellEditable(row, column)) {
                    TableCellEditor editor = table.getCellEditor(row, column);
                    // Asking for the editor component with the current value primes the editor as
                    // if the user had started typing in that cell.
                    Component field = editor.getTableCellEditorComponent(table, table.getValueAt(row, column), true, row, column);
                    if (field instanceof JTextField) {
                        ((JTextField) field).setText(cells[j]);
                    } else if (field instanceof JComboBox) {
                        JComboBox<?> combo = (JComboBox<?>) field;
                        // Picks the item whose text equals the pasted value. If several match, the
                        // last one wins. If none match, the combo keeps its current item.
                        for (int k = 0; k < combo.getItemCount(); k++) {
                            if (String.valueOf(combo.getItemAt(k)).equals(cells[j])) {
                                combo.setSelectedIndex(k);
                            }
                        }
                    }
                    // An editor can reject the text here: for example, DateTimeEditor returns
                    // false for a time it cannot parse. The cell then keeps its old value.
                    if (editor.stopCellEditing()) {
                        table.setValueAt(editor.getCellEditorValue(), row, column);
                    }
                }
            }
        }
    }
}
