package form;

import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Base window of the screens: the entity manager and entity class a screen works on, its editing
 * state, and the filter button the base wires to the screen's performFilter.
 */
public abstract class BaseForm extends JFrame {

    public enum FormState {
        NORMAL, ADD, EDIT
    }

    protected FormState formState = FormState.NORMAL;
    protected EntityManager baseEntityManager;
    protected Class baseClass;

    protected void setFormState(FormState formState) {
        this.formState = formState;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    public void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    public void setBaseFilterButton(JButton button) {
        button.addActionListener(this::performFilter);
    }

    protected boolean canDelete() {
        return true;
    }

    protected boolean canSave() {
        return true;
    }

    protected abstract void performFilter(ActionEvent evt);
}
