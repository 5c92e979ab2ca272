package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Date cell in the renderer's pattern, yyyy-MM-dd unless a subclass names another; other
 * values show empty.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final String pattern;

    public DateRenderer() {
        this("yyyy-MM-dd");
    }

    protected DateRenderer(String pattern) {
        this.pattern = pattern;
    }

    public String format(Object value) {
        return value instanceof Date ? new SimpleDateFormat(pattern).format((Date) value) : "";
    }

    @Override
    protected void setValue(Object value) {
        setText(format(value));
    }
}
