package com.gy.amobile.person.refactor.im.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the phone's lock screen is secured (PIN, pattern or password): fingerprints can only be
 * used then.
 */
public class KeyguardLockScreenManager {
	private KeyguardManager mKeyguardManager;

	public KeyguardLockScreenManager(Context context) {
		mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	}

	public boolean isOpenLockScreenPwd() {
		return mKeyguardManager != null && mKeyguardManager.isKeyguardSecure();
	}

	public void onDestroy() {
		mKeyguardManager = null;
	}
}
