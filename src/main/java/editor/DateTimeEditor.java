package editor;

import common.U;

import java.awt.Component;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a time cell as HH:mm. The typed time is placed on the base date; an empty cell gives
 * null, and text that is no time keeps the cell editing.
 */
public class DateTimeEditor extends DefaultCellEditor {

    private final Date base;

    public DateTimeEditor(Date base) {
        super(new JTextField());
        this.base = base;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setText(value instanceof Date ? String.format("%tR", value) : "");
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        String text = ((JTextField) getComponent()).getText().trim();
        return text.isEmpty() ? null
                : U.convertToDate(LocalDateTime.of(U.convertToLocalDate(base), LocalTime.parse(text, DateTimeFormatter.ofPattern("H:mm"))));
    }

    @Override
    public boolean stopCellEditing() {
        try {
            getCellEditorValue();
        } catch (DateTimeParseException e) {
            return false;
        }
        return super.stopCellEditing();
    }
}
