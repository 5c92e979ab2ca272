package renderer;

/**
 * Shows a Date cell as its weekday.
 */
public class DayOfWeekRenderer extends DateRenderer {

    public DayOfWeekRenderer() {
        super("EEEE");
    }
}
