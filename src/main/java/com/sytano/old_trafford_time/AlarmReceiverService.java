/*
 * Relays each alarm start to the running engine as one broadcast and ends at once, so no service
 * stays running between alarms.
 */
package com.sytano.old_trafford_time;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that MyWallpaper sets; hands it on to the running engine as the
 * ALARM_RECEIVER_ACTION broadcast, then stops.
 */
public class AlarmReceiverService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendBroadcast(new Intent("com.sytano.old_trafford_time.ALARM_RECEIVER_ACTION"));
		stopSelf();
		// Not sticky, so a killed service is not recreated without a new start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
