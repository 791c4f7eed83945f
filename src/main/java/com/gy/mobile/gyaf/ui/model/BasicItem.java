/*
 * Holds the icon resource, title, subtitle, count text, colour, top margin and flag values of one
 * list row behind the IListItem interface. A caller picks the constructor that matches the fields
 * it has, and any field it does not pass keeps its default. Getters and setters then read or
 * replace single values. No field is checked or worked out from another, so the object returns
 * exactly what it was given.
 */
package com.gy.mobile.gyaf.ui.model;

import com.gy.mobile.gyaf.HSLoger;

public class BasicItem implements IListItem {
	/**
	 * Both stay -1 unless a constructor or setter supplies a value. Constructors such as the
	 * title-and-subtitle one leave them at -1.
	 */
	private int mDrawable = -1;
	private int mColor = -1;
	private int marginTop = 0;
	private boolean isDansui = false;
	private String mTitle;
	private String mSubtitle;
	private String mItemCount;
	/**
	 * Rows start clickable. Among the constructors, only the one taking a boolean after the
	 * subtitle can create a non-clickable row; otherwise setClickable must be called.
	 */
	private boolean mClickable = true;
	/**
	 * No constructor sets this flag, so it stays false until setCheckbox is called.
	 */
	private boolean isCheckbox;
	private boolean isImage;
	private String url;
	
	public BasicItem(int _drawable,
			String _title,
			String _subtitle,
			String _itemCount) {
		mDrawable = _drawable;
		mTitle = _title;
		mSubtitle = _subtitle;
		mItemCount = _itemCount;
	}
	
	public BasicItem(String _title, String _subtitle) {
		mTitle = _title;
		mSubtitle = _subtitle;
	}
	
	/**
	 * Unlike the other constructors, this one fills url and passes it to HSLoger.systemOutLog
	 * before storing the two flags. Drawable and colour stay -1.
	 */
	public BasicItem(String _title, String _url, boolean isImage, boolean isDansui) {
		mTitle = _title;
		url = _url;
		HSLoger.systemOutLog("看完还要看-----------------" + url);
		this.isImage = isImage;
		this.isDansui = isDansui;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDansui() {
		return isDansui;
	}

	public void setDansui(boolean isDansui) {
		this.isDansui = isDansui;
	}

	public boolean isCheckbox() {
		return isCheckbox;
	}

	public void setCheckbox(boolean isCheckbox) {
		this.isCheckbox = isCheckbox;
	}

	public boolean isImage() {
		return isImage;
	}

	public void setImage(boolean isImage) {
		this.isImage = isImage;
	}

	/**
	 * Part of the IListItem contract. It stays 0 unless a constructor taking marginTop, or
	 * setMarginTop, sets it.
	 */
	@Override
	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public BasicItem(int _drawable, String _title, String _subtitle, int _color) {
		mDrawable = _drawable;
		mTitle = _title;
		mSubtitle = _subtitle;
		mColor = _color;
	}
	
	public BasicItem(int _drawable, String _title, String _subtitle,
			int _color, int marginTop) {
		mDrawable = _drawable;
		mTitle = _title;
		mSubtitle = _subtitle;
		mColor = _color;
		this.marginTop = marginTop;
	}

	public BasicItem(String _title) {
		mTitle = _title;
	}
	
	public BasicItem(String _title, int marginTop) {
		mTitle = _title;
		this.marginTop = marginTop;
	}
	
	/**
	 * The drawable comes after the title here. That keeps this overload apart from the (int,
	 * String, String) constructor, where the drawable comes first.
	 */
	public BasicItem(String _title, int drawable, boolean isImage) {
		mTitle = _title;
		mDrawable = drawable;
		this.isImage = isImage;
	}

	/**
	 * The third argument's type selects the overload. ("A", "B", false) sets clickable, ("A", "B",
	 * "3") sets the item count, and ("A", "B", 5) sets the colour.
	 */
	public BasicItem(String _title, String _subtitle, boolean _clickable) {
		mTitle = _title;
		mSubtitle = _subtitle;
		mClickable = _clickable;
	}

	public BasicItem(String _title, String _subtitle, String _itemCount) {
		mTitle = _title;
		mSubtitle = _subtitle;
		mItemCount = _itemCount;
	}

	public BasicItem(String _title, String _subtitle, int _color) {
		mTitle = _title;
		mSubtitle = _subtitle;
		mColor = _color;
	}

	public BasicItem(String _title, String _subtitle, String _itemCount, int  marginTop) {
		mTitle = _title;
		mSubtitle = _subtitle;
		mItemCount = _itemCount;
		this.marginTop = marginTop;
	}

	public BasicItem(int _drawable, String _title, String _subtitle) {
		mDrawable = _drawable;
		mTitle = _title;
		mSubtitle = _subtitle;
	}

	public int getDrawable() {
		return mDrawable;
	}

	public void setDrawable(int drawable) {
		this.mDrawable = drawable;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setSubtitle(String summary) {
		this.mSubtitle = summary;
	}
	
	public String getItemCount() {
		return mItemCount;
	}
	
	public void setItemCount(String mItemCount) {
		this.mItemCount = mItemCount;
	}
	
	public int getColor() {
		return mColor;
	}

	public void setColor(int mColor) {
		this.mColor = mColor;
	}

	@Override
	public boolean isClickable() {
		return mClickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}
}
