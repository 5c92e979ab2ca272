/*
 * Key pairing a date with an area code, with value equality and a matching hash so it can be used
 * as a map or set key.
 */
package dto;

import java.util.Date;
import java.util.Objects;

public class HolidayPkDto {

    Date date;
    String areaCode;

    public HolidayPkDto(Date date, String areaCode) {
        this.date = date;
        this.areaCode = areaCode;
    }

    public Date getDate() {
        return date;
    }

    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HolidayPkDto that = (HolidayPkDto) obj;
        // Date equality is exact to the millisecond, so time of day must match as well as the day.
        return Objects.equals(date, that.date) && Objects.equals(areaCode, that.areaCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, areaCode);
    }
}
