/*
 * A vertical list of rows built at runtime for user-info and side-menu screens. Each add method
 * inflates a row into the inner container, fills in its title, text or icon, stores the caller's
 * int tag on the row and passes taps to the single ClickListener with that tag. The index-based
 * accessors (setText, getText, setIcon, getIconView, hideItem, showItem) address rows by position
 * in add order, not by tag. clear removes every row but keeps the listener.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.HSLoger;

public class ImDetailItemView extends LinearLayout {
    
    /**
     * Read when a row is tapped, so it can be set after rows are added; while it is null, taps are
     * ignored.
     */
    private ClickListener mClickListener;
    
    private LinearLayout mMainContainer;
    
    private LayoutInflater mInflater;
    
    private Context context;
    
    /**
     * All three constructors repeat the same setup: a vertical inner container with wrap_content
     * size holds every row.
     */
    public ImDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mMainContainer = new LinearLayout(context);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(mMainContainer, params);
    }
    
    public ImDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mMainContainer = new LinearLayout(context);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(mMainContainer, params);
    }
    
    public ImDetailItemView(Context context) {
        super(context);
        this.context = context;
        mMainContainer = new LinearLayout(context);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(mMainContainer, params);
    }
    
    /**
     * The row is inflated with a null parent, so the root layout's layout_ attributes are dropped.
     * The addLeftMenu methods instead inflate against mMainContainer with attach set to false,
     * which keeps them.
     */
    public void addTextItem(String title, String content, final int tag){
        LinearLayout mListContainer = (LinearLayout) mInflater.inflate(R.layout.im_user_info_item, null);
        
        TextView tvTitle = (TextView)mListContainer.findViewById(R.id.im_user_info_title);
        TextView tvContent = (TextView)mListContainer.findViewById(R.id.im_user_info_content);
        tvTitle.setText(title);
        tvContent.setText(content);
        mListContainer.setTag(tag);
        mListContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mClickListener != null){
                    mClickListener.onClick((Integer)view.getTag());
                }
            }
            
        });
        mMainContainer.addView(mListContainer);
    }
    
    /**
     * The avatar is loaded through HSImageLoadManager with the context argument, a corner value of
     * 10 and the same default drawable passed twice. Once the load is requested, the icon is made
     * visible.
     */
    public void addIconItem(Context context,String title, String url, final int tag){
        LinearLayout mListContainer = (LinearLayout) mInflater.inflate(R.layout.im_user_info_item, null);
        
        TextView tvTitle = (TextView)mListContainer.findViewById(R.id.im_user_info_title);
        ImageView ivIcon = (ImageView)mListContainer.findViewById(R.id.im_user_info_icon);
        tvTitle.setText(title);
        HSImageLoadManager.getInstance(context).loadRoundTransform(ivIcon, url, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default,10);
        HSLoger.debug("头像url---icon"+url);
        ivIcon.setVisibility(View.VISIBLE);
        mListContainer.setTag(tag);
        mListContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mClickListener != null){
                    mClickListener.onClick((Integer)view.getTag());
                }
            }
            
        });
        mMainContainer.addView(mListContainer);
    }
    
    /**
     * A resId of -1 means no icon, and the icon keeps the visibility set in its layout.
     */
    public void addLeftMenuItem(int resId, String title, final int tag){
        RelativeLayout mListContainer = (RelativeLayout) mInflater.inflate(R.layout.im_left_menu_item, mMainContainer, false);
        
        ImageView ivIcon = (ImageView)mListContainer.findViewById(R.id.im_left_menu_iv);
        TextView tvTitle = (TextView)mListContainer.findViewById(R.id.im_left_menu_title);
        tvTitle.setText(title);
        if (resId!=-1) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(resId);
        }
        mListContainer.setTag(tag);
        mListContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mClickListener != null){
                    mClickListener.onClick((Integer)view.getTag());
                }
            }
            
        });
        mMainContainer.addView(mListContainer);
    }

    /**
     * The same as the three-argument version, plus isShowRightImage, which shows or hides the
     * right-hand arrow.
     */
    public void addLeftMenuItem(int resId, String title, final int tag, boolean isShowRightImage){
        RelativeLayout mListContainer = (RelativeLayout) mInflater.inflate(R.layout.im_left_menu_item, mMainContainer, false);
        
        ImageView ivIcon = (ImageView)mListContainer.findViewById(R.id.im_left_menu_iv);
        TextView tvTitle = (TextView)mListContainer.findViewById(R.id.im_left_menu_title);
        ImageView ivMore = (ImageView)mListContainer.findViewById(R.id.im_left_menu_more);
        TextView tvMoreText = (TextView)mListContainer.findViewById(R.id.im_left_menu_more_text);
        tvTitle.setText(title);
        if (resId!=-1) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(resId);
        }
        if(!isShowRightImage){
            ivMore.setVisibility(View.GONE);
        }else{
            ivMore.setVisibility(View.VISIBLE);
        }
        mListContainer.setTag(tag);
        mListContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mClickListener != null){
                    mClickListener.onClick((Integer)view.getTag());
                }
            }
            
        });
        mMainContainer.addView(mListContainer);
    }
    
    /**
     * Shows content as right-hand text in place of the arrow, with no left icon set.
     */
    public void addLeftMenuTextItem(String title, String content, final int tag){
        RelativeLayout mListContainer = (RelativeLayout) mInflater.inflate(R.layout.im_left_menu_item, mMainContainer, false);

        TextView tvTitle = (TextView)mListContainer.findViewById(R.id.im_left_menu_title);
        ImageView ivMore = (ImageView)mListContainer.findViewById(R.id.im_left_menu_more);
        TextView tvMoreText = (TextView)mListContainer.findViewById(R.id.im_left_menu_more_text);
        
        ivMore.setVisibility(View.GONE);
        tvMoreText.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvMoreText.setText(content);
        mListContainer.setTag(tag);
        mListContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mClickListener != null){
                    mClickListener.onClick((Integer)view.getTag());
                }
            }
            
        });
        mMainContainer.addView(mListContainer);
    }

    /**
     * index is the position in add order, and hidden rows still count. resId is the id of a view
     * inside that row.
     */
    public void setText(int index, int resId, String text){
        View view = mMainContainer.getChildAt(index);
        TextView tv = (TextView)view.findViewById(resId);
        tv.setVisibility(VISIBLE);
        tv.setText(text);
    }
    
    /**
     * Looks up im_left_menu_title, so it works only on rows added by the addLeftMenu methods.
     */
    public void setText(int index,  String text){
        TextView tv = (TextView)mMainContainer.getChildAt(index).findViewById(R.id.im_left_menu_title);
        tv.setVisibility(VISIBLE);
        tv.setText(text);
    }
    
    public TextView getText(int index){
        return (TextView)mMainContainer.getChildAt(index).findViewById(R.id.im_left_menu_title);
    }
    
    /**
     * A hidden row keeps its index, so later indexes do not shift.
     */
    public void hideItem(int index){
        mMainContainer.getChildAt(index).setVisibility(GONE);
    }
    
    public void showItem(int index){
        mMainContainer.getChildAt(index).setVisibility(VISIBLE);
    }
    
    /**
     * Takes the index before the view id, while getIconView takes the view id first.
     */
    public void setIcon(int index, int resId, int res){
        View view = mMainContainer.getChildAt(index);
        ImageView tv = (ImageView)view.findViewById(resId);
        tv.setVisibility(VISIBLE);
        tv.setImageResource(res);
    }
    
    /**
     * The arguments come in the reverse order to setIcon: view id first, then row index.
     */
    public ImageView getIconView(int resId, int index){
        View view = mMainContainer.getChildAt(index);
        return (ImageView)view.findViewById(resId);
    }
    
    public void setClickListener(ClickListener listener){
        mClickListener = listener;
    }
    
    public interface ClickListener{
        void onClick(int tag);
    }
    
    /**
     * After this, row indexes start again from 0; the listener stays set.
     */
    public void clear(){
        mMainContainer.removeAllViews();
    }
}
