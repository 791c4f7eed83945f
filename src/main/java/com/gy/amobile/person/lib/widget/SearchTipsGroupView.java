/*
 * Lays out search tip strings as wrapped rows of tag views inside a vertical LinearLayout. Each
 * string goes into a horizontal row until the summed width of the row would pass the screen width
 * minus 15dp. Each tag reports taps, long presses and delete-icon taps by index through
 * OnItemClick, and a long press toggles the tag's delete icon. initViews appends rows without
 * clearing old ones. The context must be an Activity, because getScreenWidth casts it.
 */
package com.gy.amobile.person.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.DensityUtils;

import java.util.List;

/**
 * 搜索工具
 */
public class SearchTipsGroupView extends LinearLayout {

    private Context context;

    public SearchTipsGroupView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * 初始化view
     * @param strings 历史字符串数据
     */
    public void initViews(String[] strings, List<Boolean> booleanList, final OnItemClick onItemClick){
        //默认一排的这些textview 长度
        int lineLength = 0;
        // linearLayout is the row being filled; isExceed starts true so the first pass creates the
        // first row, with a top margin of 20 pixels.
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams linearLayoutParams = null;
        boolean isExceed = true;

        /*获取屏幕宽度-15(默认左右15)，即view的宽度*/
        int screenWidth = getScreenWidth() - DensityUtils.dip2px(context,15);
        // The index may be stepped back, so an item that overflows a row is retried after that row
        // is committed.
        for (int i = 0,linearSize = strings.length; i <linearSize; i++) {
            if (isExceed) {
                //如果上一个textview长度超过屏幕宽度，重新new LinearLayout
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.topMargin = 20;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.ec_search_item_textview, null);
            final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_history);
            TextView textView = (TextView) view.findViewById(R.id.tv_search_history);
            final ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_search_history);
            textView.setText(strings[i]);
            // Preset flags are used only when there is exactly one per string; otherwise every
            // icon keeps its layout default.
            if(booleanList != null && booleanList.size() == strings.length){
                if(booleanList.get(i)){
                    //按标记显示删除按钮
                    ivDelete.setVisibility(VISIBLE);
                }
            }
            final int j = i;
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick != null){
                        onItemClick.onClick(j);
                    }
                }
            });
            frameLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onItemClick != null){
                        // Returning true consumes the long press, so no click fires after it.
                        if(ivDelete.getVisibility() == VISIBLE){
                            ivDelete.setVisibility(GONE);
                            onItemClick.onLongClick(j,false);
                        }else{
                            ivDelete.setVisibility(VISIBLE);
                            onItemClick.onLongClick(j,true);
                        }
                    }
                    return true;
                }
            });
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick != null){
                        onItemClick.onDeleteClick(j);
                    }
                }
            });

            //设置textview的右边距
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.rightMargin = 20;

            // Each item counts its measured width plus the 20-pixel margin. With screenWidth 1000
            // and items 400, 400 and 300, the third brings the total to 1160, so the row of two is
            // committed and the third is retried on a new row, which starts at 320.
            lineLength += getViewWidth(frameLayout) + 20  ;
            // An item wider than the usable width on its own is kept in the current row; otherwise
            // it would wrap, retry on an empty row and wrap again without end.
            if(getViewWidth(frameLayout) + 20 > screenWidth){
                //如果这个textview的长度已超过屏幕宽度:直接加入当前行
                isExceed = false;
                linearLayout.addView(view,itemParams);
            }else if(lineLength > screenWidth){
                //超过屏幕宽度,新建线性布局，重新计算默认一排的这些textview 长度
                lineLength = 0;
                //将原来的线性布局加入本容器
                SearchTipsGroupView.this.addView(linearLayout,linearLayoutParams);
                //重新复位，i-1 使当前项在新的一行重新处理
                isExceed = true;
                i--;
            }else{
                //不超过屏幕宽度
                isExceed = false;
                linearLayout.addView(view,itemParams);
            }

        }
        //将最后一行加入本容器
        if (linearLayout != null) {
            // linearLayout stays null only for an empty array, so nothing is added then.
            SearchTipsGroupView.this.addView(linearLayout,linearLayoutParams);
        }
    }

    /**
     * A null or empty list adds no rows.
     */
    public void initViews(List<String> stringList, List<Boolean> booleanList, final OnItemClick onItemClick){
        if(stringList != null && stringList.size() >0){
            String[] historyStrings = new String[stringList.size()];
            historyStrings = stringList.toArray(historyStrings);
            initViews(historyStrings,booleanList,onItemClick);
        }
    }

    //获取屏幕宽度
    private int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    //获取view宽度
    private int getViewWidth(View view){

        // UNSPECIFIED specs give the item's natural width before it is attached.
        int  w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * Indexes are positions in the strings given to initViews; isShow is the delete icon's
     * visibility after the toggle.
     */
    public interface OnItemClick{
        void onClick(int index);
        void onLongClick(int index,boolean isShow);
        void onDeleteClick(int index);
    }
}
