package renderer;

/**
 * Shows a Date cell as its time of day.
 */
public class TimeRenderer extends DateRenderer {

    public TimeRenderer() {
        super("HH:mm");
    }
}
