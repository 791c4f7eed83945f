package com.gy.amobile.person.refactor.im.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Sizes and rotations for the chat's video recorder.
 */
@SuppressWarnings("deprecation")
public class CameraUtil {
	private static final CameraUtil instance = new CameraUtil();

	private CameraUtil() {
	}

	public static CameraUtil getInstance() {
		return instance;
	}

	/** The size whose height is closest to minHeight from above (e.g. 720 for 1280x720), else the largest. */
	public Camera.Size getPropVideoSize(List<Camera.Size> sizes, int minHeight) {
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (size.height >= minHeight && (best == null || size.height < best.height
					|| (size.height == best.height && size.width < best.width))) {
				best = size;
			}
		}
		return best != null ? best : largest(sizes);
	}

	/** The smallest preview size at least minWidth wide, else the largest. */
	public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, int minWidth) {
		return smallestAtLeast(sizes, minWidth);
	}

	/** The smallest picture size at least minWidth wide, else the largest. */
	public Camera.Size getPropPictureSize(List<Camera.Size> sizes, int minWidth) {
		return smallestAtLeast(sizes, minWidth);
	}

	private static Camera.Size smallestAtLeast(List<Camera.Size> sizes, int minWidth) {
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (size.width >= minWidth && (best == null || size.width < best.width)) {
				best = size;
			}
		}
		return best != null ? best : largest(sizes);
	}

	private static Camera.Size largest(List<Camera.Size> sizes) {
		Camera.Size best = sizes.get(0);
		for (Camera.Size size : sizes) {
			if (size.width * size.height > best.width * best.height) {
				best = size;
			}
		}
		return best;
	}

	/** The rotation to record with so that a video from this camera plays upright (portrait). */
	public int getRecorderRotation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.orientation;
	}

	/** Turns the preview to match the screen's rotation. */
	public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}
}
