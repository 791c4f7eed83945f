/*
 * Builds an option sheet in code and shows it as a Dialog. builder() or building() creates the
 * dialog, the title view, the content column and the cancel button, so one of them must run before
 * setTitle, setCancelable, setCanceledOnTouchOutside or setCancelTextColor, which use those
 * objects. addSheetItem only records items, and show() turns the recorded list into rows each time
 * it runs. A row click calls that row's listener with its 1-based position and then dismisses the
 * dialog; the cancel button only dismisses.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕底部(building/showDown 时从顶部)弹出的选项表：可有标题、若干选项和"取消"。
 * 用法：new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..).show()
 */
public class ActionSheetDialog {

	/** 选项文字的颜色 */
	public enum SheetItemColor {
		/**
		 * Each value holds a hex colour string that Color.parseColor turns into a colour when a
		 * row or the cancel text is made.
		 */
		Blue("#037BFF"), Red("#FD4A2E"), BLack("#000000"), DrakBlack("#333333");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getName() {
			return color;
		}
	}

	/** 选项点击，which 从1开始按加入的顺序 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * One recorded option; its row is built in setSheetItems, not when the item is added.
	 */
	private static final class SheetItem {
		final String name;
		final SheetItemColor color;
		final boolean selected;
		final OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, boolean selected, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.selected = selected;
			this.listener = listener;
		}
	}

	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtCancel;
	private LinearLayout lLayoutContent;
	/**
	 * Set by setTitle; it makes the first row also get a divider, separating it from the title.
	 */
	private boolean showTitle = false;
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/** 底部弹出的选项表 */
	public ActionSheetDialog builder() {
		return build(Gravity.BOTTOM);
	}

	/** 顶部落下的选项表，用 showDown() 显示 */
	public ActionSheetDialog building() {
		return build(Gravity.TOP);
	}

	/**
	 * gravity fixes where the window sits: BOTTOM for builder(), TOP for building(). It is set
	 * here, so show() and showDown() behave the same and only this choice differs.
	 */
	private ActionSheetDialog build(int gravity) {
		int pad = DensityUtils.dip2px(context, 10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		// The screen-width minimum here and the MATCH_PARENT window width below make the sheet
		// span the whole screen.
		root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		txtTitle = newText("", Color.GRAY, 13);
		// Hidden until setTitle is called, so a sheet without a title shows only its options.
		txtTitle.setVisibility(View.GONE);
		sheet.addView(txtTitle);
		ScrollView scroll = new ScrollView(context);
		lLayoutContent = new LinearLayout(context);
		lLayoutContent.setOrientation(LinearLayout.VERTICAL);
		// Options go inside a ScrollView so a long list scrolls within the dialog.
		scroll.addView(lLayoutContent);
		sheet.addView(scroll);
		root.addView(sheet);

		txtCancel = newText(context.getString(R.string.actionsheet_cancel),
				Color.parseColor(SheetItemColor.Blue.getName()), 18);
		txtCancel.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		root.addView(txtCancel, lp);
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// A transparent window background lets only the white panels and the padded gap between
		// them show.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(gravity | Gravity.LEFT);
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.x = 0;
		attrs.y = 0;
		attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(attrs);
		return this;
	}

	/**
	 * Makes a centred, full-width text row at least 45dp tall; sp is the text size.
	 */
	private TextView newText(String text, int color, int sp) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER);
		int h = DensityUtils.dip2px(context, 45);
		tv.setMinHeight(h);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public ActionSheetDialog setTitle(String title) {
		showTitle = true;
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog setCancelTextColor(SheetItemColor color) {
		txtCancel.setTextColor(Color.parseColor(color.getName()));
		return this;
	}

	/**
	 * 加一个选项，color 为 null 时为蓝色
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		return addSheetItem(strItem, color, false, listener);
	}

	/**
	 * 加一个选项，selected 为 true 时以粗体标出(当前的选择)
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, boolean selected,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, selected, listener));
		return this;
	}

	private void setSheetItems() {
		// Clearing first means a second show() rebuilds the rows instead of adding them twice.
		lLayoutContent.removeAllViews();
		for (int i = 0; i < sheetItemList.size(); i++) {
			// which is 1-based: the third added item reports 3.
			final int index = i + 1;
			final SheetItem item = sheetItemList.get(i);
			SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
			TextView tv = newText(item.name, Color.parseColor(color.getName()), 18);
			if (item.selected) {
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			}
			// A 1px divider goes above every row but the first, and above the first too when there
			// is a title; 3 items without a title give 2 dividers.
			if (i > 0 || showTitle) {
				View line = new View(context);
				line.setBackgroundColor(Color.LTGRAY);
				lLayoutContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.listener != null) {
						item.listener.onClick(index);
					}
					// Dismisses even when the item has no listener.
					dialog.dismiss();
				}
			});
			lLayoutContent.addView(tv);
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	/** building() 的选项表从顶部显示 */
	public void showDown() {
		show();
	}

}
