/*
 * Keeps challenge records in the table puzzles_premium_ inside puzzles_premium.db, one
 * ChallengeInfo per row. Writes go through insertPuzzle and updatePuzzle, which flatten a
 * ChallengeInfo into ContentValues. Reads go through getAllPuzzles, which sorts by start and
 * relies on readPuzzles to rebuild each object by column position. A schema version change drops
 * the table and recreates it empty. Each public method opens the database on its own, and
 * PuzzleCalendarGrid reads this store when its mode is 3.
 */
package com.cyvitia.word_royale.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvitia.word_royale.data.ChallengeInfo;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class PremiumPuzzleDbHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "puzzles_premium.db";
	public static final String TABLE_NAME = "puzzles_premium_";
	public static final String COLUMN_ID="id";
	public static final String COLUMN_PUZZLE_ID="puzzle_id";
	public static final String COLUMN_ICON="icon";
	public static final String COLUMN_URL="url";
	public static final String COLUMN_DESCRIPTION="description";
	public static final String COLUMN_START="start";
	public static final String COLUMN_END="end";
	public static final String COLUMN_PERCENT="percent";
	public static final String COLUMN_PAID="paid";
	public static final String COLUMN_SPENT="spent";
	
	/**
	 * Any change here triggers onUpgrade on the next open, and onUpgrade erases all stored rows.
	 */
	private static final int DATABASE_VERSION = 9;
	private HashMap columnMap;
	/**
	 * Projection without id. The cursor indexes 0 to 8 in readPuzzles depend on this exact order.
	 */
	private String[] COLUMNS={COLUMN_PUZZLE_ID,COLUMN_ICON,COLUMN_URL,COLUMN_DESCRIPTION,COLUMN_START,COLUMN_END,
			COLUMN_PERCENT, COLUMN_PAID,COLUMN_SPENT};
	
	private Context context;

	public PremiumPuzzleDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
	}

	/**
	 * Builds one ChallengeInfo per row, with index 0 as puzzle_id and index 8 as spent, and always
	 * closes the cursor. paid is true only for the exact text "true". No rows give an empty list.
	 */
	private ArrayList<ChallengeInfo> readPuzzles(Cursor cursor) {
		ArrayList<ChallengeInfo> res = new ArrayList<ChallengeInfo>();
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				res.add(new ChallengeInfo(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
				cursor.getLong(4),cursor.getLong(5),cursor.getInt(6),cursor.getString(7).equals("true"),cursor.getLong(8)));
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		return res;
	}

	/**
	 * Passes GameConstants.eventStartMillis to GamePrefs.saveLastSavedCrosswordTime before
	 * dropping and recreating the table, so every row is lost.
	 */
	public void resetDatabase(SQLiteDatabase db) {
		GamePrefs.saveLastSavedCrosswordTime(GameConstants.eventStartMillis,context);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
	
	 /**
	  * Uses the id primary key, not puzzle_id, and returns the number of rows deleted, 0 if none
	  * matched.
	  */
	 public Integer deletePuzzle(Integer id) {
	        return this.getWritableDatabase().delete(TABLE_NAME,
	        		COLUMN_ID + " = ? ",
	                new String[] { Integer.toString(id) });
	    }

	 public ArrayList<ChallengeInfo> getAllPuzzles() {
		 ArrayList<ChallengeInfo> res = new ArrayList<ChallengeInfo>();
		 // Rows come back in ascending start order. readPuzzles has already closed the cursor, so
		 // the isClosed test avoids closing it twice.
		 Cursor cursor = this.getReadableDatabase().query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_START);
		 try {
		 res = readPuzzles(cursor);
		 } finally {
		 if (!cursor.isClosed())
			 cursor.close();
		 }
		 return res;
	}	 	 

	/**
	 * Releases the open database when the helper is collected without close having been called.
	 */
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an integer primary key that is never written by insertPuzzle, so SQLite assigns
		// it. paid is stored as the text "true" or "false".
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (id integer primary key, "+COLUMN_PUZZLE_ID+" integer, "+COLUMN_ICON+" text,"+COLUMN_URL+
				" text,"+COLUMN_DESCRIPTION+" text, "+COLUMN_START+" integer,"+COLUMN_END+
				" integer,"+COLUMN_PERCENT+" integer,"+COLUMN_PAID+" text,"+COLUMN_SPENT+" integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both version numbers are ignored, and every upgrade empties the table.
		resetDatabase(db);
	}

	/**
	 * queryNumEntries returns a long, narrowed here to int.
	 */
	public int countPuzzles() {
		return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
	}
	
	/**
	 * Always returns true because the insert result is not read. puzzle_id has no unique
	 * constraint, so repeated calls add duplicate rows.
	 */
	public boolean insertPuzzle(ChallengeInfo res) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_PUZZLE_ID, res.getId());
		contentValues.put(COLUMN_ICON, res.getIconUrl());
		contentValues.put(COLUMN_URL, res.getJsonUrl());
		contentValues.put(COLUMN_DESCRIPTION, res.getDescription());
		contentValues.put(COLUMN_START, res.getStartDate());
		contentValues.put(COLUMN_END, res.getEndDate());
		contentValues.put(COLUMN_PERCENT, res.getDonePercent());
		contentValues.put(COLUMN_PAID, res.isWasPaid()?"true":"false");
		contentValues.put(COLUMN_SPENT, res.getSpentTime());
		
		db.insert(TABLE_NAME, null, contentValues);
		return true;
	}

	/**
	 * Replaces all columns of the row with the given id. A missing id changes nothing and still
	 * returns true.
	 */
	public boolean updatePuzzle(Integer id,ChallengeInfo res) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_PUZZLE_ID, res.getId());
		contentValues.put(COLUMN_ICON, res.getIconUrl());
		contentValues.put(COLUMN_URL, res.getJsonUrl());
		contentValues.put(COLUMN_DESCRIPTION, res.getDescription());
		contentValues.put(COLUMN_START, res.getStartDate());
		contentValues.put(COLUMN_END, res.getEndDate());
		contentValues.put(COLUMN_PERCENT, res.getDonePercent());
		contentValues.put(COLUMN_PAID, res.isWasPaid()?"true":"false");
		contentValues.put(COLUMN_SPENT, res.getSpentTime());
		
		db.update(TABLE_NAME, contentValues, COLUMN_ID + " = ? ", new String[] { Integer.toString(id) });
		return true;
	}
	
}
