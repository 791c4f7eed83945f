/*
 * Holds one shared instance that builds a confirmation dialog from an inflated layout, showing
 * either one button or a left/right pair, plus a number input capped at a configured maximum.
 * Callers get the instance from getHsSingleDialog, call buildDialog, then set texts and click
 * handlers, then call show. The setters and show use views or the dialog created by buildDialog,
 * so calling them first throws NullPointerException. Each buildDialog replaces the views and
 * dialog of the previous build.
 */
package com.gy.amobile.person.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.config.HsecConfig;
import com.gy.amobile.person.refactor.hsec.view.AddAndSubView;
import com.gy.amobile.person.refactor.utils.WheelView;
import com.gy.mobile.gyaf.ui.ViewInject;

public class HSSingleDialog implements AddAndSubView.OnNumChangeListener{
    /**
     * The shared instance: its fields hold the views of whichever dialog was built last, so two
     * screens using it at once overwrite each other's state.
     */
    private static HSSingleDialog singleDialog = new HSSingleDialog();
    private Button btnConfirm;
    private Context ctx;
    private Display display;
    private TextView tvItemName;
    private EditText etLeaveMsg;
    private TextView tvTitle;
    private TextView tv_dialog_title;
    private TextView tvName;
    private ImageView ivHead;
    private ImageView simaplePic;
    private ImageView ivMessage;
    private LinearLayout llOneButtonGone;
    private View view, xuxian,view_line_xuxian;
    private Dialog dialog;
    private AddAndSubView scd_input_num;
    private WheelView wheelView;
    private Button btnLeft, btnRight, btnSingle; // 左边按钮，右边按钮，中间按钮
    private RelativeLayout rl_set_input_number;
    private LinearLayout buttonslinearLayout1, buttonslinearLayout2; // 一个按钮显示的view,两个按钮显示的view

    private HSSingleDialog() {
    }

    public static HSSingleDialog getHsSingleDialog() {
    	return singleDialog;
    }

    /**
     * Returns this for chaining. The content panel is set to 85% of the display width; for
     * example, on a 1080-pixel display, (int)(1080 * 0.85) = 918 pixels.
     */
    public HSSingleDialog buildDialog(Context ctx, boolean isTwoButton) {
        try {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_style_dialog, null);
            ivMessage = (ImageView)view.findViewById(R.id.iv_message);
            view_line_xuxian = view.findViewById(R.id.view_line_xuxian);
            tvTitle = (TextView) view.findViewById(R.id.tv_message);
            btnLeft = (Button) view.findViewById(R.id.btn_neg);
            btnRight = (Button) view.findViewById(R.id.btn_pos);
            btnSingle = (Button) view.findViewById(R.id.btn_pos2);

            tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
            rl_set_input_number = (RelativeLayout) view.findViewById(R.id.rl_set_input_number);
            scd_input_num = (AddAndSubView)view.findViewById(R.id.scd_input_num);
            // Lets onNumChange clamp the count typed into the input.
            scd_input_num.setOnNumChangeListener(this);
            buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
            buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_red);
            buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
            xuxian = view.findViewById(R.id.xuxian_view);
            llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);
            // Two-button mode shows only the pair container, and one-button mode shows only the
            // single container; both modes hide llOneButtonGone and xuxian.
            if (isTwoButton) {
                buttonslinearLayout2.setVisibility(View.VISIBLE);
                buttonslinearLayout1.setVisibility(View.GONE);
                llOneButtonGone.setVisibility(View.GONE);
                xuxian.setVisibility(View.GONE);
            } else {
                buttonslinearLayout1.setVisibility(View.VISIBLE);
                llOneButtonGone.setVisibility(View.GONE);
                xuxian.setVisibility(View.GONE);
                buttonslinearLayout2.setVisibility(View.GONE);
            }
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(18);
            // The old dialog must be dismissed before the field is overwritten, or it would stay
            // on screen with no reference left to close it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            // Not cancelable, so the back key does not close it; only the buttons, dissmiss or
            // cancel do.
            dialog.setCancelable(false);
            LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        }
        return this;

    }

    /**
     * Applies the same visibility switch as buildDialog, for changing the button mode after the
     * dialog is built.
     */
    public void setDoubleVisiable(boolean isFlag) {
        if (isFlag) {
            buttonslinearLayout2.setVisibility(View.VISIBLE);
            buttonslinearLayout1.setVisibility(View.GONE);
            llOneButtonGone.setVisibility(View.GONE);
            xuxian.setVisibility(View.GONE);
        } else {
            buttonslinearLayout1.setVisibility(View.VISIBLE);
            llOneButtonGone.setVisibility(View.GONE);
            xuxian.setVisibility(View.GONE);
            buttonslinearLayout2.setVisibility(View.GONE);
        }
    }

    public HSSingleDialog setName(String name) {
        if (tvName != null) {
            tvName.setText(name);
        }
        return this;
    }
    public EditText getEditText() {
        return etLeaveMsg;
    }

    /**
     * setTitle and setTitleText both write to the tv_message view, not tv_dialog_title; the
     * CharSequence form keeps styled spans.
     */
    public HSSingleDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
    public HSSingleDialog setTitleText(CharSequence text) {
        tvTitle.setText(text);
        return this;
    }
    public HSSingleDialog setRightButtonText(String rightButtonText) {
        btnRight.setText(rightButtonText);
        return this;
    }
    public HSSingleDialog setSingleButtonText(String singleButtonText) {
        btnSingle.setText(singleButtonText);
        return this;
    }

    /**
     * The wrapper runs the caller's listener first and then dismisses the dialog. A null listener
     * throws on click, and the dialog is then not dismissed.
     */
    public void setLeftButtonClick(final View.OnClickListener listener) {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Wraps the right button of the two-button mode in the same way.
     */
    public void setRightButtonClick(final View.OnClickListener listener) {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Wraps the button of the one-button mode in the same way.
     */
    public void setSingleButtonClick(final View.OnClickListener listener) {
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Unlike isShowing and dissmiss, this has no null check, so calling it before buildDialog
        // throws.
        dialog.show();
    }


    /**
     * 关闭dialog
     */
    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

	/**
	 * 商品个数输入按钮的监听回调
	 */
	@Override
	public void onNumChange(View view, int num) {
		// A count above HsecConfig.MAX_NUM shows the tip and resets the field to the maximum; if
		// MAX_NUM were 99, typing 120 would leave 99. Counts at or below the maximum pass
		// unchanged.
		if (num > HsecConfig.MAX_NUM) {
			ViewInject.toast(HsecConfig.maxTips);
			scd_input_num.setText(String.valueOf(HsecConfig.MAX_NUM));
		}
	}
	
	/**
	 * 获取用户输入的商品个数
	 */
	public int getNum() {
		return scd_input_num.getNum();
	}

    public void setMessageIcon(Drawable drawable){

        // Sets the drawable as the view's background, so it is stretched to the view's bounds.
        ivMessage.setBackgroundDrawable(drawable);
    }

    /**
     * The getters expose the views for styling beyond the setters; they return null before
     * buildDialog.
     */
    public TextView getTvTitle(){
return tvTitle;
    }

    public Button getBtnLeft(){
       return btnLeft;
    }

    public Button getBtnRight(){
        return btnRight;
    }

    public Button getBtnSingle(){
       return btnSingle;
    }
    /**
     * Unlike dissmiss, this calls Dialog.cancel without checking isShowing; cancel also triggers
     * any cancel listener set on the dialog.
     */
    public void cancel(){
        if(dialog != null) {
            dialog.cancel();
        }
    }
}
