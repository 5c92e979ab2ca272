package entity;

/**
 * Row type of Generate Payroll's employee shift work list; not stored.
 */
public class EmployeeshiftTemp {
}
