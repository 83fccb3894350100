// Stands in for the XUI Views library's B4XDateTemplate class (compiled by B4A into the app package): a
// b4xdialog template with a month view (month and year arrows, week day names, a 6x7 day grid). A tap on a
// day selects it and closes the dialog with the positive result; _getdate returns the selected day.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;

public class b4xdatetemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    /**
     * Unlike a class compiled by B4A, this stub has no BA.isShellModeRuntimeCheck branch, so
     * class_globals goes through raiseEvent2 even in shell mode.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xdatetemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _btnmonthleft = null;
    public B4XViewWrapper _btnmonthright = null;
    public B4XViewWrapper _btnyearleft = null;
    public B4XViewWrapper _btnyearright = null;
    public B4XViewWrapper _lblmonth = null;
    public B4XViewWrapper _lblyear = null;
    public int _daysinmonthcolor = 0;
    public int _daysinweekcolor = 0;
    public int _highlightedcolor = 0;
    public int _selectedcolor = 0;
    public int _minyear = 0;
    public int _maxyear = 0;
    public int _firstday = 0;
    public b4xdialog _xdialog = null;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] days = new TextView[42];
    private int year, month, selectedYear, selectedMonth, selectedDay;

    public String _class_globals() throws Exception {
        _daysinmonthcolor = Color.WHITE;
        _daysinweekcolor = Color.GRAY;
        _highlightedcolor = 0xFF83B0FF;
        _selectedcolor = 0xFF0BA29B;
        _minyear = 1970;
        _maxyear = 2030;
        _firstday = Calendar.getInstance().getFirstDayOfWeek() - 1;
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        Context c = xuiviewsutils.ctx(ba);
        int cell = xuiviewsutils.dip(40), w = cell * 7, rowH = xuiviewsutils.dip(36);
        BALayout base = new BALayout(c);
        base.setLayoutParams(new BALayout.LayoutParams(0, 0, w, xuiviewsutils.dip(50) + rowH + 6 * rowH + xuiviewsutils.dip(6)));
        _btnmonthleft = xuiviewsutils.wrap(arrow(base, "<", 0, -1, 0));
        _lblmonth = xuiviewsutils.wrap(label(base, cell, w / 2 - 2 * cell));
        _btnmonthright = xuiviewsutils.wrap(arrow(base, ">", w / 2 - cell, 1, 0));
        _btnyearleft = xuiviewsutils.wrap(arrow(base, "<", w / 2, 0, -1));
        _lblyear = xuiviewsutils.wrap(label(base, w / 2 + cell, w / 2 - 2 * cell));
        _btnyearright = xuiviewsutils.wrap(arrow(base, ">", w - cell, 0, 1));
        int top = xuiviewsutils.dip(50);
        for (int i = 0; i < 7; i++) {
            TextView t = new TextView(c);
            t.setGravity(Gravity.CENTER);
            t.setTextSize(14);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            xuiviewsutils.add(base, t, i * cell, top, cell, rowH);
            weekDays[i] = t;
        }
        top += rowH;
        for (int i = 0; i < 42; i++) {
            final TextView t = new TextView(c);
            t.setGravity(Gravity.CENTER);
            t.setTextSize(16);
            t.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dayClicked(t);
                }
            });
            xuiviewsutils.add(base, t, (i % 7) * cell, top + (i / 7) * rowH, cell, rowH);
            days[i] = t;
        }
        _mbase = xuiviewsutils.wrap(base);
        _setdate(System.currentTimeMillis());
        return "";
    }

    private TextView label(BALayout base, int left, int width) {
        TextView t = new TextView(base.getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextSize(16);
        t.setTextColor(Color.WHITE);
        xuiviewsutils.add(base, t, left, xuiviewsutils.dip(5), width, xuiviewsutils.dip(40));
        return t;
    }

    private TextView arrow(BALayout base, String text, int left, final int dMonth, final int dYear) {
        TextView t = label(base, left, xuiviewsutils.dip(40));
        t.setText(text);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                move(dMonth, dYear);
            }
        });
        return t;
    }

    private void move(int dMonth, int dYear) {
        int m = month + dMonth, y = year + dYear;
        if (m < 0) {
            m = 11;
            y--;
        } else if (m > 11) {
            m = 0;
            y++;
        }
        if (y < _minyear || y > _maxyear) return;
        year = y;
        month = m;
        draw();
    }

    private void dayClicked(TextView t) {
        if (!(t.getTag() instanceof Integer)) return;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = (Integer) t.getTag();
        draw();
        try {
            if (_xdialog != null) _xdialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void draw() {
        String[] months = DateFormatSymbols.getInstance().getMonths();
        String[] shortDays = DateFormatSymbols.getInstance().getShortWeekdays();
        ((TextView) xuiviewsutils.view(_lblmonth)).setText(months[month]);
        ((TextView) xuiviewsutils.view(_lblyear)).setText(String.valueOf(year));
        for (int i = 0; i < 7; i++) {
            weekDays[i].setText(shortDays[(i + _firstday) % 7 + 1]);
            weekDays[i].setTextColor(_daysinweekcolor);
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - 1 - _firstday + 7) % 7;
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 42; i++) {
            TextView t = days[i];
            int d = i - offset + 1;
            if (d < 1 || d > count) {
                t.setText("");
                t.setTag(null);
                t.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            t.setText(String.valueOf(d));
            t.setTag(Integer.valueOf(d));
            t.setTextColor(_daysinmonthcolor);
            boolean selected = year == selectedYear && month == selectedMonth && d == selectedDay;
            boolean isToday = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && d == today.get(Calendar.DAY_OF_MONTH);
            t.setBackgroundColor(selected ? _selectedcolor : isToday ? _highlightedcolor : Color.TRANSPARENT);
        }
    }

    /** The selected day at 00:00 local time. */
    public long _getdate() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(selectedYear, selectedMonth, selectedDay);
        return cal.getTimeInMillis();
    }

    public String _setdate(long _date) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(_date);
        selectedYear = year = cal.get(Calendar.YEAR);
        selectedMonth = month = cal.get(Calendar.MONTH);
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        draw();
        return "";
    }

    public B4XViewWrapper _getpanel(b4xdialog _dialog) throws Exception {
        return _mbase;
    }

    public String _show(b4xdialog _dialog) throws Exception {
        _xdialog = _dialog;
        year = selectedYear;
        month = selectedMonth;
        draw();
        return "";
    }

    public String _dialogclosed(int _result) throws Exception {
        _xdialog = null;
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
