/*
 * Persists NamedItem records in the SQLite table invitable_ of invitable.db through
 * SQLiteOpenHelper. Inserts and updates map a NamedItem's name, id and image into
 * award_description, award_id and activity_type, and SQLite assigns the row id. Reads return those
 * three columns in id order and rebuild NamedItems from them. Any schema version change drops the
 * table, and its rows, before recreating it.
 */
package com.cyvitia.word_royale.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.word_royale.data.NamedItem;

import java.util.ArrayList;
import java.util.HashMap;

public class InvitableDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "invitable.db";
    public static final String TABLE_NAME = "invitable_";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AWARD_DESCRIPTION = "award_description";
    public static final String COLUMN_AWARD_ID = "award_id";
    public static final String COLUMN_ACTIVITY_TYPE = "activity_type";
    /**
     * This order must match the positional getString(0), getString(1) and getString(2) reads in
     * readInvitables and the NamedItem constructor arguments.
     */
    private String[] columns = new String[]{"award_description", "award_id", "activity_type"};

    private Context context;
    private HashMap resultCache;
    private static final int DATABASE_VERSION = 1;

    public InvitableDbHelper(Context context) {
        super(context, "invitable.db", (SQLiteDatabase.CursorFactory)null, 1);
        this.context = context;
    }

    /**
     * Closes the cursor itself in finally, even when reading throws. An empty result leaves the
     * loop at once, because isAfterLast is already true.
     */
    private ArrayList<NamedItem> readInvitables(Cursor cursor) {
        ArrayList invitables = new ArrayList();

        try {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                NamedItem description = new NamedItem(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                invitables.add(description);
            }
        } finally {
            cursor.close();
        }

        return invitables;
    }

    /**
     * Removes every row by dropping and recreating the table on the writable database.
     */
    public void resetDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS invitable_");
        this.onCreate(db);
    }

    public void recreateTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS invitable_");
        this.onCreate(db);
    }

    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that id. A null id throws
     * when it is unboxed.
     */
    public Integer deleteById(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer result = db.delete("invitable_", "id = ? ", new String[]{Integer.toString(id.intValue())});
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is an integer primary key, SQLite fills it in when an insert leaves it out,
        // as insertInvitable does.
        db.execSQL("CREATE TABLE IF NOT EXISTS invitable_ (id integer primary key, award_description text,award_id integer,activity_type integer)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.recreateTable(db);
    }

    public ArrayList<NamedItem> getAllInvitables() {
        ArrayList<NamedItem> invitables = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by the id column, so rows come back in ascending id order.
        Cursor cursor = db.query("invitable_", this.columns, (String)null, (String[])null, (String)null, (String)null, "id");

        try {
            invitables = this.readInvitables(cursor);
        } finally {
            // readInvitables already closes the cursor, so this closes it only if it is still
            // open.
            if(!cursor.isClosed()) {
                cursor.close();
            }

        }

        return invitables;
    }

    public int countInvitables() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int count = (int)DatabaseUtils.queryNumEntries(db, "invitable_");
        return count;
    }

    public boolean insertInvitable(NamedItem description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("award_description", description.getName());
        contentValues.put("award_id", description.getId());
        contentValues.put("activity_type", description.getImage());
        // The row id returned by insert is not kept. The NamedItem's own id goes to award_id, not
        // to the id column.
        db.insert("invitable_", (String)null, contentValues);
        return true;
    }

    public boolean updateInvitable(Integer id, NamedItem description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("award_description", description.getName());
        contentValues.put("award_id", description.getId());
        contentValues.put("activity_type", description.getImage());
        // Matches on the id column. An id with no row changes nothing, and the method still
        // returns true.
        db.update("invitable_", contentValues, "id = ? ", new String[]{Integer.toString(id.intValue())});
        return true;
    }
}
