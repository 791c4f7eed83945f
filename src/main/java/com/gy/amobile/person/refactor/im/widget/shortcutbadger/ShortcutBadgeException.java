/*
 * Checked exception carrying only a message, declared by Badger.executeBadge.
 */
package com.gy.amobile.person.refactor.im.widget.shortcutbadger;

@Deprecated
public class ShortcutBadgeException extends Exception {
     public ShortcutBadgeException(String message) {
        super(message);
    }
}
