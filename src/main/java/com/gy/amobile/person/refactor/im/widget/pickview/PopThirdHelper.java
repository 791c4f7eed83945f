/*
 * Shows a three-wheel picker in a PopupWindow instead of inline. The constructor wraps
 * im_picker_third in a full-width, content-high, focusable popup, sets up the popup, and then
 * binds the OK button and the wheels. Callers fill each wheel and attach listeners through the
 * per-wheel setters, then call show. The cancel button and dismiss close the popup only while it
 * is showing.
 */
package com.gy.amobile.person.refactor.im.widget.pickview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.gridpasswordview.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个滚轮的弹出框
 */
public class PopThirdHelper {

    private View view;
    private LoopView loopView1, loopView2, loopView3;
    private PopupWindow pop;
    private Button btnOk;
    private Context context;

    public PopThirdHelper(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.im_picker_third, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPop();
        initView();
    }

    private void initPop() {
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        // Together with the background drawable set below, this lets a tap outside the popup
        // dismiss it.
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
        // AdjustResize属性，从底部向上弹出，很好的适应键盘弹起；而默认的属性，则会将布局推到最高点，出现顶部带有空白的情况
        // 推荐正常使用
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
        // Trims one trailing character from each entry into a new list of the same size, so
        // position still points at the same entry. Example: ["01日"] becomes ["01"].
        List<String> list = new ArrayList<>();
        for (String str : listItem) {
            // An empty entry throws StringIndexOutOfBoundsException and a null entry throws
            // NullPointerException, both before the wheel is touched.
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
        // Hands the caller's list to the wheel untrimmed.
        loopView3.setList(listItem);
        loopView3.setNotLoop();
        loopView3.setCurrentItem(position);
    }

    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk = (Button) view.findViewById(R.id.btnOK);
        loopView1 = (LoopView) view.findViewById(R.id.loopView1);
        loopView2 = (LoopView) view.findViewById(R.id.loopView2);
        loopView3 = (LoopView) view.findViewById(R.id.loopView3);
        loopView1.setViewSize(3);
        loopView2.setViewSize(3);
        loopView3.setViewSize(3);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded so that a click while the popup is closed does nothing and triggers no
                // dismiss callback.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    /**
     * 在窗口底部、距底边50dp处显示滚轮
     *
     * @param parent 用于获取所在窗口的View
     */
    public void show(View parent) {
        // Gravity.BOTTOM measures the y offset upward from the window's bottom edge; because the
        // popup is MATCH_PARENT wide, an x offset of 0 keeps it spanning the window.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, Util.dp2px(context, 50));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        pop.setOnDismissListener(dismissListener);
    }

    /**
     * The OK button does not close the popup by itself, so this listener has to call dismiss if
     * the picker should close.
     */
    public void setOnClickOkListener(View.OnClickListener onClickOkListener) {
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

    /**
     * Does nothing when the popup is not showing, so it can be called whether or not show ran.
     */
    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Exposes the button bound in initView, so callers can change more than its click listener.
     */
    public Button getBtnOk() {
        return btnOk;
    }
}
