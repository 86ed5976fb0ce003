/*
 * Reads the wallpaper timing schedule, where each row ties a month number (1 to 12) and an HH:mm
 * change time to a cat_id. open must be called before any query, because it builds the
 * DatabaseHelper and keeps its writable handle in mDb for every later call. getCurrentImageCatId
 * finds the entry in force right now, and getNextSchedule finds the next change. Both compare
 * times as text against HH:mm strings from the formatter, which sort in time order when the stored
 * values use the same fixed-width form.
 */
package com.sytano.old_trafford_time.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NoteHelper {

	private static final String TAG = "NoteHelper";
	/**
	 * Both are set by open and stay null until then.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	public static final String DATABASE_TABLE = "timing";
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS timing (recid INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , month1 INTEGER, cat_id INTEGER , change_time TEXT NOT NULL)";
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS timing";
	public static final String KEY_RECID = "recid";
	public static final String KEY_MONTH = "month1";
	public static final String KEY_CAT_ID = "cat_id";
	public static final String KEY_CHANGE_TIME = "change_time";
	
	
	private final Context mCtx;

	/**
	 * Constructor - takes the context to allow the database to
	 * be opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public NoteHelper(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the timing database, creating it if needed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened nor created
	 */
	public NoteHelper open() throws SQLException {
		Log.i(TAG, "OPening DataBase Connection....");
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the handle owned by the DatabaseHelper. mDbHelper is null until open has run.
	 */
	public void close() {
		mDbHelper.close();
	}
	
	public int getCurrentImageCatId() {
		SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
		Calendar mCalendar = Calendar.getInstance();
		String time = mDateFormat.format(mCalendar.getTime());
		// Calendar months start at 0, while the table uses 1 to 12.
		int month = mCalendar.get(Calendar.MONTH) + 1;
		// Finds the latest change time for this month at or before now. For example, at 07:30 with
		// rows 06:00 and 18:00 for the month, this yields 06:00.
		String strQuery = "SELECT MAX(" + KEY_CHANGE_TIME + ") from " + DATABASE_TABLE + " WHERE " + KEY_MONTH + " = " + month + " AND " + KEY_CHANGE_TIME + " <= '" + time + "'";
		System.out.println("Query= " + strQuery);
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		String strTime = "";
		// An aggregate over no rows still returns one row holding NULL, so strTime becomes null,
		// which isEmpty treats like an empty string.
		if(mCursor.moveToFirst()){
			strTime =  mCursor.getString(0);
		}
		System.out.println("Time= " + strTime);
		mCursor.close();
		if(TextUtils.isEmpty(strTime)){
			// Nothing is scheduled earlier today, so the last entry of the previous day is in
			// force. Stepping back one day may land in the previous month, whose latest time is
			// then used.
			mCalendar.add(Calendar.DATE, -1);
			time = mDateFormat.format(mCalendar.getTime());
			month = mCalendar.get(Calendar.MONTH) + 1;
			strQuery = "SELECT MAX(" + KEY_CHANGE_TIME + ") from " + DATABASE_TABLE + " WHERE " + KEY_MONTH + " = " + month;
			System.out.println("Query= " + strQuery);
			mCursor = mDb.rawQuery(strQuery, null);
			if(mCursor.moveToFirst()){
				strTime =  mCursor.getString(0);
			}
			System.out.println("Time= " + strTime);
			mCursor.close();
		}
		// month is either the current month or the previous day's month, matching where strTime
		// was found. With no match, cat_id stays 0.
		strQuery = "SELECT " + KEY_CAT_ID + " FROM " + DATABASE_TABLE + " WHERE " + KEY_MONTH + " = " + month + " AND " + KEY_CHANGE_TIME + "='"
				+ strTime + "'";
		System.out.println("Query= " + strQuery);
		mCursor = mDb.rawQuery(strQuery, null);
		int cat_id = 0;
		if(mCursor.moveToFirst()){
			cat_id =  mCursor.getInt(0);
		}
		mCursor.close();
		return cat_id;
	}
	
	public String getNextSchedule() {
		SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
		Calendar mCalendar = Calendar.getInstance();
		String time = mDateFormat.format(mCalendar.getTime());
		int month = mCalendar.get(Calendar.MONTH) + 1;
		// Finds the earliest change time in this month after now. The comparison is strict, so an
		// entry equal to the current minute is skipped.
		String strQuery = "SELECT MIN(" + KEY_CHANGE_TIME + ") from " + DATABASE_TABLE + " WHERE " + KEY_MONTH + " = " + month + " AND " + KEY_CHANGE_TIME + " > '" + time + "'";
		System.out.println("Query= " + strQuery);
		Cursor mCursor = mDb.rawQuery(strQuery, null);
		String strTime = "";
		if(mCursor.moveToFirst()){
			strTime =  mCursor.getString(0);
		}
		System.out.println("Time= " + strTime);
		mCursor.close();
		if(TextUtils.isEmpty(strTime)){
			// No later entry exists today, so the next change is tomorrow's first one. mCalendar
			// stays on tomorrow and supplies the date returned below. On the last day of January,
			// this moves to month 2.
			mCalendar.add(Calendar.DATE, 1);
			time = mDateFormat.format(mCalendar.getTime());
			month = mCalendar.get(Calendar.MONTH) + 1;
			strQuery = "SELECT MIN(" + KEY_CHANGE_TIME + ") from " + DATABASE_TABLE + " WHERE " + KEY_MONTH + " = " + month;
			System.out.println("Query= " + strQuery);
			mCursor = mDb.rawQuery(strQuery, null);
			if(mCursor.moveToFirst()){
				strTime =  mCursor.getString(0);
			}
			System.out.println("Time= " + strTime);
			mCursor.close();
		}
		if(TextUtils.isEmpty(strTime)){
			// With no rows for the chosen month, midnight is used.
			strTime = "00:00";
		}
		
		SimpleDateFormat mDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Returns the date plus time in the yyyy-MM-dd HH:mm shape of DATETIME_FORMAT, e.g.
		// tomorrow's date followed by 06:00.
		return mDateFormat1.format(mCalendar.getTime()) + " " + strTime;
	}
	
	/**
	 * Runs any SQL statement on the open handle. It returns nothing, so it suits inserts, updates
	 * and deletes rather than queries.
	 */
	public void executeQuery(String rawQuery){
		mDb.execSQL(rawQuery);
	}

	

}
