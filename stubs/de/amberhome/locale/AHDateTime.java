// Stands in for the AHDateTime class of the AHLocale library (de.amberhome.locale): date parsing with a
// pattern in a given locale, on java.text.SimpleDateFormat.
package de.amberhome.locale;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AHDateTime {
    private SimpleDateFormat format;

    /** Starts with the locale's default date and time pattern. */
    public void Initialize2(AHLocale locale) {
        Locale l = locale.getObject();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, l);
        format = df instanceof SimpleDateFormat ? (SimpleDateFormat) df : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", l);
    }

    public String getPattern() {
        return format.toPattern();
    }

    public void setPattern(String pattern) {
        format.applyPattern(pattern);
    }

    /** Ticks of the parsed date. */
    public long Parse(String text) throws ParseException {
        return format.parse(text).getTime();
    }
}
