/*
 * Claims the touch stream from its parent while its text can scroll, and releases it when the
 * gesture ends.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在 ScrollView 里的多行输入框：内容超出时先由自己上下滚动，外层不抢触摸。
 */
public class AutoEditView extends EditText {

	public AutoEditView(Context context) {
		super(context);
	}

	public AutoEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If the text fits in both directions nothing is requested, so the parent scrolls as
		// usual. On ACTION_UP or ACTION_CANCEL, false is passed so the parent may intercept again.
		if (canScrollVertically(1) || canScrollVertically(-1)) {
			getParent().requestDisallowInterceptTouchEvent(
					event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
