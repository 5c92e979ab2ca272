package renderer;

/**
 * Shows the payroll date of a row.
 */
public class PayrollDateRenderer extends DateRenderer {
}
