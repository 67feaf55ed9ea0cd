package com.platform.ea.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date labels for trend times given as "yyyy-MM-dd HH:mm:ss". Text that does not parse is shown
 * as it is (null as "").
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String time) {
        try {
            // A new SimpleDateFormat per call, since one shared instance is not thread-safe.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A time in the current month shows as "MM-dd HH:mm", any other as "yyyy-MM-dd".
     */
    public static String isThisMonth(String time) {
        Date date = time == null ? null : parse(time);
        if (date == null) {
            // Null gives "", unparsable text comes back unchanged.
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The year must match too, or the same month of another year would count.
        boolean thisMonth = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == then.get(Calendar.MONTH);
        return format(time, thisMonth ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateMinute(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
