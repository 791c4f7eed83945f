/*
 * Builds and drives app dialogs from several inflated layouts. Each build/Build method inflates a
 * layout, stores the views it finds in shared fields, wraps the result in a new Dialog and returns
 * this for chaining. Setters and getters then act on whichever views the latest builder stored, so
 * a builder must run first, and only setters whose views that layout supplies will work. A view
 * field a builder does not touch keeps its earlier value or stays null. setCountDown runs a
 * three-tick worker thread whose messages reach hanler, which updates tvMessage and closes the
 * dialog on the last tick.
 */
package com.gy.amobile.person.lib.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.model.BasicItem;

import java.util.List;

/**
 * 构建各式各样的dialog
 */
public class HSDialog {

	/**
	 * 类型1
	 */
	public static final int DIALOG_SAMPLE = 1;

	/**
	 * 类型2
	 */
	public static final int DIALOG_SPECIAL = 2;

	/**
	 * Progress spinner from the shared outer layout. It is set only by buildSample, buildSpecial
	 * and buildSub, so showProgressBar and hideProgressBar need one of those to have run.
	 */
	public ProgressBar hpb;

	/**
	 * Used for inflating, for resources and for the Dialog. dissmiss closes the dialog only when
	 * this is a live Activity (see isContextValid).
	 */
	private Context ctx;

	/**
	 * Dialog from the latest builder, except BuildHorizionPic, which shows a local one. show,
	 * dissmiss, setCancelable and every button listener read this field at the moment they run,
	 * not when they were wired.
	 */
	private Dialog dialog;

	private TextView tv_one_code;

	List<BasicItem> items;

	/**
	 * main layout 主布局
	 */
	private LinearLayout llMain;

	/**
	 * extra layout 扩展布局
	 */
	private LinearLayout llExtraContent;

	/**
	 * button layout 按钮布局
	 */
	private LinearLayout llButton;

	/**
	 * 按钮
	 */
	private Button btnPos, btnNeg;

	/**
	 * Divider views bound by buildSpecial and buildSub. addMessage and addImageMessage show the
	 * xuxian ones, and addSubMsg with isShow shows shixianV1.
	 */
	private View xuxianV1, xuxianV2, shixianV1;

	private ImageView ivTitle;

	private ImageView ivMessage;

	private TextView tvMessage;

	private int dialogStyle;

	private TextView tvTitle;

	/**
	 * List that setMessage and addSubMsg append text lines to; bound by buildSample, buildSpecial
	 * and buildSub.
	 */
	private LinearLayout llExtraSubMsg;

	/**
	 * Row list for addMessage and addImageMessage; only buildSpecial and buildSub bind it.
	 */
	private LinearLayout llMsgItem;
	/**
	 * Positive button of the BuildNew* layouts, wired by the listener-only setPositiveButton
	 * overloads.
	 */
	private Button btnPos2;
	public Button btnCommit;
	private Button btnCancel;
	/**
	 * Hidden by every BuildNew* builder whatever isbuttons is.
	 */
	private View xuxian;
	/**
	 * one_button group, shown when a BuildNew* builder gets isbuttons false; several builders give
	 * it a coloured background.
	 */
	private LinearLayout buttonslinearLayout1;
	/**
	 * two_button group, shown when a BuildNew* builder gets isbuttons true.
	 */
	private LinearLayout buttonslinearLayout2;
	private LinearLayout llOneButtonGone;
	/**
	 * Title text of the BuildNew* layouts, exposed through getTvTipsTitleMessage.
	 */
	private TextView tvTipsTitleMessage;
	private LinearLayout Tv_ll;
	/**
	 * Default display cached by the constructor; the builders read its width to size the card.
	 */
	private Display display;
	/**
	 * Latest countdown text. The worker thread in setCountDown writes it, and hanler writes it
	 * again from each message's obj.
	 */
	private SpannableStringBuilder style;

	private LinearLayout linearLayout;

	private String transNo;

	private ImageView simaplePic;

	/**
	 * Countdown worker. The btnPos2 handlers interrupt it and set it to null, and hanler checks it
	 * before dismissing.
	 */
	private Thread thread;

