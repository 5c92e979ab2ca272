/*
 * Rebuilds the payroll MariaDB database over JDBC from the schema script and then the test data
 * script, and afterwards opens a JPA entity manager and hands it and the ADMIN user to LoginInfo.
 * Tests then use sql and value, which each open their own short connection for one statement.
 */
package support;

import common.LoginInfo;

import entity.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Test database: the schema and src/test/resources/data.sql loaded anew, and the user ADMIN logged
 * in as the start does.
 */
public class Db {

    private static final String URL = "jdbc:mariadb://localhost:3306/payroll";

    public static EntityManager reset() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "payroll", "payroll");
                Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE payroll");
            statement.execute("CREATE DATABASE payroll");
            statement.execute("USE payroll");
            for (String file : new String[] {"src/main/resources/schema.sql", "src/test/resources/data.sql"}) {
                // Statements are split at a semicolon that ends a line, so "A;\nB;\n" yields "A"
                // and "B", while a semicolon in mid-line stays inside its statement.
                for (String sql : Files.readString(Path.of(file)).split(";\\s*\\n")) {
                    // Chunks holding only blank or "--" comment lines are skipped rather than sent
                    // to the server.
                    if (!sql.replaceAll("(?m)^--.*$", "").isBlank()) {
                        statement.execute(sql);
                    }
                }
            }
        }
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("PU");
        // Drops cached entities so that reads see the freshly loaded rows.
        factory.getCache().evictAll();
        EntityManager entityManager = factory.createEntityManager();
        // Gets null if data.sql has no ADMIN row.
        LoginInfo.setUser(entityManager.find(User.class, "ADMIN"));
        LoginInfo.setEntityManager(entityManager);
        return entityManager;
    }

    public static void sql(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "payroll", "payroll");
                Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /**
     * The first column of the first row, or null.
     */
    public static Object value(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "payroll", "payroll");
                Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
