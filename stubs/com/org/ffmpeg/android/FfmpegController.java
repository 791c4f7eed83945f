/*
 * Stand-in for the FFmpeg wrapper's FfmpegController (com.org.ffmpeg.android), which runs a native ffmpeg binary
 * that can't run here. The app only makes one, in its working folder; the stand-in checks that folder.
 */
package com.org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FfmpegController {

    /** @throws IOException when fileAppRoot is not a writable folder */
    public FfmpegController(Context context, File fileAppRoot) throws IOException {
        if (fileAppRoot == null || !fileAppRoot.isDirectory() || !fileAppRoot.canWrite()) {
            throw new IOException("not a writable folder: " + fileAppRoot);
        }
    }
}
