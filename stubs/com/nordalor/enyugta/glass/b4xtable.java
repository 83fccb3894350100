// Stands in for the B4XTable library's B4XTable custom view (compiled by B4A into the app package): a paged
// table with a search field. Its rows live in the table `data` (columns c0, c1, ...) of an in-memory SQLite
// database that callers reach through _sql1; a tap on a cell raises CellClicked (ColumnId, RowId).
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Columns must be added before _setdata, because it builds the CREATE TABLE from _columns. Every
 * change (new data, search text, a page button, _setfirstrowindex or _clear) ends in draw. draw
 * counts the rows that match the LIKE filter and fetches one page ordered by rowid with LIMIT and
 * OFFSET. It then rebuilds the header and every row view from scratch.
 */
public class b4xtable extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xtable");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public static class _b4xtablecolumn {
        public boolean IsInitialized;
        public String Title;
        public String Id;
        public String SQLID;
        public int ColumnType;
        public int Width;
        public boolean Searchable;

        public void Initialize() {
            IsInitialized = true;
            Title = "";
            Id = "";
            SQLID = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public Common __c = null;
    public int _column_type_text = 0;
    public int _column_type_numbers = 0;
    public List _columns = null;
    public SQL _sql1 = null;
    public b4xfloattextfield _searchfield = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _lblfromto = null;
    public int _maximumrowsperpage = 0;
    public int _rowheight = 0;
    public int _headersheight = 0;
    /**
     * Nothing in this stub reads this field, so no column stays frozen while scrolling, unlike in
     * the library's table.
     */
    public int _numberoffrozencolumns = 0;
    public int _textcolor = 0;
    public int _headerscolor = 0;
    public int _headerstextcolor = 0;
    public int _evenrowcolor = 0;
    public int _oddrowcolor = 0;
    public String _meventname = "";
    public Object _mcallback = null;
    private BA callBA;
    private boolean hasData;
    private int firstRow, filteredCount, layoutsCache;
    private String filter = "";
    private LinearLayout grid;
    private TextView lblFromTo, btnPrev, btnNext;

    public String _class_globals() throws Exception {
        _column_type_text = 1;
        _column_type_numbers = 2;
        _columns = new List();
        _columns.Initialize();
        _sql1 = new SQL();
        _searchfield = new b4xfloattextfield();
        _rowheight = xuiviewsutils.dip(30);
        _headersheight = xuiviewsutils.dip(30);
        _textcolor = Color.BLACK;
        _headerscolor = 0xFF555555;
        _headerstextcolor = Color.WHITE;
        _evenrowcolor = Color.WHITE;
        _oddrowcolor = 0xFFF0F0F0;
        return "";
    }

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        _mcallback = _callback;
        _meventname = _eventname == null ? "" : _eventname.toLowerCase(BA.cul);
        _sql1.Initialize("", ":memory:", true);
        return "";
    }

    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        ViewGroup base = (ViewGroup) xuiviewsutils.view(_base);
        _mbase = xuiviewsutils.wrap(base);
        Context c = base.getContext();
        int w = xuiviewsutils.width(base), h = xuiviewsutils.height(base), bar = xuiviewsutils.dip(50);
        BALayout searchBase = new BALayout(c);
        xuiviewsutils.add(base, searchBase, xuiviewsutils.dip(5), xuiviewsutils.dip(5), w / 2, xuiviewsutils.dip(40));
        _searchfield._initialize(ba, this, "searchfield");
        _searchfield._designercreateview(searchBase, null, null);
        btnPrev = navButton(c, "<", -1);
        btnNext = navButton(c, ">", 1);
        lblFromTo = new TextView(c);
        lblFromTo.setGravity(Gravity.CENTER);
        lblFromTo.setTextColor(_textcolor);
        int nw = xuiviewsutils.dip(40), lw = Math.max(xuiviewsutils.dip(60), w / 2 - 2 * nw - xuiviewsutils.dip(15));
        xuiviewsutils.add(base, btnPrev, w - 2 * nw - lw - xuiviewsutils.dip(5), xuiviewsutils.dip(5), nw, xuiviewsutils.dip(40));
        xuiviewsutils.add(base, lblFromTo, w - nw - lw - xuiviewsutils.dip(5), xuiviewsutils.dip(5), lw, xuiviewsutils.dip(40));
        xuiviewsutils.add(base, btnNext, w - nw - xuiviewsutils.dip(5), xuiviewsutils.dip(5), nw, xuiviewsutils.dip(40));
        _lblfromto = xuiviewsutils.wrap(lblFromTo);
        HorizontalScrollView hsv = new HorizontalScrollView(c);
        grid = new LinearLayout(c);
        grid.setOrientation(LinearLayout.VERTICAL);
        hsv.addView(grid, new HorizontalScrollView.LayoutParams(HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));
        xuiviewsutils.add(base, hsv, 0, bar, w, Math.max(0, h - bar));
        draw();
        return "";
    }

    private TextView navButton(Context c, String text, final int dir) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(20);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setTextColor(_textcolor);
        t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int n = firstRow + dir * rowsPerPage();
                if (n < 0 || n >= filteredCount) return;
                firstRow = n;
                draw();
            }
        });
        return t;
    }

    /** Raised by the search field through this class's BA. */
    public String _searchfield_textchanged(String _old, String _new) throws Exception {
        filter = _new == null ? "" : _new.trim();
        firstRow = 0;
        draw();
        return "";
    }

    public _b4xtablecolumn _addcolumn(String _title, int _columntype) throws Exception {
        _b4xtablecolumn col = new _b4xtablecolumn();
        col.Initialize();
        col.Title = _title;
        col.Id = _title;
        col.SQLID = "c" + _columns.getSize();
        col.ColumnType = _columntype;
        col.Searchable = _columntype == _column_type_text;
        _columns.Add(col);
        return col;
    }

    /** Replaces the data with the rows (arrays with a value per column) and shows the first page. */
    public String _setdata(List _data) throws Exception {
        // a new database: a statement cached on the old one (SELECT * FROM data) keeps the old table's columns
        _sql1.Close();
        _sql1.Initialize("", ":memory:", true);
        StringBuilder create = new StringBuilder("CREATE TABLE data (");
        StringBuilder insert = new StringBuilder("INSERT INTO data VALUES (");
        for (int i = 0; i < _columns.getSize(); i++) {
            _b4xtablecolumn col = (_b4xtablecolumn) _columns.Get(i);
            if (i > 0) {
                create.append(", ");
                insert.append(", ");
            }
            create.append(col.SQLID).append(col.ColumnType == _column_type_text ? " TEXT" : " NUMERIC");
            insert.append("?");
        }
        _sql1.ExecNonQuery(create.append(")").toString());
        String ins = insert.append(")").toString();
        _sql1.BeginTransaction();
        try {
            for (int r = 0; r < _data.getSize(); r++) {
                Object[] row = (Object[]) _data.Get(r);
                List args = new List();
                args.Initialize();
                for (int i = 0; i < _columns.getSize(); i++) {
                    Object v = i < row.length ? row[i] : null;
                    args.Add(v == null || v.getClass() == Object.class ? null : v);
                }
                _sql1.ExecNonQuery2(ins, args);
            }
            _sql1.TransactionSuccessful();
        } finally {
            _sql1.EndTransaction();
        }
        hasData = true;
        firstRow = 0;
        draw();
        return "";
    }

    /** Removes the data and the columns. */
    public String _clear() throws Exception {
        if (_sql1.IsInitialized()) _sql1.ExecNonQuery("DROP TABLE IF EXISTS data");
        hasData = false;
        _columns.Clear();
        firstRow = 0;
        draw();
        return "";
    }

    /** The number of rows kept for reuse when pages are drawn. */
    public String _buildlayoutscache(int _rowscount) throws Exception {
        layoutsCache = _rowscount;
        return "";
    }

    public int _getsize() throws Exception {
        if (!hasData) return 0;
        return Integer.parseInt(_sql1.ExecQuerySingleResult("SELECT count(*) FROM data"));
    }

    /** The row with the given rowid as a map of column id to value (empty when there is none). */
    public Map _getrow(long _rowid) throws Exception {
        Map m = new Map();
        m.Initialize();
        if (!hasData) return m;
        Cursor cur = _sql1.ExecQuery2("SELECT * FROM data WHERE rowid = ?", new String[] {String.valueOf(_rowid)});
        try {
            if (cur.moveToFirst()) {
                for (int i = 0; i < _columns.getSize(); i++) {
                    _b4xtablecolumn col = (_b4xtablecolumn) _columns.Get(i);
                    m.Put(col.Id, value(cur, cur.getColumnIndex(col.SQLID)));
                }
            }
        } finally {
            cur.close();
        }
        return m;
    }

    public int _getfirstrowindex() throws Exception {
        return firstRow;
    }

    public String _setfirstrowindex(int _index) throws Exception {
        firstRow = Math.max(0, _index);
        draw();
        return "";
    }

    private static Object value(Cursor cur, int i) {
        switch (cur.getType(i)) {
            case Cursor.FIELD_TYPE_NULL:
                return "";
            case Cursor.FIELD_TYPE_INTEGER:
            case Cursor.FIELD_TYPE_FLOAT:
                return cur.getDouble(i);
            default:
                return cur.getString(i);
        }
    }

    private int rowsPerPage() {
        if (_maximumrowsperpage > 0) return _maximumrowsperpage;
        View base = xuiviewsutils.view(_mbase);
        return Math.max(1, (xuiviewsutils.height(base) - xuiviewsutils.dip(50) - _headersheight) / Math.max(1, _rowheight));
    }

    /** The WHERE clause of the search filter and its parameters. */
    private String where(ArrayList<String> args) {
        if (filter.length() == 0) return "";
        ArrayList<String> parts = new ArrayList<>();
        for (int i = 0; i < _columns.getSize(); i++) {
            _b4xtablecolumn col = (_b4xtablecolumn) _columns.Get(i);
            if (!col.Searchable) continue;
            parts.add(col.SQLID + " LIKE ?");
            args.add("%" + filter + "%");
        }
        return parts.isEmpty() ? "" : " WHERE " + TextUtils.join(" OR ", parts);
    }

    private int[] widths() {
        int n = _columns.getSize(), fixed = 0, auto = 0;
        for (int i = 0; i < n; i++) {
            int w = ((_b4xtablecolumn) _columns.Get(i)).Width;
            if (w > 0) fixed += w;
            else auto++;
        }
        int avail = xuiviewsutils.width(xuiviewsutils.view(_mbase));
        int autoW = auto == 0 ? 0 : Math.max(xuiviewsutils.dip(80), (avail - fixed) / auto);
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            int w = ((_b4xtablecolumn) _columns.Get(i)).Width;
            r[i] = w > 0 ? w : autoW;
        }
        return r;
    }

    /**
     * No DataUpdated event is raised after a page is drawn, unlike the library's table. Rows
     * always come in rowid order, because headers take no taps to sort.
     */
    private void draw() {
        if (grid == null) return;
        grid.removeAllViews();
        Context c = grid.getContext();
        int[] widths = widths();
        LinearLayout header = new LinearLayout(c);
        header.setBackgroundColor(_headerscolor);
        for (int i = 0; i < widths.length; i++) {
            TextView t = cell(c, ((_b4xtablecolumn) _columns.Get(i)).Title, _headerstextcolor);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            header.addView(t, new LinearLayout.LayoutParams(widths[i], _headersheight));
        }
        grid.addView(header);
        filteredCount = 0;
        if (hasData) {
            ArrayList<String> args = new ArrayList<>();
            String where = where(args);
            filteredCount = Integer.parseInt(_sql1.ExecQuerySingleResult2("SELECT count(*) FROM data" + where, args.toArray(new String[0])));
            if (firstRow >= filteredCount) firstRow = Math.max(0, filteredCount - 1) / rowsPerPage() * rowsPerPage();
            Cursor cur = _sql1.ExecQuery2("SELECT rowid AS rowid__, * FROM data" + where + " ORDER BY rowid LIMIT " + rowsPerPage()
                    + " OFFSET " + firstRow, args.toArray(new String[0]));
            try {
                int r = 0;
                while (cur.moveToNext()) {
                    final long rowid = cur.getLong(0);
                    LinearLayout row = new LinearLayout(c);
                    row.setBackgroundColor(r++ % 2 == 0 ? _evenrowcolor : _oddrowcolor);
                    for (int i = 0; i < widths.length; i++) {
                        final _b4xtablecolumn col = (_b4xtablecolumn) _columns.Get(i);
                        Object v = value(cur, cur.getColumnIndex(col.SQLID));
                        TextView t = cell(c, v instanceof Double ? BA.NumberToString((Double) v) : String.valueOf(v), _textcolor);
                        if (col.ColumnType == _column_type_numbers) t.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        t.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                xuiviewsutils.raise(callBA, b4xtable.this, _meventname, "cellclicked", col.Id, rowid);
                            }
                        });
                        row.addView(t, new LinearLayout.LayoutParams(widths[i], _rowheight));
                    }
                    grid.addView(row);
                }
            } finally {
                cur.close();
            }
        }
        int last = Math.min(filteredCount, firstRow + rowsPerPage());
        lblFromTo.setText(filteredCount == 0 ? "0" : (firstRow + 1) + " - " + last + " (" + filteredCount + ")");
        btnPrev.setAlpha(firstRow > 0 ? 1f : 0.3f);
        btnNext.setAlpha(last < filteredCount ? 1f : 0.3f);
    }

    private static TextView cell(Context c, String text, int color) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(14);
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setPadding(xuiviewsutils.dip(4), 0, xuiviewsutils.dip(4), 0);
        return t;
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
