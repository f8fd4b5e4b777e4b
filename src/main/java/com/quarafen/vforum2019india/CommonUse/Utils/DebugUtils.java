/*
 * Wakes the device and shows the given activity over the lock screen.
 */
package com.quarafen.vforum2019india.CommonUse.Utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

public class DebugUtils {

	public static void riseAndShine(Activity activity) {
		KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Disables the keyguard through the deprecated KeyguardLock API, which needs the
		// DISABLE_KEYGUARD permission.
		km.newKeyguardLock("Unlock!").disableKeyguard();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

		// Briefly grab a full wake lock to turn the screen on
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "Wakeup!");
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it lit
		// a little after the immediate release.
		wl.acquire();
		wl.release();
	}
}
