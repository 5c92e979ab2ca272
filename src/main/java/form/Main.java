/*
 * Opens an entity manager on the PU persistence unit, asks for a user code on the Swing event
 * thread, and on success shows a window whose Payroll menu builds a new screen on each click. The
 * one entity manager is shared with the rest of the program through LoginInfo; a cancelled login
 * ends the program.
 */
package form;

import common.LoginInfo;

import entity.User;

import form.master.HolidayMaster;
import form.transaction.GeneratePayroll;
import form.transaction.MassLogUpdateNew;

import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The start: logs a user in by user code, then shows the main window whose menu opens the screens.
 */
public class Main extends JFrame {

    public Main() {
        super("Payroll");
        JMenu menu = new JMenu("Payroll");
        menu.add(item("Holidays", HolidayMaster::new));
        menu.add(item("Generate Payroll", GeneratePayroll::new));
        menu.add(item("Mass Log Update", MassLogUpdateNew::new));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(600, 400);
    }

    /**
     * The supplier runs on every click, so each menu use opens a fresh window titled with the menu
     * text instead of reusing an earlier one.
     */
    private JMenuItem item(String text, Supplier<JFrame> screen) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(evt -> {
            JFrame frame = screen.get();
            frame.setTitle(text);
            frame.setVisible(true);
        });
        return item;
    }

    /**
     * Asks for a user code until a known one is given; an empty or unknown code is refused, and
     * closing the prompt ends the program.
     */
    public static boolean login(EntityManager entityManager) {
        while (true) {
            String code = JOptionPane.showInputDialog(null, "User code:", "Login", JOptionPane.QUESTION_MESSAGE);
            // null means the prompt was closed or cancelled, the one way out of the loop without a
            // user.
            if (code == null) {
                return false;
            }
            // Blank codes skip the lookup; others are trimmed first, so a code typed with spaces
            // around it still finds its user.
            User user = code.isBlank() ? null : entityManager.find(User.class, code.trim());
            if (user != null) {
                // Both are stored before returning, so screens opened later find the user and the
                // entity manager.
                LoginInfo.setUser(user);
                LoginInfo.setEntityManager(entityManager);
                return true;
            }
            JOptionPane.showMessageDialog(null, code.isBlank() ? "Value required for user code." : "Unknown user code.");
        }
    }

    public static void main(String[] args) {
        // Created once, before the event thread runs, and the same manager serves every screen.
        EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        SwingUtilities.invokeLater(() -> {
            if (login(entityManager)) {
                new Main().setVisible(true);
            } else {
                // No window has been shown on this path, so the program is ended here.
                System.exit(0);
            }
        });
    }
}
