// Stand-in for the arbsqlserver library's ArbDbSQL (not served here): one SQLite database of the
// app, shared by the UI and worker threads.
package arb.mhm.arbsqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import arb.mhm.arbstandard.ArbConvert;

public class ArbDbSQL {
    private final Context context;
    private final String name;
    private SQLiteDatabase db;

    /**
     * Every caller passes true as the third argument; its meaning is not known and it is not used.
     */
    public ArbDbSQL(Context context, String name, boolean option) {
        this.context = context;
        this.name = name;
    }

    /**
     * Opens the database file, creating it when missing; a failure throws.
     */
    public synchronized boolean open() {
        db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        return true;
    }

    public synchronized boolean checkOptionsExists() {
        Cursor c = db.rawQuery("select name from sqlite_master where type = ? and name = ?",
                new String[]{"table", "options"});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public synchronized void execSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * Runs each ';'-separated statement of the raw resource in turn; the first that fails throws.
     */
    public synchronized void executeFile(int rawID, ArbSQLClass.ConvertFile convert) throws IOException {
        InputStream in = context.getResources().openRawResource(rawID);
        try {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
            while (scanner.hasNext()) {
                String sql = scanner.next().trim();
                if (!sql.equals("")) {
                    db.execSQL(sql);
                }
            }
            if (scanner.ioException() != null) {
                throw scanner.ioException();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The column of the first row that matches where, or def when no row does.
     */
    public synchronized String getValueStr(String table, String column, String where, String def) {
        Cursor c = db.rawQuery("select " + column + " from " + table + " where " + where, null);
        try {
            if (c.moveToFirst()) {
                return c.getString(0);
            }
            return def;
        } finally {
            c.close();
        }
    }

    public int getValueInt(String table, String column, String where, int def) {
        return ArbConvert.StrToInt(getValueStr(table, column, where, null), def);
    }

    /**
     * "true" or "false" as stored, else def.
     */
    public Boolean getValueBool(String table, String column, String where, Boolean def) {
        String value = getValueStr(table, column, where, null);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }

    public synchronized ArbDbCursor rawQuery(String sql) {
        return new ArbDbCursor(db.rawQuery(sql, null));
    }
}
