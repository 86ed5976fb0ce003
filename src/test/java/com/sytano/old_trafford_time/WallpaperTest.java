/*
 * Robolectric tests of MyWallpaper, each on a fresh wallpaper and engine from WallpaperHost.
 * Bitmaps are checked by the drawable they came from against STAGES, indexed by the database's
 * stage for now, and the pending alarm against DatabaseTest.next(). Preference writes stand in for
 * the settings screen, touches and offset changes for the launcher, and the canvas description
 * shows what each frame drew and where.
 */
package com.sytano.old_trafford_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.sytano.old_trafford_time.database.UDF;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Indexed by stage number: 1 to 4 give the drawables' prefixes, and 0, the stage with no rows,
	 * has none.
	 */
	static final String[] STAGES = { "", "dawn", "day", "dusk", "night" };
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(Global.SHAREDPREF_NAME, 0);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	private MyWallpaper wallpaper;
	private WallpaperService.Engine engine;

	@Before
	public void start() {
		wallpaper = Robolectric.setupService(MyWallpaper.class);
		engine = WallpaperHost.start(wallpaper);
	}

	static String resourceName(Bitmap bitmap) {
		// A bitmap made from another bitmap is traced back to that source, whose resource id gives
		// the name.
		Bitmap source = shadowOf(bitmap).getCreatedFromBitmap();
		int id = shadowOf(source != null ? source : bitmap).getCreatedFromResId();
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}

	/** The one alarm pending, checked to be at the next change that the database gives. */
	private void assertAlarmAtNextChange() throws Exception {
		String next = DatabaseTest.next(context);
		List<ShadowAlarmManager.ScheduledAlarm> pending = alarms.getScheduledAlarms();
		assertEquals(1, pending.size());
		// Parsed with the same pattern and default zone, so the alarm must be set to that minute
		// exactly, in millis.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(next).getTime(),
				pending.get(0).triggerAtTime);
		assertEquals(AlarmReceiverService.class.getName(),
				shadowOf(pending.get(0).operation).getSavedIntent().getComponent().getClassName());
	}

	private void scroll(float fromX, float toX) {
		// Down at 1000, move 50 ms later, up 10 ms after; y stays at 500, so only x changes.
		long t = 1000;
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 500, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 500, 0));
	}

	@Test
	public void start_copiesTheDatabaseAndBuildsTheStageOfNowWithItsAlarm() throws Exception {
		assertEquals(1, UDF.getPreference(context).getInt("dbversion", 0));
		String stage = STAGES[DatabaseTest.stage(context)];
		assertEquals(stage + "_back", resourceName(wallpaper.backgroundBitmap));
		assertEquals(WallpaperHost.HEIGHT, wallpaper.backgroundBitmap.getHeight());
		assertEquals(5, wallpaper.mCloudAnim.mClouds.size());
		for (int i = 0; i < 5; i++)
			assertEquals(stage + "_mid_0" + (i + 1), resourceName(wallpaper.mCloudAnim.mClouds.get(i).mBitmap));
		assertEquals(stage + "_fore_01", resourceName(wallpaper.forgroundBitmap));
		assertAlarmAtNextChange();
	}

	@Test
	public void alarm_reloadsTheStageAndRearms() throws Exception {
		// Maps 1 to 2, 2 to 3, 3 to 4, 4 to 1 and 0 to 1, so the new stage always differs from the
		// current one.
		int other = DatabaseTest.stage(context) % 4 + 1;
		// A single 00:00 row this month makes that stage current for the rest of today.
		DatabaseTest.setTimings(context, Calendar.getInstance().get(Calendar.MONTH) + 1, other, "00:00");
		WallpaperHost.fireAlarm();
		assertEquals(STAGES[other] + "_fore_01", resourceName(wallpaper.forgroundBitmap));
		assertEquals(STAGES[other] + "_back", resourceName(wallpaper.backgroundBitmap));
		assertAlarmAtNextChange();
	}

	@Test
	public void frames_drawBackgroundCloudsThenForegroundWhileVisible() {
		engine.onVisibilityChanged(true);
		WallpaperHost.runFrames(2);
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		String[] drawn = shadowOf(canvas).getDescription().split("\n");
		assertTrue(drawn.length >= 21);
		String stage = STAGES[DatabaseTest.stage(context)];
		// The newest frame is the last seven lines: background, five clouds, then foreground; the
		// same cloud two frames earlier is 14 lines back.
		int last = drawn.length - 7;
		assertTrue(drawn[last].endsWith("drawable/" + stage + "_back scaled to 1360 x 1920"));
		for (int i = 1; i <= 5; i++) {
			assertTrue(drawn[last + i].contains("drawable/" + stage + "_mid_0" + i + " at ("));
			// Two frames back, as a step may be under a pixel.
			int before = Integer.parseInt(drawn[last + i - 14].replaceAll(".*at \\((\\d+),.*", "$1"));
			int now = Integer.parseInt(drawn[last + i].replaceAll(".*at \\((\\d+),.*", "$1"));
			// A cloud that has left at the left edge is expected to reappear at x equal to the
			// surface width.
			assertTrue("clouds move left", now < before || now == WallpaperHost.WIDTH);
		}
		// Centred: (1600 - 1080) / 2 = 260 to the left; bottom-aligned: 1920 - 480.
		assertTrue(drawn[last + 6].endsWith("drawable/" + stage + "_fore_01 at (-260,1440)"));
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		// A cloud that moves less than a pixel a frame still crosses the left edge and comes back.
		MyWallpaper.Cloud cloud = wallpaper.mCloudAnim.mClouds.get(0);
		cloud.mBitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		cloud.x = 0;
		// 200 updates of 25 ms, five seconds of animation, with the cloud starting at 0.
		for (int i = 0; i < 200; i++)
			wallpaper.mCloudAnim.update(25);
		assertTrue(cloud.x > 0);

		engine.onVisibilityChanged(false);
		WallpaperHost.runFrames(4);
		// After hiding, four more frames must add nothing to the canvas description.
		assertEquals(drawn.length, shadowOf(canvas).getDescription().split("\n").length);
	}

	@Test
	public void centred_keepsTheForegroundInTheMiddleWhatever() {
		// Centring is the default, so the offset is 260 before any offset change or touch.
		assertEquals(260f, wallpaper.x_offcet, 0f);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		scroll(500, 300);
		// Neither the launcher's offset change nor a drag may move a centred foreground.
		assertEquals(260f, wallpaper.x_offcet, 0f);
	}

	@Test
	public void paging_movesTheForegroundByPage() {
		prefs.edit().putBoolean(Global.PREF_NO_ROTATE, false).commit();
		assertEquals(0f, wallpaper.x_offcet, 0f);
		// A step of 0.25 is 5 pages of (1600 - 1080) / 5 = 104 px; page 2 is 208.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(208f, wallpaper.x_offcet, 0f);
		engine.onOffsetsChanged(0.75f, 0, 0f, 0, 0, 0);
		assertEquals(208f, wallpaper.x_offcet, 0f);
		scroll(500, 300);
		assertEquals(208f, wallpaper.x_offcet, 0f);
	}

	@Test
	public void simulatedScrolling_movesTheForegroundByTouchWithinItsWidth() {
		prefs.edit().putBoolean(Global.PREF_NO_ROTATE, false).putBoolean(Global.PREF_SIMULATE_SCROLLING, true).commit();
		// With simulated scrolling, the launcher's offsets are expected to be ignored.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(0f, wallpaper.x_offcet, 0f);
		// Dragging left by 200 px moves the foreground into higher offsets.
		scroll(500, 300);
		// 104 px a page times 200 / 1080 times 2.
		assertEquals(104f * 200 / 1080 * 2, wallpaper.x_offcet, 0.01f);
		for (int i = 0; i < 4; i++)
			scroll(1000, 0);
		// Four full-width drags would overshoot, so the offset is expected to stop at the spare
		// width, 1600 - 1080 = 520, and at 0 the other way.
		assertEquals(520f, wallpaper.x_offcet, 0f);
		for (int i = 0; i < 4; i++)
			scroll(0, 1000);
		assertEquals(0f, wallpaper.x_offcet, 0f);
	}

	@Test
	public void settings_swapTheSetAndFixOrFreeTheStage() throws Exception {
		String stage = STAGES[DatabaseTest.stage(context)];
		prefs.edit().putInt(Global.SELECTED_SET_IMAGE, R.drawable.wallpaper_03_set_on).commit();
		assertEquals(stage + "_fore_03", resourceName(wallpaper.forgroundBitmap));

		// Stage 4 fixes night and 2 fixes day, whichever differs from now, so the change shows.
		prefs.edit().putInt(Global.SELECTED_THEME, stage.equals("day") ? 4 : 2).commit();
		assertEquals(stage.equals("day") ? "night_fore_03" : "day_fore_03", resourceName(wallpaper.forgroundBitmap));
		// A fixed stage has no scheduled changes, so no alarm may stay pending.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// 0 is Automatic: the stage of now returns and the alarm is set again.
		prefs.edit().putInt(Global.SELECTED_THEME, 0).commit();
		assertEquals(stage + "_fore_03", resourceName(wallpaper.forgroundBitmap));
		assertAlarmAtNextChange();

		// An id that an older build saved matches no set: the first set shows.
		prefs.edit().putInt(Global.SELECTED_SET_IMAGE, R.drawable.ic_launcher).commit();
		MyWallpaper restarted = Robolectric.setupService(MyWallpaper.class);
		WallpaperHost.start(restarted);
		assertEquals(stage + "_fore_01", resourceName(restarted.forgroundBitmap));
	}
}
