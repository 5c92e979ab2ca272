/*
 * Maps one link between a holiday and an area. Both links are required. This class owns the
 * relation that Holiday's list mirrors, so the holiday must be set here for the link to be stored
 * with it. The key is generated by the database on insert.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Links a holiday to one area whose employees observe it.
 */
@Entity
@Table(name = "holidayarea")
public class Holidayarea implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "HolidayAreaID")
    private Integer holidayAreaID;
    /**
     * Holiday's holidayareaList is mapped by this field.
     */
    @JoinColumn(name = "HolidayID", referencedColumnName = "HolidayID")
    @ManyToOne(optional = false)
    private Holiday holiday;
    /**
     * Joined through the area's AreaCode key.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne(optional = false)
    private Area areaCode;

    public Holiday getHoliday() {
        return holiday;
    }

    public void setHoliday(Holiday holiday) {
        this.holiday = holiday;
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        this.areaCode = areaCode;
    }
}
