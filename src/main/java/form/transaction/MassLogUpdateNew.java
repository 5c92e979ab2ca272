/*
 * Shows, for a chosen period and the employees the user may see, one row per employee per day with
 * the scheduled shift, holiday flags and up to four in and out punches, and saves hand edits as
 * Dtradjustment rows. Loading goes through performFilter, which clears the bound row list and
 * starts the Task worker. Task reads employee shifts, holiday areas, punches and existing
 * adjustments into maps once, then builds and fills each employee's rows on the event thread. Edit
 * begins an entity manager transaction that Save commits or Cancel rolls back, and
 * updateButtonState ties the buttons and editable columns to the form state. The form and its
 * worker share the entity manager, the bound dtoList and the progress bar.
 */
package form.transaction;

import common.LoginInfo;
import common.PayrollProcessing;
import common.U;
import common.Variables;

import control.ExcelAdapter;

import converter.DoubleConverter;

import dto.DtrAdjustmentDto;
import dto.DtrPkDto;
import dto.EmployeeShiftPkDto;
import dto.HolidayPkDto;

import editor.DateTimeEditor;
import editor.TimeEditor;

import entity.Dtr;
import entity.Dtradjustment;
import entity.Employee;
import entity.Employeeshift;
import entity.Holiday;
import entity.Holidayarea;
import entity.Payroll;
import entity.Period;
import entity.Shift;
import entity.Shiftgroup;

import form.BaseForm;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.TimeRenderer;

/**
 * Extends BaseTransaction, which the constructor hands this form's filter button, entity class,
 * entity manager and binding group, and from which formState, setFormState and enableColumn are
 * inherited.
 */
public class MassLogUpdateNew extends BaseTransaction {

  /**
   * One renderer and one date-time editor instance are reused by all eight punch columns set up in
   * initComponents.
   */
  TimeRenderer timeRenderer = new TimeRenderer();
  TimeEditor timeEditor = new TimeEditor();
  DateTimeEditor dateTimeEditor = new DateTimeEditor(new Date(0));
  DoubleConverter doubleConverter = new DoubleConverter();
  PayrollProcessing payrollProcessing = new PayrollProcessing();
  boolean multiSelect = false;
  boolean multiApprove = false;
  /**
   * Shown inside the non-modal dialog that performFilter opens, advanced by Task, and reset to
   * zero in done().
   */
  JProgressBar progressBar = new JProgressBar();

    @SuppressWarnings("unchecked")
  public MassLogUpdateNew() {
    // initComponents must run first, because the filter button, entity manager and binding group
    // passed to the base class are created there.
    initComponents();
    setBaseFilterButton(filterButton);
    setBaseClass(Payroll.class);
    setBaseEntityManager(entityManager);
    setBaseBindingGroup(bindingGroup);

    LoginInfo.setEntityManager(entityManager);
    new ExcelAdapter(payrollhoursTable);
    // Defaults the period lookup to the current period from the settings, so Load can run without
    // picking one; performFilter refuses to load without a period.
    periodFilter.setEntity(Variables.getSettings().getCurrentPeriod());
    // Save and Cancel stay off until Edit; after that, updateButtonState sets all three buttons on
    // each state change.
    cancelButton.setEnabled(false);
    saveButton.setEnabled(false);
  }

