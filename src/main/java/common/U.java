/*
 * Static helpers shared by the program: null-to-default getters, writers for Apache POI
 * spreadsheet cells, conversions between Date and java.time types in the system default zone, hour
 * and day differences, and a builder for a parenthesised SQL IN list of section or branch codes.
 * parsePayrollTime and the Date overload of getHoursDiff turn java.sql.Time values into plain Date
 * first, because Time.toInstant throws UnsupportedOperationException. The other converters call
 * toInstant directly and need a non-null plain Date.
 */
package common;

import entity.Branch;
import entity.Section;

import java.sql.Time;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;

public class U {


    /**
     * Lets callers do arithmetic on a nullable Double without a null unboxing error.
     */
    public static Double getVal(Double val) {
        return val == null ? 0.0 : val;
    }

    public static String getVal(String val) {
        return val == null ? "" : val;
    }

    /**
     * Writes a header cell at the column index equal to the map's current size, then records name
     * to index, so headers land left to right in call order. The first call on an empty map writes
     * column 0 and maps the name to 0. Each name must be new: a repeated name only repoints its
     * entry, the size stays the same, and the next call reuses that column.
     */
    public static void createCell(XSSFRow row, String colName, HashMap<String, Integer> map) {
        row.createCell(map.size()).setCellValue(colName);
        map.put(colName, map.size());
    }

    public static void createCell(XSSFRow row, int colIdx, Object val) {
        createCell(row, colIdx, val, null);
    }

    /**
     * The style is set before the value. Null becomes an empty string. String, Double, Integer and
     * Date are written with their matching setter; a value of any other type leaves the cell
     * created but without a value.
     */
    public static void createCell(XSSFRow row, int colIdx, Object val, XSSFCellStyle style) {
        XSSFCell cell = row.createCell(colIdx);
        if (style != null) {
            cell.setCellStyle(style);
        }
        if (val == null) {
            cell.setCellValue("");
        } else if (val instanceof String) {
            cell.setCellValue((String) val);
        } else if (val instanceof Double) {
            cell.setCellValue((Double) val);
        } else if (val instanceof Integer) {
            // The int is widened and stored as a numeric double.
            cell.setCellValue((Integer) val);
        } else if (val instanceof Date) {
            cell.setCellValue((Date) val);
        }
    }

    /**
     * Counts calendar days between the local dates in the system zone, ignoring time of day, so
     * Jan 1 23:00 to Jan 2 01:00 gives 1. The result is negative when end is earlier.
     */
    public static int getDaysDiff(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        return Long.valueOf(ChronoUnit.DAYS.between(convertToLocalDate(start), convertToLocalDate(end))).intValue();
    }

