/*
 * Binds search suggestion words into a simple list, one TextView per row. Rows come from the list
 * handed to AppBaseAdapter. getItemView inflates a row once and keeps its Holder in the view's
 * tag, and on reuse it only resets the text from the bean's getWord.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.SearchConnectBean;

import java.util.List;

public class SearchConnectAdapter extends AppBaseAdapter<SearchConnectBean>{
	
	public SearchConnectAdapter(Context context,
			List<SearchConnectBean> shopInfoList) {
		super(context, shopInfoList);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		Holder hold = null;
		if (null == view) {
			view = View.inflate(context, R.layout.ec_search_connect_layout, null);
			hold = new Holder(view);
			view.setTag(hold);
		} else {
			hold = (Holder) view.getTag();
		}
		SearchConnectBean bean = shopInfoList.get(position);
		hold.tv_content.setText(bean.getWord());
		return view;
	}

	private class Holder {
		private TextView tv_content;
		public Holder(View view) {
			tv_content = (TextView) view.findViewById(R.id.tv_search_connect);
		}
	}
}
