package com.gy.amobile.person.refactor.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures for upload and display: scaled-down copies, turned upright by their EXIF orientation,
 * thumbnails of pictures and videos, and writing them to files.
 */
public class PhotoHandler {
	/** Longest side of a picture after revitionImage. */
	private static final int MAX_SIDE = 1280;

	/** The picture at path scaled so that its longest side is at most 1280 px, and turned upright. */
	public static Bitmap revitionImage(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return rotate(bitmap, readPictureDegree(path));
	}

	/** The picture at path at full size, turned upright when isDegree is set. */
	public static Bitmap revitionImageWithoutCompression(String path, boolean isDegree) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return isDegree ? rotate(bitmap, readPictureDegree(path)) : bitmap;
	}

	/** The rotation (0, 90, 180, 270) that the file's EXIF orientation asks for. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int degree) {
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The picture at path, scaled down and upright, as JPEG bytes. */
	public static byte[] getBitmapBytes(String path) throws IOException {
		Bitmap bitmap = revitionImage(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/** Writes bytes to the file at path and returns it. */
	public static File byte2File(byte[] bytes, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return file;
	}

	/** Saves bitmap into file as JPEG of the given quality (0-100); false when it fails. */
	public static boolean saveBmpToSd(Bitmap bitmap, File file, int quality) {
		if (bitmap == null || file == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** Writes a thumbnail of at most width x height of the picture at srcPath to dstPath. */
	public static boolean getImgThumbnail(String srcPath, String dstPath, int width, int height) {
		try {
			Bitmap bitmap = revitionImage(srcPath);
			Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, Math.min(width, bitmap.getWidth()),
					Math.min(height, bitmap.getHeight()));
			return saveBmpToSd(thumb, new File(dstPath), 80);
		} catch (IOException e) {
			return false;
		}
	}

	/** Makes a still of the video at videoPath in a new thumbnail file; its path, or null. */
	public static String createVideoThumbnail(String videoPath) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		String path = FileUtils.getThumImgPath();
		return saveBmpToSd(bitmap, new File(path), 80) ? path : null;
	}

	/** Same as createVideoThumbnail: the path of a still of the video, or null. */
	public static String getVideoThumbnail(String videoPath) {
		return createVideoThumbnail(videoPath);
	}
}
