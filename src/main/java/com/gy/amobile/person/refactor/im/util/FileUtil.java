package com.gy.amobile.person.refactor.im.util;

import android.os.Environment;

import com.gy.amobile.person.lib.widget.HSDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files on the SD card: its root, whether it can be written, and downloads into it.
 */
public class FileUtil {
	/** The SD card's root folder. */
	public static final String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** Whether the card is mounted with at least 5 MB free. */
	public static boolean isSdCardAvailuable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& CommonUtil.getSDFreeSize() >= 5;
	}

	/**
	 * Downloads url into file, moving the dialog's progress bar (when there is one) as the bytes
	 * arrive. Returns the file; throws when the download fails.
	 */
	public static File doDownLoadFile(File file, String url, final HSDialog dialog) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		InputStream in = null;
		OutputStream out = null;
		try {
			final int total = conn.getContentLength();
			in = conn.getInputStream();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			int done = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				if (dialog != null && dialog.hpb != null && total > 0) {
					dialog.hpb.setMax(total);
					dialog.hpb.setProgress(done);
				}
			}
			out.flush();
			return file;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}
}
