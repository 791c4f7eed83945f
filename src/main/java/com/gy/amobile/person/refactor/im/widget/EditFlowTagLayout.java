package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The chosen labels in wrapping rows, with the adapter's last view being the field where a new
 * label is typed. A tap on a label tells the OnEditTagSelectListener; the field takes no taps.
 */
public class EditFlowTagLayout extends FlowTagLayout {
	/** Told which label was tapped, and its view. */
	public interface OnEditTagSelectListener {
		void onItemSelect(EditFlowTagLayout parent, View childView, int position);
	}

	private OnEditTagSelectListener mOnEditTagSelectListener;

	public EditFlowTagLayout(Context context) {
		super(context);
	}

	public EditFlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditTagCheckedMode(int mode) {
		setTagCheckedMode(mode);
	}

	public void setOnEditTagSelectListener(OnEditTagSelectListener listener) {
		mOnEditTagSelectListener = listener;
	}

	@Override
	protected boolean isTagPosition(int position) {
		return mAdapter != null && position < mAdapter.getCount() - 1;
	}

	@Override
	protected void onTagClick(View child, int position) {
		super.onTagClick(child, position);
		if (mOnEditTagSelectListener != null) {
			mOnEditTagSelectListener.onItemSelect(this, child, position);
		}
	}
}
