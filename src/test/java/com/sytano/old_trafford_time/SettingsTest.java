/*
 * Robolectric tests that drive the Settings screen as a user would: open() builds and shows the
 * activity, click() taps a row by preference key, and drawn() reads which drawable an ImageView
 * came from. They check the rows shown with and without a network, the set rows, the stage dialog
 * and the tie between the centred and simulated-scrolling checkboxes, by reading the shared
 * preferences back.
 */
package com.sytano.old_trafford_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preference file that WallpaperTest writes to steer the wallpaper.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences(Global.SHAREDPREF_NAME, 0);

	private static Settings open() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/** Clicks the row of the given key in the screen's list, as a tap does. */
	private static void click(Settings settings, String key) {
		ListView list = settings.getListView();
		// Only rows holding a Preference with a matching key count; a missing key fails the test
		// instead of passing silently.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + key);
	}

	private static int drawn(ImageView img) {
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void screen_withAndWithoutNetwork() {
		Settings on = open();
		assertNotNull(on.findPreference("more_apps"));
		assertNotNull(on.findPreference("more_terms"));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline case; the screen is opened again so that it is
		// built under it.
		shadowOf(cm).setActiveNetworkInfo(null);
		Settings off = open();
		assertNull(off.findPreference("more_apps"));
		assertNotNull(off.findPreference("stage"));
	}

	@Test
	public void rows_showTheSelectedSetAndAClickReachesTheWallpaper() {
		MyWallpaper wallpaper = Robolectric.setupService(MyWallpaper.class);
		// Started first so the tap on a set row has a running wallpaper to reach.
		WallpaperHost.start(wallpaper);
		Settings settings = open();
		assertEquals(R.drawable.wallpaper_01_set_on, drawn(imageOne.img));
		assertEquals(R.drawable.wallpaper_02_set_off, drawn(imageTwo.img));
		click(settings, "image_three");
		assertEquals(R.drawable.wallpaper_01_set_off, drawn(imageOne.img));
		assertEquals(R.drawable.wallpaper_03_set_on, drawn(imageThree.img));
		// The chosen set is stored as its "on" drawable id, with its row index 2 as
		// selectedPosition.
		assertEquals(R.drawable.wallpaper_03_set_on, prefs.getInt(Global.SELECTED_SET_IMAGE, 0));
		assertEquals(2, prefs.getInt("selectedPosition", 0));
		assertTrue(WallpaperTest.resourceName(wallpaper.forgroundBitmap).endsWith("_fore_03"));

		// A second screen must show the stored choice, not the default first set.
		open();
		assertEquals(R.drawable.wallpaper_01_set_off, drawn(imageOne.img));
		assertEquals(R.drawable.wallpaper_03_set_on, drawn(imageThree.img));
	}

	@Test
	public void stage_choosesAndStoresTheStage_cancelStoresNothing() {
		// Stage 3 is stored before opening, so the dialog should open with row 3 checked.
		prefs.edit().putInt(Global.SELECTED_THEME, 3).commit();
		Settings settings = open();
		click(settings, "stage");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(5, dialog.getListView().getCount());
		assertEquals("Automatic", dialog.getListView().getItemAtPosition(0));
		assertEquals(3, dialog.getListView().getCheckedItemPosition());
		dialog.getListView().performItemClick(null, 1, 1);
		assertEquals(1, prefs.getInt(Global.SELECTED_THEME, -1));
		// The looper is run so that any posted dismissal has happened before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		click(settings, "stage");
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		// Pressing the positive button must leave the stored stage at 1.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, prefs.getInt(Global.SELECTED_THEME, -1));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void centered_unchecksAndDisablesSimulatedScrolling() {
		// Simulated scrolling is stored on, yet the screen is expected to show it unchecked and
		// disabled while centring is on.
		prefs.edit().putBoolean(Global.PREF_SIMULATE_SCROLLING, true).commit();
		Settings settings = open();
		CheckBoxPreference center = (CheckBoxPreference) settings.findPreference(Global.PREF_NO_ROTATE);
		CheckBoxPreference scrolling = (CheckBoxPreference) settings.findPreference(Global.PREF_SIMULATE_SCROLLING);
		assertTrue(center.isChecked());
		assertFalse(scrolling.isChecked());
		assertFalse(scrolling.isEnabled());

		click(settings, Global.PREF_NO_ROTATE);
		assertFalse(prefs.getBoolean(Global.PREF_NO_ROTATE, true));
		assertTrue(scrolling.isEnabled());
		click(settings, Global.PREF_SIMULATE_SCROLLING);
		assertTrue(prefs.getBoolean(Global.PREF_SIMULATE_SCROLLING, false));

		// Checking centring again must clear the stored scrolling flag too, not just disable the
		// box.
		click(settings, Global.PREF_NO_ROTATE);
		assertFalse(prefs.getBoolean(Global.PREF_SIMULATE_SCROLLING, true));
		assertFalse(scrolling.isEnabled());
	}
}
