/*
 * Builds a three-row form for one Holiday and copies each committed change of the date,
 * description or type straight into the holiday given to setEntity. Its two component getters tell
 * a master screen which fields are editable only when adding and which while adding or editing,
 * matching addBaseEditableOnAdd and addBaseEditableAlways.
 */
package panel;

import entity.Holiday;

import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatter;

/**
 * Shows and edits the date, description and type of one holiday; every valid edit goes straight
 * to the holiday.
 */
public class HolidayPanel extends JPanel {

    private Holiday entity;
    /**
     * Text that does not parse as yyyy-MM-dd is not committed, so the holiday keeps its old date.
     */
    private final JFormattedTextField dateField = new JFormattedTextField(new SimpleDateFormat("yyyy-MM-dd"));
    private final JFormattedTextField descriptionField = new JFormattedTextField("");
    private final JComboBox<String> typeCombo = new JComboBox<>(new String[] {"Legal", "Special"});

    public HolidayPanel() {
        super(new GridLayout(3, 2, 5, 5));
        add(new JLabel("Date:"));
        add(dateField);
        add(new JLabel("Description:"));
        add(descriptionField);
        add(new JLabel("Type:"));
        add(typeCombo);
        ((DefaultFormatter) dateField.getFormatter()).setCommitsOnValidEdit(true);
        ((DefaultFormatter) descriptionField.getFormatter()).setCommitsOnValidEdit(true);
        // Because commits happen on each valid edit, this fires on every keystroke that leaves
        // valid text, not only when the field loses focus; with no holiday set the change is
        // ignored.
        dateField.addPropertyChangeListener("value", evt -> {
            if (entity != null) {
                entity.setDate((Date) dateField.getValue());
            }
        });
        descriptionField.addPropertyChangeListener("value", evt -> {
            if (entity != null) {
                entity.setDescription((String) descriptionField.getValue());
            }
        });
        typeCombo.addActionListener(evt -> {
            if (entity != null) {
                entity.setType((String) typeCombo.getSelectedItem());
            }
        });
    }

    public JComponent[] getBaseEditableOnAdd() {
        return new JComponent[] {dateField};
    }

    public JComponent[] getBaseEditableAlways() {
        return new JComponent[] {descriptionField, typeCombo};
    }

    /**
     * Setting the values fires the listeners above, which write the same values back into the
     * holiday; assigning entity first makes those writes land on the new holiday rather than the
     * previous one.
     */
    public void setEntity(Holiday entity) {
        this.entity = entity;
        dateField.setValue(entity == null ? null : entity.getDate());
        descriptionField.setValue(entity == null ? "" : entity.getDescription());
        typeCombo.setSelectedItem(entity == null ? null : entity.getType());
    }
}
