/*
 * Wraps SQLiteOpenHelper around one named database whose schema is the set of CREATE statements
 * registered through addTable, keyed by table name. Each addTable call records its statement and
 * then opens the writable database, which runs onCreate on a new file or onUpgrade when the
 * version from ToastUtil.getVersion is higher. Once the handle is open, later addTable calls do
 * not create their tables until an upgrade or deleteAll. The insert, delete, update, query and
 * execute methods forward to the cached handle, so addTable or deleteAll must have run first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context appContext;
    private SQLiteDatabase database;
    private String databaseName;
    private final String tag = "SQLHelper";
    /**
     * Table name to creation SQL; a HashMap keeps no order, so onCreate runs the statements in no
     * fixed order, and a second addTable with the same name replaces the earlier statement.
     */
    private Map<String, String> sqlStatements;

    public DatabaseHelper(Context context, String name) {
        // The schema version comes from ToastUtil.getVersion(); raising it makes the next open
        // call onUpgrade.
        super(context, name, null, ToastUtil.getVersion());
        sqlStatements = new HashMap<>();
        this.databaseName = name;
        this.appContext = context;
    }

    public void addTable(String tableName, String sql) {
        sqlStatements.put(tableName, sql);
        // The first call creates or opens the file; on a new file onCreate runs with every
        // statement registered so far, while later calls return the already open handle without
        // running onCreate.
        database = getWritableDatabase();
        Log.i(tag, "db == null : " + (database == null));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        for (Map.Entry<String, String> entry : sqlStatements.entrySet()) {
            db.execSQL(entry.getValue());
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Every operation uses this helper's database, which is null until addTable has run once.
     */
    public void execute(String sql) {
        database.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues insertValues) {
        return database.insert(table, nullColumnHack, insertValues);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy,
                        String limit) {
        return database
                .query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                        orderBy, limit);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy,
                        String limit, CancellationSignal cancellationSignal) {
        // On API levels below 16 this returns null instead of a cursor, so callers must check the
        // result.
        return Build.VERSION.SDK_INT >= 16 ? database
                .query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                        orderBy, limit, cancellationSignal) : null;

    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return database
                .query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database
                .query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only tables whose names are currently registered are dropped and recreated, and their
        // data is lost.
        if (newVersion > oldVersion) {
            for (Map.Entry<String, String> entry : sqlStatements.entrySet()) {
                db.execSQL("DROP TABLE IF EXISTS " + entry.getKey());
            }
            onCreate(db);
        }
    }

    public boolean deleteAll() {
        // Removes the whole database file, not just its rows; the open handle is closed
        // first and then reopened on a fresh, empty database.
        if (database != null) {
            database.close();
        }
        boolean deleted = appContext.deleteDatabase(databaseName);
        // Opening the deleted file creates it anew, so onCreate rebuilds every registered table.
        database = getWritableDatabase();
        return deleted;
    }

}
