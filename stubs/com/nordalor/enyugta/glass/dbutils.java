// Stands in for the DBUtils B4X library (a code module compiled into the app package): list, map, insert,
// update and delete helpers over anywheresoftware.b4a.sql.SQL, with every value bound as a parameter.
package com.nordalor.enyugta.glass;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
    private static dbutils mostCurrent = new dbutils();
    public anywheresoftware.b4a.keywords.Common __c = null;

    public static String _process_globals() throws Exception {
        return "";
    }

    /** A field or table name in brackets, as SQLite accepts it. */
    public static String _escapefield(BA _ba, String _f) throws Exception {
        return "[" + _f + "]";
    }

    /** The values of the first column, at most _limit rows (0: all). */
    public static List _executelist(BA _ba, SQL _sql, String _query, String[] _stringargs, int _limit) throws Exception {
        List l = new List();
        l.Initialize();
        Cursor c = _sql.ExecQuery2(_query, _stringargs);
        try {
            while (c.moveToNext() && (_limit <= 0 || l.getSize() < _limit))
                l.Add(c.getString(0));
        } finally {
            c.close();
        }
        return l;
    }

    /** The first row as a map of lower-case column names to values; an uninitialized map when there is no row. */
    public static Map _executemap(BA _ba, SQL _sql, String _query, String[] _stringargs) throws Exception {
        Map m = new Map();
        Cursor c = _sql.ExecQuery2(_query, _stringargs);
        try {
            if (!c.moveToFirst()) {
                BA.LogInfo("No records found.");
                return m;
            }
            m.Initialize();
            for (int i = 0; i < c.getColumnCount(); i++)
                m.Put(c.getColumnName(i).toLowerCase(BA.cul), c.getString(i));
        } finally {
            c.close();
        }
        return m;
    }

    /** Inserts each map of _listofmaps as a row (keys are the columns), in one transaction. */
    public static String _insertmaps(BA _ba, SQL _sql, String _tablename, List _listofmaps) throws Exception {
        _sql.BeginTransaction();
        try {
            for (int i = 0; i < _listofmaps.getSize(); i++) {
                java.util.Map<?, ?> m = (java.util.Map<?, ?>) _listofmaps.Get(i);
                StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
                List args = new List();
                args.Initialize();
                for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                    if (args.getSize() > 0) {
                        cols.append(", ");
                        marks.append(", ");
                    }
                    cols.append(_escapefield(_ba, String.valueOf(e.getKey())));
                    marks.append('?');
                    args.Add(e.getValue());
                }
                _sql.ExecNonQuery2("INSERT INTO " + _escapefield(_ba, _tablename) + " (" + cols + ") VALUES (" + marks + ")", args);
            }
            _sql.TransactionSuccessful();
        } finally {
            _sql.EndTransaction();
        }
        return "";
    }

    /** "[a] = ? AND [b] = ?" with the values appended to args. */
    private static String where(BA _ba, Map _wherefieldequals, List args) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _wherefieldequals.getSize(); i++) {
            if (i > 0)
                sb.append(" AND ");
            sb.append(_escapefield(_ba, String.valueOf(_wherefieldequals.GetKeyAt(i)))).append(" = ?");
            args.Add(_wherefieldequals.GetValueAt(i));
        }
        return sb.toString();
    }

    /** Sets the fields of _fields in the rows matching every pair of _wherefieldequals. */
    public static String _updaterecord2(BA _ba, SQL _sql, String _tablename, Map _fields, Map _wherefieldequals) throws Exception {
        if (_wherefieldequals.getSize() == 0) {
            BA.LogInfo("WhereFieldEquals map empty!");
            return "";
        }
        if (_fields.getSize() == 0) {
            BA.LogInfo("Fields empty");
            return "";
        }
        List args = new List();
        args.Initialize();
        StringBuilder sb = new StringBuilder("UPDATE " + _escapefield(_ba, _tablename) + " SET ");
        for (int i = 0; i < _fields.getSize(); i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(_escapefield(_ba, String.valueOf(_fields.GetKeyAt(i)))).append(" = ?");
            args.Add(_fields.GetValueAt(i));
        }
        sb.append(" WHERE ").append(where(_ba, _wherefieldequals, args));
        _sql.ExecNonQuery2(sb.toString(), args);
        return "";
    }

    /** Deletes the rows matching every pair of _wherefieldequals. */
    public static String _deleterecord(BA _ba, SQL _sql, String _tablename, Map _wherefieldequals) throws Exception {
        if (_wherefieldequals.getSize() == 0) {
            BA.LogInfo("WhereFieldEquals map empty!");
            return "";
        }
        List args = new List();
        args.Initialize();
        String w = where(_ba, _wherefieldequals, args);
        _sql.ExecNonQuery2("DELETE FROM " + _escapefield(_ba, _tablename) + " WHERE " + w, args);
        return "";
    }
}
