/*
 * Holds the settings of one swipe-menu button. SwipeMenuListView reads them when it builds each
 * button and adds up the widths to get the menu's width.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its title, colours and width in pixels.
 */
public class SwipeMenuItem {
	private final Context mContext;
	private String title;
	private Drawable background;
	private int titleColor;
	private int titleSize;
	/**
	 * In pixels. It is used as the button's layout width, and the sum over all items is how far a
	 * row slides open. A menu whose items all keep the default of 0 cannot be swiped.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** In sp. */
	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * The default of 0, or any value at or below 0, leaves the TextView's own text size.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
