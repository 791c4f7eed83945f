/*
 * Builds an inline three-wheel picker: each constructor inflates im_picker_third, and initView
 * binds the title, the OK button and three LoopViews before adding the inflated tree as this
 * LinearLayout's child. Unlike the single-wheel helper, each wheel's list, starting position and
 * scroll listener go straight to its LoopView through separate setters, so these calls can come in
 * any order after construction. Only the third wheel has two list setters: one removes the last
 * character from every entry, and the other shows the entries unchanged.
 */
package com.gy.amobile.person.refactor.im.widget.pickview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个滚轮的弹出框
 */
public class ImPopThirdHelper extends LinearLayout {

    private View view;
    private TextView tvTitle;
    private LoopView loopView1, loopView2, loopView3;
    private Button btnOk;
    private Context context;

    public ImPopThirdHelper(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_picker_third, null);
        initView();
    }

    public ImPopThirdHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_picker_third, null);
        initView();
    }

    public ImPopThirdHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_picker_third, null);
        initView();
    }

    /**
     * 设置一数据集
     *
     * @param listItem
     * @param position 选中第几个
     */
    public void setOneListItem(List<String> listItem, int position) {
        loopView1.setList(listItem);
        loopView1.setNotLoop();
        loopView1.setCurrentItem(position);
    }

    /**
     * 设置二数据集
     *
     * @param listItem
     * @param position 选中第几个
     */
    public void setTwoListItem(List<String> listItem, int position) {
        loopView2.setList(listItem);
        loopView2.setNotLoop();
        loopView2.setCurrentItem(position);
    }

    /**
     * 设置三数据集
     *
     * @param listItem
     * @param position 选中第几个
     */
    public void setThirdListItem(List<String> listItem, int position) {
        // Builds a trimmed copy and leaves the caller's list untouched; the copy has the same size
        // and order, so position still points at the same entry. Example: ["01日", "02日"] becomes
        // ["01", "02"].
        List<String> list = new ArrayList<>();
        for (String str : listItem) {
            // Drops exactly one trailing char. An empty entry makes substring(0, -1) throw
            // StringIndexOutOfBoundsException, and a null entry throws NullPointerException;
            // either one aborts before the wheel is changed.
            list.add(str.substring(0, str.length() - 1));
        }
        loopView3.setList(list);
        loopView3.setNotLoop();
        loopView3.setCurrentItem(position);
    }

    /**
     * 设置三数据集，配合setTwoListItem使用时不要在末尾添加 “年” 之类的，设置setThirdListItem会去除最后一个字符
     *
     * @param listItem
     * @param position 选中第几个
     */
    public void setThirdListItem2(List<String> listItem, int position) {
        // Hands the caller's list to the wheel without trimming, unlike setThirdListItem.
        loopView3.setList(listItem);
        loopView3.setNotLoop();
        loopView3.setCurrentItem(position);
    }


    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk = (Button) view.findViewById(R.id.btnOK);
        tvTitle = (TextView) view.findViewById(R.id.title);
        loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        loopView3 = (LoopView) view.findViewById(R.id.loopView3);
        loopView1.setViewSize(3);
        loopView2.setViewSize(3);
        loopView3.setViewSize(3);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        addView(view);
    }

    /**
     * btnOk is bound during construction, so this works any time afterwards; a later call replaces
     * the earlier listener.
     */
    public void setOnClickOkListener(OnClickListener onClickOkListener) {
        btnOk.setOnClickListener(onClickOkListener);
    }

    /**
     * 设置第一个滑轮的滑动监听
     * @param oneScollListener
     */
    public void setOneScollListener(LoopListener oneScollListener) {
        loopView1.setListener(oneScollListener);
    }

    /**
     * 设置第二个滑轮的滑动监听
     * @param twoScollListener
     */
    public void setTwoScollListener(LoopListener twoScollListener) {
        loopView2.setListener(twoScollListener);
    }

    /**
     * 设置第三个滑轮的滑动监听
     * @param thirdScollListener
     */
    public void setThirdScollListener(LoopListener thirdScollListener) {
        loopView3.setListener(thirdScollListener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
