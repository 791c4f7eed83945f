/*
 * A vertical list of expandable rows, each showing an icon, a title and content text. addItem
 * inflates a row, tags it with the caller's int and sets this view as its click listener. onClick
 * keeps at most one row expanded: tapping a new row collapses the previous one. openItem looks
 * rows up with getChildAt(tag), so tags must equal insertion order (0, 1, 2, …). The map records
 * each tag's open state, and positon records the last tapped tag.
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

import com.gy.amobile.person.R;

import java.util.Hashtable;
import java.util.Map;

/**关于界面控件，可展开/收起的条目列表
 * @ClassName: ImAboutHsView
 *
 */
public class ImAboutHsView extends LinearLayout implements View.OnClickListener{
    
    private LinearLayout mMainContainer;
    private LayoutInflater mInflater;
    private Context context;
    
    /**
     * Stays -1 until the first tap, then holds the tag of the row tapped last.
     */
    private int positon = -1;
    /**
     * Open state per tag, so a repeated tap on the same row knows whether to collapse or expand
     * it.
     */
    private Map<Integer, Boolean> map = new Hashtable<Integer, Boolean>();
    
    public ImAboutHsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    public ImAboutHsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    public ImAboutHsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    
    private void initView(){
        mMainContainer = new LinearLayout(context);
        mMainContainer.setOrientation(LinearLayout.VERTICAL);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mMainContainer, params);
    }
    
    /**
     * The tag is also the child index that openItem uses, so it must match the number of rows
     * added before this one.
     */
    public void addItem(int resIcon, String title, String content,int tag){
       
            RelativeLayout item = (RelativeLayout)mInflater.inflate(R.layout.im_hs_about, null);
            ImageView ivIcon = (ImageView)item.findViewById(R.id.icon);
            TextView tvTitle = (TextView)item.findViewById(R.id.title);
            AutoSplitTextView tvContent = (AutoSplitTextView)item.findViewById(R.id.content);
            
            item.setTag(tag);
            ivIcon.setImageResource(resIcon);
            tvTitle.setText(title);
            tvContent.setText(content);
            item.setOnClickListener(this);
            mMainContainer.addView(item);
            
            // 初始为收起状态
            map.put(tag, false);
            
        
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer)v.getTag();
        // On the first tap there is nothing to collapse, so the row only opens.
        if(-1==positon){
            openItem(tag, true);
            positon = tag;
            map.put(positon, true);
        }else{
            // Tapping the current row flips it. Example: tap 0 opens row 0, a second tap on 0
            // closes it, and a third tap opens it again.
            if(tag==positon){
                Boolean isOpen = map.get(positon);
                isOpen=!isOpen;
                openItem(tag, isOpen);
                map.put(positon, isOpen);
            }else{
                // 收起上一个条目，展开当前条目
                openItem(positon, false);
                
                openItem(tag, true);
                // positon still holds the old tag at this point, so the previous row is marked
                // closed before positon moves to the new tag.
                map.put(positon, false);
                map.put(tag, true);  
                positon=tag;
            }
        }
        
        
    }
    
    /**
     * Expanding removes the single-line limit on title and content and swaps the arrow icon;
     * collapsing restores both.
     */
    private void openItem(int positon,boolean isOpen){
        View childAt = mMainContainer.getChildAt(positon);
        ImageView more = (ImageView)childAt.findViewById(R.id.iv_more);
        TextView title = (TextView)childAt.findViewById(R.id.title);
        TextView content = (TextView)childAt.findViewById(R.id.content);
        if (isOpen) {
            more.setImageResource(R.drawable.im_about_hs_open);
            title.setSingleLine(false);
            content.setSingleLine(false);
        }else{
            more.setImageResource(R.drawable.im_about_hs_close);
            title.setSingleLine(true);
            content.setSingleLine(true);
        }
        
        
        
    }
    
}
