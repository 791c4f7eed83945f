package com.gy.amobile.person.refactor.im.widget.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

/**
 * Shows the unread count on the app's launcher icon. The count goes out as the badge broadcast
 * that launchers with badge support listen to ("android.intent.action.BADGE_COUNT_UPDATE"); a
 * launcher without it ignores the broadcast.
 */
public final class ShortcutBadger {
	private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

	private static final Badger BADGER = new Badger() {
		@Override
		public void executeBadge(Context context, ComponentName componentName, int badgeCount)
				throws ShortcutBadgeException {
			Intent intent = new Intent(INTENT_ACTION);
			intent.putExtra("badge_count", badgeCount);
			intent.putExtra("badge_count_package_name", componentName.getPackageName());
			intent.putExtra("badge_count_class_name", componentName.getClassName());
			try {
				context.sendBroadcast(intent);
			} catch (RuntimeException e) {
				throw new ShortcutBadgeException("badge not sent: " + e.getMessage());
			}
		}

		@Override
		public List<String> getSupportLaunchers() {
			return Collections.emptyList();
		}
	};

	private ShortcutBadger() {
	}

	/** Sets the icon's count; false when it could not be sent. */
	public static boolean applyCount(Context context, int badgeCount) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return false;
		}
		try {
			BADGER.executeBadge(context, launch.getComponent(), Math.max(badgeCount, 0));
			return true;
		} catch (ShortcutBadgeException e) {
			return false;
		}
	}

	public static boolean removeCount(Context context) {
		return applyCount(context, 0);
	}
}
