/*
 * Holds one employee's payroll for one period as a JPA entity. It stores hours split by day type
 * and by night, the pay and deduction columns priced from them, contributions, tax and net.
 * Setters fire property changes and drive a chain: hour and rate setters call recomputeTotalWages,
 * and setTotalWages refreshes net and the three contributions. Each contribution setter recomputes
 * tax, whose setter recomputes net and resets status. recomputeHours rebuilds the totals from
 * payrollhoursList under the generated flag so the chain runs once. Later periods of a month reach
 * up to four payrolls back through previousPayroll and read tables and settings from Variables.
 */
package entity;

import common.LoginInfo;
import common.U;
import common.Variables;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Mapping annotations sit on fields, so the JPA provider reads and writes fields directly. The
 * setters' events and recomputations run only when code calls them, not when a row is loaded.
 */
@Entity
@Table(name = "payroll")
public class Payroll extends BaseEntity implements Serializable {

   private static final long serialVersionUID = 1L;
   /**
    * Primary key, and the only value used by toString, getPrimarykey, hashCode and equals;
    * previousPayroll's join column references this column.
    */
   @Id
   @Basic(optional = false)
   @Column(name = "PayrollNo", nullable = false)
   private String payrollNo;
   @Basic(optional = false)
   @Column(name = "DocumentDate", nullable = false)
   @Temporal(javax.persistence.TemporalType.TIMESTAMP)
   private Date documentDate;
   /**
    * Pay for one day. For pay type 'D' it is the salary itself, for other types computeRates
    * derives it from a monthly salary; the 'D' regular and legal pay and every hourly rate scale
    * from it.
    */
   @Basic(optional = false)
   @Column(name = "RatePerDay", nullable = false)
   private double ratePerDay;
   /**
    * Boxed and nullable. recomputePhilhealth falls back to ratePerDay × 22 when it is null, while
    * recomputeSss, recomputePagibig and the non-'D' branch of recomputeTotalWages unbox it
    * directly.
    */
   @Column(name = "RatePerMonth")
   private Double ratePerMonth;
   /**
    * A count of days, not hours: recomputeHours adds one per regular day, as it does for rest,
    * legal and special. The Work and OT fields hold hours.
    */
   @Basic(optional = false)
   @Column(name = "Regular", nullable = false)
   private double regular;
   @Basic(optional = false)
   @Column(name = "RegularWork", nullable = false)
   private double regularWork;
   @Basic(optional = false)
   @Column(name = "RegularOT", nullable = false)
   private double regularOT;
   @Basic(optional = false)
   @Column(name = "Rest", nullable = false)
   private double rest;
   @Basic(optional = false)
   @Column(name = "RestWork", nullable = false)
   private double restWork;
   @Basic(optional = false)
   @Column(name = "RestOT", nullable = false)
   private double restOT;
   @Basic(optional = false)
   @Column(name = "Legal", nullable = false)
   private double legal;
   @Basic(optional = false)
   @Column(name = "LegalWork", nullable = false)
   private double legalWork;
   @Basic(optional = false)
   @Column(name = "LegalOT", nullable = false)
   private double legalOT;
   @Basic(optional = false)
   @Column(name = "Special", nullable = false)
   private double special;
   @Basic(optional = false)
   @Column(name = "SpecialWork", nullable = false)
   private double specialWork;
   @Basic(optional = false)
   @Column(name = "SpecialOT", nullable = false)
   private double specialOT;
   /**
    * Night hours lying within the matching work or OT hours; getTotalNight adds up all eight, and
    * getTotalNightAmount prices them into the night pay columns.
    */
   @Basic(optional = false)
   @Column(name = "RegularWorkNight", nullable = false)
   private double regularWorkNight;
   @Basic(optional = false)
   @Column(name = "RegularOTNight", nullable = false)
   private double regularOTNight;
   @Basic(optional = false)
   @Column(name = "RestWorkNight", nullable = false)
   private double restWorkNight;
   @Basic(optional = false)
   @Column(name = "RestOTNight", nullable = false)
   private double restOTNight;
   @Basic(optional = false)
   @Column(name = "LegalWorkNight", nullable = false)
   private double legalWorkNight;
   @Basic(optional = false)
   @Column(name = "LegalOTNight", nullable = false)
   private double legalOTNight;
   @Basic(optional = false)
   @Column(name = "SpecialWorkNight", nullable = false)
   private double specialWorkNight;
   @Basic(optional = false)
   @Column(name = "SpecialOTNight", nullable = false)
   private double specialOTNight;
   /**
    * Paid leave hours. recomputeTotalWages turns every 8 of them into one extra cola day, and for
    * pay type 'D' pays them at ratePerHour.
    */
   @Basic(optional = false)
   @Column(name = "Leaves", nullable = false)
   private double leaves;
   /**
    * Gross as summed by recomputeTotalWages: pay columns, cola, half allowance, night pay and
    * taxable adjustments, less late, undertime, overbreak and absent. Net and tax start from it,
    * and so does the SSS bracket for pay type 'D'.
    */
   @Basic(optional = false)
   @Column(name = "TotalWages", nullable = false)
   private double totalWages;
   /**
    * Employee shares for this period. In later periods of a month they are reduced by amounts that
    * linked earlier payrolls already took; setting any of the three recomputes tax.
    */
   @Column(name = "SSS", nullable = false)
   private double sss;
   @Column(name = "Philhealth", nullable = false)
   private double philhealth;
   @Column(name = "Pagibig", nullable = false)
   private double pagibig;
   /**
    * All four flags start true in the constructor. With sss, philhealth or pagibig switched off
    * and the employee holding the number, the recompute method sets nothing and the stored amount
    * stays; taxInclude off sets tax to 0 instead.
    */
   @Column(name = "SssInclude", nullable = false)
   private boolean sssInclude;
   @Column(name = "PhilhealthInclude", nullable = false)
   private boolean philhealthInclude;
   @Column(name = "PagibigInclude", nullable = false)
   private boolean pagibigInclude;
   @Column(name = "TaxInclude", nullable = false)
   private boolean taxInclude;
   /**
    * No method in this class writes sssEmp except its setter. philhealthEmp is set equal to
    * philhealth, and pagibigEmp takes the later-period share before earlier payrolls are
    * subtracted.
    */
   @Column(name = "SSSEmp", nullable = false)
   private double sssEmp;
   @Column(name = "PagibigEmp", nullable = false)
   private double pagibigEmp;
   @Column(name = "PhilhealthEmp", nullable = false)
   private double philhealthEmp;
   @Column(name = "Tax", nullable = false)
   private double tax;
   /**
    * Stored as entered. setVale calls recomputeNet, but the sum in recomputeNet does not include
    * vale.
    */
   @Column(name = "Vale", nullable = false)
   private double vale;
   /**
    * The period's cola total, cola days × the employee's daily cola, written by
    * recomputeTotalWages. The pricing formulas read the daily figure from the employee, not this
    * field.
    */
   @Column(name = "Cola", nullable = false)
   private double cola;
   /**
    * Hours summed from payrollhoursList. getLateAmount and getUndertimeAmount price them at × 60 ×
    * ratePerMinute, and overbreak and absent are priced at × ratePerHour.
    */
   @Column(name = "Late", nullable = false)
   private double late;
   @Column(name = "Overbreak", nullable = false)
   private double overbreak;
   @Column(name = "Undertime", nullable = false)
   private double undertime;
   @Column(name = "Absent", nullable = false)
   private double absent;
   /**
    * Result of recomputeNet, always passed through round2 by setNet.
    */
   @Basic(optional = false)
   @Column(name = "NET", nullable = false)
   private double net;
   @Basic(optional = false)
   @Column(name = "CreatedID", nullable = false, length = 15)
   private String createdID;
   @Basic(optional = false)
   @Column(name = "CreatedDate", nullable = false)
   @Temporal(javax.persistence.TemporalType.TIMESTAMP)
   private Date createdDate;
   @Column(name = "UpdatedID", length = 15)
   private String updatedID;
   @Column(name = "UpdatedDate")
   @Temporal(javax.persistence.TemporalType.TIMESTAMP)
   private Date updatedDate;
   /**
    * Payroll whose period ends the day before this one starts, linked by setEmployeeCode.
    * Contribution and tax roll-ups walk this chain up to four steps back.
    */
   @JoinColumn(name = "PreviousPayroll", referencedColumnName = "PayrollNo", nullable = false)
   @ManyToOne(optional = false)
   private Payroll previousPayroll;
   @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
   @ManyToOne(optional = false)
   private Employee employeeCode;
   /**
    * Its getType value 'W' selects separate branches for late, undertime, SSS, philhealth and
    * pagibig. Its getQuincena value decides whether a period is treated as the first or a later
    * one.
    */
   @JoinColumn(name = "PeriodID", referencedColumnName = "PeriodID", nullable = false)
   @ManyToOne(optional = false)
   private Period periodID;
   @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
   @ManyToOne(optional = false)
   private User preparedBy;
   /**
    * Daily rows that every hour total comes from. recomputeHours sorts this list in place, and
    * recomputeTotalWages reads it again for cola days; cascade ALL persists and removes the rows
    * with the payroll.
    */
   @OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollNo")
   private List<Payrollhours> payrollhoursList = new java.util.ArrayList<>();
   /**
    * Source of the transient taxable, nontax, allowance and additions totals that
    * recomputeAdjustment rebuilds.
    */
   @OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollNo")
   private List<Adjustment> adjustmentList = new java.util.ArrayList<>();
   /**
    * Transient and null until recomputeAdjustment first runs. recomputeTotalWages adds taxable
    * only when non-null, while recomputeSss unboxes it without a check.
    */
   @Transient
   private Double taxable;
   @Transient
   private Double nontax;
   @Transient
   private Double allowance;
   /**
    * Hours on days that are both special and rest. Their setters round the value and fire
    * holidayWork but, unlike the other hour setters, never recompute wages.
    */
   @Basic(optional = false)
   @Column(name = "SpecialRestWork", nullable = false)
   private double specialRestWork;
   @Basic(optional = false)
   @Column(name = "SpecialRestOT", nullable = false)
   private double specialRestOT;
   /**
    * Starts as 'N' in the constructor and is set back to 'N' by every setNet, so any recompute
    * that reaches net resets it.
    */
   @Column(name = "Status")
   private char status;
   @Column(name = "ApprovedDate")
   @Temporal(javax.persistence.TemporalType.TIMESTAMP)
   private Date approvedDate;
   @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
   @ManyToOne
   private User approvedBy;
   /**
    * This and the pay, deduction and night pay columns below are stored results.
    * recomputeTotalWages, updateNewColumns and the pricing getters rewrite them, so a value set by
    * hand lasts only until the next recompute.
    */
   @Column(name = "RegularWorkPay")
   private double regularWorkPay;
   @Column(name = "LegalPay")
   private double legalPay;
   @Column(name = "SpecialRestWorkPay")
   private double specialRestWorkPay;
   @Column(name = "SpecialRestOtPay")
   private double specialRestOtPay;
   @Column(name = "SpecialWorkPay")
   private double specialWorkPay;
   @Column(name = "LeavePay")
   private double leavePay;
   @Column(name = "RestWorkPay")
   private double restWorkPay;
   @Column(name = "RestOtPay")
   private double restOtPay;
   @Column(name = "LegalWorkPay")
   private double legalWorkPay;
   @Column(name = "RegularOtPay")
   private double regularOtPay;
   /**
    * ratePerDay / 8, and ratePerMinute is ratePerHour / 60, each through round2 in computeRates
    * and updateNewColumns. Their setters fire events but do not recompute wages.
    */
   @Column(name = "RatePerHour")
   private double ratePerHour;
   @Column(name = "RatePerMinute")
   private double ratePerMinute;
   @Column(name = "LegalOtPay")
   private double legalOtPay;
   @Column(name = "SpecialOtPay")
   private double specialOtPay;
   @Column(name = "LateDeduction")
   private double lateDeduction;
   @Column(name = "UndertimeDeduction")
   private double undertimeDeduction;
   @Column(name = "OverbreakDeduction")
   private double overbreakDeduction;
   @Column(name = "AbsentDeduction")
   private double absentDeduction;
   @Column(name = "RegularWorkNightPay")
   private double regularWorkNightPay;
   @Column(name = "RestWorkNightPay")
   private double restWorkNightPay;
   @Column(name = "LegalWorkNightPay")
   private double legalWorkNightPay;
   @Column(name = "SpecialWorkNightPay")
   private double specialWorkNightPay;
   @Column(name = "RegularOtNightPay")
   private double regularOtNightPay;
   @Column(name = "LegalOtNightPay")
   private double legalOtNightPay;
   @Column(name = "SpecialOtNightPay")
   private double specialOtNightPay;
   @Column(name = "RestOtNightPay")
   private double restOtNightPay;
   /**
    * Stored flags that no computation in this class reads.
    */
   @Column(name = "Cash")
   private boolean cash;
   @Column(name = "Atm")
   private boolean atm;
   
