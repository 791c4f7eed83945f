/*
 * Builds an inline single-wheel picker: each constructor inflates the im_picker_one layout, binds
 * its OK button, title and LoopView in initView, and adds the inflated tree as this LinearLayout's
 * child. Callers set the title, the OK handler, an optional scroll listener and then the item
 * list. The scroll listener is only stored in a field and is handed to the wheel inside
 * setListItem, so it has to be set before the list for it to take effect.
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

import java.util.List;

/**
 * 一个滚轮的弹出框
 */
public class ImPopOneHelper extends LinearLayout {

    private View view;
    private TextView tvTitle;
    private LoopView loopView;
    /**
     * Copied onto loopView only when setListItem runs; calling setScollListener later does not
     * reach the wheel until setListItem is called again.
     */
    private LoopListener scollListener;
    private Button btnOk;
    private Context context;

    public ImPopOneHelper(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root LayoutParams are dropped, so addView in initView
        // gives the tree this LinearLayout's default params instead.
        view = inflater.inflate(R.layout.im_picker_one, null);
        initView();
    }

    public ImPopOneHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_picker_one, null);
        initView();
    }

    public ImPopOneHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_picker_one, null);
        initView();
    }

    /**
     * 设置滚轮集合数据
     * @param listItem 滚轮数据
     * @param position 选中第几个
     */
    public void setListItem(List<String> listItem, int position) {
        loopView.setList(listItem);
        loopView.setNotLoop();
        loopView.setCurrentItem(position);
        // Runs on every call, so re-listing passes the current field value to the wheel again,
        // which is null if setScollListener was never called.
        loopView.setListener(scollListener);
    }

    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk = (Button) view.findViewById(R.id.btnOK);
        tvTitle = (TextView) view.findViewById(R.id.title);
        loopView = (LoopView) view.findViewById(R.id.loopView);
        loopView.setViewSize(1);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        addView(view);
    }

    public void setOnClickOkListener(OnClickListener onClickOkListener) {
        btnOk.setOnClickListener(onClickOkListener);
    }

    /**
     * 设置滑轮的滑动监听，在setListItem时生效
     * @param scollListener
     */
    public void setScollListener(LoopListener scollListener) {
        this.scollListener = scollListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
