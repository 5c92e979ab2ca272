/*
 * Maps a branch by its string code. The status column is mapped but has no accessor in this class.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A branch; status 'A' is active.
 */
@Entity
@Table(name = "branch")
public class Branch implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "BranchCode")
    private String branchCode;
    @Column(name = "Status")
    private char status;

    public String getBranchCode() {
        return branchCode;
    }
}
