/*
 * Holds at most one process-wide wake lock that turns the screen on when acquired and, through
 * ON_AFTER_RELEASE, keeps it on briefly after release. Acquiring again first releases the previous
 * lock, and both methods synchronize on the class so one thread at a time changes the static
 * field.
 */
package com.braretra.zenlaro.beacon;

import android.content.Context;
import android.os.PowerManager;

public class BrareTraWakeLock {
	private static PowerManager.WakeLock wakeLock = null;
	
	public static void acquireWakeLock(Context context) {
		synchronized (BrareTraWakeLock.class) {
			if(wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
			
			PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

			wakeLock = powerManager.newWakeLock(( PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE
						| PowerManager.FULL_WAKE_LOCK), "CJ One");

			// Acquired without a timeout, so it is held until releaseWakeLock or the next
			// acquireWakeLock.
			wakeLock.acquire();
		}
	}
	
	public static void releaseWakeLock() {
		synchronized (BrareTraWakeLock.class) {
			if(wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}
	
	public static boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		
		return powerManager.isScreenOn();
	}
}
