/*
 * Maps a row of the section table, keyed by its section code, and prints as that code, so choosers
 * and list displays show it.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A company.
 */
@Entity
@Table(name = "section")
public class Section implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "SectionCode")
    private String sectionCode;

    public String getSectionCode() {
        return sectionCode;
    }

    @Override
    public String toString() {
        return sectionCode;
    }
}
