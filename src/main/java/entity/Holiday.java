/*
 * Maps a holiday that the forms edit through bindings. The three bound setters fire change events,
 * while the audit setters and the list do not. The constructor stamps the audit columns.
 * getSaveError returns the first missing required value, or an empty string when nothing is
 * missing. The area links are reached through a live list.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A holiday on one date, of type Legal or Special, linked to the areas where it applies.
 */
@Entity
@Table(name = "holiday")
public class Holiday extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Generated by the database on insert, so getPrimarykey is null until the holiday is stored.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "HolidayID")
    private Integer holidayID;
    @Column(name = "Date")
    @Temporal(TemporalType.DATE)
    private Date date;
    @Column(name = "Description")
    private String description;
    @Column(name = "Type")
    private String type;
    /**
     * The created columns are required. create() in the constructor fills them before any save.
     */
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    /**
     * The updated columns may be null, and nothing in this class sets them.
     */
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    /**
     * The area links belong to the holiday: they are stored and deleted with it.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "holiday")
    private List<Holidayarea> holidayareaList = new ArrayList<>();

    public Holiday() {
        create();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Bound forms refresh from this event. firePropertyChange sends nothing when the old and new
     * values are equal and not null.
     */
    public void setDate(Date date) {
        Date old = this.date;
        this.date = date;
        changeSupport.firePropertyChange("date", old, date);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        changeSupport.firePropertyChange("description", old, description);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String old = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", old, type);
    }

    /**
     * Returns the live list, not a copy. A Holidayarea added here is stored only if its own
     * setHoliday points back at this holiday, because the link is owned on that side.
     */
    public List<Holidayarea> getHolidayareaList() {
        return holidayareaList;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public Object getPrimarykey() {
        return holidayID;
    }

    @Override
    public String getSaveError() {
        // Date is checked before type. If both are null, the result is "Value required for Date."
        // Description may be empty.
        if (date == null) {
            return msgValueRequired("Date");
        }
        if (type == null) {
            return msgValueRequired("Type");
        }
        return msgNoError();
    }
}
