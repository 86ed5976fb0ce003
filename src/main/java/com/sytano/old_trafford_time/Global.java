/*
 * String constants shared across the app: the private preferences file name and the keys under
 * which the wallpaper reads its image set, theme and scrolling settings.
 */
package com.sytano.old_trafford_time;

public class Global {
	/**
	 * MyWallpaper opens this file in private mode and listens for changes to it.
	 */
	public static final String SHAREDPREF_NAME = "MyPrefs_com.sytano.old_trafford_time";
	public static final String SELECTED_SET_IMAGE="SET_IMAGE";
	public static final String SELECTED_THEME="SET_THEME";
	public static final String PREF_BACKGROUND="background_image";
	public static final String PREF_CENTRAL="central_image";
	public static final String PREF_FOREGROUND="foreground_image";
	public static final String PREF_THEME="theme";
	public static final String PREF_SPEED="speed";
	public static final String PREF_SIMULATE_SCROLLING="simulate_scroll";
	public static final String PREF_NO_ROTATE="center_scrolling";
}
