package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * Base of the editable entities: bean change support for the bound forms, the audit columns, the
 * save check and the rounding helpers of the payroll rules.
 */
public abstract class BaseEntity {

    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Fills the audit columns of a new record with the logged-in user and now. Loading a stored
     * record runs it as well, and the stored values then replace these.
     */
    protected void create() {
        setCreatedID(LoginInfo.getUser() == null ? null : LoginInfo.getUser().getUserCode());
        setCreatedDate(new Date());
    }

    protected String msgNoError() {
        return "";
    }

    protected String msgValueRequired(String field) {
        return "Value required for " + field + ".";
    }

    protected double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    protected double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    protected double get(Double value) {
        return value == null ? 0.0 : value;
    }

    protected double hoursLongDifference(long start, long end) {
        return (end - start) / 3600000.0;
    }

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
