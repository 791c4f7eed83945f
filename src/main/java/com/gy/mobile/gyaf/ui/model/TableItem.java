/*
 * Describes one row of a form-like table: a left label, right or middle text, optional drawables,
 * colours, an editable field with hint and input type, a list with prompt and selected index, and
 * several show flags. Values are placed mostly through the constructors. Several constructors take
 * one text argument and store it in either right or middle according to isRightTextColor, or in
 * either hint or middle according to isEditText. So which getter returns that text depends on the
 * flags passed at construction. Setters replace single fields and never move text between those
 * slots.
 */
package com.gy.mobile.gyaf.ui.model;

import android.view.inputmethod.EditorInfo;

import java.util.List;

public class TableItem {
	/**
	 * -1 is the starting value of both drawable fields and the three colour fields. Any
	 * constructor that does not pass one of them keeps it.
	 */
	private int mDrawable = -1;
	private String left;
	private String right;
	private String middle;
	private String hint;// 输入框提示字样
	private int rightDrawable = -1;
	private int mColor = -1;
	/**
	 * list and prompt are filled only by the two list constructors. selectIndex starts at 0 and
	 * changes only through setSelectIndex.
	 */
	private List<String> list;
	private String prompt;
	private int selectIndex;
	private int marginTop = 1;// 上下两项之间的边距,默认为1
	private int height = 0;// 默认是0
	private int leftColor = -1;// 左侧字体的颜色
	private int rightColor = -1;// 右侧字体的颜色
	private boolean isEditText;// 是否编辑框
	/**
	 * Constructors without an inputType argument keep this text type, even when isEditText is
	 * true.
	 */
	private int inputType = EditorInfo.TYPE_CLASS_TEXT;// 编辑框的输入类型
	private boolean isRightTextColor = true;// 文字是否显示在右侧(否则显示在中间)
	private boolean isShowImageButton = false;//是否显示一个可点击的按钮(左侧)
	private boolean isShowRightImageBtn = false;//是否显示一个可点击的按钮(右侧)
	private boolean isShowCheckBox = false;//是否显示CheckBox
	private boolean isShowRightImageView = false;//是否显示右侧图片
	/**
	 * Separate from isShowCheckBox. No constructor sets this flag, so only setCheckbox changes it.
	 */
	private boolean isCheckbox;
	private String rightButtonContent;//右侧button内容

	public TableItem(int _drawable, String left, String right, int _color) {
		this.mDrawable = _drawable;
		this.left = left;
		this.right = right;
		this.mColor = _color;
	}

	/**
	 * The argument order here is drawable, colour, then label, unlike the (int, String, String,
	 * int) constructor above. marginTop keeps its default of 1.
	 */
	public TableItem(int _drawable, int _color, String left, String prompt, List<String> list) {
		this.mDrawable = _drawable;
		this.left = left;
		this.mColor = _color;
		this.list = list;
		this.prompt = prompt;
	}

	public TableItem(int _drawable, int _color, String left, String prompt, List<String> list,
			int marginTop) {
		this.mDrawable = _drawable;
		this.left = left;
		this.mColor = _color;
		this.list = list;
		this.prompt = prompt;
		this.marginTop = marginTop;
	}