  @SuppressWarnings({"unchecked"})
  private void initComponents() {
    GroupLayout layout;
    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
    // Each form opens its own entity manager from the persistence unit named PU; at design time
    // the managed objects stay null or empty so a GUI builder can render the form.
    entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
    // The condition 0 = 1 never holds, so the query returns no rows and dtoList starts as an empty
    // observable list that only the load task fills.
    payrollhoursQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payrollhours p WHERE 0 = 1");
    dtoList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(payrollhoursQuery.getResultList());
    shiftQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Shift s");
    shiftList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : shiftQuery.getResultList();
    shiftCodeCombo = new javax.swing.JComboBox<Shift>();
    jPanel3 = new javax.swing.JPanel();
    employeeCodeFilter = new lookup.BaseLookup();
    companyFilter = new lookup.BaseLookup();
    jLabel28 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    jScrollPane3 = new javax.swing.JScrollPane();
    payrollhoursTable = new javax.swing.JTable();
    filterButton = new javax.swing.JButton();
    periodFilter = new lookup.BaseLookup();
    jLabel15 = new javax.swing.JLabel();
    editButton = new javax.swing.JButton();
    saveButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    showAllButton = new javax.swing.JCheckBox();
    shiftCodeCombo.setName("shiftCodeCombo"); // NOI18N
    // The combo is bound to the Shift rows read at startup and serves as the cell editor of the
    // Shift column.
    org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, shiftList, shiftCodeCombo);
    bindingGroup.addBinding(jComboBoxBinding);

