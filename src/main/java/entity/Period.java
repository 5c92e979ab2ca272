/*
 * Maps one row of the period table: its start and end dates, its quincena number and its type
 * code, which this class only reads. It prints both dates in ISO form.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A payroll period from periodStart to periodEnd, both included. Quincena is its number within the
 * month; type 'W' is weekly.
 */
@Entity
@Table(name = "period")
public class Period implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "PeriodID")
    private Integer periodID;
    @Column(name = "PeriodStart")
    @Temporal(TemporalType.DATE)
    private Date periodStart;
    @Column(name = "PeriodEnd")
    @Temporal(TemporalType.DATE)
    private Date periodEnd;
    @Column(name = "Quincena")
    private int quincena;
    @Column(name = "Type")
    private char type;

    public Date getPeriodStart() {
        return periodStart;
    }

    public Date getPeriodEnd() {
        return periodEnd;
    }

    public int getQuincena() {
        return quincena;
    }

    public char getType() {
        return type;
    }

    @Override
    public String toString() {
        // %tF prints yyyy-MM-dd, so a period from the 1st to the 15th of a month shows as
        // yyyy-MM-01 to yyyy-MM-15; a null date prints as null.
        return String.format("%tF to %tF", periodStart, periodEnd);
    }
}
