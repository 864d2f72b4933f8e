/*
 * Persists request records as rows of a single SQLite table whose non-key columns are all text,
 * mapping them to and from UserProfile2 objects field by field. addRequest writes a row, and
 * getAllRequests queries the COLUMNS projection in row-key order and passes the cursor to
 * readRequests. The delete methods remove rows by key, by combinations of name, user, cross id,
 * type and hint id, or all at once. The SQLiteOpenHelper base opens the database lazily on the
 * first getReadableDatabase or getWritableDatabase call, running onCreate for a new file or
 * onUpgrade, which discards every row, once DATABASE_VERSION exceeds the stored version. COLUMNS,
 * the CREATE statement, readRequests and addRequest must list the same columns in step.
 */
package com.cyvitia.word_royale.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.word_royale.data.UserProfile2;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestsDatabase extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade drop and recreate the table, deleting every stored request;
     * because onCreate uses IF NOT EXISTS, it must rise whenever the schema in onCreate changes,
     * or existing files keep the old columns.
     */
    private static final int DATABASE_VERSION = 17;
    public static final String DATABASE_NAME = "requests.db";
    public static final String TABLE_NAME = "requests_";

    public static final String REQUEST_ID = "request_id";
    public static final String REQUEST_NAME = "request_name";
    public static final String REQUEST_AWARD_ID = "request_award_id";
    public static final String REQUEST_HINT_ID = "request_hint_id";
    public static final String REQUEST_AMOUNT = "request_amount";
    public static final String REQUEST_APP_ID = "request_app_id";
    public static final String REQUEST_IP = "request_ip";
    public static final String REQUEST_GUEST_USER_ID = "request_guest_user_id";
    public static final String REQUEST_FB_ID = "request_fb_id";
    public static final String REQUEST_USER_ID = "request_user_id";
    public static final String REQUEST_CROSS_ID = "request_cross_id";
    public static final String REQUEST_CROSS_DATA = "request_cross_data";
    public static final String REQUEST_TIME = "request_time";
    public static final String REQUEST_SEE_WRONG = "request_see_wrong";
    public static final String REQUEST_LETTER_STATUS = "request_letter_status";
    public static final String REQUEST_PAID_STATUS = "request_paid_status";

    public static final String REQUEST_INAPP_ID = "request_inapp_id";
    public static final String REQUEST_INAPP_ORDER = "request_inapp_order";
    public static final String REQUEST_INAPP_DESCRIPTION = "request_inapp_description";
    public static final String REQUEST_INVITED_LIST = "request_invited_list";
    public static final String REQUEST_INAPP_SKU = "request_inapp_sku";
    public static final String REQUEST_INAPP_TOKEN = "request_inapp_token";
    public static final String REQUEST_SEE_WRONG_STATE = "request_see_wrong_state";
    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_TOTAL_USAGES_OF_TEN_HINT = "request_total_usages_of_ten_hint";
    public static final String REQUEST_FREE_TEN_USAGE_COUNT = "request_free_ten_usage_count";
    public static final String REQUEST_FREE_WRONG_USAGE_COUNT = "request_free_wrong_usage_count";
    public static final String REQUEST_FREE_REVEAL_USAGE_COUNT = "request_free_reveal_usage_count";
    public static final String REQUEST_URL = "request_url";
    public static final String REQUEST_CROSS_STATUS = "request_cross_status";

    private Context context;
    private HashMap cache;
    /**
     * Projection for getAllRequests: position i here is the index readRequests reads with
     * getString(i), from 0 to 28, and REQUEST_ID is left out, so the returned objects carry no row
     * key.
     */
    private String[] COLUMNS = {REQUEST_AWARD_ID, REQUEST_HINT_ID, REQUEST_AMOUNT, REQUEST_APP_ID, REQUEST_IP,
            REQUEST_GUEST_USER_ID, REQUEST_FB_ID, REQUEST_USER_ID, REQUEST_CROSS_ID, REQUEST_TIME,
            REQUEST_SEE_WRONG, REQUEST_LETTER_STATUS, REQUEST_PAID_STATUS, REQUEST_NAME, REQUEST_CROSS_DATA,
            REQUEST_INAPP_ID, REQUEST_INAPP_ORDER, REQUEST_INAPP_DESCRIPTION, REQUEST_INVITED_LIST,
            REQUEST_INAPP_SKU, REQUEST_INAPP_TOKEN, REQUEST_SEE_WRONG_STATE, REQUEST_TYPE, REQUEST_TOTAL_USAGES_OF_TEN_HINT,
            REQUEST_FREE_TEN_USAGE_COUNT, REQUEST_FREE_WRONG_USAGE_COUNT, REQUEST_FREE_REVEAL_USAGE_COUNT, REQUEST_URL,
            REQUEST_CROSS_STATUS};
    /**
     * Provide database name and version
     *
     * @param ctx
     */
    public RequestsDatabase(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = ctx;
    }

    /**
     * Copies every row into a new UserProfile2 using fixed indexes, so inserting a column anywhere
     * but the end of COLUMNS shifts every later setter. A column stored as NULL comes back as null
     * from getString. The cursor is left open for the caller to close, and no rows gives an empty
     * list.
     */
    private ArrayList<UserProfile2> readRequests(Cursor cursor) {
        cursor.moveToFirst();

        ArrayList<UserProfile2> arrayList = new ArrayList<UserProfile2>();

        while (!cursor.isAfterLast()) {
            UserProfile2 request = new UserProfile2();
            request.setAwardsId(cursor.getString(0));
            request.setHintId(cursor.getString(1));
            request.setAmount(cursor.getString(2));
            request.setAppId(cursor.getString(3));
            request.setIp(cursor.getString(4));
            request.setGuestUserId(cursor.getString(5));
            request.setFbId(cursor.getString(6));
            request.setUserId(cursor.getString(7));
            request.setCrossId(cursor.getString(8));
            request.setTime(cursor.getString(9));
            request.setSeeWrong(cursor.getString(10));
            request.setLetterStatus(cursor.getString(11));
            request.setPaidStatus(cursor.getString(12));
            request.setRequestName(cursor.getString(13));
            request.setCrossData(cursor.getString(14));
            request.setInappId(cursor.getString(15));
            request.setOrderId(cursor.getString(16));
            request.setDescription(cursor.getString(17));
            request.setSendInvite(cursor.getString(18));
            request.setInappSku(cursor.getString(19));
            request.setInappToken(cursor.getString(20));
            request.setSeeWrongStatus(cursor.getString(21));
            request.setType(cursor.getString(22));
            request.setCrossTotalHintTenCount(cursor.getString(23));
            request.setCrossFreeTenCount(cursor.getString(24));
            request.setCrossFreeWrongCount(cursor.getString(25));
            request.setCrossFreeRevealCount(cursor.getString(26));
            request.setUrl(cursor.getString(27));
            request.setCrossStatus(cursor.getString(28));

            arrayList.add(request);
            cursor.moveToNext();
        }
        return arrayList;
    }

    /**
     * Empties the table but keeps it and its schema, unlike onUpgrade, which drops it.
     */
    public void clearRequests() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * Matches the REQUEST_ID primary key, so at most one row goes and the result is 1 or 0.
     */
    public Integer deleteRequest(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_NAME, REQUEST_ID + " = ? ", new String[]{Integer.toString(id)});
        return i;
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the helper's open database when this object is finalized.
        this.close();
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // REQUEST_ID is an integer primary key that SQLite assigns when addRequest leaves it out.
        // Every other column is text, even counts and statuses, which readRequests reads back as
        // strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + REQUEST_ID + " integer primary key, " +
                REQUEST_AWARD_ID + " text, " +
                REQUEST_HINT_ID + " text, " +
                REQUEST_AMOUNT + " text, " +
                REQUEST_APP_ID + " text, " +
                REQUEST_IP + " text, " +
                REQUEST_GUEST_USER_ID + " text, " +
                REQUEST_FB_ID + " text, " +
                REQUEST_USER_ID + " text, " +
                REQUEST_CROSS_ID + " text, " +
                REQUEST_TIME + " text, " +
                REQUEST_SEE_WRONG + " text, " +
                REQUEST_LETTER_STATUS + " text, " +
                REQUEST_PAID_STATUS + " text, " +
                REQUEST_NAME + " text, " +
                REQUEST_CROSS_DATA + " text, " +
                REQUEST_INAPP_ID + " text, " +
                REQUEST_INAPP_ORDER + " text, " +
                REQUEST_INAPP_DESCRIPTION + " text, " +
                REQUEST_INVITED_LIST + " text, " +
                REQUEST_INAPP_SKU + " text, " +
                REQUEST_INAPP_TOKEN + " text, " +
                REQUEST_SEE_WRONG_STATE + " text, " +
                REQUEST_TYPE + " text, " +
                REQUEST_TOTAL_USAGES_OF_TEN_HINT + " text, " +
                REQUEST_FREE_TEN_USAGE_COUNT + " text, " +
                REQUEST_FREE_WRONG_USAGE_COUNT + " text, " +
                REQUEST_FREE_REVEAL_USAGE_COUNT + " text, " +
                REQUEST_URL + " text, " +
                REQUEST_CROSS_STATUS + " text"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration here: all rows stored under the old version are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public ArrayList<UserProfile2> getAllRequests() {
        SQLiteDatabase db = getReadableDatabase();
        // Sorted by the row key ascending; the finally closes the cursor because readRequests does
        // not.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, REQUEST_ID);
        try {
            return readRequests(cursor);
        } finally {
            cursor.close();
        }
    }


    public int count() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries counts every row and returns a long, narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    /**
     * Puts each getter value into its matching column, leaving REQUEST_ID out so SQLite picks the
     * key; a null getter value is stored as SQL NULL.
     */
    public boolean addRequest(UserProfile2 request) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(REQUEST_AWARD_ID, request.getAwardsId());
        contentValues.put(REQUEST_HINT_ID, request.getHintId());
        contentValues.put(REQUEST_AMOUNT, request.getAmount());
        contentValues.put(REQUEST_APP_ID, request.getAppId());
        contentValues.put(REQUEST_IP, request.getIp());
        contentValues.put(REQUEST_GUEST_USER_ID, request.getGuestUserId());
        contentValues.put(REQUEST_FB_ID, request.getFbId());
        contentValues.put(REQUEST_USER_ID, request.getUserId());
        contentValues.put(REQUEST_CROSS_ID, request.getCrossId());
        contentValues.put(REQUEST_TIME, request.getTime());
        contentValues.put(REQUEST_SEE_WRONG, request.getSeeWrong());
        contentValues.put(REQUEST_LETTER_STATUS, request.getLetterStatus());
        contentValues.put(REQUEST_PAID_STATUS, request.getPaidStatus());
        contentValues.put(REQUEST_NAME, request.getRequestName());
        contentValues.put(REQUEST_CROSS_DATA, request.getCrossData());
        contentValues.put(REQUEST_INAPP_ID, request.getInappId());
        contentValues.put(REQUEST_INAPP_ORDER, request.getOrderId());
        contentValues.put(REQUEST_INAPP_DESCRIPTION, request.getDescription());
        contentValues.put(REQUEST_INVITED_LIST, request.getSendInvite());
        contentValues.put(REQUEST_INAPP_SKU, request.getInappSku());
        contentValues.put(REQUEST_INAPP_TOKEN, request.getInappToken());
        contentValues.put(REQUEST_SEE_WRONG_STATE, request.getSeeWrongStatus());
        contentValues.put(REQUEST_TYPE, request.getType());
        contentValues.put(REQUEST_TOTAL_USAGES_OF_TEN_HINT, request.getCrossTotalHintTenCount());
        contentValues.put(REQUEST_FREE_TEN_USAGE_COUNT, request.getCrossFreeTenCount());
        contentValues.put(REQUEST_FREE_WRONG_USAGE_COUNT, request.getCrossFreeWrongCount());
        contentValues.put(REQUEST_FREE_REVEAL_USAGE_COUNT, request.getCrossFreeRevealCount());
        contentValues.put(REQUEST_URL, request.getUrl());
        contentValues.put(REQUEST_CROSS_STATUS, request.getCrossStatus());
        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * A row goes only if all four values equal their columns. For example, ("a","u","c","t")
     * removes rows with that name, user, cross id and type whatever their hint id, and returns the
     * number removed, 0 when none match.
     */
    public int deleteByNameUserCrossType(String name, String userId, String crossId, String type){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_NAME, REQUEST_NAME + " = ? AND " + REQUEST_USER_ID + " = ? AND " + REQUEST_CROSS_ID
                + " = ? AND " + REQUEST_TYPE + " = ?", new String[]{name, userId, crossId, type});
    }

    /**
     * Widest of the filtered deletes: every row for that name and user goes, across all cross ids,
     * types and hints.
     */
    public int deleteByNameAndUser(String name, String userId){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_NAME, REQUEST_NAME + " = ? AND " + REQUEST_USER_ID + " = ?", new String[]{name, userId});
    }

    /**
     * Like deleteByNameUserCrossType without the type condition, so rows of every type for that
     * name, user and cross id are removed.
     */
    public int deleteByNameUserCross(String name, String userId, String crossId){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_NAME, REQUEST_NAME + " = ? AND " + REQUEST_USER_ID + " = ? AND " + REQUEST_CROSS_ID
        + " = ?", new String[]{name, userId, crossId});
    }

    /**
     * Narrowest filter: it adds the hint id to the four conditions of deleteByNameUserCrossType,
     * so other hints for the same name, user, cross id and type stay.
     */
    public int deleteByNameUserCrossTypeHint(String name, String userId, String crossId, String type, String hintId){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_NAME, REQUEST_NAME + " = ? AND " + REQUEST_USER_ID + " = ? AND " + REQUEST_CROSS_ID
                + " = ? AND " + REQUEST_TYPE + " = ? AND " + REQUEST_HINT_ID + " = ?", new String[]{name, userId,
                crossId, type, hintId});

    }

}