    jPanel3.setName("jPanel3"); // NOI18N
    employeeCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Employee);
    employeeCodeFilter.setName("employeeCodeFilter");
    companyFilter.setLookupType(lookup.BaseLookup.LookupType.Section);
    companyFilter.setName("companyFilter");
    jLabel28.setText("Company:");
    jLabel28.setName("jLabel28");
    jLabel14.setText("Employee:");
    jLabel14.setName("jLabel14");

    jScrollPane3.setName("jScrollPane3");

    payrollhoursTable.setName("payrollhoursTable");
    payrollhoursTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // READ_WRITE binding over the observable dtoList: rows the worker adds or removes appear in
    // the table, and edited cells write back to the DTO properties that Save reads.
    org.jdesktop.swingbinding.JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, dtoList, payrollhoursTable, "payrollhoursTableElements");
    // Every column is created read-only; updateButtonState opens Shift and the eight punch columns
    // by name when the form leaves the normal state.
    org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${employee.employeeName}"));
    columnBinding.setColumnName("Employee");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${date}"));
    columnBinding.setColumnName("Date");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    // Date and Day bind the same date property; the Day column differs only by the
    // DayOfWeekRenderer set below.
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${date}"));
    columnBinding.setColumnName("Day");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shift}"));
    columnBinding.setColumnName("Shift");
    columnBinding.setColumnClass(Shift.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${in1}"));
    columnBinding.setColumnName("In1");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${out1}"));
    columnBinding.setColumnName("Out1");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${in2}"));
    columnBinding.setColumnName("In2");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${out2}"));
    columnBinding.setColumnName("Out2");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${in3}"));
    columnBinding.setColumnName("In3");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${out3}"));
    columnBinding.setColumnName("Out3");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${in4}"));
    columnBinding.setColumnName("In4");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${out4}"));
    columnBinding.setColumnName("Out4");
    columnBinding.setColumnClass(java.util.Date.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${legal}"));
    columnBinding.setColumnName("Legal");
    columnBinding.setColumnClass(Boolean.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${special}"));
    columnBinding.setColumnName("Special");
    columnBinding.setColumnClass(Boolean.class);
    columnBinding.setEditable(false);
    bindingGroup.addBinding(jTableBinding);
    jTableBinding.bind();
    jScrollPane3.setViewportView(payrollhoursTable);
    // Column indices follow the binding order above: 1 Date, 2 Day, 3 Shift, 4 to 11 In1 through
    // Out4. The guard skips this setup when the binding produced no columns.
    if (payrollhoursTable.getColumnModel().getColumnCount() > 0) {
        payrollhoursTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        payrollhoursTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.PayrollDateRenderer());
        payrollhoursTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.DayOfWeekRenderer());
        payrollhoursTable.getColumnModel().getColumn(3).setCellEditor(new javax.swing.DefaultCellEditor(shiftCodeCombo));
        payrollhoursTable.getColumnModel().getColumn(4).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(4).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(5).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(5).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(6).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(6).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(7).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(7).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(8).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(8).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(9).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(9).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(10).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(10).setCellRenderer(timeRenderer);
        payrollhoursTable.getColumnModel().getColumn(11).setCellEditor(dateTimeEditor);
        payrollhoursTable.getColumnModel().getColumn(11).setCellRenderer(timeRenderer);
    }

    // The Load button's own handler below is empty; the constructor also passes this button to the
    // base class through setBaseFilterButton.
    filterButton.setMnemonic('L');
    filterButton.setText("Load");
    filterButton.setName("filterButton");
    filterButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            filterButtonActionPerformed(evt);
        }
    });

    periodFilter.setLookupType(lookup.BaseLookup.LookupType.Period);
    periodFilter.setName("periodFilter");
    jLabel15.setText("Period:");
    jLabel15.setName("jLabel15");

    editButton.setText("Edit");
    editButton.setName("editButton");
    editButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            editButtonActionPerformed(evt);
        }
    });
    saveButton.setText("Save");
    saveButton.setName("saveButton");
    saveButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            saveButtonActionPerformed(evt);
        }
    });

    cancelButton.setText("Cancel");
    cancelButton.setName("cancelButton");
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelButtonActionPerformed(evt);
        }
    });

    showAllButton.setText("Show All");
    showAllButton.setName("showAllButton");

    // Company, employee and period lookups stack with right-aligned labels, then Show All and
    // Load, then the table, with Cancel, Edit and Save at the bottom right.
    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel14)
                        .addComponent(jLabel28)
                        .addComponent(jLabel15))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGap(0, 6, Short.MAX_VALUE)
                            .addComponent(showAllButton)
                            .addGap(504, 504, 504)
                            .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                        .addComponent(periodFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(employeeCodeFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(companyFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jScrollPane3)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(cancelButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(editButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(saveButton)))
            .addContainerGap())
    );
    jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(companyFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel28))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel14)
                .addComponent(employeeCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(periodFilter, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(filterButton)
                .addComponent(showAllButton))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(editButton)
                .addComponent(saveButton)
                .addComponent(cancelButton))
            .addContainerGap())
    );

    // Gives the employee lookup and its label the same height.
    jPanel3Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {employeeCodeFilter, jLabel14});

    layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
    );

    bindingGroup.bind();

    pack();
  }

  /**
   * Opens the transaction that Save commits and Cancel rolls back; the state change then lets
   * updateButtonState enable Save and Cancel and open the editable columns.
   */
  private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {
    entityManager.getTransaction().begin();
    setFormState(BaseForm.FormState.EDIT);
    updateButtonState();
  }

  /**
   * Writes every row in dtoList, not just edited ones, as one Dtradjustment per employee and date.
   * An existing adjustment found by date and employee is updated; otherwise a new one is made.
   * Rows removed by the Show All filter are not in dtoList and are not written. The commit needs
   * the transaction begun by Edit.
   */
  private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
    for (DtrAdjustmentDto dto : dtoList) {

      List<Dtradjustment> list = entityManager.createQuery("SELECT a FROM Dtradjustment a WHERE a.payrollDate = :payrollDate AND a.employeeCode = :employee")
          .setParameter("payrollDate", dto.getDate())
          .setParameter("employee", dto.getEmployee())
          .getResultList();
      Dtradjustment adjustment = null;
      // When several adjustments share the date and employee, only the first returned is updated.
      if (list != null && !list.isEmpty()) {
        adjustment = entityManager.merge(list.get(0));
      } else {
        // A new adjustment gets its employee here; the payroll date, shift and times below are set
        // in both cases.
        adjustment = new Dtradjustment();
        adjustment.setEmployeeCode(dto.getEmployee());
      }
      adjustment.setShiftCode(dto.getShift());
      adjustment.setPayrollDate(dto.getDate());
      adjustment.setIn1(dto.getIn1());
      adjustment.setOut1(dto.getOut1());
      adjustment.setIn2(dto.getIn2());
      adjustment.setOut2(dto.getOut2());
      adjustment.setIn3(dto.getIn3());
      adjustment.setOut3(dto.getOut3());
      adjustment.setIn4(dto.getIn4());
      adjustment.setOut4(dto.getOut4());

      // For a new adjustment, merge makes the persistence context take a managed copy, which the
      // commit inserts.
      entityManager.merge(adjustment);

    }
    // All rows are committed together. The form then returns to the normal state without
    // reloading, so the table keeps the values just saved.
    entityManager.getTransaction().commit();
    JOptionPane.showMessageDialog(null, "Records successfully saved.");
    setFormState(BaseForm.FormState.NORMAL);
    updateButtonState();
  }

  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Reloading afterwards discards unsaved table edits. Save and Cancel go off at once, also when
    // no period is chosen and nothing reloads.
    if (entityManager.getTransaction().isActive()) {
      entityManager.getTransaction().rollback();
    }
    setFormState(BaseForm.FormState.NORMAL);
    updateButtonState();
    performFilter(evt);
  }

  private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {

  }

  /**
   * Base-class hooks; this form allows both without further checks.
   */
  @Override
  protected boolean canDelete() {
    return true;
  }

  @Override
  protected boolean canSave() {
    return true;
  }

  /**
   * Any state other than NORMAL counts as editing: Edit is then disabled, Save and Cancel are
   * enabled, and the Shift and punch columns are opened through enableColumn. The columns are
   * found by their names, so renaming a column binding means changing these strings too.
   */
  private void updateButtonState() {
    boolean isEdit = formState != FormState.NORMAL;
    editButton.setEnabled(!isEdit);
    saveButton.setEnabled(isEdit);
    cancelButton.setEnabled(isEdit);
    enableColumn(payrollhoursTable, "Shift", isEdit);
    enableColumn(payrollhoursTable, "In1", isEdit);
    enableColumn(payrollhoursTable, "Out1", isEdit);
    enableColumn(payrollhoursTable, "In2", isEdit);
    enableColumn(payrollhoursTable, "Out2", isEdit);
    enableColumn(payrollhoursTable, "In3", isEdit);
    enableColumn(payrollhoursTable, "Out3", isEdit);
    enableColumn(payrollhoursTable, "In4", isEdit);
    enableColumn(payrollhoursTable, "Out4", isEdit);
  }

  /**
   * Clears the table before checking the period, so a missing period leaves an empty table and a
   * message. entityManager.clear() detaches every managed entity, so the worker's queries read
   * current database rows instead of cached instances.
   */
  @Override
  protected void performFilter(ActionEvent evt) {
    dtoList.clear();
    if (periodFilter.getEntity() == null) {
      JOptionPane.showMessageDialog(null, "Value required for period.");
      return;
    }
    entityManager.clear();

    // An option pane with an empty options array shows no buttons. The dialog is non-modal, so
    // this method returns while Task runs, and done() hides it.
    JOptionPane optionPane = new JOptionPane(new Object[]{progressBar}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] {}, null);
    JDialog dialog = optionPane.createDialog("Generating...");
    dialog.setModal(false);
    dialog.setVisible(true);

    // A SwingWorker instance runs only once, so each load builds a new Task.
    Task task = new Task(dialog);
    task.execute();
  }

  /**
   * Works in the background. It reads the lookup tables once into hash maps, then builds and fills
   * each employee's rows on the event thread and drops rows by the Show All rule. Any failure is
   * kept for done(). The maps last for one load only.
   */
  class Task extends SwingWorker<Void, Void> {

    JDialog dialog;
    Throwable error;
    /**
     * Keyed by the date without its time and the employee code; generateDates looks up each day's
     * schedule here.
     */
    HashMap<EmployeeShiftPkDto, Employeeshift> employeeShiftMap = new HashMap<>();
    HashMap<HolidayPkDto, Holidayarea> holidayMap = new HashMap<>();
    /**
     * Keyed by the full punch timestamp and id number, so each punch of a day has its own entry;
     * findDtr scans these keys by day.
     */
    HashMap<DtrPkDto, Dtr> dtrMap = new HashMap<>();
    /**
     * Uses the same key type as employeeShiftMap, but is keyed by the stored payroll date and the
     * employee code.
     */
    HashMap<EmployeeShiftPkDto, Dtradjustment> dtrAdjustmentMap = new HashMap<>();

    private Task(JDialog dialog) {
      this.dialog = dialog;
    }

    @Override
    protected Void doInBackground() throws Exception {
      try {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnable(false);
        Period period = (Period) periodFilter.getEntity();
        // All four map loads must finish before the per-employee loop, since generateDates and
        // loadDTR only read the maps.
        List<Employee> employeeList = employeeList();
        employeeShift();
        holidayArea();
        dtrList();
        dtrAdjustmentList();
        // The bar runs from 0 to the employee count plus two. With 3 employees the maximum is 5:
        // the start sets 1, the loop sets 1, 2 and 3, and the last step sets 4.
        int max = employeeList.size() + 2;
        int progress = 0;
        setProgress(0);
        // The bound list and the bar are changed on the event thread only.
        SwingUtilities.invokeAndWait(() -> {
          progressBar.setMinimum(0);
          progressBar.setMaximum(max);
          progressBar.setValue(1);
        });
        for (Employee employee : employeeList) {
          // Copied into an effectively final local so the lambda can capture it.
          int value = ++progress;
          SwingUtilities.invokeAndWait(() -> {
            // generateDates appends this employee's rows and loadDTR then fills them. Both run in
            // one event-thread call, so loadDTR always sees the rows just added.
            generateDates(employee);
            loadDTR(period, employee);
            progressBar.setValue(value);
          });
        }
        // Without Show All, a row is removed when it has a positive total, a rest day, a legal or
        // special holiday, or a leave id; only days lacking all of these remain. Each removal
        // shifts later rows down by one, so i steps back to read the same index again.
        for (int i = 0; i < dtoList.size(); i++) {
          DtrAdjustmentDto dto = dtoList.get(i);
          if (!showAllButton.isSelected()) {
            if (U.getVal(dto.getTotal()) > 0 || dto.isRest() || dto.isLegal() || dto.isSpecial() || dto.getLeaveId() != null) {
              SwingUtilities.invokeAndWait(() -> dtoList.remove(dto));
              i--;
            }
          }
        }
        payrollhoursTable.repaint();
        int last = ++progress;
        SwingUtilities.invokeAndWait(() -> progressBar.setValue(last));
      } catch (Exception e) {
        System.out.println(e);
        // done() shows it, with the cause of a failure on the event thread.
        error = e instanceof InvocationTargetException ? e.getCause() : e;
      }
      return null;
    }

    /**
     * Runs after doInBackground returns, including after the exception caught there, which it
     * shows.
     */
    @Override
    public void done() {
      setCursor(null);
      dialog.setVisible(false);
      // setEnable(true) turns every control on, so updateButtonState must follow to turn Save and
      // Cancel off again in the normal state, or Edit in the edit state.
      setEnable(true);
      updateButtonState();
      // Resets the worker's own progress property as well as the visible bar.
      setProgress(0);
      progressBar.setValue(0);
      if (error != null) {
        JOptionPane.showMessageDialog(null, "Records not loaded: " + error);
      }
    }

    /**
     * Reads every employee shift row, not only those in the period or for the listed employees.
     * Rows with the same day and employee code share a key, so the one read last replaces the
     * others.
     */
    private List<Employeeshift> employeeShift() {
      List<Employeeshift> list = entityManager
          .createQuery("SELECT es FROM Employeeshift es ORDER BY es.employeeshiftPK.date, es.employeeshiftPK.employeeCode ")
          .getResultList();
      for (Employeeshift es : list) {
        employeeShiftMap.put(new EmployeeShiftPkDto(U.removeTime(es.getEmployeeshiftPK().getDate()), es.getEmployeeshiftPK().getEmployeeCode()), es);
      }
      return list;
    }

    private void holidayArea() {
      // Holidays are keyed by their stored date as is and the area code; generateDates looks them
      // up with each day's date and the employee's area code.
      List<Holidayarea> list = entityManager.createQuery("SELECT h FROM Holidayarea h ORDER BY h.holiday.date")
          .getResultList();
      for (Holidayarea h : list) {
        holidayMap.put(new HolidayPkDto(h.getHoliday().getDate(), h.getAreaCode().getAreaCode()), h);
      }
    }

    /**
     * Reads the punch records of every date and id; a later record with the same timestamp and id
     * replaces an earlier one.
     */
    private List<Dtr> dtrList() {
      List<Dtr> list = entityManager.createQuery("SELECT d FROM Dtr d ORDER BY d.date,d.idNo")
          .getResultList();
      for (Dtr dtr : list) {
        dtrMap.put(new DtrPkDto(dtr.getDate(), dtr.getIdNo()), dtr);
      }
      return list;
    }

    /**
     * Every adjustment is read and keyed by its payroll date and the code of its employee.
     */
    private List<Dtradjustment> dtrAdjustmentList() {
      List<Dtradjustment> list = entityManager
          .createQuery("SELECT a FROM Dtradjustment a ")
          .getResultList();
      for (Dtradjustment da : list) {
        dtrAdjustmentMap.put(new EmployeeShiftPkDto(da.getPayrollDate(), da.getEmployeeCode().getEmployeeCode()), da);
      }
      return list;
    }

    /**
     * Builds the JPQL text and its parameters side by side; WHERE 1 = 1 lets every optional
     * condition start with AND. An empty list of accessible companies or branches adds no
     * restriction. The Company and Employee lookups narrow the result further when set. Parameters
     * are bound by name from the map once the text is complete.
     */
    private List<Employee> employeeList() {
      HashMap param = new HashMap();
      StringBuilder sb = new StringBuilder();
      sb.append(" SELECT employee ");
      sb.append("   FROM Employee employee ");
      sb.append("  WHERE 1 = 1 ");
      if (!LoginInfo.getUser().getAccessableCompanies().isEmpty()) {
        sb.append(" AND employee.sectionCode IN :sections ");
        param.put("sections", LoginInfo.getUser().getAccessableCompanies());
      }
      if (!LoginInfo.getUser().getAccessableBranches().isEmpty()) {
        sb.append(" AND employee.branchCode IN :branches ");
        param.put("branches", LoginInfo.getUser().getAccessableBranches());
      }
      if (companyFilter.getEntity() != null) {
        sb.append("AND employee.sectionCode = :section ");
        param.put("section", companyFilter.getEntity());
      }
      if (employeeCodeFilter.getEntity() != null) {
        sb.append("AND employee = :employee ");
        param.put("employee", employeeCodeFilter.getEntity());
      }
      sb.append("ORDER BY employee.lastName ");
      Query query = entityManager.createQuery(sb.toString());
      Iterator<String> keys = param.keySet().iterator();
      while (keys.hasNext()) {
        String key = keys.next();
        query.setParameter(key, param.get(key));
      }
      return query.getResultList();
    }

    /**
     * Adds one row per day from the period start to its end, both inclusive; a period of the 1st
     * to the 15th gives 15 rows per employee. The shift comes, in order, from an Employeeshift row
     * for that date, from the employee's shift group by weekday, or, with neither, from REST on
     * Sundays only.
     */
    private void generateDates(Employee employee) {
      Period period = (Period) periodFilter.getEntity();
      LocalDate runDate = U.convertToLocalDate(period.getPeriodStart());
      while (!runDate.isAfter(U.convertToLocalDate(period.getPeriodEnd()))) {
        Date utilDate = U.convertToDate(runDate);
        DtrAdjustmentDto dto = new DtrAdjustmentDto();
        dto.setEmployee(employee);
        dto.setDate(utilDate);
        Employeeshift employeeShift = employeeShiftMap.get(new EmployeeShiftPkDto(U.removeTime(utilDate), employee.getEmployeeCode()));
        // An Employeeshift row with no shift code leaves the row without a shift, and the shift
        // group is not consulted.
        if (employeeShift != null) {
          if (employeeShift.getShiftCode() != null) {
            dto.setShift(employeeShift.getShiftCode());
            // Only a shift whose code is REST marks the day as rest; the rest flag feeds the Show
            // All filter.
            if ("REST".equals(employeeShift.getShiftCode().getShiftCode())) {
              dto.setRest(true);
            } else {
              dto.setRest(false);
            }
          }
        } else {
          if (employee.getShiftGroupCode() != null) {
            Shiftgroup shiftGroup = employee.getShiftGroupCode();
            switch (runDate.getDayOfWeek()) {
              case MONDAY:
                dto.setShift(shiftGroup.getMonShift());
                break;
              case TUESDAY:
                dto.setShift(shiftGroup.getTueShift());
                break;
              case WEDNESDAY:
                dto.setShift(shiftGroup.getWedShift());
                break;
              case THURSDAY:
                dto.setShift(shiftGroup.getThuShift());
                break;
              case FRIDAY:
                dto.setShift(shiftGroup.getFriShift());
                break;
              case SATURDAY:
                dto.setShift(shiftGroup.getSatShift());
                break;
              case SUNDAY:
                dto.setShift(shiftGroup.getSunShift());
                break;
            }
          } else {
            // With no schedule row and no shift group, Sundays get the Shift whose primary key is
            // REST, plus the rest flag; other days keep no shift.
            if (runDate.getDayOfWeek().equals(DayOfWeek.SUNDAY)) {
              dto.setShift(entityManager.find(Shift.class, "REST"));
              dto.setRest(true);
            }
          }
        }
        // Needs the employee's area code. For an employee without one, this line throws inside the
        // event-thread call, and done() reports the error.
        Holidayarea holidayarea = holidayMap.get(new HolidayPkDto(utilDate, employee.getAreaCode().getAreaCode()));
        if (holidayarea != null) {
          Holiday holiday = holidayarea.getHoliday();
          // Holiday types other than Legal and Special set neither flag.
          if (holiday.getType().equals("Legal")) {
            dto.setLegal(true);
          } else if (holiday.getType().equals("Special")) {
            dto.setSpecial(true);
          }
        }

        // Adding to the observable list shows the row in the bound table at once.
        dtoList.add(dto);
        runDate = runDate.plusDays(1);
      }
    }

    /**
     * Fills the punch columns of this employee's rows, then lets a saved adjustment override them.
     * It walks all of dtoList and skips rows of other employees.
     */
    public void loadDTR(Period period, Employee employee) {
      for (DtrAdjustmentDto dto : dtoList) {
        Date date = dto.getDate();
        if (!dto.getEmployee().equals(employee)) {
          continue;
        }
        List<Dtr> dtrList = findDtr(employee.getiDNo(), dto.getDate());
        // findDtr returns the day's punches newest first. Type 0 fills the first empty In slot;
        // any other type fills the first empty Out slot. Example: 08:00 in, 12:00 out, 13:00 in
        // and 17:00 out give Out1 17:00, In1 13:00, Out2 12:00, In2 08:00. A fifth punch of one
        // kind finds no empty slot and is dropped.
        for (Dtr dtr : dtrList) {
          if (dtr.getType().equals("0")) {
            if (dto.getIn1() == null) {
              dto.setIn1(dtr.getDate());
            } else if (dto.getIn2() == null) {
              dto.setIn2(dtr.getDate());
            } else if (dto.getIn3() == null) {
              dto.setIn3(dtr.getDate());
            } else if (dto.getIn4() == null) {
              dto.setIn4(dtr.getDate());
            }
          } else {
            if (dto.getOut1() == null) {
              dto.setOut1(dtr.getDate());
            } else if (dto.getOut2() == null) {
              dto.setOut2(dtr.getDate());
            } else if (dto.getOut3() == null) {
              dto.setOut3(dtr.getDate());
            } else if (dto.getOut4() == null) {
              dto.setOut4(dtr.getDate());
            }
          }
        }
        // An adjustment for this date and employee code replaces the shift and all eight times,
        // nulls included, so the saved record wins over the raw punches.
        Dtradjustment adjustment = dtrAdjustmentMap.get(new EmployeeShiftPkDto(date, employee.getEmployeeCode()));
        if (adjustment != null) {
          dto.setShift(null);
          dto.setIn1(null);
          dto.setIn2(null);
          dto.setIn3(null);
          dto.setIn4(null);
          dto.setOut1(null);
          dto.setOut2(null);
          dto.setOut3(null);
          dto.setOut4(null);
          dto.setShift(adjustment.getShiftCode());
          dto.setIn1(adjustment.getIn1());
          dto.setIn2(adjustment.getIn2());
          dto.setIn3(adjustment.getIn3());
          dto.setIn4(adjustment.getIn4());
          dto.setOut1(adjustment.getOut1());
          dto.setOut2(adjustment.getOut2());
          dto.setOut3(adjustment.getOut3());
          dto.setOut4(adjustment.getOut4());
        }
      }
    }

    /**
     * Scans every punch key, matching the id number and the key's date with its time removed
     * against the row's date, then sorts the matches by timestamp.
     */
    private List<Dtr> findDtr(String idNo, Date date) {
      List<Dtr> list = new ArrayList<>();
      for (Iterator<DtrPkDto> iterator = dtrMap.keySet().iterator(); iterator.hasNext();) {
        DtrPkDto key = iterator.next();
        if (U.removeTime(key.getDate()).equals(date) && key.getIdNo().equals(idNo)) {
          list.add(dtrMap.get(key));
        }
      }
      // Comparing t1 to t gives descending order; the slot filling in loadDTR depends on it.
      list.sort((t, t1) -> t1.getDate().compareTo(t.getDate()));
      return list;
    }
  }

  /**
   * Called with false when a load starts and with true in done(), where updateButtonState then
   * narrows the buttons again.
   */
  private void setEnable(boolean enable) {
    companyFilter.setEnabled(enable);
    employeeCodeFilter.setEnabled(enable);
    periodFilter.setEnabled(enable);
    showAllButton.setEnabled(enable);

    filterButton.setEnabled(enable);
    payrollhoursTable.setEnabled(enable);
    cancelButton.setEnabled(enable);
    saveButton.setEnabled(enable);
    editButton.setEnabled(enable);
    jScrollPane3.setEnabled(enable);
  }
  private javax.swing.JButton cancelButton;
  private lookup.BaseLookup companyFilter;
  /**
   * Rows shown in the table: bound for reading and writing, filled by Task, and read by Save.
   */
  private List<DtrAdjustmentDto> dtoList;
  private javax.swing.JButton editButton;
  private lookup.BaseLookup employeeCodeFilter;
  private javax.persistence.EntityManager entityManager;
  private javax.swing.JButton filterButton;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel28;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.persistence.Query payrollhoursQuery;
  private javax.swing.JTable payrollhoursTable;
  private lookup.BaseLookup periodFilter;
  private javax.swing.JButton saveButton;
  private javax.swing.JComboBox<Shift> shiftCodeCombo;
  private java.util.List<entity.Shift> shiftList;
  private javax.persistence.Query shiftQuery;
  private javax.swing.JCheckBox showAllButton;
  private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
