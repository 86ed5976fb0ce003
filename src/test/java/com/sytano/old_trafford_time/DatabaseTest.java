/*
 * Robolectric tests for the timing table: rows are written through DatabaseHelper and read back
 * through NoteHelper to check copying, creation, upgrade, the current stage and the next change.
 * Stage and next-change cases follow the real clock and month, so clock() picks safe times and
 * expected strings are formatted from Calendar. The static helpers are shared with WallpaperTest.
 */
package com.sytano.old_trafford_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sytano.old_trafford_time.database.DatabaseHelper;
import com.sytano.old_trafford_time.database.NoteHelper;
import com.sytano.old_trafford_time.database.UDF;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Replaces the timing rows with the given (month, cat_id, change_time) triples. */
	static void setTimings(Context context, Object... monthCatTime) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Deleting first leaves exactly the given rows; with no arguments the table is left empty.
		db.delete(NoteHelper.DATABASE_TABLE, null, null);
		// Arguments come in triples: (3, 2, "06:00") is one row for month 3, cat_id 2, change at
		// 06:00.
		for (int i = 0; i < monthCatTime.length; i += 3) {
			ContentValues row = new ContentValues();
			row.put(NoteHelper.KEY_MONTH, (Integer) monthCatTime[i]);
			row.put(NoteHelper.KEY_CAT_ID, (Integer) monthCatTime[i + 1]);
			row.put(NoteHelper.KEY_CHANGE_TIME, (String) monthCatTime[i + 2]);
			db.insert(NoteHelper.DATABASE_TABLE, null, row);
		}
		db.close();
	}

	private static long rows(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		long rows = DatabaseUtils.queryNumEntries(db, NoteHelper.DATABASE_TABLE);
		db.close();
		return rows;
	}

	/**
	 * Now as "HH:mm" and two minutes on, both after "00:00" and before "23:59" of today: the
	 * data must fit the real clock, so the day's first and last minutes are waited out.
	 */
	private static String[] clock() throws InterruptedException {
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String time;
		// Waits from 23:57 on, so that now plus two minutes is still today, and during 00:00, so
		// that now sorts after a 00:00 row.
		while ((time = hhmm.format(Calendar.getInstance().getTime())).compareTo("23:57") >= 0 || time.equals("00:00"))
			Thread.sleep(1000);
		Calendar now = Calendar.getInstance();
		time = hhmm.format(now.getTime());
		now.add(Calendar.MINUTE, 2);
		return new String[] { time, hhmm.format(now.getTime()) };
	}

	private static Calendar day(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return day;
	}

	private static int month(Calendar day) {
		// Calendar months start at 0, so January gives 1, as the month column expects.
		return day.get(Calendar.MONTH) + 1;
	}

	private static String date(Calendar day) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
	}

	/** The stage that the database gives for now. */
	static int stage(Context context) {
		NoteHelper db = new NoteHelper(context).open();
		int stage = db.getCurrentImageCatId();
		db.close();
		return stage;
	}

	/** The next change that the database gives. */
	static String next(Context context) {
		NoteHelper db = new NoteHelper(context).open();
		String next = db.getNextSchedule();
		db.close();
		return next;
	}

	@Test
	public void copyDatabase_copiesTheBundledOneAndReplacesAChangedOne() {
		assertFalse(DatabaseHelper.checkDataBase(context));
		new DatabaseHelper(context).copyDatabase();
		assertTrue(DatabaseHelper.checkDataBase(context));
		assertEquals(1, UDF.getPreference(context).getInt("dbversion", 0));
		assertEquals(48, rows(context));

		// Emptying the table makes the copy differ from the bundled one; the second copy is
		// expected to restore all 48 rows.
		setTimings(context);
		new DatabaseHelper(context).copyDatabase();
		assertEquals(48, rows(context));
	}

	@Test
	public void createAndUpgrade_giveAnEmptyTable() {
		new DatabaseHelper(context).CreateDatabase();
		assertEquals(1, UDF.getPreference(context).getInt("dbversion", 0));
		assertEquals(0, rows(context));

		setTimings(context, 1, 1, "06:00");
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		helper.close();
		assertEquals(0, rows(context));
	}

	@Test
	public void currentStage_isTheLatestChangeUpToNow_elseYesterdaysLast_elseZero() throws Exception {
		String[] clock = clock();
		int month = month(day(0));
		// Rows at 00:00, now and two minutes on: the latest change not after now is cat 2, while
		// cat 3 is still ahead.
		setTimings(context, month, 1, "00:00", month, 2, clock[0], month, 3, clock[1]);
		assertEquals(2, stage(context));
		// A locale that writes other digits must not change the choice.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		assertEquals(2, stage(context));

		// The only row is in yesterday's month, two minutes ahead, so nothing has passed today and
		// the stage is expected to fall back to yesterday's last change, cat 4.
		setTimings(context, month(day(-1)), 4, clock[1]);
		assertEquals(4, stage(context));

		setTimings(context);
		assertEquals(0, stage(context));
	}

	@Test
	public void nextSchedule_isTheNextChangeToday_elseTomorrowsFirst_elseMidnight() throws Exception {
		String[] clock = clock();
		int month = month(day(0));
		setTimings(context, month, 1, "00:00", month, 2, clock[0], month, 3, clock[1], month, 4, "23:59");
		assertEquals(date(day(0)) + " " + clock[1], next(context));
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		assertEquals(date(day(0)) + " " + clock[1], next(context));

		// The one row is at now, which does not count as next today, so tomorrow's first change is
		// expected.
		setTimings(context, month(day(1)), 1, clock[0]);
		assertEquals(date(day(1)) + " " + clock[0], next(context));

		setTimings(context);
		// With no rows the next change is expected to be tomorrow's midnight.
		assertEquals(date(day(1)) + " 00:00", next(context));
	}

	@Test
	public void executeQuery_runsTheStatement() {
		setTimings(context, 1, 1, "06:00");
		NoteHelper db = new NoteHelper(context).open();
		// The statement names the table literally; counting through NoteHelper.DATABASE_TABLE
		// shows it hit the same table.
		db.executeQuery("DELETE FROM timing");
		db.close();
		assertEquals(0, rows(context));
	}
}