	/**
	 * Assigned only by the three-argument BuildWatchPic; other builders declare a local of the
	 * same name, so getCodeBackgroundLayout returns null unless that builder ran.
	 */
	LinearLayout lLayout_bg;

	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	/**
	 * Created without a Looper argument, so it runs on the Looper of the thread that constructed
	 * HSDialog. Each message carries the text in obj and the seconds left in what.
	 */
	Handler hanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text is shown on every tick, the last one included, before the zero check. This
			// needs tvMessage from a builder that binds it.
			style = (SpannableStringBuilder) msg.obj;
			getTvMessage().setText(style);
			if (msg.what == 0) {
				try {
					if (msg.what == 0) {// 倒计时结束
						// A null thread means a btnPos2 click already interrupted and cleared the
						// countdown and closed the dialog, so nothing more happens here.
						if (thread != null) {
							// After the what 0 message the worker's loop has no iterations left.
							// The interrupt only matters if it is still running.
							thread.interrupt();
							dissmiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	public HSDialog(Context ctx) {
		this.ctx = ctx;
		// The builders read the display width later, so it is captured once here.
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Two-step inflation. The outer layout provides the progress bar, buttons and content slot,
	 * and sworddialog_normal goes into ll_dialog_content as the body with title, title icon and
	 * sub-message list. No message text or extra-content views are bound here.
	 */
	@SuppressWarnings("deprecation")
	public HSDialog buildSample() {
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_sworddialog, null);
		hpb = (ProgressBar) view.findViewById(R.id.hpb);
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_normal, null);
		ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
		llExtraSubMsg = (LinearLayout) contentView.findViewById(R.id.ll_extra_sub_msg);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		tvTitle = (TextView) contentView.findViewById(R.id.title);
		llMain.addView(contentView);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		// The card is 85% of the display width and its height follows the content. For example, a
		// 1080 px wide display gives (int)(918.0) = 918 px.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/** 显示请转动画 */
	public void showProgressBar() {
		// Needs hpb from buildSample, buildSpecial or buildSub.
		hpb.setVisibility(View.VISIBLE);
	}

	/** 关闭请转动画 */
	public void hideProgressBar() {
		hpb.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	public HSDialog buildSpecial() {
		// Like buildSample, but with sworddialog_special as the body. It also binds the
		// extra-content and button containers, the divider views and layout_msg_item, which
		// addMessage and addImageMessage fill.
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_sworddialog, null);
		hpb = (ProgressBar) view.findViewById(R.id.hpb);
		// 两部分view
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_extra_content);
		llButton = (LinearLayout) view.findViewById(R.id.buttonLayout);
		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_special, null);
		ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
		llExtraSubMsg = (LinearLayout) contentView.findViewById(R.id.ll_extra_sub_msg);
		xuxianV1 = contentView.findViewById(R.id.xuxian_view1);
		xuxianV2 = contentView.findViewById(R.id.xuxian_view2);
		shixianV1 = contentView.findViewById(R.id.shixian_view1);
		tvTitle = (TextView) contentView.findViewById(R.id.title);
		llMsgItem = (LinearLayout) contentView.findViewById(R.id.layout_msg_item);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		llMain.addView(contentView);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 新版UI dialog
	 */

	@SuppressWarnings("deprecation")
	public HSDialog BuildNewDialog(boolean isbuttons) {
		// Single-layout variant. layout_new_sworddialog holds the title text, message icon and
		// text, and both the one-button and two-button groups; isbuttons picks which group is
		// visible. The dialog stays cancelable.
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_sworddialog, null);
		tvTipsTitleMessage = (TextView) view.findViewById(R.id.msg_tips_id);

		ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);

		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		btnPos2 = (Button) view.findViewById(R.id.btn_pos2);

		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);

		buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
		buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
		xuxian = (View) view.findViewById(R.id.xuxian_view);
		llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);

