// Stand-in for the arbsqlserver library's ArbDbCursor (not served here): a query result over an
// android.database.Cursor.
package arb.mhm.arbsqlserver;

import android.database.Cursor;

public class ArbDbCursor {
    private final Cursor cursor;

    ArbDbCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    public void close() {
        cursor.close();
    }

    public int getColumnIndex(String column) {
        return cursor.getColumnIndex(column);
    }

    public String getStr(int index) {
        return cursor.getString(index);
    }

    public String getStr(String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public int getCountRow() {
        return cursor.getCount();
    }
}
