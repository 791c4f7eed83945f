package com.gy.amobile.person.refactor.im.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Fills a list with lines of text (the tips and explanations of the welfare screens).
 */
public class AddTextUtils {
	public static void setTextContent(ListView listView, String[] lines, Context context) {
		if (listView == null || lines == null || context == null) {
			return;
		}
		listView.setAdapter(new ArrayAdapter<String>(context, 0, lines) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				int pad = (int) (4 * getContext().getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
				tv.setText(getItem(position));
				return tv;
			}
		});
	}
}