    /**
     * A LocalDateTime is read in the system zone and a LocalDate at its start of day; any other
     * type gives null, as null does.
     */
    public static <T> Date convertToDate(T value) {
        if (value == null) {
            return null;
        } else if (value instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
        } else if (value instanceof LocalDate) {
            return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        return null;
    }

    public static LocalDateTime convertToLocalDateTime(Date value) {
        return LocalDateTime.ofInstant(value.toInstant(), ZoneId.systemDefault());
    }

    public static LocalDate convertToLocalDate(Date value) {
        return value.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
    }

    public static String formatDate(LocalDate date, String pattern) {
        if (date == null) {
            return "";
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
        return formatter.format(date);
    }

    /**
     * Uses the default Calendar zone to zero hour, minute, second and millisecond, giving that
     * day's midnight.
     */
    public static Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static LocalTime dateToLocalTime(Date date) {
        return date.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalTime();
    }

    /**
     * Takes the calendar day from date and the time of day from time; the date part of time is
     * dropped.
     */
    public static LocalDateTime toLocalDateTime(Date date, Date time) {
        if (date == null || time == null) {
            return null;
        }
        LocalDate localDate = convertToLocalDate(date);
        LocalTime localTime = dateToLocalTime(time);
        return LocalDateTime.of(localDate, localTime);
    }

    /**
     * Puts the time of day from payrollTime onto the payroll date, moving the date forward when
     * payrollTime's day of month is later. If the years differ, the day of month minus 1 is added,
     * so a time dated the 2nd of another year moves 2023-03-10 to 2023-03-11. In the same year the
     * gap in day of month is added, so date 2023-03-10 with time 2023-03-11 02:00 gives 2023-03-11
     * 02:00. A gap of zero or less never moves the date back.
     */
    public static Date parsePayrollTime(Date payrollDate, Date payrollTime) {
        if (payrollDate == null || payrollTime == null) {
            return null;
        } else {
            // Copying the millis into a plain Date avoids the UnsupportedOperationException from
            // Time.toInstant.
            if (payrollTime instanceof Time) {
                payrollTime = new Date(payrollTime.getTime());
            }
            if (payrollDate instanceof Time) {
                payrollDate = new Date(payrollDate.getTime());
            }
            LocalDateTime time = convertToLocalDateTime(payrollTime);
            LocalDate date = convertToLocalDate(payrollDate);
            //check if payroll spans 2 years
            if (time.getYear() != date.getYear()) {
                int addDay = time.getDayOfMonth() - 1;
                if (addDay >= 1) {
                    date = date.plusDays(addDay);
                }
            } else {
                int addDay = time.getDayOfMonth() - date.getDayOfMonth();
                if (addDay >= 1) {
                    date = date.plusDays(addDay);
                }
            }
            // The combined local date-time is read in the system default zone.
            return convertToDate(LocalDateTime.of(date, time.toLocalTime()));
        }
    }

    /**
     * Returns the hours from start to end, truncated to whole minutes, so 17:00 to 18:30 gives
     * 1.5. The result is negative when end is earlier, and 0 if either is null.
     */
    public static Double getHoursDiff(Date end, Date start) {
        if (end == null || start == null) {
            return 0d;
        } else {
            if (end instanceof Time) {
                end = new Date(end.getTime());
            }
            if (start instanceof Time) {
                start = new Date(start.getTime());
            }
            LocalDateTime endTime = convertToLocalDateTime(end);
            LocalDateTime startTime = convertToLocalDateTime(start);
            return Duration.between(startTime, endTime).toMinutes() / (double) 60;
        }
    }

    /**
     * Like the Date overload: end comes first, and minutes are truncated before dividing by 60.
     */
    public static Double getHoursDiff(LocalDateTime end, LocalDateTime start) {
        if (end == null || start == null) {
            return 0d;
        } else {
            return Duration.between(start, end).toMinutes() / (double) 60;
        }
    }

    /**
     * With no date part, an overnight span such as 22:00 to 02:00 gives -20.0, not 4.0.
     */
    public static Double getHoursDiff(LocalTime end, LocalTime start) {
        if (end == null || start == null) {
            return 0d;
        } else {
            return Duration.between(start, end).toMinutes() / (double) 60;
        }
    }

    public static String toString(Object object) {
        if (object == null) {
            return "";
        } else {
            return object.toString();
        }
    }

    /**
     * Gives an empty string for a null or empty list. Otherwise it quotes each Section or Branch
     * code and joins them, so sections A and B give ('A','B'); elements of other types are
     * skipped.
     */
    public static <T> String nativeQueryListFilter(List<T> list) {
        String temp = "";
        if (list != null && !list.isEmpty()) {
            temp += "(";
            for (T obj : list) {
                // single quotes are doubled so a code cannot break out of the SQL literal
                if (obj instanceof Section) {
                    temp += "'" + String.valueOf(((Section) obj).getSectionCode()).replace("'", "''") + "',";
                } else if (obj instanceof Branch) {
                    temp += "'" + String.valueOf(((Branch) obj).getBranchCode()).replace("'", "''") + "',";
                }
            }
            // Drops the comma left after the last quoted code.
            temp = temp.substring(0, temp.length() - 1);
            temp += ")";
        }
        return temp;
    }
}
