/*
 * Maps a row of the position table to a job position identified only by its position code, which
 * its one getter returns.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A job position.
 */
@Entity
@Table(name = "position")
public class Position implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "PositionCode")
    private String positionCode;

    public String getPositionCode() {
        return positionCode;
    }
}
