/*
 * Builds a two-level dimmed dropdown popup. In the first list, row 0 always reads "全部", and the
 * rows come from csUpBeanList or csDownBeanList depending on isWaiMai. The second list shows
 * ECHomeBean entries under an extra "全部" row at position 0, which shifts every entry down by one.
 * One PopAdapter class serves both lists and derives row counts and items from the shared fields,
 * so each setter ends with notifyDataSetChanged. The static setTextShow helpers shorten a label to
 * three characters plus "..." when its measured width exceeds a share of the activity width.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.ArrayList;
import java.util.List;

/** 超市的popupMenu */
public class RefSBClassificationPopupMenu {
	
	/**
	 * TAG_FIRST and TAG_SECOND are compared against the tag each adapter was built with.
	 */
	private static final int TAG_FIRST = 0;
	private static final int TAG_SECOND = 1;
	
    private Context context;
	private CustomerPopuwindow popupWindow;
	private ListView listView;
	private PopAdapter adapter;
	private ListView listViewSecond;
	private PopAdapter adapterContent;
	/**
	 * -1 matches no adapter position, so nothing is highlighted at first. Both values are raw
	 * adapter positions, which means position 0 of the second list is the "全部" row.
	 */
	private int selectItem = -1;
	private int selectContentItem = -1;
	LinearLayout llParent;
	
	private boolean isNullitemContentList = false;
	
	/**
	 * The add methods replace these fields with the caller's list objects, so later changes the
	 * caller makes to those lists show up here after the next refresh.
	 */
	List<SBHomeBean.CsUpBean>  csUpBeanList = new ArrayList<SBHomeBean.CsUpBean>();
	List<SBHomeBean.CsDownBean>  csDownBeanList = new ArrayList<SBHomeBean.CsDownBean>();
	List<ECHomeBean> itemContentList = new ArrayList<ECHomeBean>();
	
	/**是否是外卖的界面*/
	boolean isWaiMai = false;
	
	public RefSBClassificationPopupMenu(Context context) {
        this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);
        adapter = new PopAdapter(0);
        adapterContent = new PopAdapter(1);
        
        listView = (ListView) view.findViewById(R.id.listView);
        listViewSecond = (ListView) view.findViewById(R.id.listView_second);
        
