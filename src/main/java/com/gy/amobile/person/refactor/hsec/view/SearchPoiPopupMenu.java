/*
 * Shows a full-screen popup over a translucent backdrop that lists the names of map points of
 * interest. The rows come from poiList through the inner adapter, the caller supplies the list
 * through addTopicItems, and row clicks go to the caller's listener. Tapping the backdrop closes
 * the popup. Static helpers rotate a dropdown arrow icon and cut a label short when it is too wide
 * for half the screen.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.UICallback;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiPopupMenu {

	private PopupWindow popupWindow;

	private ListView listView;

	private Context context;
	/**
	 * The root of the popup layout; a tap on it closes the popup.
	 */
	LinearLayout llParent;

	private PopAdapter adapter;

	private ArrayList<String> itemList;

	List<PoiInfo> poiList;
	ArrayList<String> list;

	/**
	 * Builds the window once; later calls only swap data or show and hide it.
	 */
	public SearchPoiPopupMenu(Context context) {
		this.context = context;
		itemList = new ArrayList<String>(5);
		poiList = new ArrayList<PoiInfo>();
		View view = LayoutInflater.from(context).inflate(
				R.layout.ec_price_popup_menu, null);
		adapter = new PopAdapter();
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		llParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		

		// init PopMenuwindow
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 定义一个ColorDrawable对象，颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x70000000);
		// The translucent background drawable is what lets the window draw its dimmed backdrop.
		popupWindow.setBackgroundDrawable(dw);
	}
	
	public SearchPoiPopupMenu(Context context,int i) {
		this.context = context;
		itemList = new ArrayList<String>(5);
		poiList = new ArrayList<PoiInfo>();
		View view = LayoutInflater.from(context).inflate(
				R.layout.ec_price_popup_menu, null);
		adapter = new PopAdapter();
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		llParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// init PopMenuwindow
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 定义一个ColorDrawable对象，颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x70000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	// 设置dismiss监听器
	public void setOnDismissListener(PopupWindow.OnDismissListener ode) {
		this.popupWindow.setOnDismissListener(ode);
	}

	// 设置listView的listener
	public void setOnItemClickListener(AdapterView.OnItemClickListener oicl) {
		this.listView.setOnItemClickListener(oicl);
	}

	// 添加item
	public void addItems(String[] items) {
		for (String s : items)
			itemList.add(s);
	}

	// 添加item
	public void addItem(String item) {
		itemList.add(item);
	}

	public void addItems(ArrayList<String> itemtemp) {
		itemList = itemtemp;
	}

	/**
	 * Stores the caller's list itself, not a copy, and refreshes, so the rows follow that list
	 * from now on.
	 */
	public void addTopicItems(ArrayList<PoiInfo> itemList) {
		poiList = itemList;
		adapter.notifyDataSetChanged();
	}
	
	public void addTopicItemss(ArrayList<String> items) {
		list = items;
		adapter.notifyDataSetChanged();
	}

	 /**
	  * Shown one pixel to the right of the anchor, with a vertical offset taken from a dimension
	  * resource.
	  */
	 public void showAsDropDown(View parent) { 
		popupWindow.showAsDropDown(
				parent,
				1,
				context.getResources()
						.getDimensionPixelSize(R.dimen.popmenu_yoff));
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 刷新状态
		popupWindow.update();
	}


	public void dismiss() {
		popupWindow.dismiss();
	}
	
	/**
	 * Closes the window, then runs the callback.
	 */
	public void dismiss(UICallback uiCallback){
		// The callback runs right after the window is closed, on the same thread.
		popupWindow.dismiss();
		uiCallback.onCallback();
	}

	public static void dropRotation(final ImageView icon,float fromDegrees,
			float toDegrees) {
		// Pivots at the icon's centre in pixels; if the icon has not been laid out yet its size is
		// 0 and it turns around its top-left corner.
		float width= icon.getWidth();
		float heigth = icon.getHeight();
		float x = width/2;
		float y = heigth/2;
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,toDegrees,x,y);
		rotateAnimation.setDuration(500);
		// Keeps the end angle, so rotating from 0 to 180 leaves the arrow flipped until the next
		// animation.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());

		icon.startAnimation(rotateAnimation);

	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count comes from poiList alone, which starts empty, so the list shows nothing
			// until addTopicItems is called.
			return poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses recycled row views, with the holder kept in the view's tag so the lookups are
			// done once.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ec_price_popup_menu_item, null);
				viewHolder = new ViewHolder();
				viewHolder.groupItem = (TextView) convertView
						.findViewById(R.id.tv_popup_menu);
				viewHolder.ivChosen = (TextView) convertView
						.findViewById(R.id.iv_popup_menu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PoiInfo pi = poiList.get(position);
			// Tags the text view with its PoiInfo so code that only has the view can get its item
			// back.
			viewHolder.groupItem.setTag(pi);
			viewHolder.groupItem.setText(pi.name);

			return convertView;
		}

		private final class ViewHolder {	
			TextView groupItem;
			TextView ivChosen;
		}
	}
	
	/**
	 * Space is half the activity width minus twice the icon's intrinsic width, already in pixels.
	 * E.g. width 1080, icon 72 px: x = 72, limit = 540 - 144 = 396 px. Text wider than that is cut
	 * to at most its first 4 characters plus "...".
	 */
	private static void calcTextShow(Activity context, TextView tx, String str, int textWidth){
		Drawable jnImg = context.getResources().getDrawable(R.drawable.ic_query_dropdown);   
		DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = jnImg.getIntrinsicWidth();  
    
        // The context has to be a BaseActivity, whose width field gives the space; any other
        // Activity throws ClassCastException here.
        int temp = ((BaseActivity)context).width / 2 - x * 2;
        if(textWidth > temp){
        	// Math.min keeps substring in range, so a three-character label that is still too wide
        	// shows all three characters plus "...".
        	String s = str.substring(0, Math.min(4, str.length()));
        	tx.setText(s + "...");
        }else{
        	tx.setText(str);
        }
        
	}
	
	public static void setTextShow(Activity context, TextView tx, String str){
		Rect bounds = new Rect();  
        TextPaint paint = tx.getPaint();   
        // 函数说明：得到包裹指定字符的矩形 
        paint.getTextBounds(str, 0, str.length(), bounds);    
        // Measures the text with the TextView's own paint, so the width in pixels matches its
        // current text size.
        int ret = bounds.width();
        
        calcTextShow(context, tx, str, ret);  
	}

	// 菜单display的方法
	public void update(int width, int height) {
		this.popupWindow.update(width, height);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		this.popupWindow.showAtLocation(parent, gravity, x, y);
	}
}
