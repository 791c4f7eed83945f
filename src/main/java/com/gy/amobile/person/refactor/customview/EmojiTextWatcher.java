/*
 * Scans the edited text after every change, code point by code point. It deletes each one that
 * isEmoji classifies as emoji, moves the cursor to the end and shows a short toast.
 */
package com.gy.amobile.person.refactor.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.gy.amobile.person.R;

/**
 * 输入框不接受表情符号：输入或粘贴的表情被删掉，并提示一次。
 */
public class EmojiTextWatcher implements TextWatcher {

	private final Context context;
	private final EditText editText;

	public EmojiTextWatcher(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Tracks whether anything was deleted, so cursor moves and toasts happen only on a real
		// removal.
		boolean removed = false;
		int i = 0;
		// Length is re-read every pass because deletions shorten the text.
		while (i < s.length()) {
			// Reads a whole code point, so a surrogate pair is tested and removed as one unit.
			int cp = Character.codePointAt(s, i);
			int len = Character.charCount(cp);
			// After a deletion i stays put, since the next character has shifted into slot i.
			// Example: with a two-char emoji at index 1 of a 4-char text, deleting 1..3 leaves the
			// former index 3 at index 1.
			if (isEmoji(cp)) {
				s.delete(i, i + len);
				removed = true;
			} else {
				i += len;
			}
		}
		// Deleting from the Editable runs this watcher again. That nested pass finds no emoji and
		// leaves removed false, so only the outer pass moves the cursor and toasts.
		if (removed) {
			if (editText != null) {
				// The deletion may leave the cursor mid-text, so it is put back at the end.
				editText.setSelection(editText.getText().length());
			}
			if (context != null) {
				Toast.makeText(context, R.string.not_input_emoji_symbol, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Package-private and static so it can be used without a watcher. Code points outside these
	 * ranges are kept.
	 */
	static boolean isEmoji(int cp) {
		return cp >= 0x1F000 && cp <= 0x1FAFF // 表情、符号与图形
				|| cp >= 0x2600 && cp <= 0x27BF // 杂项符号、装饰符号
				|| cp >= 0xFE00 && cp <= 0xFE0F // 变体选择符
				|| cp == 0x200D || cp == 0x20E3;
	}
}
