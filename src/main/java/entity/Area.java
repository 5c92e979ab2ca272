/*
 * Maps an area by its string code. toString returns that code, so a list or combo box that shows
 * areas displays their codes.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An employee's home base; holidays apply per area.
 */
@Entity
@Table(name = "area")
public class Area implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "AreaCode")
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String toString() {
        return areaCode;
    }
}
