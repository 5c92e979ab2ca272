/*
 * Lets a user pick employees and create their payroll records for the current period in one
 * database transaction. load() fills the table's employeeList from a native SQL query that applies
 * the user's company and branch access, the three lookups and the search text, and shows any
 * payroll number an employee already has for the current period. Generate opens a progress dialog
 * and starts a Task, which persists and fills a Payroll for each ticked row that still has no
 * number, then commits. The Task's done() writes the new numbers back into the rows. The entity
 * manager opened in initComponents is shared by the loader and the worker.
 */
package form.transaction;

import common.LoginInfo;
import common.PayrollProcessing;
import common.U;
import common.Variables;

import dto.EmployeeDto;

import entity.Area;
import entity.Employee;
import entity.Payroll;
import entity.Payrollgroup;
import entity.Section;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import lookup.BaseLookup;

public class GeneratePayroll extends BaseTransaction {

    /**
     * One helper serves every payroll in a run; the worker calls initialize on it again before
     * each employee, passing the shared entity manager.
     */
    PayrollProcessing payrollProcessing = new PayrollProcessing();
    
    /**
     * initComponents must run first because the entity manager and buttons handed to
     * BaseTransaction here are null until it has; Generate is registered as the print button, and
     * Delete is registered but kept hidden.
     */
    public GeneratePayroll() {
        initComponents();
        setBaseEntityManager(entityManager);
        setBasePrintButton(generatePayrollButton);
        setBaseDeleteButton(deleteButton);
        deleteButton.setVisible(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Outside the form designer this opens an entity manager on the persistence unit "PU";
        // every query in the form and the whole payroll run go through it.
        entityManager = java.beans.Beans.isDesignTime() ? null
                : javax.persistence.Persistence.createEntityManagerFactory(
                        "PU").createEntityManager();
        timeRenderer = new renderer.TimeRenderer();
        dateRenderer = new renderer.DateRenderer();
        shiftCodeCombo = new javax.swing.JComboBox();
        shiftQuery = java.beans.Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT s FROM Shift s");
        shiftList = java.beans.Beans.isDesignTime() ? java.util.Collections
                .emptyList() : shiftQuery.getResultList();
                // The condition 0 = 1 matches no row, so the table starts empty until load() runs;
                // the list is wrapped as observable so the rows load() adds and clears show in the
                // bound table.
                employeeQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT e FROM Employee e WHERE 0 = 1 AND e.employeeStatus <> 'S' ");
                employeeList = java.beans.Beans.isDesignTime() ? java.util.Collections.<EmployeeDto>emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(employeeQuery.getResultList());
                employeeshiftTempList = java.beans.Beans.isDesignTime() ? java.util.Collections
                .emptyList() : org.jdesktop.observablecollections.ObservableCollections
                .observableList(new java.util.ArrayList());
        branchQuery = java.beans.Beans.isDesignTime() ? null : entityManager
                .createQuery("SELECT b FROM Branch b WHERE b.status = 'A'");
        branchList = java.beans.Beans.isDesignTime() ? java.util.Collections
                .emptyList() : branchQuery.getResultList();
        jScrollPane2 = new javax.swing.JScrollPane();
        employeeTable = new javax.swing.JTable();
        generatePayrollButton = new javax.swing.JButton();
        uncheckAllButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        loadButton = new javax.swing.JButton();
        companyFilter = new lookup.BaseLookup();
        jLabel28 = new javax.swing.JLabel();
        jLabel29 = new javax.swing.JLabel();
        payrollgroupFilter = new lookup.BaseLookup();
        jLabel30 = new javax.swing.JLabel();
        areaFilter = new lookup.BaseLookup();
        jLabel31 = new javax.swing.JLabel();
        
        timeRenderer.setText("timeRenderer1");
        
        dateRenderer.setText("dateRenderer1");
        
        // The shift combo's items follow shiftList, which is read once when the form is built.
        org.jdesktop.beansbinding.Binding binding
                = org.jdesktop.swingbinding.SwingBindings
                .createJComboBoxBinding(
                        org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                        shiftList, shiftCodeCombo,
                        "shiftCodeComboElements");
        bindingGroup.addBinding(binding);
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        // Sorting by a column reorders only the view; Generate walks employeeList in its own
        // order, which is by last name as load() returns it.
        employeeTable.setAutoCreateRowSorter(true);
        
        
        // The table shows one employeeList entry per row; every column but Include is read-only,
        // so the user can only tick or untick rows, and the ticks decide which employees Generate
        // processes.
        org.jdesktop.swingbinding.JTableBinding jTableBinding
                = org.jdesktop.swingbinding.SwingBindings
                .createJTableBinding(
                        org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                        employeeList, employeeTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding
                .addColumnBinding(org.jdesktop.beansbinding.ELProperty
                        .create("${idNo}"));
        columnBinding.setColumnName("IDNo");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding
                .addColumnBinding(org.jdesktop.beansbinding.ELProperty
                        .create("${lastName}"));
        columnBinding.setColumnName("Last Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding
                .addColumnBinding(org.jdesktop.beansbinding.ELProperty
                        .create("${firstName}"));
        columnBinding.setColumnName("First Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding
                .addColumnBinding(org.jdesktop.beansbinding.ELProperty
                        .create("${departmentCode}"));
        columnBinding.setColumnName("Department Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${payrollNo}"));
        columnBinding.setColumnName("Payroll #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(employeeTable);
        
        generatePayrollButton.setText("Generate");
        generatePayrollButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generatePayrollButtonActionPerformed(evt);
            }
        });
        
        uncheckAllButton.setText("Uncheck All");
        uncheckAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                uncheckAllButtonActionPerformed(evt);
            }
        });
        
        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        
        loadButton.setMnemonic('l');
        loadButton.setText("Load");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });
        
        companyFilter.setLookupType(BaseLookup.LookupType.Section);
        
        jLabel28.setText("Company:");
        
        jLabel29.setText("Search:");
        
        payrollgroupFilter.setLookupType(BaseLookup.LookupType.Payrollgroup);
        
        jLabel30.setText("Payroll Group:");
        
        areaFilter.setLookupType(BaseLookup.LookupType.Area);
        
        jLabel31.setText("Home Base:");
        
        // The filters and their labels stack above the table, with the search field and Load on
        // one line; Delete, Uncheck All and Generate sit in one row below, and the table takes the
        // spare width and height.
        GroupLayout layout = new GroupLayout(
                getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2,
                GroupLayout.DEFAULT_SIZE,
                770, Short.MAX_VALUE)
                .addGroup(layout
                .createSequentialGroup()
                .addComponent(deleteButton)
                .addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addComponent(uncheckAllButton)
                .addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generatePayrollButton))
                .addGroup(layout
                .createSequentialGroup()
                .addGroup(layout
                .createParallelGroup(
                GroupLayout.Alignment.LEADING,
                false)
                .addComponent(jLabel28,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addComponent(jLabel29,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addComponent(jLabel30,
                GroupLayout.Alignment.TRAILING,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addComponent(jLabel31,
                GroupLayout.Alignment.TRAILING,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE))
                .addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                .createParallelGroup(
                GroupLayout.Alignment.LEADING)
                .addComponent(companyFilter,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addGroup(layout
                .createSequentialGroup()
                .addComponent(filterField)
                .addPreferredGap(
                LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(loadButton))
                .addComponent(payrollgroupFilter,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addComponent(areaFilter,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE))))
                .addContainerGap()));
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout
                .createSequentialGroup()
                .addContainerGap()
                .addGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(companyFilter,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel28))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(payrollgroupFilter,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel30))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel31)
                .addComponent(areaFilter,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                .createParallelGroup(
                GroupLayout.Alignment.BASELINE)
                .addComponent(filterField,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addComponent(loadButton)
                .addComponent(jLabel29))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2,
                GroupLayout.DEFAULT_SIZE, 277,
                Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout
                .createParallelGroup(
                GroupLayout.Alignment.BASELINE)
                .addComponent(generatePayrollButton)
                .addComponent(uncheckAllButton)
                .addComponent(deleteButton))
                .addContainerGap()));
        
        // Activates the group's bindings before pack sizes the window from the preferred sizes set
        // above.
        bindingGroup.bind();
        
        pack();
    }
    
    /**
     * One bar is reused by every run: the worker sets its range and value through invokeLater, and
     * done() sets it back to zero.
     */
    JProgressBar progressBar = new JProgressBar();
    private void generatePayrollButtonActionPerformed(ActionEvent evt) {                                                    
        
        // The pane holds only the bar, and the empty options array gives it no buttons; because
        // the dialog is non-modal, setVisible returns at once so the worker can start, and done()
        // hides the dialog when the run ends.
        JOptionPane optionPane = new JOptionPane(new Object[]{progressBar}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{});        
        JDialog dialog = optionPane.createDialog("Generating...");
        dialog.setModal(false);
        dialog.setVisible(true);
        // Generate and Load stay off until done(), so no second run or reload overlaps this one.
        generatePayrollButton.setEnabled(false);
        loadButton.setEnabled(false);
        
        // A new Task is built for each click because a SwingWorker can be executed only once.
        Task task = new Task(dialog);
        task.execute();    
    }                                                   

    private lookup.BaseLookup areaFilter;
    private List<entity.Branch> branchList;
    private javax.persistence.Query branchQuery;
    private lookup.BaseLookup companyFilter;
    private renderer.DateRenderer dateRenderer;
    private javax.swing.JButton deleteButton;
    private List<dto.EmployeeDto> employeeList;
    private javax.persistence.Query employeeQuery;
    private javax.swing.JTable employeeTable;
    private java.util.List<entity.EmployeeshiftTemp> employeeshiftTempList;
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JTextField filterField;
    private javax.swing.JButton generatePayrollButton;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton loadButton;
    private lookup.BaseLookup payrollgroupFilter;
    private javax.swing.JComboBox shiftCodeCombo;
    private java.util.List<entity.Shift> shiftList;
    private javax.persistence.Query shiftQuery;
    private renderer.TimeRenderer timeRenderer;
    private javax.swing.JButton uncheckAllButton;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    
    /**
     * Runs the generation off the event thread so the dialog and bar can repaint meanwhile; its
     * results reach the rows only in done(), which SwingWorker runs on the event thread.
     */
    private class Task extends SwingWorker<Void, Void> {

        JDialog dialog;
        // The payroll number of each row generated in this run, and the error that undid the run.
        Map<EmployeeDto, String> generated = new LinkedHashMap<>();
        Exception error;
        
        private Task(JDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Every payroll of a run shares one transaction, so either all of them are committed
            // together or a failure on any employee rolls back all those persisted before it.
            try {
                entityManager.getTransaction().begin();
                Payroll payroll;
                // Counts with the same test the second loop uses, so the bar's maximum equals the
                // number of steps it will make. Example: four ticked rows, one already showing a
                // payroll number, give max 3 and the bar moves to 1, 2 and 3. An empty number
                // counts as none.
                int max = 0;
                for(EmployeeDto dto : employeeList) {
                    if(dto.isInclude() && (dto.getPayrollNo() == null || dto.getPayrollNo().isEmpty()))
                        max++;
                }
                int progress = 0;
                setProgress(0);
                // max and progress are changed after they are set, so the lambdas get effectively
                // final copies instead.
                int maximum = max;
                SwingUtilities.invokeLater(() -> {
                    progressBar.setMinimum(0);
                    progressBar.setMaximum(maximum);
                });
                
                for(EmployeeDto dto : employeeList) {
                    if(dto.isInclude() && (dto.getPayrollNo() == null || dto.getPayrollNo().isEmpty())) {
                        // The row's employee code is the key for the Employee, and the new payroll
                        // is tied to that employee and to Variables.getCurrentPeriod().
                        Employee employee  = entityManager.find(Employee.class, dto.getEmployeeCode());
                        payroll = new Payroll();
                        payroll.setPeriodID(Variables.getCurrentPeriod());
                        payroll.setEmployeeCode(employee);
                        // persist makes the payroll managed before the processing calls that take
                        // it and its payrollhoursList; all of them use the same entity manager
                        // inside the open transaction.
                        entityManager.persist(payroll);
                        
                        payrollProcessing.initialize(entityManager);
                        payrollProcessing.generateHours(payroll, entityManager, payroll.getPayrollhoursList());
                        payrollProcessing.loadLeaves(payroll, entityManager, payroll.getPayrollhoursList());
                        payrollProcessing.loadDTR(payroll, entityManager, payroll.getPayrollhoursList());
                        payrollProcessing.loadLoans(payroll, entityManager);
                        payrollProcessing.loadAdjustments(payroll, entityManager);
                        payrollProcessing.loadAllowances(payroll, entityManager);
                                                
                        // The number comes from generateSeriesNoLock with the prefix "PR-" only
                        // after the loading calls ran, and recomputeHours then works on the filled
                        // payroll.
                        payroll.setPayrollNo(generateSeriesNoLock(entityManager, "PR-"));
                        payroll.recomputeHours();
                        // done() copies the number back and unchecks the row once the run is
                        // committed, so a second Generate skips this employee. The row then fails
                        // both parts of the selection test.
                        generated.put(dto, payroll.getPayrollNo());
                        // The pre-increment makes the first processed row report 1, and value is a
                        // fresh final copy for the lambda.
                        int value = ++progress;
                        SwingUtilities.invokeLater(() -> progressBar.setValue(value));
                    }
                }
                // If the commit itself throws, the catch below treats it like any other failure of
                // the run.
                entityManager.getTransaction().commit();
            } catch(Exception e) {
                // Nothing of this run is kept, so no row is marked, and done() shows the error.
                entityManager.getTransaction().rollback();
                generated.clear();
                error = e;
                System.err.println(e);
            }
            // The result type is Void, so the outcome travels through generated and error instead
            // of a return value.
            return null;
        }

        /**
         * Runs after doInBackground finishes, whether it committed or rolled back. It marks the
         * generated rows, turns Generate and Load back on, hides the dialog, resets the shared bar
         * so the next run starts from zero, and reports an error that undid the run.
         */
        @Override
        public void done() {
            // setCursor(null) makes the window use its parent's cursor again.
            GeneratePayroll.this.setCursor(null);
            generated.forEach((dto, payrollNo) -> {
                dto.setPayrollNo(payrollNo);
                dto.setInclude(false);
            });
            generatePayrollButton.setEnabled(true);
            loadButton.setEnabled(true);
            dialog.setVisible(false);
            setProgress(0);
            progressBar.setValue(0);
            if (error != null) {
                JOptionPane.showMessageDialog(null, "Payrolls not generated: " + error);
            }
        }
    }
    
    /**
     * Clears Include on every loaded row; payroll numbers stay as they are, and nothing is written
     * to the database.
     */
    private void uncheckAllButtonActionPerformed(ActionEvent evt) {                                                 
        for(EmployeeDto employee : employeeList) {
                employee.setInclude(false);
            }
    }                                                
       
    private void deleteButtonActionPerformed(ActionEvent evt) {                                             
    }                                            

    /**
     * The event is not used; Load and performFilter both end in load().
     */
    private void loadButtonActionPerformed(ActionEvent evt) {                                           
        performFilter(null);
    }                                          

    /**
     * Overrides BaseTransaction's filter hook so that it reloads the table with the current
     * filters; evt may be null, as it is when Load calls it.
     */
    @Override
    protected void performFilter(ActionEvent evt) {

        load();
    }
    
    /**
     * Ticks made before a reload are lost, because the list is cleared and refilled with new DTOs
     * built from the query rows.
     */
    private void load() {
        employeeList.clear();
        StringBuilder query = new StringBuilder();
        // The six columns map by position to obj[0] through obj[5] in the loop below, so their
        // order must stay in step with it.
        query.append(" SELECT idNo,lastName,firstName,departmentCode,employee.employeeCode,payrollNo ");
        query.append("   FROM employee ");
        
        // The always-true join pairs every employee with each settings row, which lets the payroll
        // join compare against currentperiod; with one settings row each employee appears once,
        // and with none the query returns nothing.
        query.append("  JOIN settings on 1=1 ");
        // The LEFT JOIN keeps employees with no payroll for the current period, and for them
        // payrollNo comes back null, which is what makes a ticked row eligible for Generate.
        query.append("  LEFT JOIN payroll on payroll.employeeCode = employee.employeeCode and payroll.periodid = currentperiod ");
        
        // Employees whose status is 'S' are never listed, as in the initial employeeQuery.
        query.append("  WHERE employee.employeeStatus <> 'S' ");
        // Company access applies only to users without the confi flag and only when their filter
        // string is not empty; those users also never see confidential employees. A confi user
        // sees every company.
        String companiesFilter = U.nativeQueryListFilter(LoginInfo.getUser().getAccessableCompanies());
        if (!LoginInfo.getUser().isConfi() && !companiesFilter.isEmpty()) {
            query.append(" AND employee.confidential = 0 ");
            query.append(" AND employee.sectionCode IN ").append(companiesFilter);
        }
        // Branch access applies to every user, confi or not, whenever the branch filter string is
        // not empty.
        String branchesFilter = U.nativeQueryListFilter(LoginInfo.getUser().getAccessableBranches());
        if (!branchesFilter.isEmpty()) {
            query.append(" AND employee.branchCode IN ").append(branchesFilter);
        }
        // Each lookup with a selected entity narrows the rows to that entity's code; these codes
        // are written into the SQL text, while the search text is bound as parameters.
        if (companyFilter.getEntity() != null) {
            query.append("AND employee.sectionCode ='").append(((Section)companyFilter.getEntity()).getSectionCode()).append("' ");
        }
        if (payrollgroupFilter.getEntity() != null) {
            query.append("AND employee.payrollGroupCode ='").append(((Payrollgroup) payrollgroupFilter.getEntity()).getPayrollGroupCode()).append("' ");
        }
        if (areaFilter.getEntity() != null) {
            query.append("AND employee.areaCode = '").append(((Area) areaFilter.getEntity()).getAreaCode()).append("' ");
        }
        // The search matches anywhere in the last or first name: typing "an" binds "%an%" to both
        // ?1 and ?2. Empty text adds neither the clause nor the parameters.
        String searchText = filterField.getText();
        if (!searchText.isEmpty()) {
            query.append(" AND (employee.lastName like ?1");
            query.append(" OR employee.firstName like ?2)");
        }
        // This order is also the order the worker walks the rows in when generating.
        query.append(" ORDER BY employee.lastName  ");

        javax.persistence.Query nativeQuery = entityManager.createNativeQuery(query.toString());
        // Parameters are set under the same test that added ?1 and ?2, so the query never has
        // parameters without placeholders or the other way round.
        if (!searchText.isEmpty()) {
            nativeQuery.setParameter(1, "%" + searchText + "%");
            nativeQuery.setParameter(2, "%" + searchText + "%");
        }
                
        // obj[0] through obj[4] are read with toString and so must not be null; obj[5], null for
        // employees without a current-period payroll, is passed to U.toString instead.
        for(Object[] obj : (List<Object[]>) nativeQuery.getResultList()) {
            EmployeeDto dto = new EmployeeDto();
            dto.setIdNo(obj[0].toString());
            dto.setLastName(obj[1].toString());
            dto.setFirstName(obj[2].toString());
            dto.setDepartmentCode(obj[3].toString());
            dto.setEmployeeCode(obj[4].toString());
            dto.setPayrollNo(U.toString(obj[5]));
            employeeList.add(dto);
        }        
    }
 
}
