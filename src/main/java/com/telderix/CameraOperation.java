package com.telderix;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Camera actions: still capture, video recording started and stopped with a Handler, front/back
 * switching.
 */
public interface CameraOperation {

	/**
	 * Take a picture.
	 * @param handler the callback of picture
	 * @param listener the listener of finish shot
	 */
	void takePicture(Camera.PictureCallback handler, CameraContainer.TakePictureListener listener);

	boolean startRecord(Handler handler);

	void stopRecord(Handler handler);

	/**
	 * Switch between front camera and back camera.
	 */
	void switchCamera();

}
