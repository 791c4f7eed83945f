/*
 * A list adapter of area names with two modes, chosen by isProvince. In province mode the row at
 * selectPosition shows its underline view, and setSelectItem moves that index. In city mode no
 * underline is shown, the text uses group_manager_user_title capped at six ems, and the row at
 * cityFlag is recolored with sb_title. setSelectItem only stores the index, so the caller must
 * refresh the list before the change shows.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;

import java.util.List;

public class ChooseAreaAdapter extends BaseAdapter{
	private Context context;
	private List<String> list;
	private int selectPosition = 0;
	private boolean isProvince = false;
	private int cityFlag;
	
	public ChooseAreaAdapter(Context context, List<String> list, boolean isProvince) {
		this.context = context;
		this.list = list;
		this.isProvince = isProvince;
	}
	
	/**
	 * This constructor also sets the row at cityFlag to highlight in city mode. With the
	 * three-argument constructor cityFlag stays 0, so in city mode the first row is highlighted.
	 */
	public ChooseAreaAdapter(Context context, List<String> list, boolean isProvince, int cityFlag) {
		this.context = context;
		this.list = list;
		this.isProvince = isProvince;
		this.cityFlag = cityFlag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Holder hold = null;
		if(view == null) {
			view = View.inflate(context, R.layout.ec_item_choose_area, null);
			hold = new Holder(view);
			view.setTag(hold);
		} else {
			hold = (Holder) view.getTag();
		}
		
		hold.tv_content.setText(list.get(position));
		// In province mode the text color is never set here, so province rows keep the color from
		// the layout.
		if(!isProvince){
			hold.tv_content.setTextColor(context.getResources().getColor(R.color.group_manager_user_title));
			hold.tv_content.setMaxEms(6);
		}
		// INVISIBLE rather than GONE keeps the underline's space, so selected and unselected rows
		// stay the same height.
		if(position == selectPosition && isProvince) {
			hold.viewline.setVisibility(View.VISIBLE);
		} else {
			hold.viewline.setVisibility(View.INVISIBLE);
		}
		
		//高亮当前市项
		if(position == cityFlag && !isProvince) {
			hold.tv_content.setTextColor(context.getResources().getColor(R.color.sb_title));
		}
		
		return view;
	}
	
	/**绑定项的TextView和View*/
	private class Holder {
		private TextView tv_content;
		private View viewline;
		public Holder(View view) {
			tv_content = (TextView) view.findViewById(R.id.tv_item_content);
			viewline = (View) view.findViewById(R.id.item_viewline);
		}
	}

	public void setSelectItem(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	
	public int getSelectItem() {
		return selectPosition;
	}
}
