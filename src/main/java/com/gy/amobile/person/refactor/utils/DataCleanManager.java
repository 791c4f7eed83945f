/*
 * Works out and clears the app's cache. Both the internal cache directory and the external one
 * (which may be null) are walked recursively. File lengths are summed for the size, and files are
 * deleted bottom-up for the clean.
 */
package com.gy.amobile.person.refactor.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存的大小与清除（侧栏“清除缓存”）。
 */
public class DataCleanManager {

	/** 内部与外部缓存目录的总大小，如 "0B"、"12.5KB"、"3.02MB"。 */
	public static String getAppCacheSize(Context context) {
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return formatSize(size);
	}

	/** 删除内部与外部缓存目录里的全部文件（目录本身保留）。 */
	public static void cleanApplicationData(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
	}

	/**
	 * Only files add bytes; a directory contributes the sizes of its contents. A null or missing
	 * file counts as 0, as does a directory whose listing fails (null).
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteChildren(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// A directory is emptied first because File.delete cannot remove a non-empty
			// directory. A failed delete does not stop the loop.
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}

	/**
	 * Binary units, up to two decimals with trailing zeros dropped. For example, 1536 gives
	 * "1.5KB" and 1048576 gives "1MB".
	 */
	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
