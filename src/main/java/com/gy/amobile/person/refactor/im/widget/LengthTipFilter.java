/*
 * Limits an edit field to mMax characters: an edit that would go past the limit is shortened to
 * the space left, and when no space is left it is refused with a toast naming the tip text and
 * tipNum. Shortening never ends the kept text on the first half of a surrogate pair.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.ViewInject;

/** 输入内容超过最大长度时给出提示 */
public class LengthTipFilter implements InputFilter {

	private int mMax;
	private Context context;
	private String tip;
	private int tipNum;

	/** max :限制输入框字符数。tip :输入些什么内容 */
	public LengthTipFilter(int max, String tip, Context context) {
		mMax = max;
		this.context = context;
		this.tip = tip;
		// tipNum starts equal to the limit; setTipNum changes only the number shown in the toast,
		// not mMax.
		this.tipNum = mMax;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Room left once the replaced range of dest is taken out; e.g. max 10, dest length 8,
		// replacing 2 chars gives 10 - (8 - 2) = 4.
		int keep = mMax - (dest.length() - (dend - dstart));
		CharSequence cs = null;
		if (keep <= 0) {
			ViewInject.toast(tip + context.getString(R.string.im_size_not_over)
					+ tipNum + context.getString(R.string.im_bit));
			cs = "";
		} else if (keep >= end - start) {
			cs = null; // keep original
		} else {
			// Turns the count of chars to keep into an end index within source.
			keep += start;

			// If the cut would end on a high surrogate it is moved back one char; when that leaves
			// nothing, the input is dropped without a toast.
			if (Character.isHighSurrogate(source.charAt(keep - 1))) {
				--keep;
				if (keep == start) {
					return "";
				}
			}

			cs = source.subSequence(start, keep);

		}

		return cs;

	}

	/** 返回最大允许输入长度 */
	public int getMax() {
		return mMax;
	}

	// 改变提示中的字数
	public void setTipNum(int maxNum) {
		tipNum = maxNum;
	}
}