	/**
	 * For example, ("Name", "Bob", c, false, 2, 48) stores "Bob" in middle, leaves right null, and
	 * sets marginTop 2 and height 48.
	 */
	public TableItem(String left, String right, int _color, boolean isRightTextColor, 
			int marginTop, int height) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
		this.marginTop = marginTop;
		this.height = height;
	}
	
	public TableItem(String left, String right, int _color,
			boolean isRightTextColor, int _drawable, boolean isShowImageButton) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
		this.mDrawable = _drawable;
		this.isShowImageButton = isShowImageButton;
	}
	
	public TableItem(String left, String right, int _color, boolean isRightTextColor, int _drawable,
			boolean isShowImageButton, int height) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
		this.mDrawable = _drawable;
		this.isShowImageButton = isShowImageButton;
		this.height = height;
	}

	/**
	 * right_drawable is the only constructor argument that fills rightDrawable. Elsewhere it stays
	 * -1 unless setRightDrawable is called.
	 */
	public TableItem(String left, String right, int _color, boolean isRightTextColor, int _drawable,
			boolean showLeftImageBtn, int right_drawable, boolean showRightImageBtn) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
		this.mDrawable = _drawable;
		this.rightDrawable = right_drawable;
		this.isShowImageButton = showLeftImageBtn;
		this.isShowRightImageBtn = showRightImageBtn;
	}

	public TableItem(String left, String right, int _color, boolean isRightTextColor, int _drawable,
			boolean isShowImageButton, boolean isShowRightImageView) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
		this.mDrawable = _drawable;
		this.isShowImageButton = isShowImageButton;
		this.isShowRightImageView = isShowRightImageView;
	}
	 
	/**
	 * Sets middle and right directly whatever their content, and isRightTextColor stays true.
	 */
	public TableItem(String left, String middle, String right, int color) {
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.mColor = color;
	}

	public TableItem(int _drawable, String left, String hint,
			boolean isEditText, int inputType, int marginTop) {
		this.mDrawable = _drawable;
		this.left = left;
		this.isEditText = isEditText;
		this.hint = hint;
		this.marginTop = marginTop;
		this.inputType = inputType;
	}

	/**
	 * The first argument is the right button text, not a drawable, so mDrawable stays -1. A String
	 * or an int as the first argument picks this constructor or the next one.
	 */
	public TableItem(String rightButtonContent,String left, String hint,
			boolean isEditText, int inputType, boolean isShowImageButton) {
		this.rightButtonContent = rightButtonContent;
		this.left = left;
		this.hint = hint;
		this.isEditText = isEditText;
		this.inputType = inputType;
		this.isShowImageButton = isShowImageButton;
	}

	public TableItem(int _drawable, String left, String hint, boolean isEditText, int inputType,
			boolean isShowImageButton) {
		this.mDrawable = _drawable;
		this.left = left;
		this.isEditText = isEditText;
		this.hint = hint;
		this.inputType = inputType;
		this.isShowImageButton = isShowImageButton;
	}
	
	public TableItem(int _drawable, String left, String hint, boolean isEditText, int inputType,
			boolean isShowImageButton, boolean isShowRightImageView) {
		this.mDrawable = _drawable;
		this.left = left;
		this.isEditText = isEditText;
		this.hint = hint;
		this.inputType = inputType;
		this.isShowImageButton = isShowImageButton;
		this.isShowRightImageView = isShowRightImageView;
	}
	
	public TableItem(int _drawable, String left, String hint,
			boolean isEditText, int inputType, int marginTop, int height) {
		this.mDrawable = _drawable;
		this.left = left;
		this.isEditText = isEditText;
		this.hint = hint;
		this.marginTop = marginTop;
		this.inputType = inputType;
		this.height = height;
	}

	/**
	 * These colours go to leftColor and rightColor, leaving mColor at -1. isRightTextColor stays
	 * true, so the text is kept in right.
	 */
	public TableItem(int leftColor, int rightColor, String left, String right) {
		this.left = left;
		this.right = right;
		this.leftColor = leftColor;
		this.rightColor = rightColor;
	}

	/**
	 * The right colour follows the text. When isRightTextColor is false, both move to middle and
	 * mColor and rightColor stays -1. For example, (red, blue, "A", "B", false) gives middle "B",
	 * mColor blue and right null.
	 */
	public TableItem(int leftColor, int rightColor, String left, String right,
			boolean isRightTextColor) {
		this.left = left;
		this.leftColor = leftColor;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
			this.rightColor = rightColor;
		} else {
			this.middle = right;
			this.mColor = rightColor;
		}
	}

	/**
	 * Same routing as the constructor above, plus an explicit marginTop in place of the default 1.
	 */
	public TableItem(int leftColor, int rightColor, String left, String right,
			boolean isRightTextColor, int marginTop) {
		this.left = left;
		this.leftColor = leftColor;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
			this.rightColor = rightColor;
		} else {
			this.middle = right;
			this.mColor = rightColor;
		}
		this.marginTop = marginTop;
	}

	/**
	 * With true the text lands in right, with false in middle. marginTop stays 1 and height stays
	 * 0.
	 */
	public TableItem(String left, String right, int _color,
			boolean isRightTextColor) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
	}

	/**
	 * Only the label is set, so every other field keeps its declared default.
	 */
	public TableItem(String left) {
		this.left = left;
	}
	
	public TableItem(String left, String right) {
		this.left = left;
		this.right = right;
	}

	public TableItem(String left, String right, int _color,
			boolean isRightTextColor, int marginTop) {
		this.left = left;
		this.mColor = _color;
		this.isRightTextColor = isRightTextColor;
		if (isRightTextColor) {
			this.right = right;
		} else {
			this.middle = right;
		}
		this.marginTop = marginTop;
	}

	/**
	 * isEditText is stored as given while the hint goes to hint either way, unlike the
	 * boolean-first constructor below.
	 */
	public TableItem(int _drawable, String left, String hint,
			boolean isEditText) {
		this.mDrawable = _drawable;
		this.left = left;
		this.isEditText = isEditText;
		this.hint = hint;
	}

	public TableItem(int _drawable, String left, String hint,
			boolean isEditText, int inputType) {
		this.mDrawable = _drawable;
		this.left = left;
		this.isEditText = isEditText;
		this.hint = hint;
		this.inputType = inputType;
	}
	
	/**
	 * The hint argument becomes the hint of an editable field, or otherwise the read-only middle
	 * text. The leading boolean keeps this overload apart from the (int, String, String, boolean,
	 * int) one.
	 */
	public TableItem(boolean isShowCheckBox,int _drawable, String left, String hint,
			boolean isEditText, int inputType) {
		this.isShowCheckBox = isShowCheckBox;
		this.mDrawable = _drawable;
		this.left = left;
		if (isEditText) {
			this.hint = hint;
		} else {
			this.middle = hint;
		}
		this.isEditText = isEditText;
		this.inputType = inputType;
	}
	public int getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(int leftColor) {
		this.leftColor = leftColor;
	}

	public int getRightColor() {
		return rightColor;
	}

	public void setRightColor(int rightColor) {
		this.rightColor = rightColor;
	}

	public boolean isCheckbox() {
		return isCheckbox;
	}

	public void setCheckbox(boolean isCheckbox) {
		this.isCheckbox = isCheckbox;
	}

	/**
	 * 0 unless a constructor taking height, or setHeight, set it.
	 */
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getDrawable() {
		return mDrawable;
	}

	public void setDrawable(int drawable) {
		this.mDrawable = drawable;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int mColor) {
		this.mColor = mColor;
	}

	public boolean isEditText() {
		return isEditText;
	}

	public void setEditText(boolean isEditText) {
		this.isEditText = isEditText;
	}

	/**
	 * Returns the same list reference that the constructor or setter stored.
	 */
	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public boolean isRightTextColor() {
		return isRightTextColor;
	}

	/**
	 * Changing this flag later does not move a value already stored in right or middle.
	 */
	public void setRightTextColor(boolean isRightTextColor) {
		this.isRightTextColor = isRightTextColor;
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public boolean isShowImageButton() {
		return isShowImageButton;
	}

	public void setShowImageButton(boolean isShowImageButton) {
		this.isShowImageButton = isShowImageButton;
	}
	
	public boolean isShowRightImageBtn() {
		return isShowRightImageBtn;
	}

	public void setShowRightImageBtn(boolean isShowRightImageBtn) {
		this.isShowRightImageBtn = isShowRightImageBtn;
	}

	public int getRightDrawable() {
		return rightDrawable;
	}

	public void setRightDrawable(int rightDrawable) {
		this.rightDrawable = rightDrawable;
	}
	
	/**
	 * Set by the boolean-first constructor or by this setter, and false otherwise.
	 */
	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}
	
	public boolean isShowRightImageView() {
		return isShowRightImageView;
	}

	public void setShowRightImageView(boolean isShowRightImageView) {
		this.isShowRightImageView = isShowRightImageView;
	}
	
	/**
	 * Only the constructor whose first argument is a String fills this, and it stays null
	 * otherwise.
	 */
	public String getRightButtonContent() {
		return rightButtonContent;
	}

	public void setRightButtonContent(String rightButtonContent) {
		this.rightButtonContent = rightButtonContent;
	}
}
