/*
 * Builds a composite title bar by inflating R.layout.im_titlebar into this RelativeLayout and
 * exposing setters for its title, left text, back area, icons, confirm text and end-chat area. The
 * two-argument constructor does the inflating, keeps references to the child views and adds the
 * inflated container; every other method acts on that container or those references, so they rely
 * on that constructor having run. Methods taking an id look the child up by resource id on each
 * call, and most of those that attach a click listener also make the view visible.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;

public class ImTitleBar extends RelativeLayout {
	private Context ctx;
	private RelativeLayout mMainContainer;
	private LayoutInflater mInflater;
	private LinearLayout llBack;
	private ImageView btBack;
	private TextView tvLeft;
	private TextView tvTitle;
	private ImageView ivBack;
	private int rightImg;
	private ImageView btMenu;
	private TextView tvConfirm;
	private LinearLayout llEndChat;

	/**
	 * Stores only the context: nothing is inflated and no child references are set, so the setters
	 * have no views to work on when this constructor is used.
	 */
	public ImTitleBar(Context context) {
		super(context);
		ctx = context;
	}

	public ImTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the XML root's layout params are not applied; the
		// MATCH_PARENT params below are supplied when the container is added.
		mMainContainer = (RelativeLayout) mInflater.inflate(
				R.layout.im_titlebar, null);

		llBack = (LinearLayout) mMainContainer.findViewById(R.id.im_ll_back);
		btBack = (ImageView) mMainContainer.findViewById(R.id.im_btn_left);
		tvLeft = (TextView) mMainContainer.findViewById(R.id.im_tv_left);
		tvTitle = (TextView) mMainContainer.findViewById(R.id.im_tv_title);
		btMenu = (ImageView) mMainContainer.findViewById(R.id.im_title_more);
		tvConfirm = (TextView)mMainContainer.findViewById(R.id.im_title_confirm);
		llEndChat = (LinearLayout) mMainContainer.findViewById(R.id.im_end_chat);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The inflated container becomes this view's only child and fills it in both directions.
		addView(mMainContainer, params);
	}

	/**
	 * color is a color resource id, resolved through the context's resources, not an ARGB value.
	 */
	public void setBgColor(int color) {
		mMainContainer.setBackgroundColor(ctx.getResources().getColor(color));
	}

	/**
	 * id must name an ImageView inside the inflated layout; it is made visible here, so an icon
	 * that starts hidden shows once a listener is attached.
	 */
	public void setImgClickListener(int id, View.OnClickListener listener) {
		ImageView iv = (ImageView) mMainContainer.findViewById(id);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(listener);
	}
	public void setLlClickListener(int id, View.OnClickListener listener) {
		LinearLayout ll = (LinearLayout) mMainContainer.findViewById(id);
		ll.setOnClickListener(listener);
	}

	/**
	 * The listener goes on the llBack container rather than on the btBack image.
	 */
	public void setBackClickListener(View.OnClickListener listener) {
		llBack.setOnClickListener(listener);
	}

	/**
	 * GONE, not INVISIBLE, so the view also stops taking up space in the bar.
	 */
	public void hidenImg(int id){
		ImageView iv = (ImageView) mMainContainer.findViewById(id);
		iv.setVisibility(View.GONE);
	}
	public void hidenTitle(int id){
		TextView tv = (TextView) mMainContainer.findViewById(id);
		tv.setVisibility(View.GONE);
	}

	public void setTitleText(String str) {
		tvTitle.setText(str);
	}

	public void setLeftText(String str) {
		tvLeft.setText(str);
	}
	
	/**
	 * rid must name a TextView in the inflated layout; it is shown, given the text and made
	 * clickable through the listener in one call.
	 */
	public void setTextListen(String str, int rid,
			View.OnClickListener listen) {
		TextView text = (TextView) mMainContainer.findViewById(rid);
		text.setVisibility(View.VISIBLE);
		text.setText(str);
		text.setOnClickListener(listen);
	}
	/**
	 * Replaces the drawable of any ImageView found by rid; its visibility is left as it is.
	 */
	public void setRightImg(int rid, int imgRid){
		ImageView imageView = (ImageView) mMainContainer.findViewById(rid);
		imageView.setImageResource(imgRid);
	}

	/**
	 * tColor is an already resolved color value, unlike setBgColor which takes a resource id;
	 * disabling also blocks clicks on the confirm text.
	 */
	public void setRightTextClick(boolean isClick, int tColor){
		tvConfirm.setClickable(isClick);
		tvConfirm.setEnabled(isClick);
		tvConfirm.setTextColor(tColor);
	}

	public void setRighText(String str, View.OnClickListener listen){
		tvConfirm.setText(str);
		tvConfirm.setVisibility(View.VISIBLE);
		tvConfirm.setOnClickListener(listen);
	}
	
	/**
	 * Shows the end-chat area and attaches the listener to the whole container.
	 */
	public void setEndChatListener(View.OnClickListener listen) {
		llEndChat.setVisibility(View.VISIBLE);
		llEndChat.setOnClickListener(listen);
	}

}