		// true shows two_button and hides one_button, and false does the reverse.
		// ll_one_button_gone and xuxian_view are hidden either way.
		if (isbuttons) {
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

		// The message is centred at 18 sp; setGravity can change the alignment later.
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		// 设置Dialog布局
		dialog.setContentView(view);

		// 调整dialog背景大小
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 新版确认Dialog
	 */

	@SuppressWarnings("deprecation")
	public HSDialog BuildConfirmDialog() {
		// Single-button confirmation. It binds the message text, btnCommit (for setCommitButton)
		// and tv_ll. btnPos, btnNeg and btnPos2 are not rebound here, so those setters would act
		// on views left by an earlier builder.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_confirm_dialog, null);

		tvMessage = (TextView) view.findViewById(R.id.tvMsg);

		btnCommit = (Button) view.findViewById(R.id.btnConfirm);

		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 查看大图Dialog
	 */
	public HSDialog BuildWatchPic() {
		// Unlike the three-argument overload, this does no sizing and adds no tap-to-close. The
		// image is reached through getSimaplePic.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_watch_pic_dialog, null);

		simaplePic = (ImageView) view.findViewById(R.id.iv_smiple_pic);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	/**
	 * 查看大图Dialog,竖屏 横屏 适配
	 */
	public HSDialog BuildWatchPic(WindowManager m, int width, int height) {
		// Full-screen image viewer. The image is sized to width × height pixels, the window to the
		// whole display of m, and a tap anywhere on the root view closes the dialog.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_watch_pic_dialog, null);

		simaplePic = (ImageView) view.findViewById(R.id.iv_smiple_pic);

		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

		simaplePic.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		dialog = new Dialog(ctx, R.style.ActionRepayDialogStyle);
		dialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Display d = m.getDefaultDisplay();
		// Copying out the window attributes, changing height and width and setting them back is
		// what applies the new window size.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);

		return this;
	}

	/**
	 * Returns ll_container from BuildHorizionPic, or null if that builder has not run.
	 */
	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	/**
	 * 查看大图Dialog,横屏适配
	 */
	public HSDialog BuildHorizionPic(WindowManager m) {
		// Unlike the other builders, this shows the dialog itself and keeps it in a local. The
		// dialog field, show, dissmiss and isShowing therefore still refer to whatever an earlier
		// builder made; this one closes on a tap on its root view.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_hoizion_pic_dialog, null);

		simaplePic = (ImageView) view.findViewById(R.id.iv_smiple_pic);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
		final Dialog dialog = new Dialog(ctx, R.style.ActionRepayDialogStyle);
		dialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
		dialog.show();

		return this;
	}

	/**
	 * 新版Dialog 蓝色单按钮背景，不可取消
	 */

	@SuppressWarnings("deprecation")
	public HSDialog BuildNewDialogRec(boolean isbuttons) {
		// Same layout and isbuttons handling as BuildNewDialog, but the one-button group gets the
		// yuan_blue background. The dialog is not cancelable, so back presses and outside taps do
		// not close it.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_sworddialog, null);

		tvTipsTitleMessage = (TextView) view.findViewById(R.id.msg_tips_id);

		ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);

		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		btnPos2 = (Button) view.findViewById(R.id.btn_pos2);

		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);
		buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
		buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_blue);
		buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
		xuxian = (View) view.findViewById(R.id.xuxian_view);
		llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);

