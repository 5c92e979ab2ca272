/*
 * Runs the master-data screens around one table shown from a shared list: the screen hands in its
 * filter widgets, table, list and buttons through the setters, and each button setter wires an
 * action and files the button in a group. Add and Edit begin a transaction on the base entity
 * manager, Save commits it, and Cancel rolls it back and reloads the list by a query on the base
 * class's simple name. Each change of form state calls updateComponents, which enables the groups
 * to match.
 */
package form.master;

import entity.BaseEntity;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import renderer.DateRenderer;

/**
 * Base of the master-data screens: a table of all records of the base class, Add, Edit, Save,
 * Cancel and Delete in a transaction of the base entity manager, and a filter on one column.
 * Components given to addBaseEditableOnAdd are editable only while adding, those given to
 * addBaseEditableAlways while adding or editing.
 */
public abstract class BaseMaster extends BaseForm {

    protected DateRenderer dateRenderer = new DateRenderer();
    private JComboBox baseFilterCombo;
    private JTextField baseFilterField;
    private JTable baseTable;
    private List baseList;
    /**
     * Groups filled by the button setters: normalButtons holds filter and add, selectionButtons
     * edit and delete, editingButtons save and cancel.
     */
    private final List<JButton> normalButtons = new ArrayList<>();
    private final List<JButton> selectionButtons = new ArrayList<>();
    private final List<JButton> editingButtons = new ArrayList<>();
    private final List<JComponent> editableOnAdd = new ArrayList<>();
    private final List<JComponent> editableAlways = new ArrayList<>();

    public void setBaseFilterCombo(JComboBox combo) {
        baseFilterCombo = combo;
    }

    public void setBaseFilterField(JTextField field) {
        baseFilterField = field;
    }

    @Override
    public void setBaseFilterButton(JButton button) {
        super.setBaseFilterButton(button);
        normalButtons.add(button);
    }

    /**
     * The filter combo offers the table's column headers.
     */
    public void setBaseTable(JTable table) {
        // setBaseFilterCombo must already have been called, since the column headers are added to
        // that combo here.
        baseTable = table;
        for (int i = 0; i < table.getColumnCount(); i++) {
            baseFilterCombo.addItem(table.getColumnName(i));
        }
        table.getSelectionModel().addListSelectionListener(evt -> {
            // Reacts only once a selection change settles, not on each step of a mouse drag.
            if (!evt.getValueIsAdjusting()) {
                rowSelectionChanged();
            }
        });
        updateComponents();
    }

    /**
     * The table model's rows are taken to match this list index for index, since
     * fetchEntityFromList and performFilter read one through the other.
     */
    public void setBaseList(List list) {
        baseList = list;
    }

    public void setBaseAddButton(JButton button) {
        button.addActionListener(this::performAdd);
        normalButtons.add(button);
    }

    public void setBaseEditButton(JButton button) {
        button.addActionListener(evt -> {
            // The transaction begun here ends in performSave's commit or performCancel's rollback.
            baseEntityManager.getTransaction().begin();
            setFormState(FormState.EDIT);
        });
        selectionButtons.add(button);
    }

    public void setBaseSaveButton(JButton button) {
        button.addActionListener(evt -> performSave());
        editingButtons.add(button);
    }

    public void setBaseCancelButton(JButton button) {
        button.addActionListener(evt -> performCancel());
        editingButtons.add(button);
    }

