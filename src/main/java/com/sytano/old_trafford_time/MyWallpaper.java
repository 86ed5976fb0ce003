/*
 * Runs a live wallpaper that draws three layers on each frame: a background scaled to the surface,
 * five drifting cloud bitmaps, and a foreground aligned to the bottom and shifted left by
 * x_offcet. A time category from 1 to 4 selects the dawn, day, dusk or night images. When the
 * theme is 0, the category comes from the database, and an AlarmManager alarm is set for the next
 * scheduled change; any other theme value is used as the category directly. A time-change or alarm
 * broadcast, and any change to the preferences, reloads the images. Frames are reposted on one
 * Handler while the wallpaper is visible. onSurfaceChanged must set width and height before
 * setUpImages runs, because image decoding, scaling and cloud placement all read them.
 */
package com.sytano.old_trafford_time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sytano.old_trafford_time.database.DatabaseHelper;
import com.sytano.old_trafford_time.database.NoteHelper;
import com.sytano.old_trafford_time.database.UDF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class MyWallpaper extends WallpaperService {
	/**
	 * Category from 1 to 4. Because it is static, every engine of this service shares it.
	 * loadImages leaves both bitmaps unchanged for any other value, while CloudAnim treats any
	 * other value as night.
	 */
	private static int currentTime;
	private int theme_type = 0;
	private static final int MAX_FPS = 40;
	private static final int MAX_FRAME_SKIPS = 3;
	/**
	 * 1000 / 40 = 25 ms per frame.
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;
	/**
	 * Created in onCreate; every frame, redraw and cancellation goes through this one Handler, so
	 * removeCallbacks(run) reaches all pending frames.
	 */
	private Handler mHandler;
	/**
	 * Set only in onSurfaceChanged. Cloud placement calls nextInt(height / 2) and nextInt(width *
	 * 2), which throw if the bound is 0, so these must be set before any CloudAnim is built.
	 */
	private int width, height;
	private Random mRandom = new Random();
	Bitmap backgroundBitmap;
	Bitmap forgroundBitmap;
	/**
	 * Holds a drawable id used as a key for one of the four sets; loadImages takes any other value,
	 * such as an id saved by an older build, as the first set.
	 */
	private int currentSet=R.drawable.wallpaper_01_set_on;
	SharedPreferences pres;
	boolean xDir = false;
	private final String tag = MyWallpaper.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		pres = getSharedPreferences(Global.SHAREDPREF_NAME,
				Context.MODE_PRIVATE);
		// With no stored value the version reads as 0, so any positive DATABASE_VERSION causes the
		// bundled database to be copied.
		int dbVersionCode = UDF.getPreference(this).getInt("dbversion", 0);
		// copy the bundled database when the stored version is older
		if (DatabaseHelper.DATABASE_VERSION > dbVersionCode) {
			DatabaseHelper myDbHelper = new DatabaseHelper(this);
			myDbHelper.copyDatabase();
		}
		
	}

	/**
	 * Only reads the category id and returns it; callers assign it to currentTime. The printed
	 * value is therefore the category from before the update.
	 */
	private int loadWallpaperTimings() {
		NoteHelper mHelper = new NoteHelper(this);
		mHelper.open();
		int cat_id=mHelper.getCurrentImageCatId();
		mHelper.close();
		System.out.println("Current time= " + currentTime);
		return cat_id;
	}

	/**
	 * Picks the background by category alone and the foreground by set and category. The
	 * background is decoded through Utility.decodeFile with the smaller of width and height, while
	 * the foreground is decoded at full resource size.
	 */
	private void loadImages() {
		System.out.println("Loading images for category " + currentTime);
		// Normalises currentSet to one of the four set ids, so the foreground chain below always
		// matches one branch.
		if (currentSet != R.drawable.wallpaper_02_set_on && currentSet != R.drawable.wallpaper_03_set_on
				&& currentSet != R.drawable.wallpaper_04_set_on)
			currentSet = R.drawable.wallpaper_01_set_on;
		if(currentTime==1){
			backgroundBitmap=Utility.decodeFile(this, R.drawable.dawn_back,width<height?width:height);
		}else if (currentTime==2) {
			backgroundBitmap=Utility.decodeFile(this, R.drawable.day_back,width<height?width:height);
		}else if(currentTime==3){
			backgroundBitmap=Utility.decodeFile(this, R.drawable.dusk_back,width<height?width:height);
		}else if(currentTime==4){
			backgroundBitmap=Utility.decodeFile(this, R.drawable.night_back,width<height?width:height);
		}
		
		if(currentSet==R.drawable.wallpaper_01_set_on){
			if(currentTime==1){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dawn_fore_01 );
			}else if(currentTime==2){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.day_fore_01 );
			}else if(currentTime==3){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dusk_fore_01 );
			}else if(currentTime==4){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.night_fore_01 );
			}
		}else if(currentSet==R.drawable.wallpaper_02_set_on){
			if(currentTime==1){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dawn_fore_02 );
			}else if(currentTime==2){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.day_fore_02 );
			}else if(currentTime==3){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dusk_fore_02 );
			}else if(currentTime==4){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.night_fore_02);
			}
		}else if(currentSet==R.drawable.wallpaper_03_set_on){
			if(currentTime==1){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dawn_fore_03 );
			}else if(currentTime==2){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.day_fore_03 );
			}else if(currentTime==3){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dusk_fore_03 );
			}else if(currentTime==4){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.night_fore_03);
			}
		}else if(currentSet==R.drawable.wallpaper_04_set_on){
			if(currentTime==1){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dawn_fore_04 );
			}else if(currentTime==2){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.day_fore_04 );
			}else if(currentTime==3){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dusk_fore_04 );
			}else if(currentTime==4){
				forgroundBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.night_fore_04);
			}
		}
	}
	/**
	 * How far the foreground is shifted left, in pixels. Scrolling and offset handling clamp it to
	 * the range from 0 to the foreground width minus the surface width.
	 */
	float x_offcet;
	/**
	 * Order matters: loadImages must run before scaling, and the foreground must exist before its
	 * width is read. For example, a 2160 px foreground on a 1080 px screen centres at x_offcet =
	 * 540. The division is done in ints, so an odd difference rounds down.
	 */
	private void setUpImages() {
		loadImages();
		backgroundBitmap=Utility.createScaleBitmap(backgroundBitmap, width, height);

		if (pres.getBoolean(Global.PREF_NO_ROTATE, true))
			x_offcet =(forgroundBitmap.getWidth() - width) / 2;
		else
			x_offcet = 0;
		// Replaces the clouds so they use the current category and dimensions.
		mCloudAnim=new CloudAnim();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		
		if (forgroundBitmap != null) {
			forgroundBitmap.recycle();
			forgroundBitmap = null;
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	
	/**
	 * Starts at a random x from 0 up to twice the width, so some clouds begin off the right edge,
	 * and at a random y in the upper half. The speed is width / 20 plus 0 to 2; for a width of
	 * 1080 that gives 54 to 56.
	 */
	class Cloud {
		Bitmap mBitmap;
		float speed;
		float x;
		int y;

		public Cloud(int id) {
			mBitmap = BitmapFactory.decodeResource(getResources(), id);

			x = mRandom.nextInt(width * 2);
			y = mRandom.nextInt(height / 2);
			speed = mRandom.nextInt(3) + width / 20;

		}

		public void destroy() {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;

			}
		}
	}

	CloudAnim mCloudAnim;

	/**
	 * Builds one Cloud from each of the five mid-layer images for the category. Categories 1 to 3
	 * get dawn, day and dusk; anything else gets night.
	 */
	class CloudAnim {
		ArrayList<Cloud> mClouds = new ArrayList<Cloud>();

		public CloudAnim() {
			int[] images;
			if (currentTime == 1)
				images = new int[] { R.drawable.dawn_mid_01,
						R.drawable.dawn_mid_02, R.drawable.dawn_mid_03,
						R.drawable.dawn_mid_04, R.drawable.dawn_mid_05 };
			else if (currentTime == 2)
				images = new int[] { R.drawable.day_mid_01,
						R.drawable.day_mid_02, R.drawable.day_mid_03,
						R.drawable.day_mid_04, R.drawable.day_mid_05 };
			else if(currentTime==3)
				images = new int[] { R.drawable.dusk_mid_01,
						R.drawable.dusk_mid_02, R.drawable.dusk_mid_03,
						R.drawable.dusk_mid_04, R.drawable.dusk_mid_05 };
				else
					images = new int[] { R.drawable.night_mid_01,
							R.drawable.night_mid_02, R.drawable.night_mid_03,
							R.drawable.night_mid_04, R.drawable.night_mid_05 };
			for (int i = 0; i < images.length; i++) {
				mClouds.add(new Cloud(images[i]));
			}
		}

		/**
		 * Recycles every cloud bitmap and then nulls the list, so update and drawClouds must not
		 * be called on this instance afterwards.
		 */
		public void destroy() {
			for (int i = 0; i < mClouds.size(); i++) {
				mClouds.get(i).destroy();
			}
			mClouds = null;
		}

		public void update(long diff) {
			Iterator<Cloud> iterator = mClouds.iterator();
			while (iterator.hasNext()) {
				Cloud mCloud = iterator.next();
				// Moves a fixed step per call, independent of diff. With width 1080, a 300 px
				// cloud and speed 54, 1380*4 / 5400 ≈ 1.02, so x drops by 1.02 px.
				mCloud.x -= (width + mCloud.mBitmap.getWidth()) * 4 / (100 * mCloud.speed);
				// Once a cloud has moved fully past the left edge, it re-enters at the right edge
				// with a fresh random height and speed.
				if ((mCloud.x + mCloud.mBitmap.getWidth()) <= 0) {
					mCloud.x = width;
					mCloud.y = mRandom.nextInt(height / 2);
					mCloud.speed = mRandom.nextInt(3) + width / 20;
				}
			}
		}

		/**
		 * Draws in list order, so later clouds cover earlier ones.
		 */
		public void drawClouds(Canvas c) {
			Iterator<Cloud> iterator = mClouds.iterator();
			while (iterator.hasNext()) {
				Cloud mCloud = iterator.next();
				c.drawBitmap(mCloud.mBitmap, mCloud.x, mCloud.y, null);
			}
		}
	}

	/**
	 * Ties the surface lifecycle, touch input, launcher offsets, preference changes and alarm
	 * broadcasts into one frame loop. That loop is the run Runnable, which drawFrame keeps
	 * reposting while visible is true.
	 */
	class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Cancels the pending alarm and rereads the theme. For theme 0, it reloads images only if
		 * the database category changed, then schedules the next alarm. Otherwise it applies the
		 * fixed category. The frame loop is stopped during the reload so no frame is drawn with
		 * half-loaded images.
		 */
		BroadcastReceiver mDateTimeChangedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("Got Datetime change event");
				cancelAlarm();
				theme_type = pres.getInt(Global.SELECTED_THEME, 0);
				if (theme_type == 0) {
					if (visible)
						mHandler.removeCallbacks(run);
					int cat_id = loadWallpaperTimings();
					if (currentTime != cat_id) {
						currentTime = cat_id;
						setUpImages();
					}
					if (visible)
						mHandler.postDelayed(run, 0);
					setAlarm();
				} else {
					currentTime = theme_type;
					setUpImages();
				}
			}
		};
		private boolean visible = false;
		long elapsed = 0L;
		long last = 0L;
		long now = 0L;

		long beginTime; // the time when the cycle begun
		long timeDiff; // the time it took for the cycle to execute
		int sleepTime; // ms to sleep (<0 if we're behind)
		int framesSkipped; // number of frames being skipped

		/**
		 * The set and theme are read here, before any surface exists. onSurfaceChanged then relies
		 * on theme_type to decide between the database schedule and a fixed category.
		 */
		public WallpaperEngine() {
			setTouchEventsEnabled(true);
			sleepTime = 0;
			pres.registerOnSharedPreferenceChangeListener(this);
			currentSet = pres.getInt(Global.SELECTED_SET_IMAGE, R.drawable.wallpaper_01_set_on);
			mTimer = new Timer();
			theme_type = pres.getInt(Global.SELECTED_THEME, 0);
			mDetector = new GestureDetector(MyWallpaper.this,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return false;
						}

						@Override
						public void onShowPress(MotionEvent e) {

						}

						@Override
						public boolean onScroll(MotionEvent e1,
								MotionEvent e2, float distanceX,
								float distanceY) {

							// Simulated scrolling applies only when centring is off and simulation
							// is on. The two settings are the reverse of the conditions in
							// onOffsetsChanged, so at most one of the two moves the foreground.
							if (!pres.getBoolean(
									Global.PREF_NO_ROTATE, true)
									&& pres.getBoolean(
											Global.PREF_SIMULATE_SCROLLING,
											false)) {

								// Example: with a 2160 px foreground and a 1080 px width, value is
								// 216. A drag of distanceX 100 adds 216 * 100 / 1080 * 2 = 40 px.
								// The result is then clamped to between 0 and 1080.
								int pageCount = 5;
								int value = (forgroundBitmap.getWidth()
										- width)
										/ pageCount;
								int total_offcet = forgroundBitmap.getWidth()-width;
								if (Math.abs(x_offcet) <= total_offcet) {
									x_offcet = x_offcet + value * distanceX
											/ (width) * 2;
									
								}
								if(x_offcet>total_offcet)
									x_offcet=total_offcet;
								else if (x_offcet < 0)
									x_offcet = 0;

								// Replaces any pending frame with an immediate redraw.
								mHandler.removeCallbacks(run);
								mHandler.postDelayed(run, 0);
								return true;
							} else {
								return false;
							}
						};

						@Override
						public void onLongPress(MotionEvent e) {

						}

						@Override
						public boolean onFling(MotionEvent e1,
								MotionEvent e2, float velocityX,
								float velocityY) {
							return false;
						}

						@Override
						public boolean onDown(MotionEvent arg0) {
							return false;
						}
					});
		}

		private final Runnable run = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		GestureDetector mDetector;

		/**
		 * Registers for system time changes and the app's alarm action. onSurfaceDestroyed
		 * unregisters it, so the two calls must stay paired. The first frame is then posted.
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(Intent.ACTION_TIME_CHANGED);
			mFilter.addAction("com.sytano.old_trafford_time.ALARM_RECEIVER_ACTION");
			registerReceiver(mDateTimeChangedReceiver, mFilter);
			mHandler.post(run);
		}

		/**
		 * Cancels the previous alarm, then reads the next schedule as "yyyy-MM-dd HH:mm" and
		 * parses it in the default time zone. RTC_WAKEUP makes the alarm fire even while the
		 * device sleeps. If parsing fails, the trace is printed and no alarm remains set.
		 */
		public void setAlarm() {

			cancelAlarm();
			NoteHelper mHelper = new NoteHelper(MyWallpaper.this);
			mHelper.open();
			String nextScheduleDateTime = mHelper.getNextSchedule();
			mHelper.close();
			SimpleDateFormat mDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.getDefault());
			System.out.println("Schedule next timer on "
					+ nextScheduleDateTime);

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent i = new Intent(MyWallpaper.this,
					AlarmReceiverService.class);
			PendingIntent pi = PendingIntent.getService(MyWallpaper.this, 0,
					i, 0);

			try {
				am.set(AlarmManager.RTC_WAKEUP, mDateFormat.parse(
						nextScheduleDateTime).getTime(), pi);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds a PendingIntent equal to the one setAlarm uses (same component, request code 0),
		 * so AlarmManager matches and cancels that alarm.
		 */
		public void cancelAlarm() {
			Intent intent = new Intent(MyWallpaper.this,
					AlarmReceiverService.class);
			PendingIntent sender = PendingIntent.getService(MyWallpaper.this, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(sender);
		}

		/**
		 * Draws back to front: background at the origin, then clouds, then the foreground with its
		 * bottom edge on the surface bottom.
		 */
		private void drawWallPaper(Canvas c, long diff) {
			c.drawBitmap(backgroundBitmap, 0, 0, null);
			if(mCloudAnim!=null){
				mCloudAnim.update(diff);
				mCloudAnim.drawClouds(c);
			}
			c.drawBitmap(forgroundBitmap, -x_offcet, height-forgroundBitmap.getHeight(), null);
		}

		Timer mTimer;

		/**
		 * Draws one frame, then sleeps for the rest of the 25 ms period on the handler thread and
		 * posts the next frame after another 25 ms. For example, a 5 ms draw sleeps 20 ms, so
		 * frames start about 50 ms apart. If lockCanvas returns null, nothing is drawn but the
		 * loop continues.
		 */
		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				beginTime = System.currentTimeMillis();
				framesSkipped = 0;
				c = holder.lockCanvas();
				if (c != null) {
					drawWallPaper(c, (System.currentTimeMillis() - beginTime));
				}
				// calculate how long did the cycle take
				timeDiff = System.currentTimeMillis() - beginTime;
				// calculate sleep time
				sleepTime = (int) (FRAME_PERIOD - timeDiff);

				if (sleepTime > 0) {
					// if sleepTime > 0 we're OK
					try {
						// send the thread to sleep for a short period
						// very useful for battery saving
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
				}

				// Only advances sleepTime and framesSkipped, by at most MAX_FRAME_SKIPS steps; no
				// drawing happens here.
				while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
					// we need to catch up

					sleepTime += FRAME_PERIOD; // add frame period to check if
												// in next frame
					framesSkipped++;
				}

			} finally {
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			} // end finally

			// Removing first keeps at most one pending run, even when another path has already
			// posted one.
			mHandler.removeCallbacks(run);
			if (visible)
				mHandler.postDelayed(run, FRAME_PERIOD);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Stops the frame loop before the receiver and listener go away, so no frame is drawn
			// on a destroyed surface.
			visible = false;
			mHandler.removeCallbacks(run);
			unregisterReceiver(mDateTimeChangedReceiver);
			pres.unregisterOnSharedPreferenceChangeListener(this);
		}

		/**
		 * Stores the new size, always queries the database category, and then either schedules the
		 * alarm (theme 0) or overrides the category with the fixed theme. setUpImages runs last so
		 * it sees the new size.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			MyWallpaper.this.width = width;
			MyWallpaper.this.height = height;
			currentTime = loadWallpaperTimings();
			if (theme_type == 0) {
				setAlarm();
			} else {
				currentTime = theme_type;
			}
			setUpImages();
			super.onSurfaceChanged(holder, format, width, height);
		}

		
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

			mDetector.onTouchEvent(event);

		}

		/**
		 * Launcher page offsets move the foreground only when centring and simulation are both
		 * off. Example: xOffsetStep 0.25 gives a pageCount of 4 + 1 = 5, and xOffset 0.5 gives
		 * page 2. With a 2160 px foreground and a 1080 px width, value is 216, so x_offcet becomes
		 * 432.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			System.out.println("onOffsetsChanged");
			if (!pres.getBoolean(Global.PREF_NO_ROTATE, true)
					&& !pres.getBoolean(
							Global.PREF_SIMULATE_SCROLLING, false)) {

				// A step of 0 would divide by zero, so the offset is left unchanged in that case
				// and only a redraw is posted.
				if (xOffsetStep > 0) {
					int pageCount = (int) (1 / xOffsetStep);
					pageCount = pageCount + 1;
					float currentPage = xOffset / xOffsetStep;
					int value = (forgroundBitmap.getWidth() - width)
							/ pageCount;
					x_offcet = value * currentPage;
					x_offcet = Math.abs(x_offcet);
				}

				mHandler.removeCallbacks(run);
				mHandler.postDelayed(run, 0);
			}
		}

		@Override
		public void onVisibilityChanged(boolean mVisible) {
			// Starts or stops the frame loop; drawFrame also checks this flag before reposting.
			visible = mVisible;
			if (mVisible)
				mHandler.postDelayed(run, 0);
			else
				mHandler.removeCallbacks(run);
		}

		/**
		 * Both scrolling keys reload the images in place. A set change first reads the new set id.
		 * For a theme change, theme 0 returns to the database category with an alarm, while any
		 * other theme cancels the alarm and uses the theme as the category.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			if (key.equals(Global.PREF_SIMULATE_SCROLLING)) {
				if (visible)
					mHandler.removeCallbacks(run);
				setUpImages();
				if (visible)
					mHandler.postDelayed(run, 0);
			}
			if (key.equals(Global.PREF_NO_ROTATE)) {
				if (visible)
					mHandler.removeCallbacks(run);
				setUpImages();
				if (visible)
					mHandler.postDelayed(run, 0);
			}
			if (key.equals(Global.SELECTED_SET_IMAGE)) {
				currentSet = sharedPreferences.getInt(Global.SELECTED_SET_IMAGE,
						R.drawable.wallpaper_01_set_on);
				if (visible)
					mHandler.removeCallbacks(run);
				setUpImages();
				if (visible)
					mHandler.postDelayed(run, 0);
			} else if (key.equals(Global.SELECTED_THEME)) {
				theme_type = sharedPreferences.getInt(Global.SELECTED_THEME, 0);
				if (theme_type == 0) {
					if (visible)
						mHandler.removeCallbacks(run);
					currentTime = loadWallpaperTimings();
					setUpImages();
					setAlarm();
					if (visible)
						mHandler.postDelayed(run, 0);
				} else {
					cancelAlarm();
					currentTime = theme_type;
					setUpImages();
				}
			}
		}
	}
}
