// Stands in for B4A's anywheresoftware.b4a.keywords.DateTime: ticks (ms since the epoch), the settable date and time
// formats, parsing, formatting and calendar fields, on java.text.SimpleDateFormat and java.util.Calendar.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * B4A's KeyCodes has every KeyEvent code; this stub has five.
 */
public class DateTime {
    public static final long TicksPerSecond = 1000L;
    public static final long TicksPerMinute = 60 * 1000L;
    public static final long TicksPerHour = 60 * 60 * 1000L;
    public static final long TicksPerDay = 24 * 60 * 60 * 1000L;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private static TimeZone timeZone = TimeZone.getDefault();

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String getDateFormat() {
        return dateFormat.toPattern();
    }

    public static void setDateFormat(String pattern) {
        dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(timeZone);
    }

    public static String getTimeFormat() {
        return timeFormat.toPattern();
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = new SimpleDateFormat(pattern, Locale.US);
        timeFormat.setTimeZone(timeZone);
    }

    public static void SetTimeZone(double offsetHours) {
        timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:%02d", (int) offsetHours,
                (int) Math.round(Math.abs(offsetHours - (int) offsetHours) * 60)));
        dateFormat.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);
    }

    public static String Date(long ticks) {
        return dateFormat.format(new Date(ticks));
    }

    public static String Time(long ticks) {
        return timeFormat.format(new Date(ticks));
    }

    public static long DateParse(String date) throws ParseException {
        return dateFormat.parse(date).getTime();
    }

    public static long TimeParse(String time) throws ParseException {
        Calendar t = Calendar.getInstance(timeZone);
        t.setTime(timeFormat.parse(time));
        Calendar c = Calendar.getInstance(timeZone);
        c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, t.get(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    /** Date in DateFormat and time in TimeFormat, joined. */
    public static long DateTimeParse(String date, String time) throws ParseException {
        Calendar d = Calendar.getInstance(timeZone);
        d.setTime(dateFormat.parse(date));
        Calendar t = Calendar.getInstance(timeZone);
        t.setTime(timeFormat.parse(time));
        d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        d.set(Calendar.SECOND, t.get(Calendar.SECOND));
        d.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return d.getTimeInMillis();
    }

    private static Calendar cal(long ticks) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(ticks);
        return c;
    }

    public static int GetYear(long ticks) { return cal(ticks).get(Calendar.YEAR); }
    public static int GetMonth(long ticks) { return cal(ticks).get(Calendar.MONTH) + 1; }
    public static int GetDayOfMonth(long ticks) { return cal(ticks).get(Calendar.DAY_OF_MONTH); }
    public static int GetDayOfWeek(long ticks) { return cal(ticks).get(Calendar.DAY_OF_WEEK); }
    public static int GetDayOfYear(long ticks) { return cal(ticks).get(Calendar.DAY_OF_YEAR); }
    public static int GetHour(long ticks) { return cal(ticks).get(Calendar.HOUR_OF_DAY); }
    public static int GetMinute(long ticks) { return cal(ticks).get(Calendar.MINUTE); }
    public static int GetSecond(long ticks) { return cal(ticks).get(Calendar.SECOND); }

    /** Offset in hours (with fractions) of the time zone at the given moment. */
    public static double GetTimeZoneOffsetAt(long ticks) {
        return timeZone.getOffset(ticks) / (double) TicksPerHour;
    }

    public static double getTimeZoneOffset() {
        return GetTimeZoneOffsetAt(getNow());
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = cal(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