        listView.setAdapter(adapter);
        listViewSecond.setAdapter(adapterContent);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        llParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        
		popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
        
    }

	/**
	 * The setup is the same as in the one-argument constructor, except that isWaiMai is stored
	 * before the adapters are first used.
	 */
	public RefSBClassificationPopupMenu(Context context, int xOffset,boolean isWaiMai) {
        this.context = context;
        this.isWaiMai  = isWaiMai;
		View view = LayoutInflater.from(context).inflate(R.layout.ec_topic_popup_menu, null);
        adapter = new PopAdapter(0);
        adapterContent = new PopAdapter(1);
        
        listView = (ListView) view.findViewById(R.id.listView);
        listViewSecond = (ListView) view.findViewById(R.id.listView_second);
        
        listView.setAdapter(adapter);
        listViewSecond.setAdapter(adapterContent);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        llParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        
		popupWindow = new CustomerPopuwindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
        
    }
	
	/**
	 * This flag matters only while itemContentList is empty. When true, the second list still
	 * shows a single "全部" row; when false, it shows no rows.
	 */
	public void setNullitemContentList(boolean isNullitemContentList) {
		this.isNullitemContentList = isNullitemContentList;
		adapterContent.notifyDataSetChanged();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listerner) 
	{
		popupWindow.setOnDismissListener(listerner);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listerner) 
	{
		listView.setOnItemClickListener(listerner);
	}

	public void setOnContentItemClickListener(AdapterView.OnItemClickListener listerner) 
	{
		listViewSecond.setOnItemClickListener(listerner);
	}
	/**
	 * A null argument keeps the current list; in either case the first adapter is refreshed.
	 */
	public void addItems(List<SBHomeBean.CsUpBean>  items){
		if(items != null)
		{
			csUpBeanList = items;
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * csDownBeanList feeds the first list when isWaiMai is true, which is why the first adapter is
	 * refreshed here.
	 */
	public void addWaiMaiItems(List<SBHomeBean.CsDownBean>  items){
		if(items != null)
		{
			csDownBeanList = items;
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * With null, clear() empties whatever list is currently held. If that list was passed in
	 * earlier, the caller's list is emptied as well.
	 */
	public void addContentItems(List<ECHomeBean>  items){
		if(items != null)
		{
			itemContentList = items;	
		}else{
			itemContentList.clear();
		}
		adapterContent.notifyDataSetChanged();
	}

	/**
	 * The window is shown 1 px right of the anchor and popmenu_yoff pixels down. Focus and outside
	 * touch are set after showing, so update() applies them to the open window.
	 */
	public void showAsDropDown(View parent){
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
	
	private final class PopAdapter extends BaseAdapter {
		
		/**0  第一个界面,1 第二个界面*/
		private int tag;
		
		public PopAdapter(int tag) {
			this.tag = tag;
		}

		@Override
		public int getCount() {
			// The second list always gets one extra row for "全部". For example, three content
			// entries give four rows, while zero entries give one row or zero rows depending on
			// isNullitemContentList.
			int size = 0;
			
			if(!isWaiMai)  //选用的是超市
			{
				if(itemContentList.size() == 0)
				{
					if(isNullitemContentList){
						size = (tag == TAG_FIRST) ? csUpBeanList.size() : 1;
					}else{
						size = (tag == TAG_FIRST) ? csUpBeanList.size() : 0;
					}
					
				}
				else{
					size = (tag == TAG_FIRST) ? csUpBeanList.size() : itemContentList.size() + 1;
				}
			}			
			else
			{
				if(itemContentList.size() == 0)
				{
					if(isNullitemContentList){
						size = (tag == TAG_FIRST) ? csDownBeanList.size() : 1;
					}else{
						size = (tag == TAG_FIRST) ? csDownBeanList.size() : 0;
					}
					
				}
				else
				{
					size = (tag == TAG_FIRST) ? csDownBeanList.size() : itemContentList.size()+1;

				}
				
			}			
			return size;
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			if(!isWaiMai)   //如果不是外卖
			{
				// Position 0 of the second list is the "全部" row and yields null. Every other
				// position is shifted down by one, so position 3 returns itemContentList.get(2).
				obj = (tag == TAG_FIRST) ? csUpBeanList.get(position) : (position == 0 ? null : itemContentList.get(position - 1));
			}else{   //如果是外卖
				obj = (tag == TAG_FIRST) ? csDownBeanList.get(position) : (position == 0 ? null : itemContentList.get(position - 1));
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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
				holder.contentItem.setVisibility(View.GONE);
				if(!isWaiMai)   //如果不是外卖
				{
					SBHomeBean.CsUpBean csUpBean = csUpBeanList.get(position);
					holder.groupItem.setText(csUpBean.getName());
				}else{   //如果是外卖
					SBHomeBean.CsDownBean csDownBean = csDownBeanList.get(position);
					holder.groupItem.setText(csDownBean.getName());
				}
								
				// Row 0 always shows "全部" and hides its arrow, replacing the bean name set just
				// above. The list must still hold an element at index 0, because get(position)
				// runs first.
				if(position == 0){
					holder.groupItem.setText("全部");
					holder.arrow.setVisibility(View.GONE);
				}else{
					holder.arrow.setVisibility(View.VISIBLE);
				}
				
				
				// Background, arrow and colour are set in both branches so that a recycled row
				// does not keep another position's highlight.
				if(position == selectItem)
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
				
				holder.contentItem.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
				// Content rows at position 1 and above read itemContentList at position-1 to skip
				// the leading "全部" row.
				if(position == 0){
					holder.contentItem.setText("全部");
				}else{
					ECHomeBean contentBean = itemContentList.get(position-1);
					holder.contentItem.setText(contentBean.getName());
				}
				
				// selectContentItem is a raw adapter position, so a value of 0 highlights the "全部"
				// row.
				if(position == selectContentItem)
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
    public void setSelectorItem(int selectItem) 
	{
    	this.selectItem = selectItem;
    	adapter.notifyDataSetChanged();
	}
    public void setSelectorContentItem(int selectItem) 
	{
    	this.selectContentItem = selectItem;
    	adapterContent.notifyDataSetChanged();
	}
    
    /**
     * selectItem is passed straight to itemContentList.get, and an index past the end throws
     * IndexOutOfBoundsException. The method returns null when the list is null or empty.
     */
    public ECHomeBean getContentItem(int selectItem)
    {
    	ECHomeBean ecHomeBean = null;
    	if(itemContentList != null && itemContentList.size() > 0)
    	{
    		HSLoger.systemOutLog("size = "+itemContentList.size() + ", " + selectItem);
    		ecHomeBean = itemContentList.get(selectItem);
    	}
		return ecHomeBean;
    }
    
    /**calcTextShow(根据总宽度处理文本显示)
	 * @param ctx
	 * @param view
	 * @param text
	 * @param width */
	private static void calcTextShow(Activity ctx, TextView view, String text, int width)
	{
		Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_query_dropdown);
		// 取得下拉图标的显示宽度
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dropdownWidth = drawable.getIntrinsicWidth();
		// ctx must be a BaseActivity or the cast throws. For example, width 1080 and an intrinsic
		// icon width of 60 px give maxWidth = 360 - 120 = 240.
		int maxWidth = ((BaseActivity)ctx).width/3 - dropdownWidth*2;
		
		// For example, if "Vegetables" measures wider than maxWidth it becomes "Veg...". A text of
		// two characters that is still too wide becomes those two characters followed by "...".
		if (width > maxWidth)
		{
			// 超过最大长度,显示3个字符+...
			String s = text.substring(0, Math.min(3, text.length()));
			view.setText(s+"...");
		}
		else
		{
			view.setText(text);
		}
	} 
	
	/**calcTextShow(根据总宽度和均分份数处理文本显示)
	 * @param ctx
	 * @param view
	 * @param text
	 * @param width
	 * @param visibleNum */
	private static void calcTextShow(Activity ctx, TextView view, String text, int width,int visibleNum)
	{
		Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_query_dropdown);
		// 取得下拉图标的显示宽度
		DisplayMetrics dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dropdownWidth = drawable.getIntrinsicWidth();
		// With an activity width of 1080, visibleNum 4 and a 60 px icon, maxWidth is 270 - 90 =
		// 180. A visibleNum of 0 throws ArithmeticException because of the integer division.
		int maxWidth = ((BaseActivity)ctx).width/visibleNum - (int)(1.5*dropdownWidth);
		
		if (width > maxWidth)
		{
			// 超过最大长度,显示3个字符+...
			String s = text.substring(0, Math.min(3, text.length()));
			view.setText(s+"...");
		}
		else
		{
			view.setText(text);
		}
	}
	/**
	 * 设置文本显示空间
	 */
	public static void setTextShow(Activity ctx,TextView view,String text){
		
    	// getTextBounds gives the tight pixel bounds of the whole string in the view's current
    	// paint, and that width is what calcTextShow compares with the limit.
    	Rect bounds = new Rect();            
    	TextPaint paint = view.getPaint();           
    	// 返回包围整个字符串的最小的一个Rect区域       
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();                
        
        calcTextShow(ctx,view, text, width);
	}
	/**
	 * 设置文本显示空间
	 * @param visibleNum 屏幕宽度均分的份数
	 */
	public static void setTextShow(Activity ctx,TextView view,String text,int visibleNum)
	{
    	// Measurement is the same as in the other overload; here the limit divides the activity
    	// width by visibleNum instead of 3.
    	Rect bounds = new Rect();            
    	TextPaint paint = view.getPaint();           
    	// 返回包围整个字符串的最小的一个Rect区域       
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();                
        
        calcTextShow(ctx,view, text, width,visibleNum);
	}
}
