/*
 * Shows a full-screen popup listing previously used login accounts over a translucent dark
 * background, each row with an avatar and a clear button. The constructor builds the list and
 * popup once. setData swaps the backing list, and the adapter reads that field on every call.
 * Choosing a row dismisses the popup and hands that row's map to setItemClick, the clear button
 * hands its row to deleteItem, and every dismissal calls dimiss. The listener must be set before
 * the popup is used, since each of these callbacks calls it without a null check.
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.code.image.ImageLoadManager;
import com.gy.code.image.ImageOptions;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.util.CustomerPopuwindow;

import java.util.HashMap;
import java.util.List;

/**
 * 登陆界面历史用户弹出框
 * 
 **/
public class LoginHistoryPopupWindow {
	private ListView mListView;
	private PwAdapter adapter;
	private CustomerPopuwindow mPopupWindow;
	private LinearLayout llParent;
	private Context context;
	/**
	 * Each map is one account row: the adapter reads its "account" key for the label and its "url"
	 * key for the avatar.
	 */
	private List<HashMap<String, String>> listData;
	private ItemClickListener itemClickListener;
	private ImageOptions options ;
	public LoginHistoryPopupWindow(Context context,
			List<HashMap<String, String>> data) {
		this.context = context;
		this.listData = data;
		options = ImageLoadManager.getInstance().getImageOptions(R.drawable.img_person, R.drawable.img_person, true, false);
		// Circular avatar with the person placeholder shown both while loading and on failure.
		options = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.img_person)
				.setFailureDrawableId(R.drawable.img_person)
				.setUseMemCache(true)
				.setCircular(true)
				.build();
		
		View rootView = View.inflate(context, R.layout.ec_price_popup_menu, null);
		adapter = new PwAdapter();
		mListView = (ListView) rootView.findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		llParent = (LinearLayout) rootView.findViewById(R.id.llParent);
		
		// The popup fills its parent in both directions, so the background below dims everything
		// around the list.
		mPopupWindow = new CustomerPopuwindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// ARGB black with alpha 0x70 (112 of 255), a partly transparent shade.
		ColorDrawable dw = new ColorDrawable(0x70000000);
		mPopupWindow.setBackgroundDrawable(dw);
		
		// Tapping llParent closes the popup through dismiss, which in turn fires the dismiss
		// listener.
		llParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The popup is closed before the chosen row's map is handed to setItemClick.
				mPopupWindow.dismiss();
				itemClickListener.setItemClick(listData.get(position));
			}
		});
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				itemClickListener.dimiss();
			}
		});
	}

	public void showAsDropDown(View view){
		// The popup sits 1 px right of and below the anchor. Focus and outside touch are set after
		// showing, and update() applies them to the window that is already visible.
		mPopupWindow.showAsDropDown(view, 1, 1);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}
	
	public void dismiss(){
		mPopupWindow.dismiss();
	}
	
	public void setOnItemClickListener(ItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}
	
	/**
	 * The adapter reads listData on every call, so replacing the reference and notifying is enough
	 * to redraw the rows.
	 */
	public void setData(List<HashMap<String, String>> data){
		this.listData = data;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Spins the view about its centre over 500 ms, accelerating, and fillAfter keeps the end
	 * angle, e.g. 0 to 180 leaves it upside down. The view must already be laid out, or width and
	 * height are 0 and it pivots on its top-left corner.
	 */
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
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in. The holder caches the
			// lookups, and the clear icon is made visible once here.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.change_account_item, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.imagePic);
				holder.tvHsNo = (TextView) convertView.findViewById(R.id.textName);
				holder.ivClear = (ImageView) convertView.findViewById(R.id.img_clear);
				holder.ivClear.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvHsNo.setText(listData.get(position).get("account"));
			
			String imgUrl = listData.get(position).get("url");
	
			// Relative avatar paths are prefixed with the stored head picture base URL
			if (!StringUtils.isEmpty(imgUrl) && !StringUtil.isStartWithHttp(imgUrl)) {
				// An empty url is left unchanged. A relative "a.png" with stored base "B/" becomes
				// "B/a.png", and with no stored base the "" default leaves it as "a.png".
				imgUrl = PreferenceHelper.readString(context, "userHeadPic", "userHeadPicKey", "") + imgUrl;
			}
			HSImageLoadManager.getInstance(context).loadRoundTransform(holder.ivIcon,
					imgUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default, 40);
			// A new listener is set on each bind, so a recycled row's clear button deletes the row
			// at its current position.
			holder.ivClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.deleteItem(listData.get(position));
				}
			});
			
			return convertView;
		}
	}
	
	class ViewHolder{
		ImageView ivIcon, ivClear;
		TextView tvHsNo;
	}

	/**
	 * Callbacks the host implements: the chosen row's map, the end of any dismissal, and a row to
	 * delete.
	 */
	public interface ItemClickListener {
		void setItemClick(Object itemClick);

		void dimiss();

		void deleteItem(Object item);
	}
}
