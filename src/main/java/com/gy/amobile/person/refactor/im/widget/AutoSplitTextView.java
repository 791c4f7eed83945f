/*
 * Rewraps the shown text after each layout by putting a newline before any character that would
 * overflow the width inside the padding, measuring one character at a time with the view's own
 * paint. onLayout runs splitText and calls setText only when the result differs. Text that is
 * already split comes back unchanged, so the layout that follows setText doesn't set it again.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that breaks its lines at the last character that fits, not only at spaces, so that
 * mixed Chinese, digits and Latin text fills each line.
 */
public class AutoSplitTextView extends TextView {
	private boolean splitting;

	public AutoSplitTextView(Context context) {
		super(context);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (!splitting && width > 0) {
			String split = splitText(getText().toString(), getPaint(), width);
			if (!split.equals(getText().toString())) {
				splitting = true;
				setText(split);
				splitting = false;
			}
		}
	}

	private static String splitText(String text, Paint paint, int width) {
		StringBuilder sb = new StringBuilder();
		// Carriage returns are dropped, and the limit of -1 keeps trailing empty lines, so blank
		// lines survive the rebuild.
		for (String line : text.replaceAll("\r", "").split("\n", -1)) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			// A line that fits whole is kept as is; only lines that are too wide are broken per
			// character.
			if (paint.measureText(line) <= width) {
				sb.append(line);
				continue;
			}
			float lineWidth = 0;
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				// Widths are summed per character, and on overflow that character starts a new
				// line whose width restarts at its own. For example, with width 100 and characters
				// 40 wide, the third character brings the sum to 120, so a newline goes before it
				// and lineWidth becomes 40.
				lineWidth += paint.measureText(String.valueOf(c));
				if (lineWidth <= width) {
					sb.append(c);
				} else {
					sb.append('\n').append(c);
					lineWidth = paint.measureText(String.valueOf(c));
				}
			}
		}
		return sb.toString();
	}
}
