/*
 * JPA entity for one day of an employee's payroll. It holds up to four punch-in/punch-out pairs,
 * plus derived figures: worked hours, late, undertime, actual overtime, overbreak and night hours.
 * Punch setters normalise the time against payrollDate with U.parsePayrollTime and silently drop
 * values that would break the in1 ≤ out1 ≤ in2 … ≤ out4 order. Most setters fire a property change
 * through the inherited changeSupport, then call recomputeHours unless the transient generated
 * flag is set. recomputeHours rebuilds every derived field from the punches, the Shift and the
 * Leaves, then asks the owning Payroll to recompute its own totals.
 */
package entity;

import common.U;

import java.io.Serializable;
import java.sql.Time;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Entities sort by payrollDate through compareTo, and are equal when their payrollHoursID values
 * match.
 */
@Entity
@Table(name = "payrollhours")

public class Payrollhours extends BaseEntity implements Comparable, Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "PayrollHoursID", nullable = false)
	private Long payrollHoursID;
	@Basic(optional = false)
	@Column(name = "PayrollDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date payrollDate;
	/**
	 * The four in/out pairs are kept in time order by their setters. Each is stored as a full
	 * timestamp on or around payrollDate, not as a bare time of day.
	 */
	@Column(name = "In1")
	@Temporal(TemporalType.TIMESTAMP)
	private Date in1;
	@Column(name = "Out1")
	@Temporal(TemporalType.TIMESTAMP)
	private Date out1;
	@Column(name = "In2")
	@Temporal(TemporalType.TIMESTAMP)
	private Date in2;
	@Column(name = "Out2")
	@Temporal(TemporalType.TIMESTAMP)
	private Date out2;
	@Column(name = "In3")
	@Temporal(TemporalType.TIMESTAMP)
	private Date in3;
	@Column(name = "In4")
	@Temporal(TemporalType.TIMESTAMP)
	private Date in4;
	@Column(name = "Out4")
	@Temporal(TemporalType.TIMESTAMP)
	private Date out4;
	@Column(name = "Out3")
	@Temporal(TemporalType.TIMESTAMP)
	private Date out3;
	@Column(name = "Total")
	private Double total;
	@Column(name = "OvertimeActual")
	private Double overtimeActual;
	@Column(name = "OvertimeApproved")
	private Double overtimeApproved;
	@Column(name = "OvertimeApprovedEarly")
	private Double overtimeApprovedEarly;
	@Column(name = "Overbreak")
	private Double overbreak;
	@Column(name = "Late")
	private Double late;
	@Column(name = "Undertime")
	private Double undertime;
	/**
	 * Night is a primitive and so is never null. recomputeHours overwrites it on every run.
	 */
	@Column(name = "Night")
	private double night;
	@Column(name = "Legal")
	private boolean legal;
	@Column(name = "Special")
	private boolean special;
	@Column(name = "Rest")
	private boolean rest;
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;
	@Column(name = "UpdatedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedDate;
	@JoinColumn(name = "PayrollNo", referencedColumnName = "PayrollNo", nullable = false)
	@ManyToOne(optional = false)
	private Payroll payrollNo;
	@JoinColumn(name = "ShiftCode", referencedColumnName = "ShiftCode")
	@ManyToOne
	private Shift shiftCode;
	@JoinColumn(name = "LeaveID", referencedColumnName = "LeaveID")
	@ManyToOne
	private Leaves leaveID;
	/**
	 * payLegal has its own setter, which always recomputes, even when generated is set.
	 */
	@Column(name = "payLegal")
	private boolean payLegal;

	/**
	 * The generated flag is not persisted. When true, most setters skip recomputeHours, so a row
	 * can be filled field by field without recomputing after each one.
	 */
	@Transient
	private boolean generated;

	/**
	 * nightOt has only a plain getter and setter. Nothing in this class derives it, and setting it
	 * triggers no recompute.
	 */
	@Column(name = "NightOt")
	private double nightOt;

	/**
	 * Runs BaseEntity's create() hook, then leaves generated false so setters recompute by
	 * default.
	 */
	public Payrollhours() {
		create();
		generated = false;
	}

	public double getNightOt() {
		return nightOt;
	}

	public void setNightOt(double nightOt) {
		var oldValue = this.nightOt;
		this.nightOt = nightOt;
		changeSupport.firePropertyChange("nightOt", oldValue, nightOt);
	}

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	/**
	 * Assigns the fields directly rather than through the setters, so this fires no events and
	 * runs no recompute.
	 */
	public Payrollhours(Payroll payrollNo, Date payrollDate) {
		this();
		this.payrollNo = payrollNo;
		this.payrollDate = payrollDate;
	}

	public boolean isPayLegal() {
		return payLegal;
	}

	/**
	 * Unlike most setters here, this one calls recomputeHours without checking generated.
	 */
	public void setPayLegal(boolean payLegal) {
		boolean oldPayLegal = this.payLegal;
		this.payLegal = payLegal;
		changeSupport.firePropertyChange("payLegal", oldPayLegal, payLegal);
		recomputeHours();
	}

	public Long getPayrollHoursID() {
		return payrollHoursID;
	}

	public void setPayrollHoursID(Long payrollHoursID) {
		Long oldPayrollHoursID = this.payrollHoursID;
		this.payrollHoursID = payrollHoursID;
		changeSupport.firePropertyChange("payrollHoursID", oldPayrollHoursID, payrollHoursID);
	}

	public Date getPayrollDate() {
		return payrollDate;
	}

	public void setPayrollDate(Date payrollDate) {
		Date oldPayrollDate = this.payrollDate;
		this.payrollDate = payrollDate;
		changeSupport.firePropertyChange("payrollDate", oldPayrollDate, payrollDate);
	}

	public Date getIn1() {
		return in1;
	}

	/**
	 * The value is first converted onto payrollDate, and only then compared with out1. For
	 * example, with out1 at 12:00 a new in1 of 13:00 is ignored: no change, no event, no
	 * recompute.
	 */
	public void setIn1(Date in1) {
		in1 = U.parsePayrollTime(payrollDate, in1);
		if (in1 != null && out1 != null && in1.after(out1)) {
			return;
		}
		Date oldIn1 = this.in1;
		this.in1 = in1;
		changeSupport.firePropertyChange("in1", oldIn1, in1);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getOut1() {
		return out1;
	}

	/**
	 * out1 must fall between in1 and in2, inclusive, when those are set. Otherwise the call is
	 * silently ignored.
	 */
	public void setOut1(Date out1) {
		out1 = U.parsePayrollTime(payrollDate, out1);

		if (out1 != null && ((in1 != null && out1.before(in1)) || (in2 != null && out1.after(in2)))) {
			return;
		}
		Date oldOut1 = this.out1;
		this.out1 = out1;
		changeSupport.firePropertyChange("out1", oldOut1, out1);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getIn2() {
		return in2;
	}

	/**
	 * in2 must fall between out1 and out2. A null value always passes, which is how a punch is
	 * cleared.
	 */
	public void setIn2(Date in2) {
		in2 = U.parsePayrollTime(payrollDate, in2);
		if (in2 != null && (out1 != null && in2.before(out1) || out2 != null && in2.after(out2))) {
			return;
		}
		Date oldIn2 = this.in2;
		this.in2 = in2;
		changeSupport.firePropertyChange("in2", oldIn2, in2);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getOut2() {
		return out2;
	}

	/**
	 * out2 is checked against in1, in2 and in3. Only neighbours that are set take part in the
	 * check.
	 */
	public void setOut2(Date out2) {
		out2 = U.parsePayrollTime(payrollDate, out2);
		if (out2 != null && ((in1 != null && out2.before(in1)) || (in2 != null && out2.before(in2))
				|| (in3 != null && out2.after(in3)))) {
			return;
		}
		Date oldOut2 = this.out2;
		this.out2 = out2;
		changeSupport.firePropertyChange("out2", oldOut2, out2);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getIn4() {
		return in4;
	}

	/**
	 * in4 must fall between out3 and out4. It has no Original counterpart that bypasses this
	 * check.
	 */
	public void setIn4(Date in4) {
		in4 = U.parsePayrollTime(payrollDate, in4);
		if (in4 != null && (out3 != null && in4.before(out3) || out4 != null && in4.after(out4))) {
			return;
		}
		Date old = this.in4;
		this.in4 = in4;
		changeSupport.firePropertyChange("in4", old, in4);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getIn3() {
		return in3;
	}

	/**
	 * in3 must fall between out2 and out3, following the same ordering rule as the other punch
	 * setters.
	 */
	public void setIn3(Date in3) {
		in3 = U.parsePayrollTime(payrollDate, in3);
		if (in3 != null && (out2 != null && in3.before(out2) || out3 != null && in3.after(out3))) {
			return;
		}
		Date oldIn3 = this.in3;
		this.in3 = in3;
		changeSupport.firePropertyChange("in3", oldIn3, in3);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getOut4() {
		return out4;
	}

	/**
	 * out4 is the last punch, so only in3 and in4 bound it, from below.
	 */
	public void setOut4(Date out4) {
		out4 = U.parsePayrollTime(payrollDate, out4);

		if (out4 != null && ((in3 != null && out4.before(in3)) || (in4 != null && out4.before(in4)))) {
			return;
		}

		Date old = this.out4;
		this.out4 = out4;
		changeSupport.firePropertyChange("out4", old, out4);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Date getOut3() {
		return out3;
	}

	/**
	 * out3 must not precede in2 or in3, and must not follow in4.
	 */
	public void setOut3(Date out3) {
		out3 = U.parsePayrollTime(payrollDate, out3);
		if (out3 != null && ((in2 != null && out3.before(in2)) || (in3 != null && out3.before(in3))
				|| (in4 != null && out3.after(in4)))) {
			return;
		}
		Date oldOut3 = this.out3;
		this.out3 = out3;
		changeSupport.firePropertyChange("out3", oldOut3, out3);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	/**
	 * The Original setters store the value exactly as given. They skip parsePayrollTime and the
	 * ordering checks, so the caller must supply a correctly dated, ordered timestamp.
	 */
	public void setIn1Original(Date in1) {
		Date oldIn1 = this.in1;
		this.in1 = in1;
		changeSupport.firePropertyChange("in1", oldIn1, in1);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public void setOut1Original(Date out1) {
		Date oldOut1 = this.out1;
		this.out1 = out1;
		changeSupport.firePropertyChange("out1", oldOut1, out1);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	/**
	 * This takes java.sql.Time, which is a Date subclass, so it is stored directly in the Date
	 * field.
	 */
	public void setIn2Original(Time in2) {
		Date oldIn2 = this.in2;
		this.in2 = in2;
		changeSupport.firePropertyChange("in2", oldIn2, in2);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public void setOut2Original(Time out2) {
		Date oldOut2 = this.out2;
		this.out2 = out2;
		changeSupport.firePropertyChange("out2", oldOut2, out2);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public void setIn3Original(Date in3) {
		Date oldIn3 = this.in3;
		this.in3 = in3;
		changeSupport.firePropertyChange("in3", oldIn3, in3);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public void setOut3Original(Date out3) {
		Date oldOut3 = this.out3;
		this.out3 = out3;
		changeSupport.firePropertyChange("out3", oldOut3, out3);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Double getTotal() {
		return U.getVal(total);
	}

	public void setTotal(Double total) {
		Double oldTotal = this.total;
		this.total = total;
		changeSupport.firePropertyChange("total", oldTotal, total);
	}

	public Double getOvertimeActual() {
		return overtimeActual;
	}

	/**
	 * For supervisors this always stores 0.0, whatever is passed. recomputeHours calls this
	 * setter, so the setter itself must not trigger a recompute.
	 */
	public void setOvertimeActual(Double overtimeActual) {
		if (isSupervisor()) {
			overtimeActual = 0.0;
		}
		Double oldOvertimeActual = this.overtimeActual;
		this.overtimeActual = overtimeActual;
		changeSupport.firePropertyChange("overtimeActual", oldOvertimeActual, overtimeActual);
	}

	public Double getOvertimeApproved() {
		return overtimeApproved;
	}

	/**
	 * Approved overtime is not read by recomputeHours. The recompute still runs because it ends by
	 * recomputing the owning Payroll.
	 */
	public void setOvertimeApproved(Double overtimeApproved) {
		Double oldOvertimeApproved = this.overtimeApproved;
		this.overtimeApproved = overtimeApproved;
		changeSupport.firePropertyChange("overtimeApproved", oldOvertimeApproved, overtimeApproved);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Double getOvertimeApprovedEarly() {
		return overtimeApprovedEarly;
	}

	public void setOvertimeApprovedEarly(Double overtimeApprovedEarly) {
		Double oldOvertimeApprovedEarly = this.overtimeApprovedEarly;
		this.overtimeApprovedEarly = overtimeApprovedEarly;
		changeSupport.firePropertyChange("overtimeApprovedEarly", oldOvertimeApprovedEarly, overtimeApprovedEarly);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Double getOverbreak() {
		return overbreak;
	}

	/**
	 * Overbreak is derived inside recomputeHours, so this setter only stores the value and fires
	 * the event.
	 */
	public void setOverbreak(Double overbreak) {
		Double oldOverbreak = this.overbreak;
		this.overbreak = overbreak;
		changeSupport.firePropertyChange("overbreak", oldOverbreak, overbreak);
	}

	public Double getLate() {
		return late;
	}

	/**
	 * Supervisors always get 0.0. The setter recomputes the Payroll directly, not this row,
	 * because recomputeHours itself calls setLate.
	 */
	public void setLate(Double late) {
		if (isSupervisor()) {
			late = 0.0;
		}
		Double oldLate = this.late;
		this.late = late;
		changeSupport.firePropertyChange("late", oldLate, late);
		if (!isGenerated()) {
			payrollNo.recomputeHours();
		}
	}

	public Double getUndertime() {
		return undertime;
	}

	/**
	 * Same pattern as setLate: supervisors get 0.0, and only the Payroll is recomputed.
	 */
	public void setUndertime(Double undertime) {
		if (isSupervisor()) {
			undertime = 0.0;
		}
		Double oldUndertime = this.undertime;
		this.undertime = undertime;
		changeSupport.firePropertyChange("undertime", oldUndertime, undertime);
		if (!isGenerated()) {
			payrollNo.recomputeHours();
		}
	}

	public double getNight() {
		return night;
	}

	/**
	 * Called from recomputeHours, so it refreshes only the owning Payroll's totals.
	 */
	public void setNight(double night) {
		double oldNight = this.night;
		this.night = night;
		changeSupport.firePropertyChange("night", oldNight, night);
		if (!isGenerated()) {
			payrollNo.recomputeHours();
		}
	}

	public boolean getLegal() {
		return legal;
	}

	public void setLegal(boolean legal) {
		boolean oldLegal = this.legal;
		this.legal = legal;
		changeSupport.firePropertyChange("legal", oldLegal, legal);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public boolean getSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		boolean oldSpecial = this.special;
		this.special = special;
		changeSupport.firePropertyChange("special", oldSpecial, special);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public boolean getRest() {
		return rest;
	}

	public void setRest(boolean rest) {
		boolean oldRest = this.rest;
		this.rest = rest;
		changeSupport.firePropertyChange("rest", oldRest, rest);
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Shift getShiftCode() {
		return shiftCode;
	}

	/**
	 * A shift whose code is exactly "REST" marks the day as rest, and any other shift or null
	 * clears it. Because setRest also recomputes when not generated, a recompute runs twice here.
	 */
	public void setShiftCode(Shift shiftCode) {
		Shift oldShiftCode = this.shiftCode;
		this.shiftCode = shiftCode;
		changeSupport.firePropertyChange("shiftCode", oldShiftCode, shiftCode);
		if (shiftCode != null && shiftCode.getShiftCode().equals("REST")) {
			setRest(true);
		} else {
			setRest(false);
		}
		if (!isGenerated()) {
			recomputeHours();
		}
	}

	public Leaves getLeaveID() {
		return leaveID;
	}

	/**
	 * Only a paid Leaves entry affects recomputeHours. Its hours are spent on late first, then on
	 * undertime.
	 */
	public void setLeaveID(Leaves leaveID) {
		Leaves oldLeaveID = this.leaveID;
		this.leaveID = leaveID;
		changeSupport.firePropertyChange("leaveID", oldLeaveID, leaveID);
		if (!isGenerated()) {
			recomputeHours();
		}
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

	public Payroll getPayrollNo() {
		return payrollNo;
	}

	public void setPayrollNo(Payroll payrollNo) {
		Payroll oldPayrollNo = this.payrollNo;
		this.payrollNo = payrollNo;
		changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
	}

	/**
	 * The hash uses only the ID, so an unsaved entity (null ID) hashes to 0 and its hash changes
	 * once the ID is assigned.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (payrollHoursID != null ? payrollHoursID.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Payrollhours)) {
			return false;
		}
		Payrollhours other = (Payrollhours) object;
		if ((this.payrollHoursID == null && other.payrollHoursID != null)
				|| (this.payrollHoursID != null && !this.payrollHoursID.equals(other.payrollHoursID))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public Object getPrimarykey() {
		return payrollHoursID;
	}

	@Override
	public String getSaveError() {
		return msgNoError();
	}

	/**
	 * Casts without checking, so comparing with any other type throws ClassCastException. A null
	 * payrollDate on this side throws NullPointerException.
	 */
	@Override
	public int compareTo(Object t) {
		if (payrollDate.after(((Payrollhours) t).getPayrollDate())) {
			return 1;
		} else if (payrollDate.before(((Payrollhours) t).getPayrollDate())) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Rebuilds all derived fields from the punches, the shift and the leave, in a fixed order.
	 * Late is set before undertime and overtime because paid leave is spent on late first. The
	 * Payroll recompute comes last so it sees the new totals.
	 */
	public void recomputeHours() {

		// The leave variable holds the paid leave hours not yet used to offset late or undertime.
		double hours = 0, leave = 0;

		if (leaveID != null && leaveID.isPaid()) {
			leave = leaveID.getHours();
		}

		// lastOut is the latest set punch-out, scanning from out4 down to out1. firstIn below is
		// the earliest set punch-in, scanning from in1 up to in4.
		Date lastOut = out4;
		if (lastOut == null) {
			lastOut = out3;
		}
		if (lastOut == null) {
			lastOut = out2;
		}
		if (lastOut == null) {
			lastOut = out1;
		}

		Date firstIn = in1;
		if (firstIn == null) {
			firstIn = in2;
		}
		if (firstIn == null) {
			firstIn = in3;
		}
		if (firstIn == null) {
			firstIn = in4;
		}

		// With a break punched (out1 and in2 set), hours sum each in/out pair and exclude the
		// gaps. For example, 08:00–12:00 plus 13:00–17:00 gives 8.0. A pair whose out is not after
		// its in adds nothing.
		if (out1 != null && in2 != null) {

			if (firstIn != null && out1 != null && out1.getTime() > firstIn.getTime()) {
				hours += U.getHoursDiff(out1, firstIn);
			}
			if (in2 != null && out2 != null && out2.getTime() > in2.getTime()) {
				hours += U.getHoursDiff(out2, in2);
			}

			if (in3 != null && out3 != null && out3.getTime() > in3.getTime()) {
				hours += U.getHoursDiff(out3, in3);
			}

			if (in4 != null && out4 != null && out4.getTime() > in4.getTime()) {
				hours += U.getHoursDiff(out4, in4);
			}

		} else {
			// Without a break punch, the whole span counts, so 08:00 to 17:00 gives 9.0.
			if (firstIn != null && lastOut != null) {
				hours += U.getHoursDiff(lastOut, firstIn);
			}
		}

		// Clears the previous results first, so a branch below that sets nothing leaves null
		// rather than a stale value.
		setLate(null);
		setUndertime(null);
		setOvertimeActual(null);

		Double tempUndertime = 0.0;

		// Lateness applies only on non-rest, non-legal days, when the shift has a start time and
		// the first punch is after it.
		if (firstIn != null && shiftCode != null && shiftCode.getIn1() != null && !rest && !legal
				&& firstIn.compareTo(getShiftCode().getIn1()) > 0) {

			Double tempLate = U.getHoursDiff(firstIn,
					U.parsePayrollTime(payrollDate, new Date(shiftCode.getIn1().getTime())));

			if (tempLate <= 0) {
				tempLate = null;
			} else if (tempLate >= 4.0) {
				tempUndertime += tempLate;
				LocalDateTime firstInTemp = U.convertToLocalDateTime(firstIn);
				LocalDateTime breakTimeIn = LocalDateTime.of(U.convertToLocalDate(payrollDate), LocalTime.of(13, 0));
				if (!firstInTemp.isAfter(breakTimeIn)) {
					LocalDateTime shiftInTemp = U
							.convertToLocalDateTime(U.parsePayrollTime(payrollDate, shiftCode.getIn1()));
					tempUndertime = U.getHoursDiff(LocalDateTime.of(shiftInTemp.toLocalDate(), LocalTime.NOON),
							shiftInTemp);
				} else {
					tempUndertime -= shiftCode.getBreakTime();
				}
				tempLate = null;
			}

			// Paid leave covers lateness first. For example, leave 2.0 against late 0.5 leaves
			// late 0.0 and 1.5 hours of leave for undertime.
			if (leave > 0.0 && tempLate != null) {
				if (leave > tempLate) {
					leave -= tempLate;
					tempLate = 0.0;
				} else {
					tempLate -= leave;
					leave = 0.0;
				}
			}
			setLate(tempLate);
		}

		// Shift end comes from out2 when set, otherwise out1. It is then placed on payrollDate.
		Date shiftOut = null;

		if (shiftCode != null) {
			if (shiftCode.getOut2() != null) {
				shiftOut = new Date(shiftCode.getOut2().getTime());
			} else if (shiftCode.getOut1() != null) {
				shiftOut = new Date(shiftCode.getOut1().getTime());
			}
		}

		shiftOut = U.parsePayrollTime(payrollDate, shiftOut);
		Date shiftIn = null;

		if (shiftCode != null && shiftCode.getIn1() != null) {
			shiftIn = U.parsePayrollTime(payrollDate, shiftCode.getIn1());
			// For an overnight shift the end moves to the next day, so 22:00–06:00 ends at 06:00
			// the day after the payroll date.
			if (shiftOut.before(shiftIn)) {
				LocalDateTime ldt = U.convertToLocalDateTime(shiftOut);
				ldt = ldt.plusDays(1);
				shiftOut = U.convertToDate(ldt);
			}
		}

		setOvertimeActual(null);

		if (lastOut != null && shiftCode != null) {

			// Leaving before the shift end adds the gap to undertime. A total of exactly 0.0
			// becomes null, and any leftover paid leave is then deducted from it.
			if (!rest && !legal && (lastOut.compareTo(shiftOut) < 0)) {
				if (shiftCode.getOut1() != null) {
					tempUndertime += U.getHoursDiff(U.parsePayrollTime(payrollDate, new Date(shiftOut.getTime())),
							lastOut);
				}

				if (tempUndertime == 0.0) {
					tempUndertime = null;
				}

				if (tempUndertime != null && leave > 0.0) {
					if (leave > tempUndertime) {
						leave -= tempUndertime;
						tempUndertime = 0.0;
					} else {
						tempUndertime -= leave;
						leave = 0.0;
					}
				}

			}

			// On an ordinary working day, overtime is the time past shift end, and only if the
			// span minus the break is at least 8 hours. For example, 08:00–19:00 against a 17:00
			// end with a 1.0 break is 10.0 worked, so overtime is 2.0. With no first punch, the
			// span defaults to 8, so staying late still counts.
			if (!shiftCode.getShiftCode().equals("REST") && !legal && !special && !rest) {
				if (shiftOut != null && lastOut.compareTo(shiftOut) > 0) {

					double dTotalShiftHours = 8;
					if (firstIn != null) {
						dTotalShiftHours = U.getHoursDiff(lastOut, firstIn) - get(shiftCode.getBreakTime());
					}

					// The check at 9 hours and the one at 8 hours set the same value, so the
					// 8-hour threshold decides the result.
					if (dTotalShiftHours > 9) {
						setOvertimeActual(U.getHoursDiff(lastOut, shiftOut));
					}

					if (dTotalShiftHours >= 8) {
						setOvertimeActual(U.getHoursDiff(lastOut, shiftOut));
					}

				}
			} else {
				// On a REST, legal, special or rest day, the whole span minus the break counts as
				// actual overtime. For example, 08:00–17:00 with a 1.0 break gives 8.0.
				if (firstIn != null) {
					double dTotalShiftHours = U.getHoursDiff(lastOut, firstIn) - get(shiftCode.getBreakTime());

					setOvertimeActual(dTotalShiftHours);
				}
			}
		}

		setUndertime(tempUndertime);

		// Overbreak starts at 0.0 and is raised only on ordinary days, when the punched lunch
		// exceeds the shift break.
		setOverbreak(0d);

		if (!rest && !legal && !special) {

			double shiftBreak = 0;
			if (shiftCode != null && shiftCode.getBreakTime() != null) {
				shiftBreak = shiftCode.getBreakTime();
			}

			double lunchBreak;

			// The lunch break is measured from out1 to in2. Otherwise it is taken to equal the
			// shift break, which yields no overbreak. For example, out at 12:00 and back at 13:30
			// against a 1.0 break gives an overbreak of 0.5.
			if (in2 != null && out1 != null && in2.getTime() > out1.getTime()) {
				lunchBreak = U.getHoursDiff(in2, out1);
			} else if (in1 != null && in2 != null) {
					lunchBreak = shiftBreak;
			} else {
				lunchBreak = shiftBreak;
			}

			if (lunchBreak > shiftBreak) {
				setOverbreak(lunchBreak - shiftBreak);
			}
		}

		setTotal(hours);

		double dNight = 0d;

		if (firstIn != null && lastOut != null) {

			// Night differential starts 22:00 - 06:00
			if (shiftIn != null && firstIn.before(shiftIn)) {
				firstIn = shiftIn;
			}
			// SCENARIOS
			// 1. Last Out is on next day
			// 2. First IN is on previous day

			LocalDateTime nightStart = U.convertToLocalDateTime(firstIn);
			// The night window runs from 22:00 on the payroll date to 06:00. The 06:00 end moves
			// to the next day when the last out is after 22:00. Example: 21:00 to 07:00 next day
			// counts 22:00 to 06:00, so 8.0, and 14:00 to 23:00 counts 22:00 to 23:00, so 1.0.
			LocalDateTime tenPm = U.convertToLocalDateTime(payrollDate).withHour(22).withMinute(0);
			LocalDateTime sixAm = U.convertToLocalDateTime(payrollDate);

			sixAm = sixAm.withHour(6).withMinute(0);

			// For example, a first in at 04:00 and a last out at 13:00 never reach 22:00. The
			// window then ends at 06:00 on the same day, and the night total is 2.0.
			LocalDateTime nightEnd = U.convertToLocalDateTime(lastOut);

			// check if begining or ending time falls between 10pm to 6am
			if (nightEnd.isAfter(tenPm) || nightStart.isBefore(sixAm)) {

				// Once the day runs past 22:00, the 06:00 end moves to the following morning and
				// the start is raised to 22:00.
				if (nightEnd.isAfter(tenPm)) {
					sixAm = sixAm.plusDays(1);

					if (nightStart.isBefore(tenPm)) {
						nightStart = tenPm;
					}
				}

				// The end is capped at 06:00. A window that ends up empty or inverted adds
				// nothing.
				if (nightEnd.isAfter(sixAm)) {
					nightEnd = sixAm;
				}

				if (nightEnd.isAfter(nightStart)) {
					dNight += U.getHoursDiff(nightEnd, nightStart);

				}
			}
		}

		// Unless generated is set, setNight already recomputes the Payroll. The final call below
		// covers the generated case and is skipped when there is no Payroll.
		setNight(dNight);

		if (payrollNo != null) {
			payrollNo.recomputeHours();
		}
	}

	/**
	 * True only when the employee's position code contains "SUPERVISOR". Any null link along the
	 * payroll → employee → position chain gives false.
	 */
	private boolean isSupervisor() {
		return payrollNo != null && payrollNo.getEmployeeCode() != null
				&& payrollNo.getEmployeeCode().getPositionCode() != null
				&& payrollNo.getEmployeeCode().getPositionCode().getPositionCode().contains("SUPERVISOR");
	}

}