		if (isbuttons) {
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

		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 新版Dialog 提交/取消双按钮
	 */

	@SuppressWarnings("deprecation")
	public HSDialog BuildNewECDialogRec() {
		// Same layout as BuildNewDialog, but it shows only ec_two_button, which holds btnCommit
		// and btnCancel for setCommitButton and setCancelButton. It is the only builder that binds
		// btnCancel; btnPos2 is still bound and tinted title_color.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_sworddialog, null);

		tvTipsTitleMessage = (TextView) view.findViewById(R.id.msg_tips_id);

		ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);

		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		btnPos2 = (Button) view.findViewById(R.id.btn_pos2);
		btnCommit = (Button) view.findViewById(R.id.btn_commit);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnPos2.setBackgroundColor(ctx.getResources().getColor(R.color.title_color));


		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);
		buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
		buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_blue);
		buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
		LinearLayout ecTwoButton = (LinearLayout) view.findViewById(R.id.ec_two_button);
		xuxian = (View) view.findViewById(R.id.xuxian_view);
		llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);


		ecTwoButton.setVisibility(View.VISIBLE);
		buttonslinearLayout1.setVisibility(View.GONE);
		llOneButtonGone.setVisibility(View.GONE);

		xuxian.setVisibility(View.GONE);
		buttonslinearLayout2.setVisibility(View.GONE);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 新版Dialog 红色确认按钮，不可取消
	 */

	@SuppressWarnings("deprecation")
	public HSDialog BuildNewDialogRecIm(boolean isbuttons) {
		// Like BuildNewDialogRec, with btnPos2 tinted im_title_bg_red; the one-button group still
		// gets yuan_blue.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_sworddialog, null);

		tvTipsTitleMessage = (TextView) view.findViewById(R.id.msg_tips_id);

		ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);

		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		btnPos2 = (Button) view.findViewById(R.id.btn_pos2);

		btnPos2.setBackgroundColor(ctx.getResources().getColor(R.color.im_title_bg_red));

		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);

		buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
		buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_blue);
		buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
		xuxian = (View) view.findViewById(R.id.xuxian_view);
		llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);

		if (isbuttons) {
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

		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * Starts a worker that ticks i = 2, 1, 0. Each pass builds the text for i with
	 * Utils.setTextViewDifferentColor (red, with amount and transNo), sleeps one second and then
	 * posts the text to hanler with what = i. The number reads 2 after about 1 s, 1 after 2 s and
	 * 0 after 3 s, and hanler closes the dialog on the 0 message. Call it after a builder that
	 * binds tvMessage.
	 */
	public void setCountDown(Context context, String amount, String transNo) {
		this.transNo = transNo;

		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 2; i >= 0; i--) {
					try {
						// The text for each tick is built before the one-second sleep and posted
						// after it.
						style = Utils.setTextViewDifferentColor(Color.RED, context.getString(R.string.hsb_cash_pay_success) + "系统将在" + i + "秒后，自动返回订单详情页面", amount, transNo);
						Thread.sleep(1000);

						Message msg = new Message();
						msg.obj = style;
						msg.what = i;
						hanler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		thread.start();
	}


	public TextView getTvTipsTitleMessage() {
		return tvTipsTitleMessage;
	}

	public Button getBtnPos() {
		return btnPos;
	}

	public Button getBtnNeg() {
		return btnNeg;
	}

	/**
	 * The tv_ll container from a BuildNew* builder or BuildConfirmDialog.
	 */
	public LinearLayout getTvll() {
		return Tv_ll;
	}

	@SuppressWarnings("deprecation")
	public HSDialog buildSub() {
		// Like buildSpecial, but with sworddialog_submit as the body. That body also supplies the
		// message icon and text, so setSubMessage, setGravity and setMessageIcon work with this
		// builder.
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_sworddialog, null);
		hpb = (ProgressBar) view.findViewById(R.id.hpb);
		// 两部分view
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_extra_content);
		llButton = (LinearLayout) view.findViewById(R.id.buttonLayout);

		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_submit, null);
		ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
		llExtraSubMsg = (LinearLayout) contentView.findViewById(R.id.ll_extra_sub_msg);
		ivMessage = (ImageView) contentView.findViewById(R.id.iv_message);
		tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
		xuxianV1 = contentView.findViewById(R.id.xuxian_view1);
		xuxianV2 = contentView.findViewById(R.id.xuxian_view2);
		shixianV1 = contentView.findViewById(R.id.shixian_view1);
		tvTitle = (TextView) contentView.findViewById(R.id.title);
		llMsgItem = (LinearLayout) contentView.findViewById(R.id.layout_msg_item);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		llMain.addView(contentView);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	private void addContentItem(BasicItem item) {

	}

	/**
	 * Needs tvTitle, which only buildSample, buildSpecial and buildSub bind; the title is always
	 * centred.
	 */
	public void setTitle(String title) {
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(title);
	}

	public void setSubMessage(String str) {
		// Needs tvMessage, bound by buildSub, BuildConfirmDialog and the BuildNew* builders.
		tvMessage.setText(str);
	}

	public void setGravity(int gravity) {
		tvMessage.setGravity(gravity);
	}

	public TextView getTvMessage() {
		return tvMessage;
	}

	public ImageView getSimaplePic() {
		return simaplePic;
	}

	public Button getpos2() {
		return btnPos2;
	}

	public void setMessage(String[] msgs) {
		// Appends one centred, 16 sp, hint-coloured line per array entry. An empty array adds
		// nothing, and earlier lines stay, so repeated calls accumulate.
		for (int i = 0; i < msgs.length; i++) {
			TextView tv = new TextView(ctx);
			tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tv.setTextColor(ctx.getResources().getColor(R.color.hint_font_color));
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setText(msgs[i]);
			llExtraSubMsg.addView(tv);
		}
	}

	public void addSubMsg(String msg, int rid) {
		// Appends one 14 sp line coloured from the colour resource rid. Unlike setMessage, it
		// keeps the default gravity.
		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(ctx.getResources().getColor(rid));
		tv.setTextSize(14);
		tv.setText(msg);
		llExtraSubMsg.addView(tv);
	}

	public void addSubMsg(String msg, int rid, boolean isShow) {
		// When isShow is true, this also shows shixianV1, which only buildSpecial and buildSub
		// bind. When false, the divider is left as it was.
		if (isShow) {
			shixianV1.setVisibility(View.VISIBLE);
		}
		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(ctx.getResources().getColor(rid));
		tv.setTextSize(14);
		tv.setText(msg);
		llExtraSubMsg.addView(tv);
	}

	/**
	 * Shows both xuxian dividers and appends a sworddialog_item row to layout_msg_item. msgContent
	 * is parsed as HTML and msgSub is set as plain text. Needs buildSpecial or buildSub.
	 */
	@SuppressLint("NewApi")
	public void addMessage(String msgContent, String msgSub) {
		xuxianV1.setVisibility(View.VISIBLE);
		xuxianV2.setVisibility(View.VISIBLE);
		// On API 15 and above the dividers are switched to a software layer, so they are drawn
		// without hardware acceleration.
		if (android.os.Build.VERSION.SDK_INT >= 15) {
			xuxianV1.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
			xuxianV2.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
		}
		@SuppressLint("InflateParams")
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_item, null);
		TextView tvContent = (TextView) tempItemView.findViewById(R.id.msg_content);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);

		tvContent.setText(Html.fromHtml(msgContent));
		tvSub.setText(msgSub);

		llMsgItem.addView(tempItemView);
	}

	/**
	 * As above, except that DoNotNeedToDealWith true sets msgContent as plain text, so markup such
	 * as <b> shows literally; false parses it as HTML.
	 */
	@SuppressLint("NewApi")
	public void addMessage(boolean DoNotNeedToDealWith, String msgContent, String msgSub) {
		xuxianV1.setVisibility(View.VISIBLE);
		xuxianV2.setVisibility(View.VISIBLE);
		if (android.os.Build.VERSION.SDK_INT >= 15) {
			xuxianV1.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
			xuxianV2.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
		}
		@SuppressLint("InflateParams")
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_item, null);
		TextView tvContent = (TextView) tempItemView.findViewById(R.id.msg_content);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);

		if (DoNotNeedToDealWith) {
			tvContent.setText(msgContent);
		} else {
			tvContent.setText(Html.fromHtml(msgContent));
		}
		tvSub.setText(msgSub);

		llMsgItem.addView(tempItemView);
	}

	/**
	 * Variant that shows only xuxianV1 and, when isShow is true, hides the title icon; the content
	 * is still parsed as HTML.
	 */
	@SuppressLint("NewApi")
	public void addMessage(String msgContent, String msgSub, boolean isShow) {
		xuxianV1.setVisibility(View.VISIBLE);
		if (android.os.Build.VERSION.SDK_INT >= 15) {
			xuxianV1.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
		}
		if (isShow) {
			ivTitle.setVisibility(View.GONE);
		}
		@SuppressLint("InflateParams")
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_item, null);
		TextView tvContent = (TextView) tempItemView.findViewById(R.id.msg_content);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);

		tvContent.setText(Html.fromHtml(msgContent));
		tvSub.setText(msgSub);

		llMsgItem.addView(tempItemView);
	}

	/**
	 * Same row scheme with sworddialog_icon_item. drawable becomes the icon's background, and
	 * color is a colour resource id applied to msgSub.
	 */
	@SuppressLint("NewApi")
	public void addImageMessage(int drawable, String msgSub, int color) {
		xuxianV1.setVisibility(View.VISIBLE);
		xuxianV2.setVisibility(View.VISIBLE);
		if (android.os.Build.VERSION.SDK_INT >= 15) {
			xuxianV1.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
			xuxianV2.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
		}

		@SuppressLint("InflateParams")
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.sworddialog_icon_item, null);
		ImageView ivContent = (ImageView) tempItemView.findViewById(R.id.iv_icon);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);

		ivContent.setBackgroundResource(drawable);
		tvSub.setText(msgSub);
		tvSub.setTextColor(ctx.getResources().getColor(color));

		llMsgItem.addView(tempItemView);
	}

	public void setTitleIcon(Drawable drawable) {
		// ivTitle comes from buildSample, buildSpecial or buildSub.
		ivTitle.setBackgroundDrawable(drawable);
	}

	public void setMessageIcon(Drawable drawable) {
		ivMessage.setBackgroundDrawable(drawable);
	}

	public void addExtraView(View view) {
		// Makes the extra-content area visible and appends view. Needs llExtraContent from
		// buildSpecial or buildSub, and the view must not already have a parent.
		llExtraContent.setVisibility(View.VISIBLE);
		llExtraContent.addView(view);
	}

	public void setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
	}

	/**
	 * Shows btnPos, and an empty string falls back to R.string.confirm. A click runs listener
	 * first and then dismisses, so the listener still sees the dialog open.
	 */
	public void setPositiveButton(String text, final View.OnClickListener listener) {
		btnPos.setVisibility(View.VISIBLE);

		if ("".equals(text)) {
			btnPos.setText(ctx.getResources().getString(R.string.confirm));
		} else {
			btnPos.setText(text);
		}
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Needs btnCommit from BuildConfirmDialog or BuildNewECDialogRec; the dialog closes after the
	 * listener.
	 */
	public void setCommitButton(final View.OnClickListener listener) {
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Wires the same listener to both btnPos2 and btnPos. The btnPos2 path also stops the
	 * countdown: the interrupt ends the worker at its sleep, and nulling thread makes hanler skip
	 * its own dismiss.
	 */
	public void setPositiveButton(final View.OnClickListener listener) {
		btnPos2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				if(thread!=null){
					thread.interrupt();
				}
				thread=null;
				dialog.dismiss();
			}
		});
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same wiring, and both buttons also get the label str.
	 */
	public void setPositiveButton(final View.OnClickListener listener, String str) {
		btnPos.setText(str);
		btnPos2.setText(str);
		btnPos2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				if(thread!=null){
					thread.interrupt();
				}
				thread=null;
				dialog.dismiss();
			}
		});
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Resolves rid to a string and delegates, so an empty string resource also falls back to the
	 * confirm label.
	 */
	public void setPositiveButton(int rid, final View.OnClickListener listener, final boolean isCancle) {
		setPositiveButton(ctx.getResources().getString(rid), listener, isCancle);
	}

	public void setPositiveButton(String text, final View.OnClickListener listener, final boolean isCancle) {
		btnPos.setVisibility(View.VISIBLE);

		if ("".equals(text)) {
			btnPos.setText(ctx.getString(R.string.confirm));
		} else {
			btnPos.setText(text);
		}
		// The button is re-enabled here and disabled on the first click, so a double tap runs
		// listener once. With isCancle false, the dialog stays open with the button disabled until
		// this setter runs again.
		btnPos.setEnabled(true);
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				btnPos.setEnabled(false);
				if (isCancle) {
					dialog.dismiss();
				}
			}
		});
	}

	public void setNegativeButton(int rid, final View.OnClickListener listener) {
		setNegativeButton(ctx.getResources().getString(rid), listener);
	}

	/**
	 * Shows btnNeg with a grey background; an empty string falls back to R.string.cancel.
	 */
	public void setNegativeButton(String text, final View.OnClickListener listener) {
		btnNeg.setVisibility(View.VISIBLE);
		btnNeg.setBackgroundColor(Color.GRAY);
		if ("".equals(text)) {
			btnNeg.setText(ctx.getString(R.string.cancel));
		} else {
			btnNeg.setText(text);
		}
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Needs btnCancel, which only BuildNewECDialogRec binds; the dialog closes after the listener.
	 */
	public void setCancelButton(final View.OnClickListener listener) {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only replaces the click handler. Visibility, text and background stay as the layout or
	 * earlier setters left them.
	 */
	public void setNegativeButton(final View.OnClickListener listener) {
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Like the text overload, but the background comes from the drawable resource instead of grey.
	 */
	@SuppressLint("NewApi")
	public void setNegativeButton(String text, int drawable, final View.OnClickListener listener) {
		btnNeg.setVisibility(View.VISIBLE);
		if ("".equals(text)) {
			btnNeg.setText(ctx.getString(R.string.cancel));
		} else {
			btnNeg.setText(text);
		}

		btnNeg.setBackgroundResource(drawable);

		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Null-checked, so it can be called before any builder and returns false then.
	 */
	public boolean isShowing() {
		return (dialog != null && dialog.isShowing());
	}

	/**
	 * Needs a builder that sets the dialog field. BuildHorizionPic shows its own dialog and does
	 * not need this.
	 */
	public void show() {
		dialog.show();
	}

	public void dissmiss() {
		// Closes only when ctx is a live Activity and a dialog exists. With any other context,
		// such as an application context, it does nothing.
		if (isContextValid(ctx) && null != dialog) {
			dialog.dismiss();
		}
	}

	/**
	 * True only for a non-null Activity, FragmentActivity included, that is neither destroyed nor
	 * finishing; any other context gives false.
	 */
	public boolean isContextValid(Context context) {
		if (null != context) {
			if (context instanceof Activity || context instanceof FragmentActivity) {
				Activity act = (Activity) context;
				if (!act.isDestroyed() && !act.isFinishing()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 新版样式Dialog 红色单按钮背景，不可取消
	 */
	@SuppressWarnings("deprecation")
	public HSDialog BuildNewDialogRecImStyle(boolean isbuttons) {
		// Same scheme as BuildNewDialogRec on layout_new_style_dialog, with the one-button group
		// backed by yuan_red; not cancelable.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_style_dialog, null);

		tvTipsTitleMessage = (TextView) view.findViewById(R.id.msg_tips_id);

		ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);

		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		btnPos2 = (Button) view.findViewById(R.id.btn_pos2);

		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);

		buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
		buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_red);
		buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
		xuxian = (View) view.findViewById(R.id.xuxian_view);
		llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);

		if (isbuttons) {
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

		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		// 设置Dialog布局
		dialog.setContentView(view);
		dialog.setCancelable(false);
		// 调整dialog背景大小
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * 新版样式Dialog（蓝色布局），不可取消
	 */
	@SuppressWarnings("deprecation")
	public HSDialog BuildNewDialogRecImStyleBlue(boolean isbuttons) {
		// Same scheme on layout_new_style_dialog_blue, with btnPos2 tinted red2 and the one-button
		// group backed by yuan_red; not cancelable.
		View view = LayoutInflater.from(ctx).inflate(R.layout.layout_new_style_dialog_blue, null);

		tvTipsTitleMessage = (TextView) view.findViewById(R.id.msg_tips_id);

		ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);

		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		btnPos2 = (Button) view.findViewById(R.id.btn_pos2);
		btnPos2.setBackgroundColor(ctx.getResources().getColor(R.color.red2));
		Tv_ll = (LinearLayout) view.findViewById(R.id.tv_ll);

		buttonslinearLayout1 = (LinearLayout) view.findViewById(R.id.one_button);
		buttonslinearLayout1.setBackgroundResource(R.drawable.yuan_red);
		buttonslinearLayout2 = (LinearLayout) view.findViewById(R.id.two_button);
		xuxian = (View) view.findViewById(R.id.xuxian_view);
		llOneButtonGone = (LinearLayout) view.findViewById(R.id.ll_one_button_gone);

		if (isbuttons) {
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

		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextSize(18);

		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		// 设置Dialog布局
		dialog.setContentView(view);
		dialog.setCancelable(false);
		// 调整dialog背景大小
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	public LinearLayout getCodeBackgroundLayout() {
		return lLayout_bg;
	}
}
