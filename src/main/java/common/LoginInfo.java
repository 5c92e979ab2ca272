package common;

import entity.User;

import javax.persistence.EntityManager;

/**
 * The logged-in user and the entity manager through which Variables reads the settings.
 */
public class LoginInfo {

    private static User user;
    private static EntityManager entityManager;

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        LoginInfo.user = user;
    }

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static void setEntityManager(EntityManager entityManager) {
        LoginInfo.entityManager = entityManager;
    }
}
