package com.gy.amobile.person.refactor.im.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;

/**
 * SD card space and the local paths of downloaded chat files.
 */
public class CommonUtil {
	/** Free space on the SD card in MB (0 when no card is mounted). */
	public static long getSDFreeSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}

	/**
	 * The local file for a downloaded url: named by the url's MD5, in a folder per kind of file
	 * (e.g. 19 for chat pictures). The folder is made if missing.
	 */
	public static String getMd5Path(String url, int type) {
		File dir = new File(Environment.getExternalStorageDirectory(), "HS/im/" + type);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, md5(url == null ? "" : url)).getAbsolutePath();
	}

	/**
	 * Which day date is, seen from base (now when null), for a chat's time titles: 0 the same day,
	 * -1 the day before, 1 two days before, 2 earlier (or later).
	 */
	public static int switchDay(Date date, Date base) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar day = Calendar.getInstance();
		if (base != null) {
			day.setTime(base);
		}
		for (int i = 0; i < 3; i++) {
			if (day.get(Calendar.YEAR) == then.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
				return i == 0 ? 0 : (i == 1 ? -1 : 1);
			}
			day.add(Calendar.DAY_OF_YEAR, -1);
		}
		return 2;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
