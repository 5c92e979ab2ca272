/*
 * Builds one employee's per-day payroll hour entries for a pay period and attaches loan, one-time
 * and allowance adjustments to the payroll. initialize must run first: it loads holiday areas,
 * time records, time adjustments and employee shifts into in-memory maps that generateHours,
 * loadDTR and findDtr read instead of querying day by day. generateHours creates or reuses one
 * Payrollhours per calendar day and sets shift, rest and holiday flags; loadLeaves, loadDTR and
 * assumePresent then edit those same entries, each between setGenerated(true) and
 * setGenerated(false) around recomputeHours. assumePresent skips days with a leave, so it only
 * sees leaves if loadLeaves ran before it. The three load*Adjustment methods append Adjustment
 * rows to the payroll's list and call recomputeNet after each one they append.
 */
package common;

import dto.DtrPkDto;
import dto.EmployeeShiftPkDto;
import dto.HolidayPkDto;

import entity.Adjustment;
import entity.Adjustmenttype;
import entity.Dtr;
import entity.Dtradjustment;
import entity.Employeeadjustment;
import entity.Employeeshift;
import entity.Holiday;
import entity.Holidayarea;
import entity.Leaves;
import entity.Payroll;
import entity.Payrollhours;
import entity.Shift;
import entity.Shiftgroup;

