/*
 * Builds a bottom-anchored dialog as wide as the screen, with a NumberPicker of 100 labels, "1"
 * plus a suffix up to "100" plus the suffix. The suffix is the description passed in or, when that
 * is empty, the R.string.minute text. Every constructor runs initData(Context), which inflates the
 * layout, fills the picker, wires cancel and confirm, and sizes the window. The value-change
 * listener keeps the chosen label in pickerValue, so a confirm listener can read getPickerValue()
 * from its onClick; confirm itself leaves the dialog open.
 */
package com.gy.amobile.person.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.gy.amobile.person.R;

import java.lang.reflect.Field;

/**
 * 选择时间的弹出DIALOG
 */
public class GradePinckerDialog extends Dialog {
	private Display mDisplay;
	private String[] scoreLists;
	private String description;
	private Context mContext;
	private NumberPicker scorePicker;
	private OnConfirmClickListener mOnConfirmClickListener;
	private String pickerValue = "";

	public interface OnConfirmClickListener {
		void onClick();
	}

	/**
	 * 设置确定接口回调
	 * 
	 * @param l
	 */
	public void setOnConfirmClickListener(OnConfirmClickListener l) {
		this.mOnConfirmClickListener = l;
	}

	public String getPickerValue() {
		return pickerValue;
	}

	@SuppressLint("NewApi")
	public GradePinckerDialog(Context context) {
		super(context);
		initData(context);
	}

	public GradePinckerDialog(Context context, int theme) {
		super(context, theme);
		initData(context);
	}

	public GradePinckerDialog(Context context, int theme, String description) {
		super(context, theme);
		// description must be stored before initData runs, because initData() reads it to build
		// every label.
		this.description = description;
		initData(context);
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void initData(Context context) {
		this.mContext = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		View view = View.inflate(context, R.layout.service_score_selcet_dialog,
				null);

		scorePicker = (NumberPicker) view.findViewById(R.id.scorePicker);
		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		view.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm only notifies the listener and does not dismiss, so the caller
						// closes the dialog.
						if (mOnConfirmClickListener != null) {
							mOnConfirmClickListener.onClick();
						}
					}
				});
		scoreLists = initData();
		scorePicker.setDisplayedValues(scoreLists);
		scorePicker.setMinValue(0);
		// The range 0..99 matches the 100 labels, and NumberPicker needs at least as many
		// displayed values as values in its range.
		scorePicker.setMaxValue(scoreLists.length - 1);
		// Index 99 is the last label, e.g. "100" plus the suffix; pickerValue is seeded by hand
		// because the change listener is registered only afterwards.
		scorePicker.setValue(99);
		pickerValue = scoreLists[99];
		scorePicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// newVal is an index into scoreLists, so with displayed values it stays
						// within 0..99.
						pickerValue = scoreLists[newVal];
					}
				});
		setNumberPickerDividerColor(scorePicker);

		setContentView(view);

		// 设置Dialog宽度
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Full display width plus bottom gravity makes the dialog sit along the bottom edge of the
		// screen.
		lp.width = mDisplay.getWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		win.setAttributes(lp);
	}

	/**
	 * With suffix S, index 0 gets "1S" and index 99 gets "100S"; an empty description is first
	 * replaced by R.string.minute and kept in the field.
	 */
	private String[] initData() {
		if (TextUtils.isEmpty(description)) {
			description = mContext.getString(R.string.minute);
		}
		String[] scoreList = new String[100];
		for (int i = 0; i < scoreList.length; i++) {
			scoreList[i] = (i + 1) + description;
		}
		return scoreList;
	}

	@SuppressLint("NewApi")
	private void setNumberPickerDividerColor(NumberPicker numberPicker) {
		// Reflection on NumberPicker's private mSelectionDivider field; if no field has that name
		// the loop ends and the default divider stays, and failures are printed and ignored.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(numberPicker, new ColorDrawable(mContext
							.getResources().getColor(R.color.divider)));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