   /**
    * Transient, false except while recomputeHours pushes its totals through the setters. While it
    * is true the hour setters skip recomputeTotalWages, so wages are computed once, after all
    * totals are in place.
    */
   @Transient
   private boolean generated;
   
   /**
    * Transient sum of non-deduction adjustments from recomputeAdjustment; it is displayed only and
    * enters no total here.
    */
   @Transient
   private Double additions;
   
   public boolean isCash() {
      return cash;
   }

   /**
    * Like every setter in this class, it keeps the old value before assigning so the property
    * change carries both; the event fires after assignment, so listeners reading the bean see the
    * new value.
    */
   public void setCash(boolean cash) {
      boolean old = this.cash;
      this.cash = cash;
      changeSupport.firePropertyChange("cash", old, cash);
   }

   public boolean isAtm() {
      return atm;
   }

   public void setAtm(boolean atm) {
      boolean old = this.atm;
      this.atm = atm;
      changeSupport.firePropertyChange("atm", old, atm);
   }
   
   
   
   /**
    * New payrolls are dated now, prepared by the user from LoginInfo, with every contribution and
    * tax included and status 'N'. Employee and period stay null, so the recomputing setters cannot
    * be used until both are set.
    */
   public Payroll() {
      create();
      this.documentDate = new Date();
      this.preparedBy = LoginInfo.getUser();
      this.sssInclude = true;
      this.philhealthInclude = true;
      this.pagibigInclude = true;
      this.taxInclude = true;
      this.status = 'N';      
      this.generated = false;
   }
   
   public double getLeavePay() {
      return leavePay;
   }

   public void setLeavePay(double leavePay) {
      double old = this.leavePay;
      this.leavePay = leavePay;
      changeSupport.firePropertyChange("leavePay", old, leavePay);
   }   

   public double getLateDeduction() {
      return lateDeduction;
   }

   public void setLateDeduction(double lateDeduction) {
      double old = this.lateDeduction;
      this.lateDeduction = lateDeduction;
      changeSupport.firePropertyChange("lateDeduction", old, lateDeduction);
   }

   public double getAbsentDeduction() {
      return absentDeduction;
   }

   public void setAbsentDeduction(double absentDeduction) {
      double old = this.absentDeduction;
      this.absentDeduction = absentDeduction;
      changeSupport.firePropertyChange("absentDeduction", old, absentDeduction);
   }

   public double getLegalOtNightPay() {
      return legalOtNightPay;
   }

   public void setLegalOtNightPay(double legalOtNightPay) {
      double old = this.legalOtNightPay;
      this.legalOtNightPay = legalOtNightPay;
      changeSupport.firePropertyChange("legalOtNightPay", old, legalOtNightPay);
   }

   public double getLegalPay() {
      return legalPay;
   }

   public void setLegalPay(double legalPay) {
      double old = this.legalPay;
      this.legalPay = legalPay;
      changeSupport.firePropertyChange("legalPay", old, legalPay);
   }

   public double getLegalWorkPay() {
      return legalWorkPay;
   }

   public void setLegalWorkPay(double legalWorkPay) {
      double old = this.legalWorkPay;
      this.legalWorkPay = legalWorkPay;
      changeSupport.firePropertyChange("legalWorkPay", old, legalWorkPay);
   }

   public double getLegalOtPay() {
      return legalOtPay;
   }

   public void setLegalOtPay(double legalOtPay) {
      double old = this.legalOtPay;
      this.legalOtPay = legalOtPay;
      changeSupport.firePropertyChange("legalOtPay", old, legalOtPay);
   }

   public double getOverbreakDeduction() {
      return overbreakDeduction;
   }

   public void setOverbreakDeduction(double overbreakDeduction) {
      double old = this.overbreakDeduction;
      this.overbreakDeduction = overbreakDeduction;
      changeSupport.firePropertyChange("overbreakDeduction", old, overbreakDeduction);
   }

   public double getLegalWorkNightPay() {
      return legalWorkNightPay;
   }

   public void setLegalWorkNightPay(double legalWorkNightPay) {
      double old = this.legalWorkNightPay;
      this.legalWorkNightPay = legalWorkNightPay;
      changeSupport.firePropertyChange("legalWorkNightPay", old, legalWorkNightPay);
   }

   public double getRegularWorkPay() {
      return regularWorkPay;
   }

   public void setRegularWorkPay(double regularWorkPay) {
      double old = this.regularWorkPay;
      this.regularWorkPay = regularWorkPay;
      changeSupport.firePropertyChange("regularWorkPay", old, regularWorkPay);
   }

   public double getSpecialRestWorkPay() {
      return specialRestWorkPay;
   }

   public void setSpecialRestWorkPay(double specialRestWorkPay) {
      double old = this.specialRestWorkPay;
      this.specialRestWorkPay = specialRestWorkPay;
      changeSupport.firePropertyChange("specialRestWorkPay", old, specialRestWorkPay);
   }   
   
   public double getSpecialRestOtPay() {
      return specialRestOtPay;
   }

   public void setSpecialRestOtPay(double specialRestOtPay) {
      double old = this.specialRestOtPay;
      this.specialRestOtPay = specialRestOtPay;
      changeSupport.firePropertyChange("specialRestOtPay", old, specialRestOtPay);
   }

   public double getSpecialWorkPay() {
      return specialWorkPay;
   }

   public void setSpecialWorkPay(double specialWorkPay) {
      double old = this.specialWorkPay;
      this.specialWorkPay = specialWorkPay;
      changeSupport.firePropertyChange("specialWorkPay", old, specialWorkPay);
   }

   public double getRestWorkPay() {
      return restWorkPay;
   }

   public void setRestWorkPay(double restWorkPay) {
      double old = this.restWorkPay;
      this.restWorkPay = restWorkPay;
      changeSupport.firePropertyChange("restWorkPay", old, restWorkPay);
   }

   public double getRestOtPay() {
      return restOtPay;
   }

   public void setRestOtPay(double restOtPay) {
      double old = this.restOtPay;
      this.restOtPay = restOtPay;
      changeSupport.firePropertyChange("restOtPay", old, restOtPay);
   }

   public double getRegularOtPay() {
      return regularOtPay;
   }

   public void setRegularOtPay(double regularOtPay) {
      double old = this.regularOtPay;
      this.regularOtPay = regularOtPay;
      changeSupport.firePropertyChange("regularOtPay", old, regularOtPay);
   }

   public double getRatePerHour() {
      return ratePerHour;
   }

   public void setRatePerHour(double ratePerHour) {
      double old = this.ratePerHour;
      this.ratePerHour = ratePerHour;
      changeSupport.firePropertyChange("ratePerHour", old, ratePerHour);
   }

   public double getRatePerMinute() {
      return ratePerMinute;
   }

   public void setRatePerMinute(double ratePerMinute) {
      double old = this.ratePerMinute;
      this.ratePerMinute = ratePerMinute;
      changeSupport.firePropertyChange("ratePerMinute", old, ratePerMinute);
   }

   public double getSpecialOtPay() {
      return specialOtPay;
   }

   public void setSpecialOtPay(double specialOtPay) {
      double old = this.specialOtPay;
      this.specialOtPay = specialOtPay;
      changeSupport.firePropertyChange("specialOtPay", old, specialOtPay);
   }

   public double getUndertimeDeduction() {
      return undertimeDeduction;
   }

   public void setUndertimeDeduction(double undertimeDeduction) {
      double old = this.undertimeDeduction;
      this.undertimeDeduction = undertimeDeduction;
      changeSupport.firePropertyChange("undertimeDeduction", old, undertimeDeduction);
   }

   public double getRegularWorkNightPay() {
      return regularWorkNightPay;
   }

   public void setRegularWorkNightPay(double regularWorkNightPay) {
      double old = this.regularWorkNightPay;
      this.regularWorkNightPay = regularWorkNightPay;
      changeSupport.firePropertyChange("regularWorkNightPay", old, regularWorkNightPay);
   }

   public double getRestWorkNightPay() {
      return restWorkNightPay;
   }

   public void setRestWorkNightPay(double restWorkNightPay) {
      double old = this.restWorkNightPay;
      this.restWorkNightPay = restWorkNightPay;
      changeSupport.firePropertyChange("restWorkNightPay", old, restWorkNightPay);
   }

   public double getSpecialWorkNightPay() {
      return specialWorkNightPay;
   }

   public void setSpecialWorkNightPay(double specialWorkNightPay) {
      double old = this.specialWorkNightPay;
      this.specialWorkNightPay = specialWorkNightPay;
      changeSupport.firePropertyChange("specialWorkNightPay", old, specialWorkNightPay);
   }

   public double getRegularOtNightPay() {
      return regularOtNightPay;
   }

   public void setRegularOtNightPay(double regularOtNightPay) {
      double old = this.regularOtNightPay;
      this.regularOtNightPay = regularOtNightPay;
      changeSupport.firePropertyChange("regularOtNightPay", old, regularOtNightPay);
   }

   public double getSpecialOtNightPay() {
      return specialOtNightPay;
   }

   public void setSpecialOtNightPay(double specialOtNightPay) {
      double old = this.specialOtNightPay;
      this.specialOtNightPay = specialOtNightPay;
      changeSupport.firePropertyChange("specialOtNightPay", old, specialOtNightPay);
   }

   public double getRestOtNightPay() {
      return restOtNightPay;
   }

   public void setRestOtNightPay(double restOtNightPay) {
      double old = this.restOtNightPay;
      this.restOtNightPay = restOtNightPay;
      changeSupport.firePropertyChange("restOtNightPay", old, restOtNightPay);
   }
   
   public Date getApprovedDate() {
      return approvedDate;
   }

   public Double getAdditions() {
      return additions;
   }

