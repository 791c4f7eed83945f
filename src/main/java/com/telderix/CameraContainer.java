package com.telderix;

/**
 * Holds the camera's callback types; {@link CameraOperation#takePicture} takes its listener.
 */
public class CameraContainer {

	/**
	 * Told when a shot is finished.
	 */
	public interface TakePictureListener {
		void onTakePictureEnd();
	}
}
