/*
 * Holds challenge records in the table puzzles_pro_ of puzzles_pro.db, one ChallengeInfo per row.
 * insertPuzzle and updatePuzzle turn a ChallengeInfo into ContentValues. getAllPuzzles returns
 * every row in ascending start order, and readPuzzles rebuilds each ChallengeInfo from fixed
 * cursor positions. On any schema version change the table is dropped and recreated empty. The
 * database is opened lazily inside each public method, and PuzzleCalendarGrid reads this store
 * when its mode is 2.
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

public class ProPuzzleDbHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "puzzles_pro.db";
	public static final String TABLE_NAME = "puzzles_pro_";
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
	 * Bumping this value makes the next open run onUpgrade, which clears the table.
	 */
	private static final int DATABASE_VERSION = 9;
	private HashMap columnMap;
	/**
	 * The id column is left out. readPuzzles reads by position, so this order and its indexes 0 to
	 * 8 must stay in step.
	 */
	private String[] COLUMNS={COLUMN_PUZZLE_ID,COLUMN_ICON,COLUMN_URL,COLUMN_DESCRIPTION,COLUMN_START,COLUMN_END,
			COLUMN_PERCENT, COLUMN_PAID,COLUMN_SPENT};
	
	private Context context;

	public ProPuzzleDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
	}

	/**
	 * Reads each row into a ChallengeInfo, taking index 0 as puzzle_id and index 8 as spent, then
	 * closes the cursor in finally. paid is true only when the text is exactly "true". An empty
	 * cursor returns an empty list.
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
	 * Passes GameConstants.eventStartMillis to GamePrefs.saveLastSavedCrosswordTime, then drops
	 * the table and creates it again with no rows.
	 */
	public void resetDatabase(SQLiteDatabase db) {
		GamePrefs.saveLastSavedCrosswordTime(GameConstants.eventStartMillis,context);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
	
	 /**
	  * The match is on the id primary key rather than puzzle_id. The return value counts deleted
	  * rows, 0 when the id is absent.
	  */
	 public Integer deletePuzzle(Integer id) {
	        return this.getWritableDatabase().delete(TABLE_NAME,
	        		COLUMN_ID + " = ? ",
	                new String[] { Integer.toString(id) });
	    }

	 public ArrayList<ChallengeInfo> getAllPuzzles() {
		 ArrayList<ChallengeInfo> res = new ArrayList<ChallengeInfo>();
		 // Rows are ordered by start ascending. The cursor is closed inside readPuzzles, so the
		 // isClosed guard skips a redundant close.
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
	 * Closes the database if the helper is garbage-collected while still open.
	 */
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an integer primary key left unset on insert, so SQLite fills it. paid holds the
		// text "true" or "false".
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (id integer primary key, "+COLUMN_PUZZLE_ID+" integer, "+COLUMN_ICON+" text,"+COLUMN_URL+
				" text,"+COLUMN_DESCRIPTION+" text, "+COLUMN_START+" integer,"+COLUMN_END+
				" integer,"+COLUMN_PERCENT+" integer,"+COLUMN_PAID+" text,"+COLUMN_SPENT+" integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are not examined, and every upgrade discards all rows.
		resetDatabase(db);
	}

	/**
	 * The long count from queryNumEntries is cast to int.
	 */
	public int countPuzzles() {
		return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
	}
	
	/**
	 * Returns true regardless of what insert reports. Without a unique constraint on puzzle_id,
	 * the same puzzle can be stored more than once.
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
	 * Rewrites every column of the row matching id. No matching row leaves the table unchanged,
	 * and true is returned anyway.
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