   public void setAdditions(Double additions) {
      Double old = this.additions;
      this.additions = additions;
      changeSupport.firePropertyChange("additions", old, additions);
   }
   
   public void setApprovedDate(Date approvedDate) {
      Date old = this.approvedDate;
      this.approvedDate = approvedDate;
      changeSupport.firePropertyChange("approvedDate", old, approvedDate);
   }

   public User getApprovedBy() {
      return approvedBy;
   }

   public void setApprovedBy(User approvedBy) {
      User old = this.approvedBy;
      this.approvedBy = approvedBy;
      changeSupport.firePropertyChange("approvedBy", old, approvedBy);
   }
   
   public char getStatus() {
      return status;
   }
   
   public void setStatus(char status) {
      char old = this.status;
      this.status = status;
      changeSupport.firePropertyChange("status", old, status);
   }

   public String getPayrollNo() {
      return payrollNo;
   }

   public void setPayrollNo(String payrollNo) {
      String oldPayrollNo = this.payrollNo;
      this.payrollNo = payrollNo;
      changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
   }

   public Date getDocumentDate() {
      return documentDate;
   }

   public void setDocumentDate(Date documentDate) {
      Date oldDocumentDate = this.documentDate;
      this.documentDate = documentDate;
      changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
   }

   public double getRatePerDay() {
      return ratePerDay;
   }

   /**
    * Recomputes wages whatever the generated flag says, and recomputeTotalWages dereferences
    * employeeCode, so the employee must be set before this is called.
    */
   public void setRatePerDay(double ratePerDay) {
      double oldRatePerDay = this.ratePerDay;
      this.ratePerDay = ratePerDay;
      changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
      recomputeTotalWages();
   }

   public Double getRatePerMonth() {
      return ratePerMonth;
   }

   public void setRatePerMonth(Double ratePerMonth) {
      Double oldRatePerMonth = this.ratePerMonth;
      this.ratePerMonth = ratePerMonth;
      changeSupport.firePropertyChange("ratePerMonth", oldRatePerMonth, ratePerMonth);
      recomputeTotalWages();
   }

   public double getRegular() {
      return regular;
   }

   public void setRegular(double regular) {
      double oldRegular = this.regular;
      this.regular = regular;
      changeSupport.firePropertyChange("regular", oldRegular, regular);
      // generated is true only inside recomputeHours, which calls recomputeTotalWages itself once
      // all totals are set.
      if (!isGenerated())
         recomputeTotalWages();
   }

   public boolean isGenerated() {
      return generated;
   }

   public void setGenerated(boolean generated) {
      this.generated = generated;
   }
   
   
   public double getRegularWork() {
      return regularWork;
   }

   public void setRegularWork(double regularWork) {
      double oldRegularWork = this.regularWork;
      this.regularWork = regularWork;
      changeSupport.firePropertyChange("regularWork", oldRegularWork, regularWork);
      // The same change is announced under a second property name, so listeners bound to either
      // name refresh.
      changeSupport.firePropertyChange("customRegularWork", oldRegularWork, regularWork);
      if (!isGenerated())
         recomputeTotalWages();
   }


   public double getRegularOT() {
      return regularOT;
   }

