/*
 * WallpaperTest and SettingsTest use the same static steps to bring the wallpaper up and move it
 * on, so the order holds everywhere: start() first, then visibility and runFrames(), and
 * fireAlarm() only once the wallpaper has scheduled an alarm.
 */
package com.sytano.old_trafford_time;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the wallpaper host's part under Robolectric, which stands in for the device.
 * It binds MyWallpaper, gives its engine a phone-sized surface, shows it and lets frames run,
 * then fires the alarm that the wallpaper set, as the system does at that time.
 * Not a test (surefire's default includes skip it): mvn -q test -Dtest=WallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {
	static final int WIDTH = 1080, HEIGHT = 1920;

	/** Binds the wallpaper, creates its engine and gives it a surface, as the system does. */
	static WallpaperService.Engine start(MyWallpaper wallpaper) {
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The system allows drawing once it has made the window's surface.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onSurfaceCreated(holder);
		// Size is given after creation, the order the system uses; the tests' width arithmetic
		// relies on 1080.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		return engine;
	}

	static void runFrames(int frames) {
		// 25 ms of looper time per frame, so 10 frames advance the paused main looper by 250 ms
		// and run whatever was posted within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25L * frames));
	}

	/** Fires the wallpaper's pending alarm and starts the service that it names. */
	static void fireAlarm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The earliest alarm is fired, which is the wallpaper's when it is the only one set.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Intent started = shadowOf(app).getNextStartedService();
		// The service class is taken from the started intent, so whatever service the alarm names
		// is built and given one start command.
		Robolectric.buildService(Class.forName(started.getComponent().getClassName())
				.asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
		// Idling runs work queued by the start, such as delivering its broadcast, before callers
		// check results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		WallpaperService.Engine engine = start(Robolectric.setupService(MyWallpaper.class));
		engine.onVisibilityChanged(true);
		runFrames(10);
		System.out.println("Host: the alarm fires");
		fireAlarm();
		runFrames(10);
		engine.onVisibilityChanged(false);
	}
}
