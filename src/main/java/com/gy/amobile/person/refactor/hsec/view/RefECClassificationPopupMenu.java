/*
 * Builds a full-screen dimmed popup with three side-by-side ListViews for a three-level
 * classification picker. Each list gets its own PopAdapter, and the adapter's tag decides which of
 * the three outer lists it reads. The owner fills the levels with the add methods and marks the
 * chosen row in each level with the setSelector methods. Each of these calls refreshes the
 * matching adapter. Row clicks go to listeners supplied by the owner. The popup closes on
 * dismiss() or when a tap reaches llParent.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.mobile.gyaf.ui.UICallback;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.ArrayList;
import java.util.List;

public class RefECClassificationPopupMenu {
	
	/**
	 * Each tag selects one of the three lists a PopAdapter reads, and it must match the switch
	 * cases in getCount, getItem and getView.
	 */
	private static final int TAG_FIRST = 0;
	private static final int TAG_SECOND = 1;
	private static final int TAG_THIRD = 2;
	
	
    private Context context;
	private CustomerPopuwindow popupWindow;
	private ListView listView;
	private PopAdapter adapter;
	private ListView listViewSecond;
	private PopAdapter adapterSecond;
	private ListView listViewThird;
	private PopAdapter adapterThird;
	/**
	 * -1 matches no row position, so no row in a level is highlighted until its setSelector method
	 * is called.
	 */
	private int selectFirstItem = -1;
	private int selectSecondItem = -1;
	private int selectThirdItem = -1;
	LinearLayout llParent;
	
	private boolean isNullitemContentList = false;
	
	/**
	 * The adapters read these lists directly. Change them only through the add methods, which also
	 * refresh the matching adapter.
	 */
	List<ECHomeBean>  classificationFirstList = new ArrayList<ECHomeBean>();
	List<ECHomeBean>  classificationSecondList = new ArrayList<ECHomeBean>();
	List<ECHomeBean>  classificationThridList = new ArrayList<ECHomeBean>();
	
	public RefECClassificationPopupMenu(Context context) {
        this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);
        adapter = new PopAdapter(TAG_FIRST);
        adapterSecond = new PopAdapter(TAG_SECOND);
        adapterThird = new PopAdapter(TAG_THIRD);
        
        listView = (ListView) view.findViewById(R.id.listView);
        listViewSecond = (ListView) view.findViewById(R.id.listView_second);
        listViewThird = (ListView) view.findViewById(R.id.listView_third);
		
        listView.setAdapter(adapter);
        listViewSecond.setAdapter(adapterSecond);
        listViewThird.setAdapter(adapterThird);
        // Any tap that reaches llParent closes the menu, so the dimmed area can be used to dismiss
        // it.
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        llParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        
		// MATCH_PARENT in both directions lets the window fill the space it is shown in, and the
		// ARGB colour 0x70000000 is translucent black that dims what lies behind the lists.
		popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
        
    }
	public void setOnDismissListener(PopupWindow.OnDismissListener listerner) 
	{
		popupWindow.setOnDismissListener(listerner);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listerner) 
	{
		listView.setOnItemClickListener(listerner);
	}

	public void setOnSecondItemClickListener(AdapterView.OnItemClickListener listerner) 
	{
		listViewSecond.setOnItemClickListener(listerner);
	}
	public void setOnThridItemClickListener(AdapterView.OnItemClickListener listerner) 
	{
		listViewThird.setOnItemClickListener(listerner);
	}
	/**
	 * A null argument keeps the previous entries but still refreshes. Otherwise the entries are
	 * copied into the menu's own list, so later changes to the caller's list are not seen.
	 */
	public void addItems(List<ECHomeBean>  items){
		if(items != null)
		{
			classificationFirstList.clear();
			classificationFirstList.addAll(items);
		}
		adapter.notifyDataSetChanged();
	}
	public void addSecondItems(List<ECHomeBean>  items){
		if(items != null)
		{
			classificationSecondList.clear();
			classificationSecondList.addAll(items);
		}
		adapterSecond.notifyDataSetChanged();
	}
	public void addThridItems(List<ECHomeBean>  items){
		if(items != null)
		{
			classificationThridList.clear();
			classificationThridList.addAll(items);
		}
		adapterThird.notifyDataSetChanged();
	}

	public void showAsDropDown(View parent){
		// The window is shown 1 px right of the anchor's bottom-left corner and popmenu_yoff
		// pixels down. Focus and outside touch are set after showing, so update() is needed to
		// apply them to the open window.
		popupWindow.showAsDropDown(parent, 1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
	/**
	 * The callback runs after the dismiss request, and a null callback throws only after the popup
	 * has already been closed.
	 */
	public void dismiss(UICallback callback){
		popupWindow.dismiss();
		callback.onCallback();
	}
	
	
	/**
	 * One adapter class serves all three levels, and the tag picks both the source list and the
	 * row style; getItemId simply returns the position.
	 */
	private final class PopAdapter extends BaseAdapter {
		
		/**0  第一个界面,1 第二个界面,2 第三个界面*/
		private int tag;
		
		public PopAdapter(int tag) {
			this.tag = tag;
		}

		@Override
		public int getCount() {
			// A tag outside the three cases leaves size at 0, so that list shows no rows.
			int size = 0;
			switch (tag) {
			case TAG_FIRST:
				size = classificationFirstList.size();
				break;
			case TAG_SECOND:
				size = classificationSecondList.size();
				break;
			case TAG_THIRD:
				size = classificationThridList.size();
				break;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			// A position outside the list makes List.get throw IndexOutOfBoundsException, and a
			// tag outside the three cases returns null.
			Object obj = null;
			switch (tag) {
			case TAG_FIRST:
				obj = classificationFirstList.get(position);
				break;
			case TAG_SECOND:
				obj = classificationSecondList.get(position);
				break;
			case TAG_THIRD:
				obj = classificationThridList.get(position);
				break;
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // The row layout is inflated only once per recycled view, and its child views are
		    // cached in the view's tag so scrolling avoids repeated findViewById calls.
		    ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu_item, null);
				holder = new ViewHolder();
				holder.groupItem = (TextView) convertView.findViewById(R.id.tv_popup_menu);
				holder.contentItem = (TextView) convertView.findViewById(R.id.tv_location);
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			switch (tag) {
			case TAG_FIRST:
				ECHomeBean ecHomeBean = classificationFirstList.get(position);
				holder.contentItem.setVisibility(View.GONE);
				holder.groupItem.setText(ecHomeBean.getName());     //设置菜单名称
				
				// Both branches set background, arrow and colour explicitly, because a recycled
				// row may still carry the highlight of another position. For example, with
				// selectFirstItem 2 only row 2 gets sort_list_bg and the orange arrow.
				if(position == selectFirstItem)
				{
					convertView.setBackgroundResource(R.color.sort_list_bg);
					holder.arrow.setBackgroundResource(R.drawable.orange_arrow);
					holder.groupItem.setTextColor(context.getResources().getColor(R.color.sb_title));
				}else{
					convertView.setBackgroundResource(R.color.sort_sub_list_bg);
					holder.arrow.setBackgroundResource(R.drawable.grey_arrow);
					holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
				}
				break;
			case TAG_SECOND:
				ECHomeBean ecHomeBean2 = classificationSecondList.get(position);
				holder.contentItem.setVisibility(View.GONE);
				holder.groupItem.setText(ecHomeBean2.getName()); //设置菜单名称
				
				// Second-level rows mark the selection only by arrow and text colour and never
				// change the row background.
				if(position == selectSecondItem)
				{
					holder.arrow.setBackgroundResource(R.drawable.orange_arrow);
					holder.groupItem.setTextColor(context.getResources().getColor(R.color.sb_title));
				}else{
					holder.arrow.setBackgroundResource(R.drawable.grey_arrow);
					holder.groupItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
				}
				break;
			case TAG_THIRD:
				// Third-level rows show the name in tv_location with the arrow hidden, so the text
				// colour alone marks the selected row.
				holder.contentItem.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
				ECHomeBean ecHomeBean3 = classificationThridList.get(position);
				holder.contentItem.setText(ecHomeBean3.getName());
				if(position == selectThirdItem)
				{
					holder.contentItem.setTextColor(context.getResources().getColor(R.color.sb_title));
				}else{
					holder.contentItem.setTextColor(context.getResources().getColor(R.color.content_font_color));
				}
				break;
			}
			
			return convertView;
		}
		
        private final class ViewHolder {
        	TextView groupItem;
        	TextView contentItem;
    		ImageView arrow;
        }
        
    }
    /**
     * Any index that matches no row, such as -1 or a value past the end, clears the highlight of
     * that level.
     */
    public void setSelectorItem(int selectItem) 
	{
    	this.selectFirstItem = selectItem;
    	adapter.notifyDataSetChanged();
	}
    public void setSelectorSecondItem(int selectItem) 
	{
    	this.selectSecondItem = selectItem;
    	adapterSecond.notifyDataSetChanged();
	}
    public void setSelectorThirdItem(int selectItem) 
	{
    	this.selectThirdItem = selectItem;
    	adapterThird.notifyDataSetChanged();
	}
}
