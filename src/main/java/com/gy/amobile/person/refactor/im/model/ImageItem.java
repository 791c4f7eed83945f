/*
 * Describes one gallery picture by its file path and modification time, with a selection flag that
 * starts false.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * A picture of the phone's gallery.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imagePath;
	/**
	 * AlbumHelper fills this from the media store's DATE_MODIFIED column, which counts seconds
	 * rather than milliseconds.
	 */
	private long imageLastModified;
	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public long getImageLastModified() {
		return imageLastModified;
	}

	public void setImageLastModified(long imageLastModified) {
		this.imageLastModified = imageLastModified;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
