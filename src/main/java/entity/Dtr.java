/*
 * Maps one punch row of the dtr table, read through getters only. The key is generated by the
 * database on insert.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One time-clock punch of an id number: type "0" is an in punch, any other type an out punch.
 */
@Entity
@Table(name = "dtr")
public class Dtr implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DtrID")
    private Long dtrID;
    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Column(name = "Date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    /**
     * Holds a plain string with no mapped relation to Employee, which has its own iDNo column.
     */
    @Column(name = "IdNo")
    private String idNo;
    /**
     * Type is a string, so it must be compared with equals rather than ==.
     */
    @Column(name = "Type")
    private String type;

    public Date getDate() {
        return date;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getType() {
        return type;
    }
}
