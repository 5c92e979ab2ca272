/*
 * Maps the settings table to one row that links to the current Period through the required
 * CurrentPeriod column and holds the numbers used for the deductions. Every field is read through
 * a getter only, and nothing in this class computes with the values.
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
 * The single settings row: the current period and the rates of the statutory deductions.
 */
@Entity
@Table(name = "settings")
public class Settings implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "SettingsID")
    private Integer settingsID;
    /**
     * optional = false tells the provider a settings row always has a current period.
     */
    @JoinColumn(name = "CurrentPeriod", referencedColumnName = "PeriodID")
    @ManyToOne(optional = false)
    private Period currentPeriod;
    @Column(name = "DaysInYear")
    private int daysInYear;
    @Column(name = "PagibigMax")
    private double pagibigMax;
    @Column(name = "Minimum")
    private double minimum;
    @Column(name = "SssRatio")
    private double sssRatio;
    /**
     * The PhilHealth range bounds, fixed contribution and ratio are stored as given; this class
     * does not combine them.
     */
    @Column(name = "PhilhealthFrom")
    private double philhealthFrom;
    @Column(name = "PhilhealthTo")
    private double philhealthTo;
    @Column(name = "PhilhealthContri")
    private double philhealthContri;
    @Column(name = "PhilhealthRatio")
    private double philhealthRatio;
    /**
     * A boxed Character, unlike the other fields, so it can hold a null column value, which a
     * primitive char cannot.
     */
    @Column(name = "PhilhealthBasis")
    private Character philhealthBasis;

    public Period getCurrentPeriod() {
        return currentPeriod;
    }

    public int getDaysInYear() {
        return daysInYear;
    }

    public double getPagibigMax() {
        return pagibigMax;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getSssRatio() {
        return sssRatio;
    }

    public double getPhilhealthFrom() {
        return philhealthFrom;
    }

    public double getPhilhealthTo() {
        return philhealthTo;
    }

    public double getPhilhealthContri() {
        return philhealthContri;
    }

    public double getPhilhealthRatio() {
        return philhealthRatio;
    }

    public Character getPhilhealthBasis() {
        return philhealthBasis;
    }
}
