/*
 * Swing master form for holidays that hands its filter controls, table, list, buttons and shared
 * entity manager to BaseMaster, which drives add, edit, save, cancel, delete and filtering.
 * Beneath the holiday table, a second table lists the Holidayarea links of the selected holiday
 * through holidayareaList, which rowSelectionChanged refills whenever the selection moves. The
 * add, + and - actions change that list and the holiday's own getHolidayareaList() together so the
 * table and the entity agree. A new holiday starts out linked to every Area, and + and - adjust
 * the links afterwards.
 */
package form.master;

import entity.Area;
import entity.Holiday;
import entity.Holidayarea;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import lookup.AreaDialog;

import org.jdesktop.observablecollections.ObservableCollections;

public class HolidayMaster extends BaseMaster {

    public HolidayMaster() {
        // Must run first: every field passed to the base-class setters below is null until
        // initComponents creates it.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(holidayTable);
        setBaseList(holidayList);
        setBaseClass(Holiday.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Lets HolidayPanel decide which of its fields unlock only when adding and which unlock on
        // any edit.
        addBaseEditableOnAdd(holidayPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(holidayPanel.getBaseEditableAlways());

        // The + and - buttons are registered with the base so they follow the same enable rules as
        // the panel fields.
        addBaseEditableAlways(addAreaButton);
        addBaseEditableAlways(removeAreaButton);
    }

    /**
     * This adds one link per key picked in the area dialog to the selected holiday, if any. The
     * keys are read after setVisible returns.
     */
    private void addAreaButtonActionPerformed(ActionEvent evt) {
        Holiday holiday = (Holiday) fetchEntityFromList();
        if (holiday == null) {
            return;
        }
        // The dialog shares this form's entity manager, so the keys it returns can be resolved
        // with find below.
        AreaDialog dialog = new AreaDialog(null, null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // An area already linked is not linked again.
        for (Object pk : dialog.getPrimaryKeyList()) {
            // Looked up before the duplicate check, so a key that is already linked still costs
            // one find.
            Area area = entityManager.find(Area.class, pk);
            if (holidayareaList.stream().anyMatch(linked -> linked.getAreaCode().getAreaCode().equals(pk))) {
                continue;
            }
            Holidayarea ha = new Holidayarea();
            ha.setAreaCode(area);
            ha.setHoliday(holiday);
            // Added to both lists: the entity keeps its own collection, while the observable
            // holidayareaList is what the area table shows.
            holiday.getHolidayareaList().add(ha);
            holidayareaList.add(ha);
        }
    }

    private void removeAreaButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when no area row is selected, and the method then does
        // nothing.
        if (areaTable.getSelectedRow() == -1) {
            return;
        }

        Holiday holiday = (Holiday) fetchEntityFromList();
        // The area table sorts on header click, so the view row must be mapped to the model index
        // before it is used on holidayareaList.
        Holidayarea ha = holidayareaList.get(areaTable.convertRowIndexToModel(areaTable.getSelectedRow()));

        // Asks the shared entity manager to remove the link, then drops it from both lists so the
        // entity and the table agree.
        entityManager.remove(ha);

        holiday.getHolidayareaList().remove(ha);
        holidayareaList.remove(ha);
    }

    @Override
    protected boolean canDelete() {
        // Deletion is never blocked for a holiday.
        return true;
    }

    @Override
    protected boolean canSave() {
        // No holiday-specific save check; the base class always gets permission to save.
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first so links of the previously selected holiday never remain; with no
        // selection the area table stays empty.
        holidayareaList.clear();
        Holiday holiday = (Holiday) fetchEntityFromList();
        if (holiday != null) {
            holidayareaList.addAll(holiday.getHolidayareaList());
        }
        super.rowSelectionChanged();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base creates the new Holiday; every Area then gets a link, so a fresh holiday
        // applies to all areas until - removes some.
        Holiday holiday = (Holiday) super.performAdd(evt);
        for (Area area : (List<Area>) entityManager.createQuery("SELECT a FROM Area a").getResultList()) {
            Holidayarea ha = new Holidayarea();
            ha.setAreaCode(area);
            ha.setHoliday(holiday);
            holiday.getHolidayareaList().add(ha);
            holidayareaList.add(ha);
        }

        return holiday;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time the entity manager, queries and lists are null or empty so the form
        // builder can render the form without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        holidayQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT h FROM Holiday h");
        holidayList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(holidayQuery.getResultList());
        // The always-false condition returns no rows, which gives an empty observable list that
        // rowSelectionChanged fills later.
        holidayareaQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT h FROM Holidayarea h WHERE 0=1");
        // Wrapped as an observable list so the area table binding sees each add and remove made by
        // the button handlers.
        holidayareaList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(holidayareaQuery.getResultList());
        addButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        holidayTable = new javax.swing.JTable();
        filterField = new javax.swing.JTextField();
        filterComboBox = new javax.swing.JComboBox<>();
        editButton = new javax.swing.JButton();
        filterButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        holidayPanel = new panel.HolidayPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        areaTable = new javax.swing.JTable();
        removeAreaButton = new javax.swing.JButton();
        addAreaButton = new javax.swing.JButton();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting can make view order differ from list order.
        holidayTable.setAutoCreateRowSorter(true);
        holidayTable.setName("holidayTable"); // NOI18N

        // READ_WRITE binding to holidayList, but each column is set non-editable, so rows change
        // only through the panel.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, holidayList, holidayTable, "holidayTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${date}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${description}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${type}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(holidayTable);
        // Column tweaks are guarded because the binding may leave the column model empty; column 0
        // uses the inherited dateRenderer and column 1 gets extra width.
        if (holidayTable.getColumnModel().getColumnCount() > 0) {
            holidayTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            holidayTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        holidayPanel.setName("holidayPanel"); // NOI18N

        // Pushes the selected holiday into HolidayPanel.entity; with no selection the null source
        // value sends null to the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, holidayTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), holidayPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "holidayPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        areaTable.setAutoCreateRowSorter(true);
        areaTable.setName("areaTable"); // NOI18N

        // Binds the area table to holidayareaList; because it is observable, changes to the list
        // show in the table at once.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, holidayareaList, areaTable);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${areaCode}"));
        columnBinding.setColumnName("Home Base");
        // Area has no renderer of its own here, so JTable's default Object renderer shows its
        // toString text.
        columnBinding.setColumnClass(entity.Area.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(areaTable);

        removeAreaButton.setText("-");
        removeAreaButton.setName("removeAreaButton"); // NOI18N
        // Routes the - button to the handler that unlinks the selected area row.
        removeAreaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAreaButtonActionPerformed(evt);
            }
        });

        addAreaButton.setText("+");
        addAreaButton.setName("addAreaButton"); // NOI18N
        // Routes the + button to the handler that opens the area picker.
        addAreaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAreaButtonActionPerformed(evt);
            }
        });

        // Filter row at the top, holiday table, then the panel beside the area table with its +
        // and - buttons, and the action buttons at the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(holidayPanel, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(addAreaButton, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(removeAreaButton, GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE))
                            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        // Only the holiday table and the area buttons' column stretch vertically; the filter and
        // button rows keep their preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(removeAreaButton)
                            .addComponent(addAreaButton)))
                    .addComponent(holidayPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activated only after every binding has been added to the group.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set in the layout groups.
        pack();
    }// </editor-fold>                        

    // Variables declaration
    private javax.swing.JButton addAreaButton;
    private javax.swing.JButton addButton;
    private javax.swing.JTable areaTable;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    /**
     * Shared by this form, BaseMaster and the area dialog, so the entities each of them loads come
     * from the same persistence context.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JComboBox filterComboBox;
    private javax.swing.JTextField filterField;
    /**
     * Observable list of all holidays, loaded once when the form opens and bound to holidayTable.
     */
    private java.util.List<entity.Holiday> holidayList;
    private panel.HolidayPanel holidayPanel;
    private javax.persistence.Query holidayQuery;
    private javax.swing.JTable holidayTable;
    /**
     * Links of the selected holiday only, rebuilt on each selection change rather than queried.
     */
    private java.util.List<entity.Holidayarea> holidayareaList;
    private javax.persistence.Query holidayareaQuery;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton removeAreaButton;
    private javax.swing.JButton saveButton;
    /**
     * Holds both table bindings and the panel binding so they are bound together.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration                   
}
