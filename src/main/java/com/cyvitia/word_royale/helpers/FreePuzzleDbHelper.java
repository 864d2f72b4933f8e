/*
 * Stores challenge records in the SQLite table puzzles_ inside puzzles.db, one ChallengeInfo per
 * row. insertPuzzle and updatePuzzle flatten a ChallengeInfo into ContentValues. getAllPuzzles
 * reads the rows back in ascending start order, and readPuzzles rebuilds each ChallengeInfo by
 * column position. The table is created on first open, and any schema version change drops it and
 * recreates it empty through resetDatabase. Each public method opens the database itself, so
 * callers need no setup call first.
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

public class FreePuzzleDbHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "puzzles.db";
	public static final String TABLE_NAME = "puzzles_";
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
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here
	 * deletes every stored row.
	 */
	private static final int DATABASE_VERSION = 9;
	private HashMap columnMap;
	/**
	 * Read projection without the id column. Its order fixes the cursor indexes 0 to 8 that
	 * readPuzzles uses, so both must change together.
	 */
	private String[] COLUMNS={COLUMN_PUZZLE_ID,COLUMN_ICON,COLUMN_URL,COLUMN_DESCRIPTION,COLUMN_START,COLUMN_END,
			COLUMN_PERCENT, COLUMN_PAID,COLUMN_SPENT};
	
	private Context context;

	public FreePuzzleDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
	}

	/**
	 * Walks the cursor from the first row to the last, mapping index 0 to puzzle_id through index
	 * 8 to spent, and closes the cursor even on failure. paid counts as true only when its text
	 * equals "true". An empty cursor yields an empty list.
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
	 * the table and recreates it empty, discarding every row.
	 */
	public void resetDatabase(SQLiteDatabase db) {
		GamePrefs.saveLastSavedCrosswordTime(GameConstants.eventStartMillis,context);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
	
	 /**
	  * Matches on the row's id primary key, not on puzzle_id, and returns how many rows were
	  * removed, 0 when none matched.
	  */
	 public Integer deletePuzzle(Integer id) {
	        return this.getWritableDatabase().delete(TABLE_NAME,
	        		COLUMN_ID + " = ? ",
	                new String[] { Integer.toString(id) });
	    }

	 public ArrayList<ChallengeInfo> getAllPuzzles() {
		 ArrayList<ChallengeInfo> res = new ArrayList<ChallengeInfo>();
		 // Sorting by start gives callers the rows in ascending start order. readPuzzles already
		 // closes the cursor, so the isClosed check prevents a second close.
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
	 * Closes the helper's open database when the object is garbage-collected without an explicit
	 * close.
	 */
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an integer primary key that insertPuzzle never sets, so SQLite assigns it on
		// insert. paid is text holding "true" or "false".
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (id integer primary key, "+COLUMN_PUZZLE_ID+" integer, "+COLUMN_ICON+" text,"+COLUMN_URL+
				" text,"+COLUMN_DESCRIPTION+" text, "+COLUMN_START+" integer,"+COLUMN_END+
				" integer,"+COLUMN_PERCENT+" integer,"+COLUMN_PAID+" text,"+COLUMN_SPENT+" integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Ignores both version numbers, so any version change wipes the table instead of migrating
		// rows.
		resetDatabase(db);
	}

	public int countPuzzles() {
		return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
	}
	
	/**
	 * The insert result is not checked, so true comes back whatever insert reports. Nothing makes
	 * puzzle_id unique, so inserting the same puzzle twice stores two rows.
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
	 * Overwrites every stored column of the row whose id matches. With no match nothing changes,
	 * and true is still returned.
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
