/*
 * Holds one chosen entity behind a read-only text field with a choose button and a clear button.
 * Choosing queries every entity whose JPQL name is the lookup type's constant name, through the
 * entity manager stored at login, and offers them in an input dialog with the current entity
 * preselected; clearing sets the entity to null. Each setEntity refreshes the field text.
 */
package lookup;

import common.LoginInfo;
import common.U;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A chooser field: "..." lists the records of the lookup type to pick one, "x" clears the choice.
 */
public class BaseLookup extends JPanel {

    public enum LookupType {
        /**
         * Each constant's name goes straight into the query, so it must match an entity name
         * exactly, as Payrollgroup does.
         */
        Employee, Section, Payrollgroup, Area, Period
    }

    private LookupType lookupType;
    private Object entity;
    private final JTextField field = new JTextField();
    private final JButton chooseButton = new JButton("...");
    private final JButton clearButton = new JButton("x");

    public BaseLookup() {
        super(new BorderLayout());
        field.setEditable(false);
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(chooseButton, BorderLayout.WEST);
        buttons.add(clearButton, BorderLayout.EAST);
        add(field);
        add(buttons, BorderLayout.EAST);
        chooseButton.addActionListener(evt -> choose());
        clearButton.addActionListener(evt -> setEntity(null));
    }

    /**
     * Must be set before the choose button is clicked, since choose builds its query from this
     * type.
     */
    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
        field.setText(U.toString(entity));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a panel does not disable its children, so the two buttons are switched along
        // with it.
        super.setEnabled(enabled);
        chooseButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
    }

    private void choose() {
        Object[] options = LoginInfo.getEntityManager().createQuery("SELECT e FROM " + lookupType + " e")
                .getResultList().toArray();
        Object choice = JOptionPane.showInputDialog(this, lookupType + ":", "Select", JOptionPane.PLAIN_MESSAGE,
                null, options, entity);
        // null means the dialog was cancelled, which keeps the current entity.
        if (choice != null) {
            setEntity(choice);
        }
    }
}
