/*
 * Each time show is called, builds a row of white text items in a dark popup, chosen by the
 * message kind, and places it centered above the anchor view. Each item dismisses the popup and
 * then, only if a listener is set, runs its Runnable, which calls the matching OnItemClickListener
 * method. The popup is focusable and outside-touchable with a transparent background, so a touch
 * outside it dismisses it.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.ImConstants;

/**
 * The menu that a long press on a chat message shows above it: copy (text) or save (picture), and
 * delete. The listener does the action.
 */
public class MessageOperatePopup extends PopupWindow {
	/** The actions of the menu. */
	public interface OnItemClickListener {
		/**
		 * Called by both the text item's copy and the picture item's save.
		 */
		void onCopyClick();

		void ondeleteClick();

		void onSpeakerClick();
	}

	private final Context context;
	private final View parentView;
	private final LinearLayout content;
	private OnItemClickListener listener;

	public MessageOperatePopup(Context context, View parentView) {
		super(context);
		this.context = context;
		this.parentView = parentView;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setBackgroundColor(Color.DKGRAY);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the menu over anchor. code is the kind of message (1 text, 2 picture, 3 voice, ...):
	 * text gets "copy", a picture "save", a voice message "speaker"; every message gets "delete".
	 */
	public void show(View anchor, int code, boolean isMine) {
		// Items are rebuilt on every show, so a reused popup never keeps the previous message's
		// items.
		content.removeAllViews();
		// Any kind other than the three below gets only the delete item.
		if (code == ImConstants.POPUP_MENU_TYPE_TEXT) {
			addItem(R.string.im_msg_copy, new Runnable() {
				public void run() {
					listener.onCopyClick();
				}
			});
		} else if (code == ImConstants.POPUP_MENU_TYPE_IMAGE) {
			addItem(R.string.im_msg_save_pic, new Runnable() {
				public void run() {
					listener.onCopyClick();
				}
			});
		} else if (code == ImConstants.POPUP_MENU_TYPE_AUDIO) {
			addItem(R.string.im_msg_speaker, new Runnable() {
				public void run() {
					listener.onSpeakerClick();
				}
			});
		}
		addItem(R.string.im_msg_delete, new Runnable() {
			public void run() {
				listener.ondeleteClick();
			}
		});
		// Without an anchor, the menu is placed against parentView.
		View at = anchor != null ? anchor : parentView;
		// Measuring before showing gives the size needed to center the menu above the anchor.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		at.getLocationOnScreen(location);
		// For example, an anchor at x 100 and 400 wide with a menu 200 wide gives x = 100 + (400 -
		// 200) / 2 = 200; y is the anchor's top minus the menu's height.
		int x = location[0] + (at.getWidth() - content.getMeasuredWidth()) / 2;
		int y = location[1] - content.getMeasuredHeight();
		showAtLocation(parentView != null ? parentView : at, Gravity.NO_GRAVITY, x, y);
	}

	private void addItem(int textId, final Runnable action) {
		TextView item = new TextView(context);
		// 10dp converted to pixels; the horizontal padding is twice the vertical.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		item.setPadding(pad * 2, pad, pad * 2, pad);
		item.setTextColor(Color.WHITE);
		item.setText(textId);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first removes the menu before the action runs.
				dismiss();
				if (listener != null) {
					action.run();
				}
			}
		});
		content.addView(item);
	}
}
