// Stands in for the B4X DateUtils code module (b4a.example.dateutils): dates from their parts and adding
// periods, on java.util.Calendar in the device's time zone.
package b4a.example;

import java.util.Calendar;

import anywheresoftware.b4a.BA;

public class dateutils {
    private static dateutils mostCurrent = new dateutils();

    /** A span of time; each part may be negative. */
    public static class _period {
        public boolean IsInitialized;
        public int Years;
        public int Months;
        public int Days;
        public int Hours;
        public int Minutes;
        public int Seconds;

        public void Initialize() {
            IsInitialized = true;
            Years = 0;
            Months = 0;
            Days = 0;
            Hours = 0;
            Minutes = 0;
            Seconds = 0;
        }

        @Override
        public String toString() {
            return "[Years=" + Years + ", Months=" + Months + ", Days=" + Days + ", Hours=" + Hours + ", Minutes="
                    + Minutes + ", Seconds=" + Seconds + "]";
        }
    }

    /** Ticks of the given date at 00:00:00. */
    public static long _setdate(BA _ba, int _years, int _months, int _days) throws Exception {
        return _setdateandtime(_ba, _years, _months, _days, 0, 0, 0);
    }

    /** Ticks of the given date and time (months 1-12). */
    public static long _setdateandtime(BA _ba, int _years, int _months, int _days, int _hours, int _minutes,
            int _seconds) throws Exception {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(_years, _months - 1, _days, _hours, _minutes, _seconds);
        return c.getTimeInMillis();
    }

    /** ticks moved by the period, part by part in calendar terms (a month is a calendar month). */
    public static long _addperiod(BA _ba, long _ticks, _period _per) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(_ticks);
        c.add(Calendar.YEAR, _per.Years);
        c.add(Calendar.MONTH, _per.Months);
        c.add(Calendar.DAY_OF_MONTH, _per.Days);
        c.add(Calendar.HOUR_OF_DAY, _per.Hours);
        c.add(Calendar.MINUTE, _per.Minutes);
        c.add(Calendar.SECOND, _per.Seconds);
        return c.getTimeInMillis();
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
