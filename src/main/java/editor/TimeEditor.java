package editor;

import java.util.Date;

/**
 * Edits a time of day as HH:mm, kept on the first day of 1970 as shift times are.
 */
public class TimeEditor extends DateTimeEditor {

    public TimeEditor() {
        super(new Date(0));
    }
}
