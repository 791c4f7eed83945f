/*
 * Takes over the paste menu action so that the clipboard's first item, coerced to text, replaces
 * the current selection after Emoparser turns its emoticon phrases into pictures. Any other menu
 * action, and a paste with no clip or no item, goes to EditText's own handling.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gy.amobile.person.refactor.im.tool.Emoparser;

/**
 * The chat's input field: text pasted into it shows its emoticon phrases as pictures, as the
 * emoticon panel's do.
 */
public class CustomEditView extends EditText {
	public CustomEditView(Context context) {
		super(context);
	}

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
				CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());
				// A selection end can be -1 when there is no cursor, and start can be past end
				// after a backward drag, so both are clamped at 0 and ordered before replace.
				int start = Math.max(getSelectionStart(), 0);
				int end = Math.max(getSelectionEnd(), 0);
				getText().replace(Math.min(start, end), Math.max(start, end),
						Emoparser.getInstance(getContext()).emoCharsequence(text));
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
