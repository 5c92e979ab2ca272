/*
 * Maps one row of the shiftgroup table, keyed by its group code, to seven links into the shift
 * table, one for each weekday from Monday to Sunday. None of the links is marked optional = false,
 * so a day may have no shift, and its getter then returns null.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The default shift of each weekday for the employees of the group.
 */
@Entity
@Table(name = "shiftgroup")
public class Shiftgroup implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "ShiftGroupCode")
    private String shiftGroupCode;
    /**
     * Each weekday has its own foreign key column into the same shift table, so several days may
     * point to one shift row.
     */
    @JoinColumn(name = "MonShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift monShift;
    @JoinColumn(name = "TueShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift tueShift;
    @JoinColumn(name = "WedShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift wedShift;
    @JoinColumn(name = "ThuShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift thuShift;
    @JoinColumn(name = "FriShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift friShift;
    @JoinColumn(name = "SatShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift satShift;
    @JoinColumn(name = "SunShift", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift sunShift;

    public Shift getMonShift() {
        return monShift;
    }

    public Shift getTueShift() {
        return tueShift;
    }

    public Shift getWedShift() {
        return wedShift;
    }

    public Shift getThuShift() {
        return thuShift;
    }

    public Shift getFriShift() {
        return friShift;
    }

    public Shift getSatShift() {
        return satShift;
    }

    public Shift getSunShift() {
        return sunShift;
    }
}
