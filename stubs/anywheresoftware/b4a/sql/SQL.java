// Stands in for the B4A SQL library (anywheresoftware.b4a.sql.SQL, CursorWrapper, ResultSetWrapper):
// SQLite through android.database.sqlite, written from the members the app calls.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Passes each statement straight to one SQLiteDatabase; the library's ExecQueryAsync,
 * ExecNonQueryBatch and AddNonQueryToBatch are absent here.
 */
public class SQL {
    private SQLiteDatabase db;

    /** Opens (and with createIfNecessary creates) the database file dir/fileName. */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        if (fileName.equals(":memory:")) {
            db = SQLiteDatabase.create(null);
            return;
        }
        String path = new java.io.File(dir, fileName).toString();
        db = SQLiteDatabase.openDatabase(path, null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    private SQLiteDatabase db() {
        if (db == null)
            throw new RuntimeException("Object should first be initialized (SQL).");
        return db;
    }

    public void ExecNonQuery(String statement) {
        db().execSQL(statement);
    }

    /** Runs a statement with bound arguments: strings, numbers, booleans, null and byte arrays (blobs). */
    public void ExecNonQuery2(String statement, anywheresoftware.b4a.objects.collections.List args) {
        Object[] a = args == null || !args.IsInitialized() ? new Object[0] : args.getObject().toArray();
        db().execSQL(statement, a);
    }

    public Cursor ExecQuery(String query) {
        return ExecQuery2(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db().rawQuery(query, args);
    }

    /** First column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, String[] args) {
        Cursor c = db().rawQuery(query, args);
        try {
            if (!c.moveToFirst() || c.getColumnCount() == 0)
                return null;
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    public void BeginTransaction() {
        db().beginTransaction();
    }

    public void TransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void EndTransaction() {
        db().endTransaction();
    }

    public void Close() {
        if (db != null && db.isOpen())
            db.close();
    }

    /** Wraps a Cursor; rows are reached by Position. */
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        /**
         * Position can only be set in this stub; the library's cursor also lets it be read.
         */
        public void setPosition(int row) {
            getObject().moveToPosition(row);
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        protected int col(String name) {
            int i = getObject().getColumnIndex(name);
            if (i < 0)
                throw new IllegalArgumentException("column '" + name + "' does not exist");
            return i;
        }

        public String GetString(String column) {
            return GetString2(col(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public int GetInt(String column) {
            return GetInt2(col(column));
        }

        public int GetInt2(int index) {
            return getObject().getInt(index);
        }

        /**
         * There is no GetLong2 in this stub, unlike the library's cursor, which also reads a long
         * by column index.
         */
        public long GetLong(String column) {
            return getObject().getLong(col(column));
        }

        public double GetDouble(String column) {
            return GetDouble2(col(column));
        }

        public double GetDouble2(int index) {
            return getObject().getDouble(index);
        }

        public byte[] GetBlob(String column) {
            return GetBlob2(col(column));
        }

        public byte[] GetBlob2(int index) {
            return getObject().getBlob(index);
        }

        public void Close() {
            if (getObjectOrNull() != null)
                getObject().close();
        }
    }

    /** A cursor read forward with NextRow (starts before the first row). */
    public static class ResultSetWrapper extends CursorWrapper {
        public boolean NextRow() {
            return getObject().moveToNext();
        }
    }
}
