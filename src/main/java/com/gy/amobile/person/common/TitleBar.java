/*
 * Custom title bar that inflates the titlebar layout into itself and exposes setters that find
 * child views by resource id inside that layout. The ll_back area acts as back: on touch release
 * it pops the fragment back stack when the context is a FragmentActivity, otherwise it finishes
 * HSActivityManager's top activity, and then it hides the soft keyboard. Each setter casts the
 * found view to the type it needs, so the id must name a view of that type in titlebar.
 */
package com.gy.amobile.person.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.HSActivityManager;

public class TitleBar extends RelativeLayout {
    private Context ctx;
    private RelativeLayout mMainContainer;
    private LayoutInflater mInflater;
    private Button btBack;
    private Button btMenu;
    private Button btOperate;
    private TextView tvTitle;
    private RelativeLayout llBack;
    private RelativeLayout rlNewLeft;
    private ImageView ivBack;
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are ignored; the view is
        // added with fill-parent params at the end of the constructor.
        mMainContainer = (RelativeLayout) mInflater.inflate(R.layout.titlebar, null);
        btBack = (Button) mMainContainer.findViewById(R.id.btn_left);
        btMenu = (Button) mMainContainer.findViewById(R.id.btn_right);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        btBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        tvTitle = (TextView) mMainContainer.findViewById(R.id.tv_title);
        llBack = (RelativeLayout) mMainContainer.findViewById(R.id.ll_back);
        rlNewLeft = (RelativeLayout)mMainContainer.findViewById(R.id.rl_new_left);
        ivBack = (ImageView) mMainContainer.findViewById(R.id.iv_left);
        // Returning true for every event consumes the whole gesture, including ACTION_DOWN, which
        // is needed for ACTION_UP to arrive. Because the events are consumed, a click listener set
        // on ll_back through setTClickListener would not fire.
        llBack.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // instanceof is checked against the context passed in, so a wrapper
                        // context takes the else branch even when it wraps a FragmentActivity.
                        if (ctx instanceof  FragmentActivity) {
                            ((FragmentActivity) ctx).getSupportFragmentManager().popBackStack();
                        } else {
                            HSActivityManager actManager = HSActivityManager.create();
                            actManager.topActivity().finish();
                        }
                        // 关闭软键盘
                        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }

                return true;
            }
        });
        addView(mMainContainer, params);
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public void setClickListener(int resId, OnClickListener listener) {
        // findViewById searches only the inflated layout. An id not found there returns null and
        // fails on the next call, and a view that is not a Button fails the cast; the other
        // setters share these rules.
        Button bt = (Button) mMainContainer.findViewById(resId);
        bt.setOnClickListener(listener);
    }

    public void hidenButton(int resId) {
        Button bt = (Button) mMainContainer.findViewById(resId);
        bt.setVisibility(View.GONE);
        // Hiding the left button also hides its ll_back container, which removes the back touch
        // area. showButton does not reset ll_back, so the button stays unseen while its container
        // is GONE.
        if (resId == R.id.btn_left) {
            llBack.setVisibility(View.GONE);
        }
    }

    public void showButton(int resId) {
        Button bt = (Button) mMainContainer.findViewById(resId);
        bt.setVisibility(View.VISIBLE);
    }

    public RelativeLayout getRlNewLeft() {
        return rlNewLeft;
    }

    public void setText(int resId, String text) {
        Button bt = (Button) mMainContainer.findViewById(resId);
        bt.setText(text);
    }

    public void setBtBackground(int resId, int imgId) {
        Button bt = (Button) mMainContainer.findViewById(resId);
        bt.setBackgroundResource(imgId);
    }

    public void setBtWidthAndHeight(int resId, int width, int hetght) {
        Button bt = (Button) mMainContainer.findViewById(resId);
        // The button's existing layout params are changed in place; the values are pixels.
        bt.getLayoutParams().height = hetght;
        bt.getLayoutParams().width = width;
    }

    public void setBackground(int resId, int imgId) {
        // Sets the ImageView's image source, not its background, and makes it visible.
        ImageView bt = (ImageView) mMainContainer.findViewById(resId);
        bt.setImageResource(imgId);
        bt.setVisibility(View.VISIBLE);
    }

    public void setTClickListener(int resId, OnClickListener listener) {
        // Accepts any view type, whereas setClickListener requires a Button.
        View view = (View) mMainContainer.findViewById(resId);
        view.setOnClickListener(listener);
    }

    public void setOnTouchListener(int resId, OnTouchListener listener) {
        View view = (View) mMainContainer.findViewById(resId);
        view.setOnTouchListener(listener);
    }

    public void setTextColor(int resId, int color) {
        TextView bt = (TextView) mMainContainer.findViewById(resId);
        bt.setTextColor(color);
    }

    /**
     * 设置上方中间标题文字
     *
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * 通过button控件id获取按钮文字
     * @param resId
     */
    public String getTextById(int resId) {
        Button button = (Button)mMainContainer.findViewById(resId);
        return button.getText().toString();
    }

    /**
     * 在右方按钮 加上下拉箭头图片
     *
     * @param resId
     */
    public void setDrawableRight(int resId) {
        Button button = (Button) mMainContainer.findViewById(resId);
        Drawable nav_down = getResources().getDrawable(R.drawable.ic_query_dropdown);
        // Bounds must be set because setCompoundDrawables draws with the drawable's current
        // bounds. The call also clears any left, top and bottom drawables.
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        button.setCompoundDrawables(null, null, nav_down, null);
    }
    /**
     * 设置标题栏背景
     */
    public void setTitleBackground() {
        mMainContainer.setBackgroundColor(ctx.getResources().getColor(R.color.orange_tilte_bg));
    }
}
