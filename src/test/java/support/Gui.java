package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds components in a window and answers the modal message and confirm dialogs that a screen
 * opens, the way a user would click them.
 */
public class Gui {

    public static final List<String> messages = new ArrayList<>();
    private static final Set<JOptionPane> answered = Collections.newSetFromMap(new WeakHashMap<>());

    static {
        Thread answerer = new Thread(() -> {
            Object treeLock = new JOptionPane().getTreeLock();
            while (true) {
                // A dialog seen showing under the tree lock has already queued the event that
                // resets its pane's value, so the answer is queued behind that reset.
                synchronized (treeLock) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                            JOptionPane pane = find((JDialog) window, JOptionPane.class, null);
                            if (pane != null && pane.getOptions() == null && answered.add(pane)) {
                                synchronized (messages) {
                                    messages.add(String.valueOf(pane.getMessage()));
                                }
                                SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
                            }
                        }
                    }
                }
                sleep(50);
            }
        });
        answerer.setDaemon(true);
        answerer.start();
    }

    /**
     * The first component of that type whose name or text equals key (any, when key is null).
     */
    public static <T extends Component> T find(Container root, Class<T> type, String key) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (key == null || key.equals(c.getName())
                    || c instanceof AbstractButton && key.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Container root, String button) {
        Objects.requireNonNull(find(root, AbstractButton.class, button), button).doClick();
    }

    /**
     * Waits until no "Generating..." progress dialog is showing, so a screen's worker is done.
     */
    public static void waitForWorker() {
        sleep(200);
        for (int i = 0; i < 600; i++) {
            boolean busy = false;
            for (Window window : Window.getWindows()) {
                busy |= window instanceof JDialog && window.isShowing() && "Generating...".equals(((JDialog) window).getTitle());
            }
            if (!busy) {
                return;
            }
            sleep(100);
        }
        throw new AssertionError("worker still running");
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
