// Stands in for the KeyValueStore B4X library class: a key -> value store in a small SQLite file in the given
// folder, the values serialized with B4XSerializator.
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.sql.SQL;

import android.database.Cursor;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Keeps one table, main, keyed by text, whose values are serialized to bytes on _put and
 * deserialized on _get. _put replaces any row for the same key, and a missing key reads back as
 * null. _initialize closes a database already open before it opens the new file, and _close ends
 * the connection.
 */
public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.keyvaluestore.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public SQL _xsql = null;
    public B4XSerializator _ser = null;

    public String _class_globals() throws Exception {
        _xsql = new SQL();
        _ser = new B4XSerializator();
        return "";
    }

    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        innerInitialize(_ba);
        if (_xsql.IsInitialized())
            _xsql.Close();
        _xsql.Initialize(_dir, _filename, true);
        _xsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value NONE)");
        return "";
    }

    public String _put(String _key, Object _value) throws Exception {
        List args = new List();
        args.Initialize();
        args.Add(_key);
        args.Add(_ser.ConvertObjectToBytes(_value));
        _xsql.ExecNonQuery2("INSERT OR REPLACE INTO main VALUES(?, ?)", args);
        return "";
    }

    /** The stored value, or null when the key is missing. */
    public Object _get(String _key) throws Exception {
        Cursor c = _xsql.ExecQuery2("SELECT value FROM main WHERE key = ?", new String[] {_key});
        try {
            if (!c.moveToFirst())
                return null;
            return _ser.ConvertBytesToObject(c.getBlob(0));
        } finally {
            c.close();
        }
    }

    public Object _getdefault(String _key, Object _defaultvalue) throws Exception {
        Object o = _get(_key);
        return o == null ? _defaultvalue : o;
    }

    public boolean _containskey(String _key) throws Exception {
        return _xsql.ExecQuerySingleResult2("SELECT count(key) FROM main WHERE key = ?", new String[] {_key}).equals("1");
    }

    public String _remove(String _key) throws Exception {
        List args = new List();
        args.Initialize();
        args.Add(_key);
        _xsql.ExecNonQuery2("DELETE FROM main WHERE key = ?", args);
        return "";
    }

    public String _close() throws Exception {
        _xsql.Close();
        return "";
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
