/*
 * Contract for badge implementations: one call sets a count on a component's launcher icon,
 * another lists the launchers it supports.
 */
package com.gy.amobile.person.refactor.im.widget.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Badge interface
 */
public interface Badger {
     void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
     List<String> getSupportLaunchers();
}
