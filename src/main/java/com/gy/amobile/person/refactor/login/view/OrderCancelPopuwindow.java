/*
 * Shows a small dropdown of order-cancel reasons under an anchor view and writes the tapped reason
 * into tvProblem. The constructor fills the list from cancelreson through MyCancelAdapter. A row
 * tap shows ivPwdType, sets the reason text and closes the popup. setData attaches PwAdapter over
 * a string array in place of that adapter, creating it on the first call and only refreshing it
 * afterwards. showAsDropDown right-aligns the popup under the anchor and falls back to
 * showAtLocation if that call throws.
 */
package com.gy.amobile.person.refactor.login.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.code.image.ImageOptions;

import java.util.List;

public class OrderCancelPopuwindow {
	private ListView popuw_listview;
	private PwAdapter adapter;
	private PopupWindow mPopupWindow;
	private LinearLayout llParent;
	private Context context;
	private TextView tvProblem;
	private Dialog dialog;
	private String[] listData ;
	private List<String> cancelreson;
	private View view;
	private ItemClickListener itemClickListener;
	private ImageOptions options ;
	private ImageView ivPwdType;
	public OrderCancelPopuwindow(Context context,TextView tvProblem,ImageView ivPwdType,List<String> cancelreson,Dialog dialog) {
		this.context = context;
		this.tvProblem = tvProblem;
		this.cancelreson = cancelreson;
		this.ivPwdType = ivPwdType;
		this.dialog = dialog;
		view = LayoutInflater.from(context).inflate(R.layout.im_encrypted_popwin_rec, null);
		popuw_listview = (ListView) view.findViewById(R.id.popuw_listview);
		popuw_listview.setAdapter(new MyCancelAdapter(cancelreson));
		// Both sides are converted from 220 dp, so the popup keeps the same physical size across
		// screen densities.
		mPopupWindow = new PopupWindow(view, dp2px(context, 220), dp2px(context, 220));
		// A background drawable, even a fully transparent one, lets the outside-touch setting
		// close the PopupWindow.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	private class MyCancelAdapter extends BaseAdapter {
		private List<String> cancelreson;

		public MyCancelAdapter(List<String> cancelreson) {
			this.cancelreson = cancelreson;
		}

		@Override
		public int getCount() {
			return cancelreson.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.cancel_dialog_adapter, null);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Views are looked up again on every bind, so the holder fields always point into the
			// current row.
			holder.tvPetName = (TextView) convertView.findViewById(R.id.tvPetName);
			holder.iv_up_arrow = (ImageView)convertView.findViewById(R.id.iv_up_arrow);
			holder.tvPetName.setText(cancelreson.get(position));
			//初始化箭头
			if(position==0){
				holder.iv_up_arrow.setVisibility(View.VISIBLE);
			}else{
				holder.iv_up_arrow.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is cleared only when it is not empty, and the tapped reason is
					// written right after either way.
					if(!StringUtil.empty(tvProblem.getText().toString())){
						tvProblem.setText("");
					}
					ivPwdType.setVisibility(View.VISIBLE);
					tvProblem.setText(cancelreson.get(position));	
					mPopupWindow.dismiss();
				}
			});
			return convertView;
		}
	}
	private class ViewHolder{
		private TextView tvPetName;
		private ImageView iv_up_arrow;
	}
	public int dp2px(Context context,float dpValue)
	  {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the cast rounds to the nearest pixel: 220 dp at density 1.5 is 330.5,
	    // which becomes 330; at density 2.0 it is 440.5, which becomes 440.
	    return (int)(0.5F + dpValue * scale);
	  }
	public void showAsDropDown(View view){
		try{
			if(mPopupWindow!=null){
				// The x offset is the anchor width minus the popup width, so their right edges
				// line up; e.g. a 600 px anchor and a 440 px popup give 160.
				mPopupWindow.showAsDropDown(view,view.getWidth()-mPopupWindow.getWidth(), 0);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.update();
			}
		}catch(Exception e){
			e.printStackTrace();
			// If the dropdown call throws, the popup is shown with Gravity.LEFT in the anchor's
			// window instead, with the same focus and outside-touch setup.
			mPopupWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
		}
	}
	public void dismiss(){
		mPopupWindow.dismiss();
	}
	
	public void setOnItemClickListener(ItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}
	public void setData(String[] data){
		this.listData = data;
		// The first call creates PwAdapter and attaches it in place of MyCancelAdapter; later
		// calls only refresh it.
		if(adapter == null){
			adapter = new PwAdapter();
			popuw_listview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void rotationView(ImageView view, float fromDegrees, float toDegrees) {
		float pivotX = view.getWidth()/2f;
		float pivotY = view.getHeight()/2f;
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		rotate.setDuration(500);
		rotate.setFillAfter(true);
		rotate.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(rotate);
	}

	private class PwAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// listData is assigned in setData before this adapter is created and attached, so a
			// count is never requested while it is still null.
			return listData.length;
		}

		@Override
		public Object getItem(int position) {
			return listData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		  // Each row is inflated fresh from the platform's one-line text layout, and convertView
		  // is not reused.
		  View view = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, null);
			content = (TextView)view.findViewById(android.R.id.text1);
			content.setText(listData[position]);
			return view;
		}
	}
	/**
	 * Holds the TextView of whichever PwAdapter row was bound most recently.
	 */
	private TextView content;
	public interface ItemClickListener {
		void setItemClick(Object itemClick);

		void dimiss();

		void deleteItem(Object item);
	}
}
