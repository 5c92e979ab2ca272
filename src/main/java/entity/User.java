/*
 * Maps one row of the user table, keyed by the user code, with the flag for confidential access
 * and two many-to-many lists resolved through the usersection and userbranch join tables.
 * Main.login finds a user by this code and hands it to LoginInfo for the session.
 */
package entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * A user of the program. Empty company or branch lists mean no restriction; a "confi" user also
 * sees confidential employees.
 */
@Entity
@Table(name = "user")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "UserCode")
    private String userCode;
    @Column(name = "Confi")
    private boolean confi;
    /**
     * Companies here are Section entities, joined on SectionCode through the usersection table.
     */
    @ManyToMany
    @JoinTable(name = "usersection", joinColumns = @JoinColumn(name = "UserCode"),
            inverseJoinColumns = @JoinColumn(name = "SectionCode"))
    private List<Section> accessableCompanies;
    /**
     * Joined on BranchCode through the userbranch table.
     */
    @ManyToMany
    @JoinTable(name = "userbranch", joinColumns = @JoinColumn(name = "UserCode"),
            inverseJoinColumns = @JoinColumn(name = "BranchCode"))
    private List<Branch> accessableBranches;

    public String getUserCode() {
        return userCode;
    }

    public boolean isConfi() {
        return confi;
    }

    public List<Section> getAccessableCompanies() {
        return accessableCompanies;
    }

    public List<Branch> getAccessableBranches() {
        return accessableBranches;
    }
}
