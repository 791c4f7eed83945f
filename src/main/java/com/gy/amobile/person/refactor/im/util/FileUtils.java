package com.gy.amobile.person.refactor.im.util;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Files of the chat: picture thumbnails, sizes, deletion.
 */
public class FileUtils {
	/** Where picture thumbnails for sending are written. */
	public static final String THUMB_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HS/im/thumb";

	/** A new, unused path for a thumbnail (the folder is made if missing). */
	public static String getThumImgPath() {
		File dir = new File(THUMB_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
	}

	/** The size of the file at path in bytes, 0 when there is none. */
	public static long getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		return file.isFile() ? file.length() : 0;
	}

	/** A byte count as people read it: "512B", "1.5K", "2.3M", "1.1G". */
	public static String getFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "M";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "G";
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	public static void deleteFileWithPath(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}
}
