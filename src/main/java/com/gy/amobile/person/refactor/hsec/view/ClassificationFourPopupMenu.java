/*
 * Shows a full-screen, translucent drop-down popup with a grid of ECHomeBean names and an "all"
 * label, and highlights one chosen position. The owner supplies item, dismiss and "all" click
 * listeners and feeds the list through addItems. Tapping either background layout closes the
 * popup.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.mobile.gyaf.ui.UICallback;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFourPopupMenu {
	private Context context;
	private CustomerPopuwindow popupWindow;
	private PopAdapter adapter;
	/**
	 * Backing list read by PopAdapter; addItems replaces its contents.
	 */
	List<ECHomeBean> items = new ArrayList<ECHomeBean>();
	LinearLayout llParent;
	LinearLayout gvParent;
	private GridView gridView;
	private TextView textView;
	public ClassificationFourPopupMenu(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_four_popup_menu, null);//显示的一下拉列表的xml布局
		adapter = new PopAdapter();//这里的getview是得到每个item的

		llParent = ((LinearLayout) view.findViewById(R.id.llParent));
		gvParent = ((LinearLayout) view.findViewById(R.id.gvParent));
		gridView = ((GridView) view.findViewById(R.id.gridview));
		textView = (TextView)view.findViewById(R.id.tv_all);
		gridView.setAdapter(adapter);
		//给上边的view的上半部给个点击事件，电击让他消失
		llParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		gvParent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		// Fills the screen so that the background layouts catch taps outside the grid.
		popupWindow = new CustomerPopuwindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//弹出框的具体样式
		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);//半透明背景
	}
	public void setOnDismissListener(OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		gridView.setOnItemClickListener(listener);
	}
	public void setAllClassificationListener(OnClickListener listener){
		textView.setOnClickListener(listener);
	}
	public TextView getAllClassification(){
		return textView;
	}
	/**
	 * A null argument keeps the old items but still refreshes the grid.
	 */
	public void addItems(List<ECHomeBean> items){
		if(items!= null){
			this.items.clear();
			this.items.addAll(items);
		}
		adapter.notifyDataSetChanged();
	}
	//显示的popwindow的位置
	public void showAsDropDown(View parent){
		// The offset is 1px to the right and R.dimen.popmenu_yoff down. Focus and outside touch
		// are set after showing, and update() applies them to the open window.
		popupWindow.showAsDropDown(parent, 1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	//关闭弹出窗口
	public void dismiss(){
		popupWindow.dismiss();
	}
	/**
	 * Closes the window, then runs the callback.
	 */
	public void dismiss(UICallback callback){
		// The callback must not be null, because onCallback is called on it directly after
		// dismissing.
		popupWindow.dismiss();
		callback.onCallback();
	}
	
	//列表里面选中的item高亮显示
	private int selectFirstItem=-1;
	public void setSelectorItem(int selectItem){
        this.selectFirstItem=selectItem;
		// Refreshing makes getView redraw every visible item, so the old highlight is cleared and
		// the new one drawn.
		adapter.notifyDataSetChanged();
	}
	
	private final class PopAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {//返回item的view
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.ec_topic_four_popup_menu_item, null);
				holder =new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_popup_menu);
				convertView.setTag(holder);
			}else{

				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(items.get(position).getName());
			if(selectFirstItem==position){//选中展示效果
				holder.textView.setTextColor(context.getResources().getColor(R.color.sb_title));
			}else{
				holder.textView.setTextColor(context.getResources().getColor(R.color.content_font_color2));
			}
			return convertView;
		}
		private final class ViewHolder{
			TextView textView;
		}
	}

}
