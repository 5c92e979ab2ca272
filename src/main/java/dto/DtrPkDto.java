/*
 * Key pairing a date with an ID number, with value equality and a matching hash so it can be used
 * as a map or set key.
 */
package dto;

import java.util.Date;
import java.util.Objects;

public class DtrPkDto {

    Date date;
    String idNo;

    public DtrPkDto(Date date, String idNo) {
        this.date = date;
        this.idNo = idNo;
    }

    public Date getDate() {
        return date;
    }

    public String getIdNo() {
        return idNo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DtrPkDto that = (DtrPkDto) obj;
        // Date equality is exact to the millisecond, so two keys for the same day with different
        // times are not equal.
        return Objects.equals(date, that.date) && Objects.equals(idNo, that.idNo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, idNo);
    }
}