import java.sql.Time;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class PayrollProcessing {

    /**
     * Holiday areas keyed by holiday date and area code; a second holiday with the same date and
     * area replaces the first.
     */
    HashMap<HolidayPkDto, Holidayarea> holidayMap = new HashMap<>();
    /**
     * Time records keyed by their date value and id number; findDtr scans these keys rather than
     * looking one up.
     */
    HashMap<DtrPkDto, Dtr> dtrMap = new HashMap<>();
    /**
     * Manual time adjustments keyed by payroll date and employee code; loadDTR uses one to replace
     * a day's shift and punches.
     */
    HashMap<EmployeeShiftPkDto, Dtradjustment> dtrAdjustmentMap = new HashMap<>();
    /**
     * Per-day shift assignments keyed by date and employee code; in generateHours they take
     * priority over the employee's weekly shift group.
     */
    HashMap<EmployeeShiftPkDto, Employeeshift> employeeShiftMap = new HashMap<>();

    /**
     * Fills the four maps from the database; the maps are never cleared, so calling this again
     * overwrites matching keys but keeps older entries.
     */
    public void initialize(EntityManager entityManager) {

        List<Holidayarea> list = entityManager.createQuery("SELECT h FROM Holidayarea h ORDER BY h.holiday.date")
                .getResultList();
        for (Holidayarea h : list) {
            holidayMap.put(new HolidayPkDto(h.getHoliday().getDate(), h.getAreaCode().getAreaCode()), h);
        }

        List<Dtr> dtrList = entityManager.createQuery("SELECT d FROM Dtr d ORDER BY d.date,d.idNo").getResultList();
        for (Dtr dtr : dtrList) {
            dtrMap.put(new DtrPkDto(dtr.getDate(), dtr.getIdNo()), dtr);
        }

        List<Dtradjustment> dtrAdjustmentList = entityManager.createQuery("SELECT a FROM Dtradjustment a ")
                .getResultList();
        for (Dtradjustment da : dtrAdjustmentList) {
            dtrAdjustmentMap.put(new EmployeeShiftPkDto(da.getPayrollDate(), da.getEmployeeCode().getEmployeeCode()),
                    da);
        }

        List<Employeeshift> employeeShiftList = entityManager
                .createQuery(
                        "SELECT es FROM Employeeshift es ORDER BY es.employeeshiftPK.date, es.employeeshiftPK.employeeCode ")
                .getResultList();
        for (Employeeshift es : employeeShiftList) {
            employeeShiftMap.put(
                    new EmployeeShiftPkDto(es.getEmployeeshiftPK().getDate(), es.getEmployeeshiftPK().getEmployeeCode()),
                    es);
        }

    }

    /**
     * Walks every day from period start to period end inclusive, so a 15-day period yields 15
     * entries. An entry already in payrollhoursList whose payroll date equals the calendar time
     * exactly is reused, so a time-of-day difference from the period start makes it a new entry.
     */
    public void generateHours(Payroll payroll, EntityManager entityManager, List<Payrollhours> payrollhoursList) {

        // Without a period start there is no first day, so nothing is generated.
        if (payroll.getPeriodID().getPeriodStart() == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(payroll.getPeriodID().getPeriodStart());
        while (!cal.getTime().after(payroll.getPeriodID().getPeriodEnd())) {
            Payrollhours p = null;
            // If several entries share the date, the last one in the list is used.
            for (Payrollhours temp : payrollhoursList) {
                if (temp.getPayrollDate().equals(cal.getTime())) {
                    p = temp;
                }
            }
            boolean created = p == null;
            if (p == null) {
                p = new Payrollhours(payroll, cal.getTime());
            }

            // shift
            p.setGenerated(true);
            // Shift choice order: an explicit shift for the day, else the shift group's entry for
            // that weekday, else Sundays become REST. An explicit record with a null shift code
            // sets nothing and does not fall back to the group.
            Employeeshift employeeShift = employeeShiftMap
                    .get(new EmployeeShiftPkDto(cal.getTime(), payroll.getEmployeeCode().getEmployeeCode()));
            if (employeeShift != null) {
                if (employeeShift.getShiftCode() != null) {

                    p.setShiftCode(employeeShift.getShiftCode());
                    if ("REST".equals(employeeShift.getShiftCode().getShiftCode())) {
                        p.setRest(true);
                    } else {
                        p.setRest(false);
                    }
                }
            } else if (payroll.getEmployeeCode().getShiftGroupCode() != null) {
                Shiftgroup shiftGroup = payroll.getEmployeeCode().getShiftGroupCode();
                // The shift group branch sets only the shift, not the rest flag, so a reused entry
                // keeps whatever rest flag it had.
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY -> p.setShiftCode(shiftGroup.getSunShift());
                    case Calendar.MONDAY -> p.setShiftCode(shiftGroup.getMonShift());
                    case Calendar.TUESDAY -> p.setShiftCode(shiftGroup.getTueShift());
                    case Calendar.WEDNESDAY -> p.setShiftCode(shiftGroup.getWedShift());
                    case Calendar.THURSDAY -> p.setShiftCode(shiftGroup.getThuShift());
                    case Calendar.FRIDAY -> p.setShiftCode(shiftGroup.getFriShift());
                    case Calendar.SATURDAY -> p.setShiftCode(shiftGroup.getSatShift());
                }
            } else if (isSunday(p.getPayrollDate())) {
                // Only Sundays get a default when neither an explicit shift nor a shift group
                // exists; other days keep whatever shift the entry already had.
                p.setShiftCode(entityManager.find(Shift.class, "REST"));
                p.setRest(true);
            }

            // holiday
            Holidayarea holidayarea = holidayMap.get(
                    new HolidayPkDto(cal.getTime(), payroll.getEmployeeCode().getAreaCode().getAreaCode()));
            if (holidayarea != null) {
                Holiday holiday = holidayarea.getHoliday();
                if (holiday.getType().equals("Legal")) {
                    p.setLegal(true);
                } else if (holiday.getType().equals("Special")) {
                    p.setSpecial(true);
                }
            }
            // All shift and holiday fields are set before the single recomputeHours call, so hours
            // are computed from the final state of the day.
            p.recomputeHours();
            p.setGenerated(false);

            // Only a new entry is added, since a reused one is already listed.
            if (created) {
                payrollhoursList.add(p);
            }
            // When the caller passes the payroll's own list, the add above already put p there,
            // the lists compare equal, and p is not added twice.
            if (created && !payrollhoursList.equals(payroll.getPayrollhoursList())) {
                payroll.getPayrollhoursList().add(p);
            }

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    // hours between two times; the sign is flipped when start is after end
    private double hoursDifference(Time start, Time end) {
        if (start != null && end != null) {
            LocalTime in = convertToLocalTime(start);
            LocalTime out = convertToLocalTime(end);
            // ChronoUnit gives a negative count when in is after out, and the flip below turns it
            // positive: in 22:00, out 06:00 gives -57600 seconds, -16.0 hours, returned as 16.0.
            long seconds = ChronoUnit.SECONDS.between(in, out);
            double hours = seconds / 60.0 / 60.0;
            if (in.isAfter(out)) {
                hours *= -1.0;
            }
            return hours;
        }
        return 0.0;
    }

    private static LocalTime convertToLocalTime(Time time) {
        Date date = new Date(time.getTime());
        // The Time's millisecond value is read as a wall-clock time in the JVM's default zone.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();
    }

    /**
     * Treats a null Double as 0.0 so callers can add possibly missing values.
     */
    private static double get(Double value) {
        return value == null ? 0.0 : value.doubleValue();
    }

    // date at midnight
    private Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Hour of day, minute, second and millisecond are all zeroed; the calendar uses the
        // default time zone.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    // time of day on 1970-01-01
    private Time removeDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Hours, minutes, seconds and milliseconds stay as they were; only the date parts are
        // replaced.
        cal.set(Calendar.YEAR, 1970);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return new Time(cal.getTime().getTime());
    }

    /**
     * Re-derives the leave link of every entry: each one is first cleared, and only working days
     * (not rest, special or legal) look for a leave whose start-to-end range contains the payroll
     * date.
     */
    public void loadLeaves(Payroll payroll, EntityManager entityManager, List<Payrollhours> payrollhourslist) {

        Query leaveQuery = entityManager.createQuery(
                "SELECT l FROM Leaves l WHERE :date BETWEEN l.leaveStart AND l.leaveEnd AND l.employeeLeaveID.employeeCode = :employee");
        // The refresh hint makes the query read current leave rows rather than entities already
        // held by the persistence context.
        leaveQuery.setHint("eclipselink.refresh", "true");
        leaveQuery.setParameter("employee", payroll.getEmployeeCode());

        for (int i = 0; i < payrollhourslist.size(); i++) {
            Payrollhours ph = payrollhourslist.get(i);
            ph.setGenerated(true);
            ph.setLeaveID(null);
            if (!ph.getRest() && !ph.getSpecial() && !ph.getLegal()) {
                leaveQuery.setParameter("date", ph.getPayrollDate());
                List<Leaves> leaveList = leaveQuery.getResultList();
                if (!leaveList.isEmpty()) {
                    // With overlapping leaves only the first result is linked, and the query has
                    // no ORDER BY, so which one is not fixed.
                    Leaves leave = leaveList.get(0);
                    entityManager.refresh(leave);
                    ph.setLeaveID(leave);
                }
            }
            ph.recomputeHours();
            ph.setGenerated(false);
        }

    }

    /**
     * Charges one installment of each active loan (type 'L', status 'A') that still has an unpaid
     * balance, skipping loans that already have an Adjustment on this payroll.
     */
    public void loadLoans(Payroll payroll, EntityManager entityManager) {
        Query loanQuery = entityManager.createQuery(
                "SELECT e FROM Employeeadjustment e WHERE e.employeeCode = :employee AND e.adjustmentTypeCode.type = :type AND e.amount > e.paid AND e.status =:status ");
        loanQuery.setParameter("type", 'L');
        loanQuery.setParameter("status", 'A');
        loanQuery.setParameter("employee", payroll.getEmployeeCode());
        List<Employeeadjustment> loanList = loanQuery.getResultList();

        for (Employeeadjustment loan : loanList) {
            boolean found = false;
            for (Adjustment adjustment : payroll.getAdjustmentList()) {
                // The scan continues after a match, but the only effect is that found stays true.
                if (adjustment.getEmployeeAdjustmentID().equals(loan)) {
                    found = true;
                }
            }
            if (!found) {
                Adjustment adjustment = new Adjustment();
                // The new adjustment joins the loan's own list here, before the zero check below,
                // so it stays there even when it is not added to the payroll.
                loan.getAdjustmentList().add(adjustment);
                adjustment.setEmployeeAdjustmentID(loan);
                adjustment.setPayrollNo(payroll);
                double balance = loan.getAmount() - loan.getPaid();
                Double payable = 0.0;
                // Weekly loans take the installment for quincena 1 to 5; other loans only have
                // amounts for quincena 1 and 2, and any other quincena leaves payable at 0.0.
                if (loan.isWeekly()) {
                    switch (payroll.getPeriodID().getQuincena()) {
                        case 1 -> payable = loan.getFirst();
                        case 2 -> payable = loan.getSecond();
                        case 3 -> payable = loan.getThird();
                        case 4 -> payable = loan.getFourth();
                        case 5 -> payable = loan.getFifth();
                    }
                } else {
                    switch (payroll.getPeriodID().getQuincena()) {
                        case 1 -> payable = loan.getFirstM();
                        case 2 -> payable = loan.getSecondM();
                    }
                }
                // The charge is the smaller of installment and balance: amount 5000, paid 3500
                // gives balance 1500, so an installment of 1000 charges 1000 while one of 2000
                // charges 1500.
                if (balance > payable) {
                    adjustment.setAmount(payable);
                } else {
                    adjustment.setAmount(balance);
                }
                // A zero charge, such as from a quincena with no installment, is not added and net
                // is not recomputed.
                if (adjustment.getAmount() != 0) {
                    payroll.getAdjustmentList().add(adjustment);
                    payroll.recomputeNet();
                }
            }
        }
    }

    /**
     * Returns the amount of the first adjustment on the payroll linked to this loan, or 0 if there
     * is none.
     */
    private double getPrevAmount(Payroll payroll, Employeeadjustment loan) {
        for (Adjustment prevAdjustment : payroll.getAdjustmentList()) {
            if (prevAdjustment.getEmployeeAdjustmentID().equals(loan)) {
                return prevAdjustment.getAmount();
            }
        }
        return 0;
    }

    /**
     * Charges one-time deductions (type 'S', status 'A') whose period start equals the period from
     * Variables.getCurrentPeriod, for their whole unpaid balance at once.
     */
    public void loadAdjustments(Payroll payroll, EntityManager entityManager) {
        Query adjustmentQuery = entityManager.createQuery(
                "SELECT e FROM Employeeadjustment e WHERE e.employeeCode = :employee AND e.adjustmentTypeCode.type = :type AND e.amount > e.paid AND e.periodStart = :period AND e.status =:status ");
        adjustmentQuery.setParameter("type", 'S');
        adjustmentQuery.setParameter("status", 'A');
        adjustmentQuery.setParameter("period", Variables.getCurrentPeriod());
        adjustmentQuery.setParameter("employee", payroll.getEmployeeCode());
        List<Employeeadjustment> employeeadjustmentList = adjustmentQuery.getResultList();

        for (Employeeadjustment employeeadjustment : employeeadjustmentList) {
            // Each matching record is refreshed before its amount and paid values are read for the
            // balance.
            entityManager.refresh(employeeadjustment);
            boolean found = false;
            for (Adjustment adjustment : payroll.getAdjustmentList()) {
                if (adjustment.getEmployeeAdjustmentID().equals(employeeadjustment)) {
                    found = true;
                }
            }
            if (!found) {
                Adjustment adjustment = new Adjustment();
                employeeadjustment.getAdjustmentList().add(adjustment);
                adjustment.setEmployeeAdjustmentID(employeeadjustment);
                adjustment.setPayrollNo(payroll);
                // Amount 800 with 300 paid gives an adjustment of 500; the query's amount > paid
                // condition keeps this above zero unless the refresh changed the values.
                double balance = employeeadjustment.getAmount() - employeeadjustment.getPaid();
                adjustment.setAmount(balance);
                if (adjustment.getAmount() != 0) {
                    payroll.getAdjustmentList().add(adjustment);
                    payroll.recomputeNet();
                }
            }
        }
    }

    /**
     * Adds recurring allowances (type 'A') whose adjustment type has status 'A'; unlike loans,
     * there is no balance or paid check and the amount comes from the adjustment type's schedule.
     */
    public void loadAllowances(Payroll payroll, EntityManager entityManager) {
        Query allowanceQuery = entityManager.createQuery(
                "SELECT e FROM Employeeadjustment e WHERE e.employeeCode = :employee AND e.adjustmentTypeCode.type = :type AND e.adjustmentTypeCode.status = 'A' ");
        allowanceQuery.setParameter("type", 'A');
        allowanceQuery.setParameter("employee", payroll.getEmployeeCode());
        List<Employeeadjustment> allowanceList = allowanceQuery.getResultList();

        for (Employeeadjustment allowance : allowanceList) {
            boolean found = false;
            for (Adjustment adjustment : payroll.getAdjustmentList()) {
                if (adjustment.getEmployeeAdjustmentID().equals(allowance)) {
                    found = true;
                }
            }

            if (!found) {
                Adjustment adjustment = new Adjustment();
                // Unlike loans and one-time adjustments, the new adjustment is not added to the
                // allowance's own adjustment list.
                adjustment.setEmployeeAdjustmentID(allowance);
                adjustment.setPayrollNo(payroll);

                Adjustmenttype adjustmentType = allowance.getAdjustmentTypeCode();
                Double payable = 0.0;
                // Weekly types pay per quincena 1 to 5, others only for quincena 1 and 2; other
                // quincena values keep payable at 0.0.
                if (adjustmentType.isWeekly()) {

                    switch (payroll.getPeriodID().getQuincena()) {
                        case 1 -> payable = adjustmentType.getFirst();
                        case 2 -> payable = adjustmentType.getSecond();
                        case 3 -> payable = adjustmentType.getThird();
                        case 4 -> payable = adjustmentType.getFourth();
                        case 5 -> payable = adjustmentType.getFifth();
                    }
                } else {
                    switch (payroll.getPeriodID().getQuincena()) {
                        case 1 -> payable = adjustmentType.getM_first();
                        case 2 -> payable = adjustmentType.getM_second();
                    }
                }

                adjustment.setAmount(U.getVal(payable));
                // The allowance is added and net recomputed even when its amount is zero.
                payroll.getAdjustmentList().add(adjustment);
                payroll.recomputeNet();
            }
        }
    }

    /**
     * Rebuilds each entry's punch times in two passes: the first clears the original in/out values
     * and recomputes hours, the second fills the in/out slots from time records and applies any
     * manual adjustment.
     */
    public void loadDTR(Payroll payroll, EntityManager entityManager, List<Payrollhours> payrollhoursList) {

        for (int i = 0; i < payrollhoursList.size(); i++) {
            Payrollhours ph = payrollhoursList.get(i);
            ph.setGenerated(true);

            ph.setIn1Original(null);
            ph.setIn2Original(null);
            ph.setOut1Original(null);
            ph.setOut2Original(null);

            ph.recomputeHours();
            ph.setGenerated(false);
        }

        for (int i = 0; i < payrollhoursList.size(); i++) {
            Payrollhours ph = payrollhoursList.get(i);
            ph.setGenerated(true);

            // findDtr returns the day's records newest first, so with empty slots ins at 08:00 and
            // 13:00 land as In1 = 13:00 and In2 = 08:00.
            List<Dtr> dtrList = findDtr(payroll.getEmployeeCode().getiDNo(), ph.getPayrollDate());
            for (Dtr dtr : dtrList) {
                // Type "0" records go to the in slots and every other type to the out slots; only
                // the first empty slot is filled, and a fifth record of a kind is dropped.
                if (dtr.getType().equals("0")) {
                    if (ph.getIn1() == null) {
                        ph.setIn1(dtr.getDate());
                    } else if (ph.getIn2() == null) {
                        ph.setIn2(dtr.getDate());
                    } else if (ph.getIn3() == null) {
                        ph.setIn3(dtr.getDate());
                    } else if (ph.getIn4() == null) {
                        ph.setIn4(dtr.getDate());
                    }
                } else {
                    if (ph.getOut1() == null) {
                        ph.setOut1(dtr.getDate());
                    } else if (ph.getOut2() == null) {
                        ph.setOut2(dtr.getDate());
                    } else if (ph.getOut3() == null) {
                        ph.setOut3(dtr.getDate());
                    } else if (ph.getOut4() == null) {
                        ph.setOut4(dtr.getDate());
                    }
                }

            }

            // A manual adjustment for the day overrides the shift and all eight times, including
            // setting to null any slot the adjustment leaves empty.
            Dtradjustment adjustment = dtrAdjustmentMap
                    .get(new EmployeeShiftPkDto(ph.getPayrollDate(), payroll.getEmployeeCode().getEmployeeCode()));
            if (adjustment != null) {

                ph.setShiftCode(null);
                ph.setIn1(null);
                ph.setIn2(null);
                ph.setIn3(null);
                ph.setIn4(null);
                ph.setOut1(null);
                ph.setOut2(null);
                ph.setOut3(null);
                ph.setOut4(null);

                ph.setShiftCode(adjustment.getShiftCode());
                ph.setIn1(adjustment.getIn1());
                ph.setIn2(adjustment.getIn2());
                ph.setIn3(adjustment.getIn3());
                ph.setIn4(adjustment.getIn4());
                ph.setOut1(adjustment.getOut1());
                ph.setOut2(adjustment.getOut2());
                ph.setOut3(adjustment.getOut3());
                ph.setOut4(adjustment.getOut4());
            }

            ph.recomputeHours();
            ph.setGenerated(false);
        }

    }

    /**
     * Scans every key in dtrMap, so each call costs time proportional to all loaded records, not
     * just one employee's.
     */
    private List<Dtr> findDtr(String idNo, Date date) {
        List<Dtr> list = new ArrayList<>();
        for (Iterator<DtrPkDto> keys = dtrMap.keySet().iterator(); keys.hasNext();) {
            DtrPkDto key = keys.next();
            // A key matches when its date, passed through U.removeTime, equals the given payroll
            // date and its id number equals idNo.
            if (U.removeTime(key.getDate()).equals(date)) {
                if (key.getIdNo().equals(idNo)) {
                    list.add(dtrMap.get(key));
                }
            }
        }
        // Comparing t1 to t sorts descending, newest record first.
        list.sort((t, t1) -> t1.getDate().compareTo(t.getDate()));
        return list;
    }

    /**
     * Fills missing times on working days from the entry's shift: days that are legal, rest or
     * special, have a leave, or have no shift are only recomputed.
     */
    public void assumePresent(EntityManager entityManager, List<Payrollhours> payrollhoursList) {
        // Iterating over a copy means the entries are edited without walking the caller's list
        // directly.
        for (Payrollhours ph : new ArrayList<>(payrollhoursList)) {
            ph.setGenerated(true);
            if (!ph.getLegal() && !ph.getRest() && !ph.getSpecial() && ph.getLeaveID() == null
                    && ph.getShiftCode() != null) {
                Date shiftIn = null;
                Date shiftOut = null;
                if (ph.getIn1() == null) {
                    ph.setIn1(ph.getShiftCode().getIn1());
                }
                // Out1 is filled only when empty and the shift defines one; the shift's in and out
                // times are combined with the payroll date through U.parsePayrollTime.
                if (ph.getOut1() == null && ph.getShiftCode().getOut1() != null) {
                    if (ph.getShiftCode().getIn1() != null)
                        shiftIn = U.parsePayrollTime(ph.getPayrollDate(), ph.getShiftCode().getIn1());
                    shiftOut = U.parsePayrollTime(ph.getPayrollDate(), ph.getShiftCode().getOut1());
                    if (shiftIn != null) {
                        // An out time earlier than the in time means the shift crosses midnight,
                        // e.g. 22:00 to 06:00, so the out value is moved one day later.
                        if (shiftOut.before(shiftIn)) {
                            LocalDateTime ldt = U.convertToLocalDateTime(shiftOut);
                            ldt = ldt.plusDays(1);
                            shiftOut = U.convertToDate(ldt);
                        }
                    }
                    ph.setOut1(shiftOut);
                }

                if (ph.getIn2() == null) {
                    ph.setIn2(ph.getShiftCode().getIn2());
                }
                // Same as the first pair, for the shift's second in/out pair; shiftIn is only
                // reassigned when the shift has an In2.
                if (ph.getOut2() == null && ph.getShiftCode().getOut2() != null) {
                    if (ph.getShiftCode().getIn2() != null)
                        shiftIn = U.parsePayrollTime(ph.getPayrollDate(), ph.getShiftCode().getIn2());
                    shiftOut = U.parsePayrollTime(ph.getPayrollDate(), ph.getShiftCode().getOut2());
                    if (shiftIn != null) {
                        if (shiftOut.before(shiftIn)) {
                            LocalDateTime ldt = U.convertToLocalDateTime(shiftOut);
                            ldt = ldt.plusDays(1);
                            shiftOut = U.convertToDate(ldt);
                        }
                    }
                    ph.setOut2(shiftOut);
                }
            }
            ph.recomputeHours();
            ph.setGenerated(false);
        }
    }

    /**
     * Uses a Calendar in the default time zone, so the weekday is that of the date in that zone.
     */
    private boolean isSunday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return true;
        }
        return false;
    }
}
