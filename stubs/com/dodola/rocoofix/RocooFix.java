/*
 * Stand-in for the hot-patching library's RocooFix (com.dodola.rocoofix), which loads patch dex files into the
 * running Android app: a host facility not rebuilt here. Nothing is loaded; the app's classes stay as built.
 */
package com.dodola.rocoofix;

import android.content.Context;

public class RocooFix {

    public static void init(Context context) {
    }

    public static void applyPatch(Context context, String patchPath) {
    }
}
