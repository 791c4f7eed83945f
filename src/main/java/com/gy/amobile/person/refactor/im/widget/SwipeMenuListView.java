/*
 * A ListView with swipe-to-open rows. setAdapter wraps the caller's adapter so that every row
 * becomes a SwipeRow: the adapter's view at full list width, followed by a strip of buttons built
 * from a SwipeMenu. Touches are first checked in onInterceptTouchEvent and then in onTouchEvent. A
 * mostly horizontal drag past the touch slop slides the row under the finger. On release, the row
 * snaps fully open or shut. At most one row is open at a time, and it is kept in mOpenRow.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left to show the buttons of a SwipeMenu (e.g. "delete"). The menu
 * creator builds the buttons of each row; a tap on one tells the OnMenuItemClickListener the row's
 * position and the button's index, and closes the row again.
 */
public class SwipeMenuListView extends ListView {
	/** Told which button of which row was tapped. */
	public interface OnMenuItemClickListener {
		/**
		 * position is the adapter position recorded at the row's last bind. index is the button's
		 * place in the menu's item list.
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * Set once a horizontal drag has been claimed. It is cleared on each ACTION_DOWN and when the
	 * drag ends.
	 */
	private boolean mSwiping;
	/**
	 * The row under the finger at ACTION_DOWN. It is null when the touch is not on a SwipeRow, and
	 * then no swipe can start.
	 */
	private SwipeRow mTouchRow;
	/**
	 * The row currently scrolled to its full menu width. It is null when every row is closed.
	 */
	private SwipeRow mOpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapping makes each row a SwipeRow. A null adapter is passed through unwrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Closes the row whose menu is open. */
	public void closeMenu() {
		if (mOpenRow != null) {
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// pointToPosition gives an adapter position, but getChildAt expects an index among the
			// visible children. That is why the first visible position is subtracted.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
			// A touch on another row closes the open one. A touch on the open row leaves it open,
			// so it can be dragged shut.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				closeMenu();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchRow != null && mTouchRow.menuWidth() > 0) {
			float dx = ev.getX() - mDownX;
			// The drag counts as a swipe when it is past the slop and more horizontal than
			// vertical. For example, with a slop of 24, dx=30 and dy=10 qualifies. Returning true
			// takes the rest of the gesture from the child, so it goes to onTouchEvent.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This repeats the swipe test for move events that reached the list without being
		// intercepted. A copy of the event sent as ACTION_CANCEL makes ListView drop its own
		// scroll or press tracking before the row takes over.
		if (!mSwiping && ev.getAction() == MotionEvent.ACTION_MOVE && mTouchRow != null && mTouchRow.menuWidth() > 0) {
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (mSwiping && mTouchRow != null) {
			// The scroll is taken from where the row started: menuWidth if it was open, 0 if it
			// was closed. It is then clamped to [0, menuWidth]. For example, with a closed row and
			// menuWidth 200, going from downX 300 to x 180 gives a scroll of 120.
			int start = mTouchRow == mOpenRow ? mTouchRow.menuWidth() : 0;
			int scroll = Math.max(0, Math.min(mTouchRow.menuWidth(), start + (int) (mDownX - ev.getX())));
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					mTouchRow.scrollTo(scroll, 0);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSwiping = false;
					// The row snaps open when more than half of the menu is showing; otherwise it
					// closes. With menuWidth 200, a scroll of 120 opens the row and a scroll of 90
					// closes it.
					if (scroll > mTouchRow.menuWidth() / 2) {
						mTouchRow.scrollTo(mTouchRow.menuWidth(), 0);
						mOpenRow = mTouchRow;
					} else {
						mTouchRow.scrollTo(0, 0);
						if (mOpenRow == mTouchRow) {
							mOpenRow = null;
						}
					}
					return true;
				// While swiping, every other action is consumed so the list does not react to it.
				default:
					return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** A row: the adapter's view at full width, and the menu buttons to its right. */
	private class SwipeRow extends LinearLayout {
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu;
		private View mContent;
		/**
		 * Updated on each bind, so a recycled row reports the position it now shows.
		 */
		private int mPosition;

		SwipeRow(Context context, View content, SwipeMenu menu) {
			super(context);
			setOrientation(HORIZONTAL);
			mMenu = menu;
			mContent = content;
			addView(content);
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				mMenuView.addView(createButton(menu.getMenuItems().get(i), i));
			}
			// The menu strip is exactly as wide as the sum of its buttons. It sits to the right of
			// the full-width content, so scrolling the row by menuWidth brings the strip into
			// view.
			addView(mMenuView, new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT));
		}

		private View createButton(SwipeMenuItem item, final int index) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getBackground() != null) {
				button.setBackground(item.getBackground());
			}
			button.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
					// closeMenu resets the recorded open row. The row's own scrollTo also closes
					// this row if it was not the one recorded as open.
					closeMenu();
					scrollTo(0, 0);
				}
			});
			return button;
		}

		/**
		 * Recomputed from the items on each call. The result is 0 for an empty menu, which
		 * disables swiping for that row.
		 */
		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : mMenu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		void bind(View content, int position) {
			mPosition = position;
			// Child 0 is always the content and child 1 the menu. A new content view therefore
			// replaces index 0 only.
			if (content != mContent) {
				removeViewAt(0);
				mContent = content;
				addView(content, 0);
			}
			// Giving the content the list's width pushes the menu past the right edge. Before the
			// list is laid out its width is 0, so MATCH_PARENT is used instead.
			mContent.setLayoutParams(new LayoutParams(SwipeMenuListView.this.getWidth() > 0
					? SwipeMenuListView.this.getWidth() : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// A recycled row keeps its scroll, so any row that is not the open one is reset to
			// closed here.
			if (this != mOpenRow) {
				scrollTo(0, 0);
			}
		}
	}

	/** Wraps the caller's adapter, putting each of its views into a SwipeRow. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a SwipeRow is reused. Its inner content view is handed to the wrapped adapter
			// as that adapter's convertView.
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null) {
				// A menu is built only when a new SwipeRow is made; recycled rows keep their menu.
				// Without a creator the menu is empty, so the row cannot be swiped.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), content, menu);
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
			}
			row.bind(content, position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		/**
		 * This and the following methods pass straight through to the wrapped adapter, so counts,
		 * ids, enabled state and view types are the wrapped adapter's own.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
