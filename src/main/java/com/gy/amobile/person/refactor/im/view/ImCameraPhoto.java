/*
 * Starts the camera app with a new file in SDCardRoot/HS/Camera, named by the current time in
 * milliseconds, and keeps that path across recreation with onSaveInstanceState. After a successful
 * capture whose file exists, it writes a thumbnail to a fresh path and returns both paths.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.FileUtils;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;

import java.io.File;

/**
 * Takes a photo for the chat with the phone's camera app. When one is taken it returns RESULT_OK
 * with "photoPath" (the photo) and "thumPath" (its thumbnail); otherwise it closes without a
 * result.
 */
public class ImCameraPhoto extends Activity {
	private static final int REQUEST_CAMERA = 1;
	private static final String KEY_PATH = "photoPath";
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated, e.g. after the system ended it while the camera app was
		// open, only the saved path is restored and the camera is not started again.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString(KEY_PATH);
			return;
		}
		File dir = new File(FileUtil.SDCardRoot + "/HS/Camera");
		dir.mkdirs();
		photoPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PATH, photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && new File(photoPath).exists()) {
			String thumPath = FileUtils.getThumImgPath();
			// getImgThumbnail first scales the photo to at most 1280 px, then crops a thumbnail of
			// at most 300x300 and saves it as JPEG at quality 80.
			PhotoHandler.getImgThumbnail(photoPath, thumPath, 300, 300);
			Intent result = new Intent();
			result.putExtra("photoPath", photoPath);
			result.putExtra("thumPath", thumPath);
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
