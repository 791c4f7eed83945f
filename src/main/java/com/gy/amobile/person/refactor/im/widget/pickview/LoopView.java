package com.gy.amobile.person.refactor.im.widget.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel of texts: the middle row, between two lines, is the chosen one. A drag or fling turns
 * the wheel (LoopTimerTask), a tap on another row turns it there (MyTimerTask); once it stops on a
 * row, or a row is set as the current one, the listener hears that row's index. It turns round
 * and round unless setNotLoop was called.
 */
public class LoopView extends View {
	/** Rows shown, the middle one chosen. */
	private static final int VISIBLE_ROWS = 7;

	/** Row height as a multiple of the text height. */
	float lineSpacingMultiplier = 2.0f;
	/** Text height in pixels. */
	int textHeight;
	/** Posts the timer tasks' steps to the main thread: 1000 redraw, 2000 stopped, 3000 chosen. */
	final MessageHandler handler;
	boolean isLoop = true;
	/** How far the wheel has turned from row positon, in pixels (down is positive). */
	int totalScrollY;
	/** The row chosen before turning. */
	int positon;
	List<String> arrayList = new ArrayList<String>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestureDetector;
	private Timer timer;
	private LoopListener listener;
	private int viewCount = 1;
	private float downY;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new MessageHandler(this);
		textPaint.setColor(Color.GRAY);
		centerPaint.setColor(Color.BLACK);
		linePaint.setColor(Color.LTGRAY);
		setTextSize();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startTimer(new LoopTimerTaskFactory(velocityY));
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	/** How many wheels stand side by side; the text is sized to fit. */
	public void setViewSize(int count) {
		viewCount = Math.max(1, count);
		setTextSize();
		requestLayout();
	}

	private void setTextSize() {
		float sp = viewCount >= 3 ? 15 : 18;
		float size = sp * getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(size);
		centerPaint.setTextSize(size);
		Rect bounds = new Rect();
		centerPaint.getTextBounds("星期", 0, 2, bounds);
		textHeight = Math.max(bounds.height(), 1);
	}

	public void setNotLoop() {
		isLoop = false;
	}

	public void setList(List<String> list) {
		arrayList = list == null ? new ArrayList<String>() : list;
		totalScrollY = 0;
		if (positon >= arrayList.size()) {
			positon = 0;
		}
		invalidate();
	}

	public void setListener(LoopListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int position) {
		positon = position < 0 || position >= arrayList.size() ? 0 : position;
		totalScrollY = 0;
		cancelTimer();
		invalidate();
		handler.removeMessages(3000);
		handler.sendEmptyMessage(3000);
	}

	private float itemHeight() {
		return lineSpacingMultiplier * textHeight;
	}

	/** The row nearest the middle. */
	static int getSelectItem(LoopView view) {
		int size = view.arrayList.size();
		if (size == 0) {
			return 0;
		}
		int item = view.positon + Math.round(view.totalScrollY / view.itemHeight());
		if (view.isLoop) {
			item = ((item % size) + size) % size;
		} else {
			item = Math.max(0, Math.min(size - 1, item));
		}
		return item;
	}

	/** The wheel stopped: line up the nearest row in the middle, then tell the listener (3000). */
	static void alignNearestRow(LoopView view) {
		float itemHeight = view.itemHeight();
		int rows = Math.round(view.totalScrollY / itemHeight);
		if (!view.isLoop) {
			int size = view.arrayList.size();
			rows = Math.max(-view.positon, Math.min(size - 1 - view.positon, rows));
		}
		view.totalScrollY = (int) (rows * itemHeight);
		view.invalidate();
		view.handler.sendEmptyMessage(3000);
	}

	/** Tells the listener which row was chosen. */
	final void notifyItemSelected() {
		if (listener != null) {
			listener.onItemSelect(getSelectItem(this));
		}
	}

	private interface TaskFactory {
		java.util.TimerTask create(Timer timer);
	}

	private class LoopTimerTaskFactory implements TaskFactory {
		private final float velocity;

		LoopTimerTaskFactory(float velocity) {
			this.velocity = velocity;
		}

		@Override
		public java.util.TimerTask create(Timer timer) {
			return new LoopTimerTask(LoopView.this, velocity, timer);
		}
	}

	private void startTimer(TaskFactory factory) {
		cancelTimer();
		timer = new Timer();
		timer.schedule(factory.create(timer), 0L, 10L);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void smoothScrollTo(final int item) {
		startTimer(new TaskFactory() {
			@Override
			public java.util.TimerTask create(Timer timer) {
				return new MyTimerTask(LoopView.this, item, timer);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ROWS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = arrayList.size();
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (size == 0) {
			return;
		}
		float offset = totalScrollY % itemHeight;
		int first = positon + (int) (totalScrollY / itemHeight);
		for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
			int index = first + i;
			if (isLoop) {
				index = ((index % size) + size) % size;
			} else if (index < 0 || index >= size) {
				continue;
			}
			String text = arrayList.get(index);
			float y = centerY + i * itemHeight - offset;
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
			float x = (getWidth() - paint.measureText(text)) / 2;
			canvas.drawText(text, x, y + textHeight / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancelTimer();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = downY - event.getRawY();
				downY = event.getRawY();
				totalScrollY += (int) dy;
				if (!isLoop) {
					int min = (int) (-positon * itemHeight());
					int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
					totalScrollY = Math.max(min, Math.min(max, totalScrollY));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			default:
				float rowsFromCenter = (event.getY() - getHeight() / 2f) / itemHeight();
				if (Math.abs(rowsFromCenter) >= 0.5f && Math.abs(totalScrollY % itemHeight()) < 1) {
					int target = getSelectItem(this) + Math.round(rowsFromCenter);
					if (!isLoop) {
						target = Math.max(0, Math.min(arrayList.size() - 1, target));
					}
					smoothScrollTo(target);
				} else {
					alignNearestRow(this);
				}
				break;
		}
		return true;
	}
}