   public void setRegularOT(double regularOT) {
      double oldRegularOT = this.regularOT;
      this.regularOT = regularOT;
      changeSupport.firePropertyChange("regularOT", oldRegularOT, regularOT);
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getRest() {
      return rest;
   }

   public void setRest(double rest) {
      double oldRest = this.rest;
      this.rest = rest;
      changeSupport.firePropertyChange("rest", oldRest, rest);
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getRestWork() {
      return restWork;
   }

   public void setRestWork(double restWork) {
      // getRestPay is not a pure read: it rewrites restWorkPay and restOtPay. This first call
      // stores pay for the old hours, and the call inside the second event stores it for the new
      // hours.
      double oldRestPay = getRestPay();
      double oldRestWork = this.restWork;
      this.restWork = restWork;
      changeSupport.firePropertyChange("restWork", oldRestWork, restWork);
      changeSupport.firePropertyChange("restPay", oldRestPay, getRestPay());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getRestOT() {
      return restOT;
   }

   public void setRestOT(double restOT) {
      double oldRestOT = this.restOT;
      this.restOT = restOT;
      changeSupport.firePropertyChange("restOT", oldRestOT, restOT);
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getLegal() {
      return legal;
   }

   public void setLegal(double legal) {
      double oldLegal = this.legal;
      this.legal = legal;
      changeSupport.firePropertyChange("legal", oldLegal, legal);
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getLegalWork() {
      return legalWork;
   }

   public void setLegalWork(double legalWork) {
      // Sampled before the change so the holidayWork event carries old and new values. That event
      // fires after the recompute, so listeners see refreshed wages as well.
      Double oldHolidayWork = getHolidayWork();
      double oldLegalWork = this.legalWork;
      this.legalWork = legalWork;
      changeSupport.firePropertyChange("legalWork", oldLegalWork, legalWork);
      if (!isGenerated())
         recomputeTotalWages();
      changeSupport.firePropertyChange("holidayWork", oldHolidayWork, getHolidayWork());
   }

   public double getLegalOT() {
      return legalOT;
   }

   public void setLegalOT(double legalOT) {
      double oldLegalOT = this.legalOT; 
      Double oldHolidayWork = getHolidayWork();
      this.legalOT = legalOT;
      changeSupport.firePropertyChange("legalOT", oldLegalOT, legalOT);
      if (!isGenerated())
         recomputeTotalWages();
      changeSupport.firePropertyChange("holidayWork", oldHolidayWork, getHolidayWork());
   }

   public double getSpecial() {
      return special;
   }

   public void setSpecial(double special) {
      double oldSpecial = this.special;
      this.special = special;
      changeSupport.firePropertyChange("special", oldSpecial, special);
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getSpecialWork() {
      return specialWork;
   }

   public void setSpecialWork(double specialWork) {
      double oldSpecialWork = this.specialWork;
      Double oldHolidayWork = getHolidayWork();
      this.specialWork = specialWork;
      changeSupport.firePropertyChange("specialWork", oldSpecialWork, specialWork);
      if (!isGenerated())
         recomputeTotalWages();
      changeSupport.firePropertyChange("holidayWork", oldHolidayWork, getHolidayWork());
   }

   public double getSpecialOT() {
      return specialOT;
   }

   public void setSpecialOT(double specialOT) {
      double oldSpecialOT = this.specialOT;
      Double oldHolidayWork = getHolidayWork();
      this.specialOT = specialOT;
      changeSupport.firePropertyChange("specialOT", oldSpecialOT, specialOT);
      if (!isGenerated())
         recomputeTotalWages();
      changeSupport.firePropertyChange("holidayWork", oldHolidayWork, getHolidayWork());
   }

   public double getRegularWorkNight() {
      return regularWorkNight;
   }

   public void setRegularWorkNight(double regularWorkNight) {      
      // Both totals are sampled before assignment. Each getTotalNightAmount call also rewrites all
      // eight night pay columns, so the stored columns follow the latest call, the one after
      // assignment.
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldRegularWorkNight = this.regularWorkNight;
      this.regularWorkNight = regularWorkNight;
      changeSupport.firePropertyChange("regularWorkNight", oldRegularWorkNight, regularWorkNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getRegularOTNight() {
      return regularOTNight;
   }

   public void setRegularOTNight(double regularOTNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldRegularOTNight = this.regularOTNight;
      this.regularOTNight = regularOTNight;
      changeSupport.firePropertyChange("regularOTNight", oldRegularOTNight, regularOTNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getRestWorkNight() {
      return restWorkNight;
   }

   public void setRestWorkNight(double restWorkNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldRestWorkNight = this.restWorkNight;
      this.restWorkNight = restWorkNight;
      changeSupport.firePropertyChange("restWorkNight", oldRestWorkNight, restWorkNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getRestOTNight() {
      return restOTNight;
   }

   public void setRestOTNight(double restOTNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldRestOTNight = this.restOTNight;
      this.restOTNight = restOTNight;
      changeSupport.firePropertyChange("restOTNight", oldRestOTNight, restOTNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getLegalWorkNight() {
      return legalWorkNight;
   }

   public void setLegalWorkNight(double legalWorkNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldLegalWorkNight = this.legalWorkNight;
      this.legalWorkNight = legalWorkNight;
      changeSupport.firePropertyChange("legalWorkNight", oldLegalWorkNight, legalWorkNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getLegalOTNight() {
      return legalOTNight;
   }

   public void setLegalOTNight(double legalOTNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldLegalOTNight = this.legalOTNight;
      this.legalOTNight = legalOTNight;
      changeSupport.firePropertyChange("legalOTNight", oldLegalOTNight, legalOTNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getSpecialWorkNight() {
      return specialWorkNight;
   }

   public void setSpecialWorkNight(double specialWorkNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldSpecialWorkNight = this.specialWorkNight;
      this.specialWorkNight = specialWorkNight;
      changeSupport.firePropertyChange("specialWorkNight", oldSpecialWorkNight, specialWorkNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getSpecialOTNight() {
      return specialOTNight;
   }

   public void setSpecialOTNight(double specialOTNight) {
      Double oldTotalNight = getTotalNight();
      Double oldTotalNightAmount = getTotalNightAmount();
      double oldSpecialOTNight = this.specialOTNight;
      this.specialOTNight = specialOTNight;
      changeSupport.firePropertyChange("specialOTNight", oldSpecialOTNight, specialOTNight);
      changeSupport.firePropertyChange("totalNight", oldTotalNight, getTotalNight());
      changeSupport.firePropertyChange("totalNightAmount", oldTotalNightAmount, getTotalNightAmount());
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getLeaves() {
      return leaves;
   }

   public void setLeaves(double leaves) {
      double oldLeaves = this.leaves;
      this.leaves = leaves;
      changeSupport.firePropertyChange("leaves", oldLeaves, leaves);
      if (!isGenerated())
         recomputeTotalWages();
   }

   public double getTotalWages() {
      return totalWages;
   }

   /**
    * Fires the change and then hands off to recomputeNet and recomputeRegulatories in that order.
    */
   public void setTotalWages(double totalWages) {
      double oldTotalWages = this.totalWages;
      this.totalWages = totalWages;
      changeSupport.firePropertyChange("totalWages", oldTotalWages, totalWages);
      // Net is refreshed first with the current contributions. recomputeRegulatories then resets
      // sss, philhealth and pagibig, and each of those setters recomputes tax and, through setTax,
      // net again, so net ends matching the new contributions.
      recomputeNet();
      recomputeRegulatories();
   }

   public double getSss() {
      return sss;
   }

   public void setSss(double sss) {
      // Rounded with round1 before the old value is read, so both the event and the stored field
      // use the rounded amount. Tax then follows, because it subtracts sss.
      sss = round1(sss);
      double oldSss = this.sss;
      this.sss = sss;
      changeSupport.firePropertyChange("sss", oldSss, sss);
      recomputeTax();
   }

   public double getPhilhealth() {
      return philhealth;
   }

   public void setPhilhealth(double philhealth) {
      double oldPhilhealth = this.philhealth;
      this.philhealth = philhealth;
      changeSupport.firePropertyChange("philhealth", oldPhilhealth, philhealth);
      recomputeTax();
   }

   public double getPagibig() {
      return pagibig;
   }

   public void setPagibig(double pagibig) {
      double oldPagibig = this.pagibig;
      this.pagibig = pagibig;
      changeSupport.firePropertyChange("pagibig", oldPagibig, pagibig);
      recomputeTax();
   }

   public boolean isSssInclude() {
      return sssInclude;
   }

   public void setSssInclude(boolean sssInclude) {
      boolean oldSssInclude = this.sssInclude;
      this.sssInclude = sssInclude;
      changeSupport.firePropertyChange("sssInclude", oldSssInclude, sssInclude);
      // Reapplies the SSS rule at once, which dereferences employeeCode and, on most branches,
      // periodID.
      recomputeSss();
   }

   public boolean isPhilhealthInclude() {
      return philhealthInclude;
   }

   public void setPhilhealthInclude(boolean philhealthInclude) {
      boolean oldPhilhealthInclude = this.philhealthInclude;
      this.philhealthInclude = philhealthInclude;
      changeSupport.firePropertyChange("philhealthInclude", oldPhilhealthInclude, philhealthInclude);
      recomputePhilhealth();
   }

   public boolean isPagibigInclude() {
      return pagibigInclude;
   }

   public void setPagibigInclude(boolean pagibigInclude) {
      boolean oldPagibigInclude = this.pagibigInclude;
      this.pagibigInclude = pagibigInclude;
      changeSupport.firePropertyChange("pagibigInclude", oldPagibigInclude, pagibigInclude);
      recomputePagibig();
   }

   public boolean isTaxInclude() {
      return taxInclude;
   }

   public void setTaxInclude(boolean taxInclude) {
      boolean oldTaxInclude = this.taxInclude;
      this.taxInclude = taxInclude;
      changeSupport.firePropertyChange("taxInclude", oldTaxInclude, taxInclude);
      // Tax is recomputed at once; with the flag off it becomes 0 and net is refreshed through
      // setTax.
      recomputeTax();
   }

   public double getSssEmp() {
      return sssEmp;
   }

   public void setSssEmp(double sssEmp) {
      double oldSssEmp = this.sssEmp;
      this.sssEmp = sssEmp;
      changeSupport.firePropertyChange("sssEmp", oldSssEmp, sssEmp);
   }

   public double getPagibigEmp() {
      return pagibigEmp;
   }

   public void setPagibigEmp(double pagibigEmp) {
      double oldPagibigEmp = this.pagibigEmp;
      this.pagibigEmp = pagibigEmp;
      changeSupport.firePropertyChange("pagibigEmp", oldPagibigEmp, pagibigEmp);
   }

   public double getPhilhealthEmp() {
      return philhealthEmp;
   }

   public void setPhilhealthEmp(double philhealthEmp) {
      double oldPhilhealthEmp = this.philhealthEmp;
      this.philhealthEmp = philhealthEmp;
      changeSupport.firePropertyChange("philhealthEmp", oldPhilhealthEmp, philhealthEmp);
   }

   public double getTax() {
      return tax;
   }

   public void setTax(double tax) {
      // Rounded with round2 first. recomputeNet runs afterwards so net subtracts the new tax.
      tax = round2(tax);
      double oldTax = this.tax;
      this.tax = tax;
      changeSupport.firePropertyChange("tax", oldTax, tax);
      recomputeNet();
   }   
   
   public double getVale() {
      return vale;
   }

   public void setVale(double vale) {
      double oldVale = this.vale;
      this.vale = vale;
      changeSupport.firePropertyChange("vale", oldVale, vale);
      recomputeNet();
   }

   public double getNet() {
      return net;
   }

   public void setNet(double net) {
      // Rounded with round2 before storing. The status reset below runs on every call, including
      // the calls that hour, rate and contribution setters trigger.
      net = round2(net);
      double oldNet = this.net;
      this.net = net;
      changeSupport.firePropertyChange("net", oldNet, net);
      setStatus('N');
   }

   public double getCola() {
      return cola;
   }

   /**
    * Unlike the hour setters it starts no recompute. recomputeTotalWages calls it midway, so a
    * recompute here would recurse.
    */
   public void setCola(double cola) {
      double oldCola = this.cola;
      this.cola = cola;                  
      changeSupport.firePropertyChange("cola", oldCola, cola);
      
   }

   /**
    * Despite its name it writes lateDeduction: late hours × 60 × ratePerMinute through round2, so
    * 0.5 hours at 1 a minute gives 30. For a 'W' period with late above zero after round2, it
    * returns 0 and leaves lateDeduction as it was.
    */
   public double getLateAmount() {    
      if (periodID != null) {
         if (periodID.getType() == 'W') {
            double dLateFinal = round2(late);
            if (dLateFinal > 0)
               return 0;
         }    
      }      
      setLateDeduction(round2(((late * 60) * getRatePerMinute())));       
      return getLateDeduction();
   }   

   public double getLate() {
      return late;
   }

   public void setLate(double late) {
      // Wages are not recomputed here, so totalWages keeps the old late deduction until the next
      // recomputeTotalWages. Both getLateAmount calls also store lateDeduction, first for the old
      // hours and then for the new ones.
      double oldLateAmount = getLateAmount();
      double oldLate = this.late;
      this.late = late;
      changeSupport.firePropertyChange("late", oldLate, late);
      changeSupport.firePropertyChange("lateAmount", oldLateAmount, getLateAmount());
   }

   public double getOverbreak() {
      return overbreak;
   }

   /**
    * Does not recompute. overbreakDeduction is refreshed at the next recomputeTotalWages or
    * updateNewColumns.
    */
   public void setOverbreak(double overbreak) {
      double oldOverbreak = this.overbreak;
      this.overbreak = overbreak;
      changeSupport.firePropertyChange("overbreak", oldOverbreak, overbreak);
   }

   /**
    * For a 'W' period every call returns 0 without touching undertimeDeduction. Otherwise it
    * stores and returns undertime × 60 × ratePerMinute through round2, so 0.25 hours at 1 a minute
    * is 15.
    */
   public double getUndertimeAmount() {
      if (periodID != null) {
         if (periodID.getType() == 'W')
            return 0;
      }
      setUndertimeDeduction(round2(((undertime * 60) * getRatePerMinute())));
      return getUndertimeDeduction();
   }  

   public double getUndertime() {
      return undertime;
   }

   /**
    * As with setLate, wages are not recomputed here; both getUndertimeAmount calls store
    * undertimeDeduction as a side effect.
    */
   public void setUndertime(double undertime) {
      double oldUndertimeAmount = getUndertimeAmount();
      double oldUndertime = this.undertime;
      this.undertime = undertime;
      changeSupport.firePropertyChange("undertime", oldUndertime, undertime);
      changeSupport.firePropertyChange("undertimeAmount", oldUndertimeAmount, getUndertimeAmount());      
   }

   public double getAbsent() {
      return absent;
   }

   /**
    * Stores the hours only. absentDeduction is derived from them for pay type 'M' at the next
    * recomputeTotalWages or updateNewColumns.
    */
   public void setAbsent(double absent) {
      double oldAbsent = this.absent;
      this.absent = absent;
      changeSupport.firePropertyChange("absent", oldAbsent, absent);
   }
   
   @Override
   public String getCreatedID() {
      return createdID;
   }

   @Override
   public void setCreatedID(String createdID) {
      String oldCreatedID = this.createdID;
      this.createdID = createdID;
      changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
   }

   @Override
   public Date getCreatedDate() {
      return createdDate;
   }

   @Override
   public void setCreatedDate(Date createdDate) {
      Date oldCreatedDate = this.createdDate;
      this.createdDate = createdDate;
      changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
   }

   @Override
   public String getUpdatedID() {
      return updatedID;
   }

   @Override
   public void setUpdatedID(String updatedID) {
      String oldUpdatedID = this.updatedID;
      this.updatedID = updatedID;
      changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
   }

   @Override
   public Date getUpdatedDate() {
      return updatedDate;
   }

   @Override
   public void setUpdatedDate(Date updatedDate) {
      Date oldUpdatedDate = this.updatedDate;
      this.updatedDate = updatedDate;
      changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
   }

   public Payroll getPreviousPayroll() {
      return previousPayroll;
   }

   public void setPreviousPayroll(Payroll previousPayroll) {
      Payroll oldPreviousPayroll = this.previousPayroll;
      this.previousPayroll = previousPayroll;
      changeSupport.firePropertyChange("previousPayroll", oldPreviousPayroll, previousPayroll);
   }   

   public Employee getEmployeeCode() {
      return employeeCode;
   }

   public void setEmployeeCode(Employee employeeCode) {
      Employee oldEmployeeCode = this.employeeCode;
      this.employeeCode = employeeCode;
      changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
      // computeRates fills the rates from the new employee and recomputes wages. The link to the
      // previous payroll is then cleared and searched for again.
      if (employeeCode != null) {
         computeRates();
         setPreviousPayroll(null);
         // Looks for the employee's payroll whose period ends the day before this period starts,
         // so a period starting on the 16th links the one ending on the 15th. periodID must
         // already be set, and because the loop never stops early, the last match in the list
         // wins.
         for (Payroll payroll : employeeCode.getPayrollList()) {
            if (U.convertToLocalDate(periodID.getPeriodStart()).minusDays(1).equals(U.convertToLocalDate(payroll.getPeriodID().getPeriodEnd()))) {
               setPreviousPayroll(payroll);
            }
         }         
      }      
   }

   public Period getPeriodID() {
      return periodID;
   }

   /**
    * Changing the period neither relinks previousPayroll nor recomputes anything. setEmployeeCode
    * does the linking, so the period has to be set before the employee.
    */
   public void setPeriodID(Period periodID) {
      Period oldPeriodID = this.periodID;
      this.periodID = periodID;
      changeSupport.firePropertyChange("periodID", oldPeriodID, periodID);            
   }

   public User getPreparedBy() {
      return preparedBy;
   }

   public void setPreparedBy(User preparedBy) {
      User oldPreparedBy = this.preparedBy;
      this.preparedBy = preparedBy;
      changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
   }

   public List<Payrollhours> getPayrollhoursList() {
      return payrollhoursList;
   }

   /**
    * Replaces the list with no event and no recompute; the totals follow it only after
    * recomputeHours runs.
    */
   public void setPayrollhoursList(List<Payrollhours> payrollhoursList) {
      this.payrollhoursList = payrollhoursList;
   }

   public List<Adjustment> getAdjustmentList() {
      return adjustmentList;
   }

   public void setAdjustmentList(List<Adjustment> adjustmentList) {
      this.adjustmentList = adjustmentList;
   }
   
   public Double getTaxable() {
      return taxable;
   }

   public void setTaxable(Double taxable) {            
      Double oldTaxable = this.taxable;
      this.taxable = taxable;
      changeSupport.firePropertyChange("taxable", oldTaxable, taxable);
   }

   public Double getNontax() {
      return nontax;
   }

   public void setNontax(Double nontax) {
      Double oldNontax = this.nontax;
      this.nontax = nontax;
      changeSupport.firePropertyChange("nontax", oldNontax, nontax);
   }

   public Double getAllowance() {
      return allowance;
   }
   
   /**
    * Rewrites restWorkPay and restOtPay from restWork and restOT and returns their sum. At 100 an
    * hour with a COLA of 40 a day, 8 rest hours pay 8 × 105 × 1.3 = 1092, and 2 OT hours pay 2 ×
    * 130 = 260.
    */
   public Double getRestPay() {
      Double ratePerHour = getRatePerHour();
      double cola = employeeCode.getCola() == null ? 0 : employeeCode.getCola();
      setRestWorkPay(round2((restWork * (ratePerHour + (cola / 8)) * 1.3)));
      setRestOtPay(round2((restOT * (ratePerHour * 1.3))));      
      return getRestWorkPay() + getRestOtPay();
   }

   public void setAllowance(Double allowance) {
      Double oldAllowance = this.allowance;
      this.allowance = allowance;
      changeSupport.firePropertyChange("allowance", oldAllowance, allowance);
   }

   @Override
   public int hashCode() {
      // Hash and equality rest only on payrollNo, so two payrolls that both lack a number compare
      // equal and share a hash of 0.
      int hash = 0;
      hash += (payrollNo != null ? payrollNo.hashCode() : 0);
      return hash;
   }

   @Override
   public boolean equals(Object object) {
      // TODO: Warning - this method won't work in the case the id fields are not set
      if (!(object instanceof Payroll)) {
         return false;
      }
      Payroll other = (Payroll) object;
      if ((this.payrollNo == null && other.payrollNo != null) || (this.payrollNo != null && !this.payrollNo.equals(other.payrollNo))) {
         return false;
      }
      return true;
   }

   @Override
   public String toString() {
      return payrollNo;
   }

   @Override
   public Object getPrimarykey() {
      return payrollNo;
   }

   @Override
   public String getSaveError() {      
      // The employee is checked before the period, and only the first missing value is reported.
      if (employeeCode == null)
         return msgValueRequired("Employee");            
      else if (periodID == null)
         return msgValueRequired("Period");      
      else
         return msgNoError();      
   }
   
   /**
    * Prices each hour total into its pay column and adds them with cola, half the allowance, night
    * pay and taxable adjustments. It subtracts late, undertime, overbreak and absent, then hands
    * the sum to setTotalWages. It uses taxable as last set by recomputeAdjustment and does not
    * call that method itself.
    */
   public void recomputeTotalWages() {
      double totalWage = 0;
      
      // Runs only when the employee has a daily cola. Without one, neither cola nor allowance is
      // added and the stored cola field is left unchanged.
      if (employeeCode.getCola() != null) {
         double colaDays = 0D;
         double allowanceTemp = 0D;

         // Half the employee allowance is added, with null counting as 0; an allowance of 1000
         // adds 500.
         if (employeeCode.getAllowance() != null)
            allowanceTemp = employeeCode.getAllowance() / 2;                                       
         else
            allowanceTemp = 0;

         if (payrollhoursList != null)
            for (Payrollhours ph : payrollhoursList) {
               // Only plain regular days with recorded hours above zero earn cola days; rest,
               // legal and special days earn none.
               if (!ph.getSpecial())
                  if (!ph.getRest())
                     if (!ph.getLegal())
                        if (ph.getTotal() > 0) {
                           // half a COLA day once late, overbreak or undertime reaches 4, none once late reaches 7
                           if ((ph.getLate() != null && ph.getLate() >= 4) || (ph.getOverbreak() != null && ph.getOverbreak() >= 4) || (ph.getUndertime() != null && ph.getUndertime() >= 4)) {
                              // Late is checked last, so late 5 gives half a day, late 8 gives
                              // none, and overbreak 4 with late 8 also gives none.
                              if (ph.getLate() == null || ph.getLate() < 7)
                                 colaDays += 0.5;
                           } else
                              colaDays += 1;
                        }
            }         
         // Leave hours add cola in day units. Two full days, one half day and 8 leave hours at a
         // cola of 40 give (2 + 0.5 + 1) × 40 = 140.
         colaDays += leaves / 8;
         double colaTemp = colaDays * employeeCode.getCola();
         totalWage += colaTemp;
         totalWage += allowanceTemp;
         setCola(colaTemp);         
      }
      double cola = employeeCode.getCola() == null ? 0 : employeeCode.getCola();

      double ratePerHour = getRatePerHour();

      // For pay type 'D', regular pay is worked days × ratePerDay, so 84 hours at 480 a day is
      // 10.5 × 480 = 5040. Each legal day earns a full ratePerDay, leave hours earn ratePerHour,
      // and special hours earn ratePerHour plus hourly cola, × 1.3.
      if (employeeCode.getPayType().equals('D')) {
         setRegularWorkPay(round2(regularWork / 8)*ratePerDay);
         setLegalPay(round2(legal*ratePerDay));   
         setLeavePay(leaves*ratePerHour);
         setSpecialWorkPay(round2((specialWork * (ratePerHour + (cola / 8)) * 1.3)));         
      }
      else {                 
         // Other pay types get half the monthly rate whatever the hours, and special hours get
         // only the 0.3 premium. legalPay and leavePay are not rewritten on this path, but their
         // stored values are still added below.
         setRegularWorkPay(round2((ratePerMonth / 2)));          
         setSpecialWorkPay(round2((specialWork * (ratePerHour + (cola / 8)) * 0.3)));         
      }                     
      
      // Premiums apply to ratePerHour: special rest × 1.5 (its OT × 1.5 × 1.3), legal work × 1
      // plus hourly cola, regular OT × 1.25, legal OT × 2 × 1.3 and special OT × 1.3. At 60 an
      // hour, 2 regular OT hours pay 150 and 2 legal OT hours pay 312.
      setSpecialRestOtPay(round2((specialRestOT * round2(ratePerHour*1.5*1.3))));
      setSpecialRestWorkPay(round2((specialRestWork * round2(ratePerHour*1.5))));                     
      setLegalWorkPay(round2((legalWork * (ratePerHour + (cola / 8)) * 1)));
      setRegularOtPay(round2((regularOT * (getRatePerHour() * 1.25))));
      setLegalOtPay(round2((legalOT * (ratePerHour * 2 * 1.3))));
      setSpecialOtPay(round2((specialOT*(ratePerHour*1.3))));           
      
      setOverbreakDeduction(round2(overbreak * ratePerHour));            
      // Absent hours are priced here only for pay type 'M'. For other types absentDeduction keeps
      // its stored value, which is still subtracted below.
      if (employeeCode.getPayType().equals('M'))
         setAbsentDeduction(round2(absent * ratePerHour));
                   
      totalWage += getRegularWorkPay();
      totalWage += getLegalPay();      
      totalWage += getSpecialRestWorkPay();
      totalWage += getSpecialRestOtPay();
      totalWage += getLeavePay();
      totalWage += getSpecialWorkPay();      
                        
      // getRestPay and getTotalNightAmount store their columns as they return, so the stored
      // breakdown matches this total.
      totalWage += getRestPay();
      totalWage += getLegalWorkPay();            
      
      totalWage += getRegularOtPay();
      totalWage += getLegalOtPay();      
      totalWage += getSpecialOtPay();
                        
      // getLateAmount and getUndertimeAmount likewise store their deductions, and they may return
      // 0 for a 'W' period.
      totalWage -= round2(getLateAmount());
      totalWage -= round2(getUndertimeAmount());
      totalWage -= getOverbreakDeduction();
      totalWage -= getAbsentDeduction();
      
      totalWage += getTotalNightAmount();
      // Taxable adjustments belong to gross. Non-taxable ones are added later, in recomputeNet.
      if (taxable != null)
         totalWage += round2(taxable);
      setTotalWages(totalWage);
   }

   /**
    * A display total for holiday hours, priced from ratePerDay / 8 with no cola share. At 480 a
    * day, 8 legal hours give 480, and 8 special hours give 624 for pay type 'D' or 144 for 'M'. A
    * null employee takes the factors of the non-'M' branch.
    */
   public Double getHolidayWork() {
      Double total = 0D;
      total += (legalWork*ratePerDay/8);      
      if (employeeCode != null && employeeCode.getPayType() == 'M') {
         total += (specialWork*ratePerDay/8)*0.3;
         total += (specialOT*ratePerDay/8)*0.3;
      } else {
         total += (specialWork*ratePerDay/8)*1.3;
         total += (specialOT*ratePerDay/8)*1.3;
      }
      total += (legalOT*ratePerDay/8)*2*1.3;      
      total += (specialRestWork*ratePerDay/8)*1.5;
      total += (specialRestOT*ratePerDay/8)*1.5*1.3;      
      
      return total;
   }

   /**
    * Writes all eight night pay columns and returns their sum. Most columns are 10% of the day
    * type's premium hourly rate, but regular OT night hours carry the full 1.25 OT rate plus the
    * 10%. At 60 an hour, 2 regular night hours add 12 and 2 regular OT night hours add 150 + 12 =
    * 162.
    */
   public Double getTotalNightAmount() {
      Double total = 0D;
      double ratePerHour = getRatePerHour();      
      
      setRegularWorkNightPay(round2((regularWorkNight * ratePerHour * 0.10)));
      setRegularOtNightPay(round2((regularOTNight * (ratePerHour * 1.25) + (regularOTNight * ratePerHour * 0.10))));
      setLegalWorkNightPay(round2((legalWorkNight * (ratePerHour * 2) * 0.10)));
      setLegalOtNightPay(round2((legalOTNight * (ratePerHour * 2 * 1.3) * 0.10)));
      setSpecialWorkNightPay(round2((specialWorkNight * (ratePerHour * 1.3) * 0.10)));
      setSpecialOtNightPay(round2((specialOTNight * (ratePerHour * 1.3 * 1.3) * 0.10)));
      setRestOtNightPay(round2((restOTNight * (ratePerHour * 1.3 * 1.3) * 0.10)));
      setRestWorkNightPay(round2((restWorkNight * (ratePerHour * 1.3) * 0.10)));
            
      total += getRegularWorkNightPay();
      total += getRestWorkNightPay();
      total += getLegalWorkNightPay();
      total += getSpecialWorkNightPay();
      total += getRegularOtNightPay();
      total += getLegalOtNightPay();
      total += getSpecialOtNightPay();
      total += getRestOtNightPay();
      
      return total;
   }   
   
   /**
    * A plain count of night hours across the eight night fields, without pay; the night setters
    * use it for their totalNight event.
    */
   public Double getTotalNight() {
      Double total = 0D;
      total += regularWorkNight;
      total += restWorkNight;
      total += legalWorkNight;
      total += specialWorkNight;
      total += regularOTNight;
      total += legalOTNight;
      total += specialOTNight;
      total += restOTNight; 
      return total;
   }

   /**
    * Each recompute sets its amount through a setter that recomputes tax. Tax can therefore run up
    * to three times, and only the last run sees all three amounts.
    */
   public void recomputeRegulatories() {
      recomputeSss();
      recomputePhilhealth();
      recomputePagibig();
   }

   /**
    * An employee with no SSS number gets 0. Otherwise the bracket base is the salary for pay type
    * 'M', totalWages for 'D', and ratePerMonth for any other type.
    */
   private void recomputeSss() {
      if (employeeCode.getSssNo() == null || employeeCode.getSssNo().isEmpty())
         setSss(0);
      else {
         double monthly = ratePerMonth;
         if (employeeCode.getPayType() == 'D') {
            monthly = totalWages;
         } else if (employeeCode.getPayType() == 'M')
            monthly = employeeCode.getSalary();

         // With sssInclude false nothing is set, so the stored sss stays as it was.
         if (sssInclude)
            if (employeeCode.getPayType() == 'M') {
               Ssstable sssTable = Variables.getSssBracket(monthly);
               if (sssTable != null)
                  setSss(sssTable.getEmployeeContribution() / 2);
               else
                  setSss(0);
            } else if (employeeCode.getPayType() == 'D' && Variables.isLastPeriodOfMonth(periodID.getPeriodEnd(), periodID.getQuincena())) {
               double totalAmount = getTotalWages() + getTaxable();
               double totalSss = 0D;
               if (previousPayroll != null) {
                  // The earlier payroll's adjustments are recomputed first so that its transient
                  // taxable is filled in before it is read.
                  previousPayroll.recomputeAdjustment();
                  totalAmount += previousPayroll.getTotalWages() + previousPayroll.getTaxable();
                  totalSss += previousPayroll.getSss();
               }
               if (employeeCode.getPayType() == 'D') {
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null) {
                     previousPayroll.getPreviousPayroll().recomputeAdjustment();
                     totalAmount += previousPayroll.getPreviousPayroll().getTotalWages() + previousPayroll.getPreviousPayroll().getTaxable();
                     totalSss += previousPayroll.getPreviousPayroll().getSss();
                  }
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null) {
                     previousPayroll.getPreviousPayroll().getPreviousPayroll().recomputeAdjustment();
                     totalAmount += previousPayroll.getPreviousPayroll().getPreviousPayroll().getTotalWages() + previousPayroll.getPreviousPayroll().getPreviousPayroll().getTaxable();
                     totalSss += previousPayroll.getPreviousPayroll().getPreviousPayroll().getSss();
                  }
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll() != null) {
                     previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().recomputeAdjustment();
                     totalAmount += previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getTotalWages() + previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getTaxable();
                     totalSss += previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getSss();
                  }
               }
               Ssstable sssTable = Variables.getSssBracket(totalAmount);
               if (sssTable != null)
                  setSss(sssTable.getEmployeeContribution() - totalSss);
               else
                  setSss(0);
            } else {
               // In every other case the base's bracket applies: the full share for a 'W' period,
               // otherwise the share × the settings' SSS ratio, and 0 when no bracket matches.
               Ssstable sssTable = Variables.getSssBracket(monthly);
               if (sssTable != null)
                  if (periodID.getType() == 'W')
                     setSss(sssTable.getEmployeeContribution());
                  else
                     setSss(sssTable.getEmployeeContribution() * Variables.getSettings().getSssRatio());
               else
                  setSss(0);
            }
      }
   }

   /**
    * Without a philhealth number both amounts become 0. With the include flag off nothing is
    * changed.
    */
   private void recomputePhilhealth() {      
      if (employeeCode.getPhilhealthNo() == null || employeeCode.getPhilhealthNo().isEmpty()) {
         setPhilhealth(0);
         setPhilhealthEmp(0);
      } else {         
         if (philhealthInclude) {
            double tempPhilhealth = 0D;
            // The base defaults to ratePerMonth, or to ratePerDay × 22 when that is null. Basis
            // 'B' with a salary uses ratePerDay × daysInYear / 12 for pay type 'D' and the salary
            // otherwise; basis 'G' uses totalWages plus the linked previous payroll's.
            double applicableRate = (ratePerMonth == null) ? ratePerDay*22 : ratePerMonth;
            if (employeeCode.getSalary() != null && Variables.getSettings().getPhilhealthBasis().equals('B')) {
               applicableRate = employeeCode.getPayType().equals('D') ? (ratePerDay*Variables.getDaysInYear())/12 : (employeeCode.getSalary());
            } else if (Variables.getSettings().getPhilhealthBasis().equals('G')) {
               if (previousPayroll != null)
                  applicableRate = totalWages + previousPayroll.getTotalWages();
               else
                  applicableRate = totalWages;
            }                     
            // Outside 'W' periods the base is held within the settings' from and to bounds, so a
            // base below the floor is raised to it and one above the ceiling is lowered.
            if (periodID.getType() != 'W') {
               if (applicableRate > Variables.getSettings().getPhilhealthTo())
                  applicableRate = Variables.getSettings().getPhilhealthTo();
               else if (applicableRate < Variables.getSettings().getPhilhealthFrom())
                  applicableRate = Variables.getSettings().getPhilhealthFrom();
            }

            // The first period takes half of round2(base × contribution rate), further scaled by
            // the philhealth ratio outside 'W' periods. A base of 20000 at a rate of 0.05 with
            // ratio 1 gives 500.
            if (periodID.getQuincena() == 1) {
               if (periodID.getType() == 'W')  
                  tempPhilhealth = (round2(applicableRate*Variables.getSettings().getPhilhealthContri()))/2;
               else
                  tempPhilhealth = (round2((applicableRate*Variables.getSettings().getPhilhealthContri())*Variables.getSettings().getPhilhealthRatio()))/2;
            } else {
               // Later periods start from the same half and subtract what was already taken. In
               // the second period with a linked payroll that is the linked payroll's amount;
               // otherwise it is the payroll found one period back through
               // getPreviousPayrollQuery. So 500 less 250 taken earlier leaves 250.
               tempPhilhealth = (round2(applicableRate*Variables.getSettings().getPhilhealthContri()))/2;
               if (previousPayroll != null && periodID.getQuincena() == 2) {
                  if (previousPayroll.getPhilhealth() > 0)
                     tempPhilhealth = tempPhilhealth - previousPayroll.getPhilhealth();
               } else {
                  tempPhilhealth = tempPhilhealth - getPreviousPhilhealthAmount(getPreviousPayrollQuery(1));
               }                  
               // For 'W' periods up to three more earlier periods are subtracted while the amount
               // stays positive. The linked chain is used when the period number matches its
               // depth; otherwise the payroll found that many periods back is used.
               if (periodID.getType() == 'W') {
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && periodID.getQuincena() == 3) {
                     if (previousPayroll.getPreviousPayroll().getPhilhealth() > 0 && tempPhilhealth > 0)
                        tempPhilhealth = tempPhilhealth - previousPayroll.getPreviousPayroll().getPhilhealth();
                  } else if (tempPhilhealth > 0)
                     tempPhilhealth = tempPhilhealth - getPreviousPhilhealthAmount(getPreviousPayrollQuery(2));
                  
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null && periodID.getQuincena() == 4) {
                     if (previousPayroll.getPreviousPayroll().getPreviousPayroll().getPhilhealth() > 0 && tempPhilhealth > 0)
                        tempPhilhealth = tempPhilhealth - previousPayroll.getPreviousPayroll().getPreviousPayroll().getPhilhealth();
                  } else if (tempPhilhealth > 0)
                     tempPhilhealth = tempPhilhealth - getPreviousPhilhealthAmount(getPreviousPayrollQuery(3));
                  
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll() != null && periodID.getQuincena() == 5) {
                     if (previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getPhilhealth() > 0 && tempPhilhealth > 0)
                        tempPhilhealth = tempPhilhealth - previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getPhilhealth();
                  } else if (tempPhilhealth > 0)
                     tempPhilhealth = tempPhilhealth - getPreviousPhilhealthAmount(getPreviousPayrollQuery(4));

               }
            }
            
            // The employer field is set to the same amount as the employee field.
            setPhilhealth(tempPhilhealth);
            setPhilhealthEmp(tempPhilhealth);
         }      
      }
   }

   /**
    * A missing payroll or a non-positive amount counts as 0, so the caller subtracts nothing for
    * it.
    */
   private Double getPreviousPhilhealthAmount(Payroll payroll) {
      if (payroll != null && payroll.getPhilhealth() > 0)
         return payroll.getPhilhealth();
      return 0D;    
   }
   
   /**
    * Returns the employee's payroll that lies the given number of periods back, or null: 1 is the
    * first of the employee's payrolls from Variables whose period ends the day before this period
    * starts, 2 the one before that, and so on.
    */
   private Payroll getPreviousPayrollQuery(int period) {                
      // Searches the list Variables returns for the employee, not employeeCode.getPayrollList as
      // setEmployeeCode does, and takes the first match.
      List<Payroll> payrollList = Variables.getEmployeePayrollList(employeeCode);
      for (Payroll payroll : payrollList) {
         if (U.convertToLocalDate(periodID.getPeriodStart()).minusDays(1).equals(U.convertToLocalDate(payroll.getPeriodID().getPeriodEnd()))) {
            // Each further step repeats the search from the found payroll's own period, so 3 walks
            // back three adjacent periods. A gap in the dates ends the walk with null.
            return period > 1 ? payroll.getPreviousPayrollQuery(period - 1) : payroll;                        
         }
      }
      return null;
   }   

   /**
    * No pagibig number gives 0. For pay type 'D' the base is worked days, legal days and special
    * days × ratePerDay: 10.5, 1 and 1 at 480 give 6000; other types use ratePerMonth.
    */
   private void recomputePagibig() {
      if (employeeCode.getPagibigNo() == null || employeeCode.getPagibigNo().isEmpty())
         setPagibig(0);
      else {
         double monthly = ratePerMonth;
         if (employeeCode.getPayType() == 'D')
            monthly = round2(regularWork / 8)*ratePerDay + legal*ratePerDay + special*ratePerDay;
         if (pagibigInclude) {
            double tempPagibig = 0D;
            // The first period takes 2% of the base for 'W', capped at pagibigMax, and half of
            // pagibigMax for any other period type.
            if (periodID.getQuincena() == 1) {
               if (periodID.getType() == 'W')
                  tempPagibig = monthly*0.02;
               else
                  tempPagibig = Variables.getSettings().getPagibigMax() / 2;  
               
               if (tempPagibig > Variables.getSettings().getPagibigMax()) {
                  tempPagibig = Variables.getSettings().getPagibigMax();                                    
               }                
            } else {            
               // Later periods take pagibigMax for 'W'. Otherwise they take 2% of the base, which
               // drops to half of pagibigMax if it exceeds pagibigMax: 6000 gives 120, and with a
               // max of 100 that becomes 50.
               if (periodID.getType() == 'W')
                  tempPagibig = Variables.getSettings().getPagibigMax();
               else {
                  tempPagibig = monthly*0.02;
                  if (tempPagibig > Variables.getSettings().getPagibigMax())
                     tempPagibig = Variables.getSettings().getPagibigMax() / 2; 
               }
               
               // pagibigEmp keeps the share before earlier payrolls are subtracted and is set only
               // on this later-period path.
               setPagibigEmp(tempPagibig);
               
               // Then the pagibig of up to four linked earlier payrolls is subtracted, one at a
               // time, each only while the remainder is still positive.
               if (previousPayroll != null) {
                  if (tempPagibig > 0)
                     tempPagibig = tempPagibig - previousPayroll.getPagibig();
                  if ((previousPayroll.getPreviousPayroll() != null) && (tempPagibig > 0))
                     tempPagibig = tempPagibig - previousPayroll.getPreviousPayroll().getPagibig();
                  if ((previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null) && (tempPagibig > 0))
                     tempPagibig = tempPagibig - previousPayroll.getPreviousPayroll().getPreviousPayroll().getPagibig();                  
                  if ((previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll() != null) && (tempPagibig > 0))
                     tempPagibig = tempPagibig - previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getPagibig();
               }
            }
            setPagibig(tempPagibig);
         }
      }
   }
   
   /**
    * No tin or taxInclude off sets tax to 0. A ratePerDay at or below the settings' minimum leaves
    * tax unchanged, because no branch sets it.
    */
   private void recomputeTax() {
      if (employeeCode.getTin() == null || employeeCode.getTin().isEmpty())
         setTax(0);
      else {         
         // Adjustments are refreshed first. The taxable amount itself comes from totalWages, which
         // already holds the taxable adjustments.
         recomputeAdjustment();
         if (!taxInclude) {
            setTax(0);
         } else if (ratePerDay > Variables.getSettings().getMinimum()) {
            boolean isLastPeriod = Variables.isLastPeriodOfMonth(periodID.getPeriodEnd(), periodID.getQuincena());
            // The first period taxes this period's totalWages less the three contributions, looked
            // up with Variables.getTax for the period type.
            if (periodID.getQuincena() == 1) {
               setTax(Variables.getTax(periodID.getType(), round2(totalWages - sss - philhealth - pagibig), periodID.getQuincena(), isLastPeriod));
            } else {
               double tempTotalTax = 0;               
               double monthlyTaxable = round2(totalWages - sss - philhealth - pagibig);
               
               // In the month's last period, or once the employee has a separation date, the
               // taxable wages and tax of up to four linked payrolls are added in. The table is
               // applied to the total and tax already withheld is subtracted. For example, 9200
               // here and 8800 earlier give 18000; if the table gives 900 and 400 was withheld,
               // 500 is set.
               if (isLastPeriod || employeeCode.getDateSeparated() != null) {                                    
                  double tempSSS = 0;
                  double tempPhil = 0;
                  double tempIbig = 0;
                  if (previousPayroll != null) {
                     previousPayroll.recomputeAdjustment();
                     tempSSS = previousPayroll.getSss();
                     tempPhil = previousPayroll.getPhilhealth();
                     tempIbig = previousPayroll.getPagibig();
                     tempTotalTax += previousPayroll.getTax();
                     monthlyTaxable += previousPayroll.getTotalWages() - tempSSS - tempPhil - tempIbig;
                  }
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null) {
                     previousPayroll.getPreviousPayroll().recomputeAdjustment();
                     tempSSS = previousPayroll.getPreviousPayroll().getSss();
                     tempPhil = previousPayroll.getPreviousPayroll().getPhilhealth();
                     tempIbig = previousPayroll.getPreviousPayroll().getPagibig();
                     tempTotalTax += previousPayroll.getPreviousPayroll().getTax();
                     monthlyTaxable += previousPayroll.getPreviousPayroll().getTotalWages() - tempSSS - tempPhil - tempIbig;                     
                  }
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null) {
                     previousPayroll.getPreviousPayroll().getPreviousPayroll().recomputeAdjustment();
                     tempSSS = previousPayroll.getPreviousPayroll().getPreviousPayroll().getSss();
                     tempPhil = previousPayroll.getPreviousPayroll().getPreviousPayroll().getPhilhealth();
                     tempIbig = previousPayroll.getPreviousPayroll().getPreviousPayroll().getPagibig();
                     tempTotalTax += previousPayroll.getPreviousPayroll().getPreviousPayroll().getTax();
                     monthlyTaxable += previousPayroll.getPreviousPayroll().getPreviousPayroll().getTotalWages() - tempSSS - tempPhil - tempIbig;
                  }
                  if (previousPayroll != null && previousPayroll.getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll() != null && previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll() != null) {
                     previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().recomputeAdjustment();
                     tempSSS = previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getSss();
                     tempPhil = previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getPhilhealth();
                     tempIbig = previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getPagibig();
                     tempTotalTax += previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getTax();
                     monthlyTaxable += previousPayroll.getPreviousPayroll().getPreviousPayroll().getPreviousPayroll().getTotalWages() - tempSSS - tempPhil - tempIbig;
                  }
               }
               System.out.print(monthlyTaxable);
               
               // Without that roll-up the table sees only this period's taxable amount, and
               // nothing is subtracted.
               double tempTax = Variables.getTax(periodID.getType(), round2(monthlyTaxable), periodID.getQuincena(), isLastPeriod);                              
               tempTax = tempTax - tempTotalTax;
               setTax(tempTax);
            }
         }
      }
   }
   
   /**
    * recomputeAdjustment runs first so that nontax is non-null when it is unboxed. Gross 6000,
    * less 250, 150 and 100 of contributions and 0 tax, plus 200 nontax, gives 5700.
    */
   public void recomputeNet() {      
      recomputeAdjustment();
      setNet(round2(totalWages) - round2(sss) - (round2(philhealth)) - round2(pagibig) - round2(tax) + round2(nontax));
   }   
   
   /**
    * Rebuilds the four transient totals from adjustmentList. Rows with no employee adjustment are
    * skipped, and a null list gives zeros.
    */
   public void recomputeAdjustment() {
      double tempTaxable = 0;
      double tempNontax = 0;
      double tempAllowance = 0;
      double tempAdditions = 0;
      if (adjustmentList != null) {
         for (Adjustment adjustment : adjustmentList) {
            if (adjustment.getEmployeeAdjustmentID() != null) {
               // Taxable types go to taxable and other types to nontax, with deductions negative.
               // Additions count only non-deductions, and type 'A' adds to allowance either way. A
               // taxable addition of 500, a non-taxable deduction of 100 and a non-taxable 'A'
               // addition of 300 give taxable 500, nontax 200, allowance 300 and additions 800.
               if (adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().isTaxable())
                  if (adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().isDeduction())
                     tempTaxable -= adjustment.getAmount();
                  else {
                     tempAdditions += adjustment.getAmount();
                     tempTaxable += adjustment.getAmount();
                  }
               else
                  if (adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().isDeduction())
                     tempNontax -= adjustment.getAmount();
                  else {
                     tempAdditions += adjustment.getAmount();
                     tempNontax += adjustment.getAmount();
                  }
               if (adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().getType() == 'A')
                  tempAllowance += adjustment.getAmount();
            }
         }
      }
      setTaxable(tempTaxable);
      setNontax(tempNontax);
      setAllowance(tempAllowance);
      setAdditions(tempAdditions);
   }
   
   /**
    * Regular work hours expressed as 8-hour days, so 84 hours gives 10.5.
    */
   public Double getWorkDays() {
      return round2(regularWork /8);
   }   
   
   /**
    * Rebuilds every day, hour, leave and absence total from payrollhoursList, then sets them all
    * and recomputes wages once. It dereferences employeeCode, periodID and, on worked regular
    * days, each row's shift.
    */
   public void recomputeHours() {      
      double dRegular = 0;
      double dRegularWork = 0;
      double dRegularOT = 0;
      double dRest = 0;
      double dRestWork = 0;
      double dRestOT = 0;
      double dLegal = 0;
      double dLegalWork = 0;
      double dLegalOT = 0;
      double dSpecial = 0;
      double dSpecialWork = 0;
      double dSpecialOT = 0;
      double dSpecialRestWork = 0;
      double dSpecialRestOT = 0;
      
      double dRegularWorkNight = 0;
      double dRegularOTNight = 0;
      double dRestWorkNight = 0;
      double dRestOTNight = 0;
      double dLegalWorkNight = 0;
      double dLegalOTNight = 0;
      double dSpecialWorkNight = 0;
      double dSpecialOTNight = 0;
      
      double dLeaves = 0;
      double dLate = 0;
      double dOverbreak = 0;
      double dUndertime = 0;
      double dAbsent = 0;
      
      // For pay type 'D', holiday eligibility starts from Variables for the period start and is
      // updated after each row. Other pay types are always eligible.
      Boolean isHolidayValid = employeeCode.getPayType() == 'D' ? Variables.isHolidayValid(employeeCode, periodID.getPeriodStart()) : true;
      // The sort runs before the loop because eligibility carries from one row to the next; it
      // reorders the entity's own list.
      Collections.sort(payrollhoursList);                      
      for (Payrollhours ph : payrollhoursList) {
         Date lastShiftOut = null;
         Date shiftIn = null;
         // The shift end is out2, or out1 for a shift without a second out, and the shift start is
         // in1; both stay null when the row has no shift.
         if (ph.getShiftCode() != null) {
            lastShiftOut = ph.getShiftCode().getOut2();
            if (lastShiftOut == null)
               lastShiftOut = ph.getShiftCode().getOut1();               
            if (ph.getShiftCode().getIn1() != null) {                  
               shiftIn = ph.getShiftCode().getIn1();                  
            }
         }
         // A legal day counts as legal only when eligible or marked payLegal. Otherwise it counts
         // as special when special, as both rest and legal when it is a rest day, and as regular
         // when it is neither.
         if (ph.getLegal() && (isHolidayValid || ph.isPayLegal())) {
            dLegal++;            
         } else if (ph.getSpecial())
            dSpecial++;
         else if (ph.getRest()) {
            dRest++;
            if (ph.getLegal())
               dLegal++;
         }
         else
            dRegular++;                                                             
         
         double dTotalRegularWork = 8;
         
         // Scheduled hours less any unpaid break; this is what an unworked day without paid leave
         // adds to absent.
         double totalShiftHours = U.getHoursDiff(lastShiftOut, shiftIn);
         
         if (ph.getShiftCode() != null && !ph.getShiftCode().isPaidBreak() && ph.getShiftCode().getBreakTime() != null)
            totalShiftHours -= ph.getShiftCode().getBreakTime();
         
         if (ph.getTotal() != null && ph.getTotal() > 0) {
            // Only plain regular days take regular work from their punches. Worked rest, legal and
            // special days get their hours from approved overtime further down.
            if (!ph.getLegal() && !ph.getSpecial() && !ph.getRest()) {                                                      
               // A day this block cannot read, such as one with a missing punch or no shift, counts
               // its recorded total as regular work. The night hours below are added either way.
               try {
                  // With all four punches, the two punched spans are added together.
                  if (ph.getIn1() != null && ph.getOut1() != null && ph.getIn2() != null && ph.getOut2() != null) {
                     dTotalRegularWork = 0;
                     dTotalRegularWork += hoursLongDifference(ph.getIn1().getTime(), ph.getOut1().getTime());      
                     dTotalRegularWork += hoursLongDifference(ph.getIn2().getTime(), ph.getOut2().getTime());
                  } else {
                     Date lastOut = ph.getOut1();             
                     Date in = ph.getIn1();                  
                     if (lastOut == null)
                        lastOut = ph.getOut2();                        
                     
                     // With a single pair of punches, an early arrival counts from shift start
                     // only when the last punch-out passes shift end, and then work runs to shift
                     // end. Otherwise work runs from the raw in1 to the last out. A shift of 8:00
                     // to 17:00 punched 7:30 to 18:00 gives 9 hours.
                     if (ph.getIn1().before(U.parsePayrollTime(ph.getPayrollDate(), new Date(ph.getShiftCode().getIn1().getTime())))) 
                        in = U.parsePayrollTime(ph.getPayrollDate(), ph.getShiftCode().getIn1());
                     Date shiftOut = U.parsePayrollTime(ph.getPayrollDate(), lastShiftOut);
                     if (shiftOut != null && lastOut.after(shiftOut))
                        dTotalRegularWork = hoursLongDifference(in.getTime(), shiftOut.getTime());
                     else
                        dTotalRegularWork = hoursLongDifference(ph.getIn1().getTime(), lastOut.getTime());                  
                  }
                  
                  // Days with a recorded total of 6 or more lose the shift's break time, so the
                  // 9-hour example becomes 8 with a 1-hour break.
                  if (ph.getTotal() >= 6)
                     dTotalRegularWork -= get(ph.getShiftCode().getBreakTime());
                  
                  if (ph.getShiftCode().getShiftCode().equals("Z-WHSE") && dTotalRegularWork >= 9.5)
                     dTotalRegularWork = 9.6;

                  dRegularWork += dTotalRegularWork;
               } catch (Exception e) {
                  dRegularWork += ph.getTotal();
               }
               
               dRegularOTNight += ph.getNightOt();
               dRegularWorkNight += ph.getNight();                  
            }
            
            if (ph.getLate() != null)
               dLate += ph.getLate();
            if (ph.getOverbreak() != null)
               dOverbreak += ph.getOverbreak(); 
            if (ph.getUndertime() != null)
               dUndertime += ph.getUndertime();            
            // Approved paid leave on a worked day moves its hours, at most 8, from regular work to
            // leaves.
            if (ph.getLeaveID() != null && ph.getLeaveID().isPaid() && ph.getLeaveID().getStatus() == 'A') {
               if (ph.getLeaveID().getHours() > 8) {
                  dRegularWork -= 8;
                  dLeaves += 8;
               } else {
                  dRegularWork -= ph.getLeaveID().getHours();
                  dLeaves += ph.getLeaveID().getHours();
               }                  
            }
         } else if (!ph.getRest() && !((ph.getLegal() || ph.getSpecial()) && (isHolidayValid != null && isHolidayValid))) {
            if (ph.getLeaveID() != null && ph.getLeaveID().isPaid() && ph.getLeaveID().getStatus() == 'A') {
               if (ph.getLeaveID().getHours() > 8) {
                  dLeaves += 8;
               } else {
                  dLeaves += ph.getLeaveID().getHours();
               }                  
            } else
               dAbsent += totalShiftHours;            
         }
         
         // Early and regular approved overtime together make up the paid hours of rest, legal and
         // special days, and the OT of regular days.
         double overtimeApprovedTotal = 0;
         if (ph.getOvertimeApprovedEarly() != null)
            overtimeApprovedTotal += ph.getOvertimeApprovedEarly();
         if (ph.getOvertimeApproved() != null)
            overtimeApprovedTotal += ph.getOvertimeApproved();            

         if (overtimeApprovedTotal > 0) {
            // Up to 8 hours go to the day's work field and the excess goes to its OT field. Within
            // 8 hours all night hours count as work night. Beyond 8, when night exceeds the
            // excess, the excess counts as OT night and the remainder as work night: 10 approved
            // with 3 night on a legal day gives 8 work, 2 OT, 2 OT night and 1 work night.
            if (ph.getLegal()) {
               if (overtimeApprovedTotal <= 8) {
                  dLegalWork += overtimeApprovedTotal;
                  dLegalWorkNight += ph.getNight();
               } else {
                  dLegalWork += 8;
                  dLegalOT += (overtimeApprovedTotal - 8);
                  if (ph.getNight() > (overtimeApprovedTotal - 8)) {
                     dLegalOTNight += (overtimeApprovedTotal - 8);
                     dLegalWorkNight += ph.getNight() - (overtimeApprovedTotal - 8);
                  }                     
               }
            } else if (ph.getSpecial()) {
               // Special rest days split work and OT the same way, but no night hours are recorded
               // for them.
               if (ph.getRest()) {
                  if (overtimeApprovedTotal <= 8) {
                     dSpecialRestWork += overtimeApprovedTotal;
                  }
                  else {
                     dSpecialRestWork += 8;
                     dSpecialRestOT += (overtimeApprovedTotal - 8);
                  }
               } else {
                  if (overtimeApprovedTotal <= 8) {
                     dSpecialWork += overtimeApprovedTotal;
                     dSpecialWorkNight += ph.getNight();
                  } else {
                     dSpecialWork += 8;
                     dSpecialOT += (overtimeApprovedTotal - 8);
                     if (ph.getNight() > (overtimeApprovedTotal - 8)) {
                        dSpecialOTNight += (overtimeApprovedTotal - 8);
                        dSpecialWorkNight += ph.getNight() - (overtimeApprovedTotal - 8);
                     }                        
                  }
               }   
            } else if (ph.getRest()) {
               if (overtimeApprovedTotal <= 8) {
                  dRestWork += overtimeApprovedTotal;
                  dRestWorkNight += ph.getNight();
               } else {
                  dRestWork += 8;
                  dRestOT += (overtimeApprovedTotal - 8);
                  if (ph.getNight() > (overtimeApprovedTotal - 8)) {
                     dRestOTNight += (overtimeApprovedTotal - 8);
                     dRestWorkNight += ph.getNight() - (overtimeApprovedTotal - 8);
                  }                     
               }
            } else 
               dRegularOT += overtimeApprovedTotal;
         }
         
         // For pay type 'D', a row whose eligibility result is non-null sets eligibility for the
         // rows that follow it.
         if (employeeCode.getPayType() == 'D') {
            if (Variables.isHolidayValid(ph) != null)
               isHolidayValid = Variables.isHolidayValid(ph);
         }
      }
      
      // generated stops each setter below from recomputing wages. The night setters still fire
      // their totals, and setLate and setUndertime still store their deductions.
      setGenerated(true);
      
      setRegular(dRegular);
      setRegularWork(dRegularWork);
      setRegularOT(dRegularOT);
      setRest(dRest);
      setRestWork(dRestWork);
      setRestOT(dRestOT);
      setLegal(dLegal);
      setLegalWork(dLegalWork);
      setLegalOT(dLegalOT);
      setSpecial(dSpecial);
      setSpecialWork(dSpecialWork);
      setSpecialOT(dSpecialOT);      
      setLeaves(dLeaves);
      setLate(dLate);
      setOverbreak(dOverbreak);
      setUndertime(dUndertime);
      setAbsent(dAbsent);
      setSpecialRestOT(dSpecialRestOT);
      setSpecialRestWork(dSpecialRestWork);
      
      
      setRegularWorkNight(dRegularWorkNight);
      setRegularOTNight(dRegularOTNight);
      setRestWorkNight(dRestWorkNight);
      setRestOTNight(dRestOTNight);
      setLegalWorkNight(dLegalWorkNight);
      setLegalOTNight(dLegalOTNight);
      setSpecialWorkNight(dSpecialWorkNight);
      setSpecialOTNight(dSpecialOTNight);
      
      // The single recompute happens here, after every total is in place; generated is cleared
      // afterwards so that later edits recompute again.
      recomputeTotalWages();
      
      setGenerated(false);
   }

   public double getSpecialRestWork() {
      return specialRestWork;
   }

   public void setSpecialRestWork(double specialRestWork) {      
      // Rounded with round2 before holidayWork is sampled, so both the stored hours and the event
      // use the rounded value.
      specialRestWork = round2(specialRestWork);      
      Double oldHolidayWork = getHolidayWork();
      double oldSpecialRestWork = this.specialRestWork;
      this.specialRestWork = specialRestWork;
      changeSupport.firePropertyChange("specialRestWork", oldSpecialRestWork, specialRestWork);
      changeSupport.firePropertyChange("holidayWork", oldHolidayWork, getHolidayWork());
   }
   
   public double getSpecialRestOT() {
      return specialRestOT;
   }

   public void setSpecialRestOT(double specialRestOT) {
      Double oldHolidayWork = getHolidayWork();
      specialRestOT = round2(specialRestOT);
      double oldSpecialRestOT = this.specialRestOT;
      this.specialRestOT = specialRestOT;
      changeSupport.firePropertyChange("specialRestOT", oldSpecialRestOT, specialRestOT);      
      changeSupport.firePropertyChange("holidayWork", oldHolidayWork, getHolidayWork());      
   }  
   
   /**
    * Does nothing when the employee has no salary, so the rates keep their previous values.
    */
   private void computeRates() {
      if (employeeCode.getSalary() != null) {
         // A 'D' salary is daily. The monthly rate adds the daily cola: 480 + 40 with a daysInYear
         // of 300 gives 520 × 300 / 12 = 13000.
         if (employeeCode.getPayType().equals('D')) {
            double cola = employeeCode.getCola() == null ? 0 : employeeCode.getCola();
            // Each of these two setters recomputes total wages using the ratePerHour stored at
            // that moment. ratePerHour and ratePerMinute are refreshed only afterwards, and their
            // setters do not recompute, so wages are recomputed once more at the end.
            setRatePerMonth(((employeeCode.getSalary() + cola) * Variables.getDaysInYear()) / 12);
            setRatePerDay(employeeCode.getSalary());
         } else {            
            // Other pay types treat the salary as monthly. With a daysInYear of 300, 12000 gives
            // 12000 × 12 / 300 = 480 a day, then 60 an hour and 1 a minute.
            setRatePerMonth(employeeCode.getSalary());
            setRatePerDay(round2((employeeCode.getSalary() * 12) / Variables.getDaysInYear()));
         }         
         setRatePerHour(round2(U.getVal(ratePerDay)/8));
         setRatePerMinute(round2(U.getVal(ratePerHour)/60));
         recomputeTotalWages();
      }
   }
  
   /**
    * Refills the stored pay-breakdown columns from the current hours and rates without changing
    * totalWages, net or deductions. cola here is the employee's COLA a day, as in
    * recomputeTotalWages.
    */
   public void updateNewColumns() {
      double cola = employeeCode.getCola() == null ? 0 : employeeCode.getCola();
      if (employeeCode.getSalary() != null) {
         // The hour and minute rates are refreshed only when the employee has a salary, as in
         // computeRates; otherwise the stored rates are used.
         setRatePerHour(round2(U.getVal(ratePerDay)/8));
         setRatePerMinute(round2(U.getVal(ratePerHour)/60));
      }
      
      if (employeeCode.getPayType().equals('D')) {
         setRegularWorkPay(round2(regularWork / 8) * ratePerDay);
         setLegalPay(round2(legal * ratePerDay));
         setLeavePay(leaves * ratePerHour);
         setSpecialWorkPay(round2((specialWork * (ratePerHour + (cola / 8)) * 1.3)));
      }         
      else {                 
         setRegularWorkPay(round2((ratePerMonth / 2)));  
         setSpecialWorkPay(round2((specialWork * (ratePerHour + (cola / 8)) * 0.3)));
      }
      setSpecialRestOtPay(round2((specialRestOT * round2(ratePerHour*1.5*1.3))));
      setSpecialRestWorkPay(round2((specialRestWork * round2(ratePerHour*1.5)))); 
      setLegalWorkPay(round2((legalWork * (ratePerHour + (cola / 8)) * 1)));      
      
      
      setRegularOtPay(round2((regularOT * (getRatePerHour() * 1.25))));
      setLegalOtPay(round2((legalOT * (ratePerHour * 2 * 1.3))));
      setSpecialOtPay(round2((specialOT*(ratePerHour*1.3))));    
      setOverbreakDeduction(round2(overbreak * ratePerHour));      
      if (employeeCode.getPayType().equals('M'))
         setAbsentDeduction(round2(absent * ratePerHour));
      
      // These four getters are called for their side effects, each storing its pay or deduction
      // columns; the values they return are not used.
      getRestPay();        
      getLateAmount();
      getUndertimeAmount();          
      getTotalNightAmount();      
   }   
   
}
