/*
 * Wraps a non-looping LoopView so that it takes a list of strings and reports the chosen string
 * rather than an index. setData keeps the list, hands it to the wheel and moves to the given
 * position. The wheel's item callback then looks the index up in that same list.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gy.amobile.person.refactor.im.widget.pickview.LoopListener;
import com.gy.amobile.person.refactor.im.widget.pickview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that picks one text of a list (age, country, province, city); the listener hears the
 * text chosen.
 */
public class PickerView extends LoopView {
	/** Told the text chosen. */
	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> data = new ArrayList<String>();
	private onSelectListener selectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNotLoop();
		setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// An unset listener or an index outside the list is ignored.
				if (selectListener != null && item >= 0 && item < data.size()) {
					selectListener.onSelect(data.get(item));
				}
			}
		});
	}

	public void setData(List<String> list, int position) {
		// null becomes an empty list, so the lookup never sees null.
		data = list == null ? new ArrayList<String>() : list;
		setList(data);
		setCurrentItem(position);
	}

	public void setOnSelectListener(onSelectListener listener) {
		selectListener = listener;
	}
}
