package form.transaction;

import form.BaseForm;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTable;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Base of the transaction screens: document series numbers, editable table columns, and the print
 * and delete buttons, offered only when the screen's state allows them.
 */
public abstract class BaseTransaction extends BaseForm {

    private JButton basePrintButton;
    private BindingGroup baseBindingGroup;

    /**
     * A printable document is one that is not being edited, so the button is off while editing.
     */
    public void setBasePrintButton(JButton button) {
        basePrintButton = button;
        button.setEnabled(formState == FormState.NORMAL);
    }

    public void setBaseDeleteButton(JButton button) {
        button.setEnabled(canDelete());
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        if (basePrintButton != null) {
            basePrintButton.setEnabled(formState == FormState.NORMAL);
        }
    }

    public void setBaseBindingGroup(BindingGroup bindingGroup) {
        baseBindingGroup = bindingGroup;
    }

    /**
     * The next number of the prefix's series, such as PR-000001, from a counter row per prefix
     * updated in the caller's open transaction.
     */
    protected String generateSeriesNoLock(EntityManager entityManager, String prefix) {
        if (entityManager.createNativeQuery("UPDATE series SET LastNo = LastNo + 1 WHERE Prefix = ?")
                .setParameter(1, prefix).executeUpdate() == 0) {
            entityManager.createNativeQuery("INSERT INTO series (Prefix, LastNo) VALUES (?, 1)")
                    .setParameter(1, prefix).executeUpdate();
        }
        Number lastNo = (Number) entityManager.createNativeQuery("SELECT LastNo FROM series WHERE Prefix = ?")
                .setParameter(1, prefix).getSingleResult();
        return String.format("%s%06d", prefix, lastNo.longValue());
    }

    /**
     * Makes the column with that header editable or read-only, through the table's binding in the
     * screen's binding group.
     */
    protected void enableColumn(JTable table, String columnHeader, boolean enable) {
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (JTableBinding.ColumnBinding column : ((JTableBinding<?, ?, ?>) binding).getColumnBindings()) {
                    if (columnHeader.equals(column.getColumnName())) {
                        column.setEditable(enable);
                    }
                }
            }
        }
    }
}
