/*
 * Reads the image rows of the media store and groups them into albums keyed by album name, caching
 * the result in one process-wide instance. getImagesBucketList runs build on the first call or
 * whenever refresh is true, then returns a new list over the cached albums. The album objects
 * themselves are shared, so changes made to them show in later calls.
 */
package com.gy.amobile.person.refactor.im.tool;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.gy.amobile.person.refactor.im.model.ImageBucket;
import com.gy.amobile.person.refactor.im.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The phone's pictures from the media store, grouped into albums (buckets).
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private final Context context;
	/**
	 * A linked map keeps albums in the order they are first met. Because the query sorts newest
	 * first, each album's position follows its newest picture.
	 */
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built = false;

	private AlbumHelper(Context context) {
		// Holding the application context keeps the single instance from retaining whatever
		// context was passed in, such as an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized AlbumHelper getHelper(Context context) {
		if (instance == null) {
			instance = new AlbumHelper(context);
		}
		return instance;
	}

	private void build() {
		// Cleared first so that a refresh does not add the same pictures again to the old albums.
		buckets.clear();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
							MediaStore.Images.Media.DATE_MODIFIED},
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// A null cursor skips the loop and leaves no albums.
			while (cursor != null && cursor.moveToNext()) {
				// The album name can be null; LinkedHashMap accepts a null key, so pictures
				// without a name share one album named null.
				String bucketName = cursor.getString(1);
				ImageBucket bucket = buckets.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(0));
				item.setImageLastModified(cursor.getLong(2));
				bucket.imageList.add(item);
				bucket.count++;
			}
		} catch (RuntimeException e) {
			// A failing query is only printed; built is still set below, so an empty or partial
			// result stays until a refresh is requested.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		built = true;
	}

	/** The albums; read again from the media store when refresh is set or on the first call. */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !built) {
			build();
		}
		// A new list each call, so a caller can reorder or trim it without changing the cache.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
