/*
 * Keeps a local SQLite table of award entries, each a text description plus three integers, and
 * converts its rows to and from ShopItem objects. The SQLiteOpenHelper base opens the database
 * lazily on the first getReadableDatabase or getWritableDatabase call. It runs onCreate for a new
 * file, or onUpgrade when DATABASE_VERSION is higher than the stored version, and onUpgrade
 * discards every row. getAllAwards queries COLUMNS and hands the cursor to readAwards, while the
 * other methods add, update, delete or count rows.
 */
package com.cyvitia.word_royale.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.word_royale.data.ShopItem;

import java.util.ArrayList;
import java.util.HashMap;

public class AwardsDatabase extends SQLiteOpenHelper  {
    public static final String DATABASE_NAME = "awards.db";
    public static final String TABLE_NAME = "awards_";

    public static final String ID = "id";
    public static final String AWARD_DESCRIPTION = "award_description";
    public static final String AWARD_ID = "award_id";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String AWARDS_COINS = "awards_coins";

    private static final int DATABASE_VERSION = 4;
    private Context context;

    /**
     * Query projection whose order fixes the cursor positions 0 to 3 that readAwards reads, so
     * reordering it means changing readAwards too.
     */
    private String[] COLUMNS = {AWARD_DESCRIPTION, AWARD_ID, ACTIVITY_TYPE, AWARDS_COINS};

    private HashMap cache;

    public AwardsDatabase(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = ctx;
    }

    /**
     * Walks the cursor from the first row until it is past the last, building one ShopItem per
     * row, and closes the cursor in the finally even if a getter throws; an empty result gives an
     * empty list.
     */
    private ArrayList<ShopItem> readAwards(Cursor cursor) {
        ArrayList<ShopItem> arrayList = new ArrayList<ShopItem>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShopItem shopItem = new ShopItem(cursor.getString(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3));

                arrayList.add(shopItem);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return arrayList;
    }


    /**
     * Removes the table with all its rows, then rebuilds the empty schema through onCreate on the
     * same connection.
     */
    public void dropAndRecreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Matches the award_id column, not the id key that updateAward uses, so deleteAward(5) removes
     * every row whose award_id is 5 and returns how many went, 0 when none match.
     */
    public Integer deleteAward(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_NAME, AWARD_ID + " = ? ", new String[]{Integer.toString(id)});
        return i;
    }

    public ArrayList<ShopItem> getAllAwards() {
        Cursor cursor = null;
        ArrayList<ShopItem> arrayList = new ArrayList<ShopItem>();

        SQLiteDatabase db = getReadableDatabase();
        // With no selection given, every row comes back, sorted by award_id ascending.
        cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, AWARD_ID);

        try {
            return readAwards(cursor);
        } finally {
            // readAwards closes the cursor itself, so the isClosed check keeps this from closing
            // it a second time.
            if (!cursor.isClosed()) cursor.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an integer primary key that SQLite fills in when an insert leaves it out, as
        // addAward does.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID + " integer primary key, " +
                AWARD_DESCRIPTION + " text," +
                AWARD_ID + " integer," +
                ACTIVITY_TYPE + " integer," +
                AWARDS_COINS + " integer" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase wipes the stored awards rather than migrating them.
        dropAndRecreate(db);


    }

    public int count() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries counts every row and returns a long, narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public boolean addAward(ShopItem awards) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(AWARD_DESCRIPTION, awards.getDescription());
            contentValues.put(AWARD_ID, awards.getId());
            contentValues.put(ACTIVITY_TYPE, awards.getType());
            contentValues.put(AWARDS_COINS, awards.getCoins());
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean updateAward(Integer id, ShopItem awards) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AWARD_DESCRIPTION, awards.getDescription());
        contentValues.put(AWARD_ID, awards.getId());
        contentValues.put(ACTIVITY_TYPE, awards.getType());
        contentValues.put(AWARDS_COINS, awards.getCoins());
        // Rows are chosen by the id primary key, so id here is the row key, not the award_id value
        // that deleteAward matches.
        db.update(TABLE_NAME, contentValues, ID + " = ? ", new String[]{Integer.toString(id)});
        return true;
    }


}
