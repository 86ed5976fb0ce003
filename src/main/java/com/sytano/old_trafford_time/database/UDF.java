/*
 * Static helpers with no state: one opens the app's private preference file named after the
 * package, the other reports whether an active network is connected.
 */
package com.sytano.old_trafford_time.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared helpers: the preference store that holds "dbversion", and the network check.
 */
public class UDF {

	/**
	 * The store that DatabaseHelper.onCreate writes "dbversion" to.
	 */
	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences(context.getPackageName(), 0);
	}

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