    public void setBaseDeleteButton(JButton button) {
        button.addActionListener(evt -> {
            // canDelete is asked before the dialog, so a screen that refuses deletion never shows
            // the question.
            if (canDelete() && JOptionPane.showConfirmDialog(this, "Delete this record?", "Delete",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                performDelete();
            }
        });
        selectionButtons.add(button);
    }

    public void addBaseEditableOnAdd(JComponent... components) {
        editableOnAdd.addAll(List.of(components));
        updateComponents();
    }

    public void addBaseEditableAlways(JComponent... components) {
        editableAlways.addAll(List.of(components));
        updateComponents();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateComponents();
    }

    private void updateComponents() {
        boolean normal = formState == FormState.NORMAL;
        // selected stays false until setBaseTable runs, so edit and delete remain off until a
        // table is given.
        boolean selected = baseTable != null && baseTable.getSelectedRow() != -1;
        normalButtons.forEach(button -> button.setEnabled(normal));
        selectionButtons.forEach(button -> button.setEnabled(normal && selected));
        editingButtons.forEach(button -> button.setEnabled(!normal));
        // Such fields can be set on a new record but are locked when an existing one is edited.
        editableOnAdd.forEach(component -> component.setEnabled(formState == FormState.ADD));
        editableAlways.forEach(component -> component.setEnabled(!normal));
        if (baseTable != null) {
            // The table is locked while adding or editing, so the selected row, which performSave
            // reads, cannot change.
            baseTable.setEnabled(normal);
        }
    }

    /**
     * The entity of the selected row, or null.
     */
    protected Object fetchEntityFromList() {
        int row = baseTable.getSelectedRow();
        // The view row is turned into a model row, so a sorted table still yields the right
        // entity; with three records sorted in reverse, view row 0 is list index 2.
        return row == -1 ? null : baseList.get(baseTable.convertRowIndexToModel(row));
    }

    protected void rowSelectionChanged() {
        updateComponents();
    }

    /**
     * Starts the transaction and adds a new record of the base class to the list, selected.
     */
    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            // Needs an accessible no-argument constructor; any reflective failure is rethrown
            // unchecked.
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The record is only added to the list here; performSave persists it, and performCancel
        // drops it by rolling back and reloading.
        baseEntityManager.getTransaction().begin();
        setFormState(FormState.ADD);
        baseList.add(entity);
        // The new last list index is mapped to its view row, so the new record is selected even in
        // a sorted table.
        int row = baseTable.convertRowIndexToView(baseList.size() - 1);
        baseTable.setRowSelectionInterval(row, row);
        return entity;
    }

    /**
     * Saves nothing while the record reports an error; otherwise stores it and commits.
     */
    protected void performSave() {
        if (!canSave()) {
            return;
        }
        Object entity = fetchEntityFromList();
        // Every entity saved through this class must be a BaseEntity; an empty error string means
        // it may be saved.
        String error = ((BaseEntity) entity).getSaveError();
        if (!error.isEmpty()) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        // Only a new record needs persist; an edited one is already managed, so the commit writes
        // its changes.
        if (formState == FormState.ADD) {
            baseEntityManager.persist(entity);
        }
        baseEntityManager.getTransaction().commit();
        setFormState(FormState.NORMAL);
    }

    /**
     * Rolls back and reloads the rows, so unsaved changes and added records are dropped.
     */
    protected void performCancel() {
        // Checked because JPA's rollback throws IllegalStateException when no transaction is
        // active.
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        setFormState(FormState.NORMAL);
        // Reloading refills the list from the database, which also drops a record that was added
        // but never saved.
        reload();
    }

    protected void performDelete() {
        // Delete runs in its own transaction, begun and committed here.
        baseEntityManager.getTransaction().begin();
        Object entity = fetchEntityFromList();
        baseEntityManager.remove(entity);
        baseEntityManager.getTransaction().commit();
        // Removed from the list only after the commit returns, so a commit that throws leaves the
        // row shown.
        baseList.remove(entity);
    }

    /**
     * Reloads every record, then keeps those whose column chosen in the filter combo shows the
     * filter text; empty text keeps all.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Starting from a full reload makes each filter apply to all records, not to the last
        // filtered set.
        reload();
        String text = baseFilterField.getText().toLowerCase();
        // The combo's index equals the column index, because setBaseTable added the headers in
        // column order.
        int column = baseFilterCombo.getSelectedIndex();
        // Walks from the end so a removal does not shift the rows still to be checked; with empty
        // text the loop never runs.
        for (int row = baseList.size() - 1; row >= 0 && !text.isEmpty(); row--) {
            Object value = baseTable.getModel().getValueAt(row, column);
            // Dates are compared by the renderer's text, so the filter matches what the column
            // shows; other values go through String.valueOf, so a null cell reads as null. Both
            // sides are lowercased, so ab keeps a cell showing Abc.
            String shown = value instanceof Date ? dateRenderer.format(value) : String.valueOf(value);
            if (!shown.toLowerCase().contains(text)) {
                baseList.remove(row);
            }
        }
    }

    private void reload() {
        // JPQL takes the simple class name as the entity name unless the entity declares another
        // name.
        List all = baseEntityManager.createQuery("SELECT e FROM " + baseClass.getSimpleName() + " e").getResultList();
        baseList.clear();
        baseList.addAll(all);
    }
}
