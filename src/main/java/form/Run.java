/*
 * Batch entry point that, in a single transaction on an entity manager built from the "PU" unit,
 * loads every Payroll, merges each, calls updateNewColumns on it, prints its payroll number, then
 * commits and exits.
 */
package form;

import entity.Payroll;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

public class Run {

    private static EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();

    public static void main(String[] args) {
        System.out.println("<=================START=================>");
        updatePayrollNewColumns();
        System.out.println("<=================DONE=================>");
        System.exit(0);
    }

    private static void updatePayrollNewColumns() {
        entityManager.getTransaction().begin();
        
        entityManager.createQuery("SELECT p FROM Payroll p")
                .getResultList()
                .stream()
                .forEach(result -> {
                    // Works on the managed copy that merge returns, so the changes are flushed at
                    // commit.
                    Payroll payroll = (Payroll) entityManager.merge(result);
                    payroll.updateNewColumns();
                    System.out.println("==> " + payroll.getPayrollNo());
                });
        
        entityManager.getTransaction().commit();

    }

}
