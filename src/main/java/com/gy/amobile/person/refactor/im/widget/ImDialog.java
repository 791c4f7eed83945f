/*
 * Builds the pop-up dialogs of the chat screens in a chained style. A build method inflates a
 * layout, creates the Dialog with a style, sizes its background, and stores the row container in a
 * field; add methods then append rows, pickers, buttons or a list to that container, and show and
 * dismiss drive the result. A build method must run before any add method, and each build call
 * replaces the dialog and container fields, so one instance holds one dialog at a time. The QR
 * code dialog reads a cached image file, or makes one on a worker thread and passes the bitmap
 * back through a Handler. The notice dialog shows four boolean settings kept in the "setting"
 * preferences and writes each change at once.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.utils.QRCodeUtil;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ImDialog
{

	/**
	 * Replaced by every build call; show and dismiss act on whichever dialog was built last.
	 */
	private Dialog dialog;
	private Context ctx;
	private Display display;
	/**
	 * Set by buildLongClickDialog, buildImLongClickDialog, buildSelectClickDialog,
	 * buildEditClickDialog, buildPickerAgeDialog and buildTitleDialog; every add method except
	 * addTitleMessage appends here.
	 */
	private LinearLayout llExtraContent;
	/**
	 * Set only by buildTopTitleDialog and filled only by addTitleMessage.
	 */
	private LinearLayout ttExtraContent;
	private TextView tvTitle;
	/**
	 * Holds the field from the latest addEditMessage call, so getEditText reads only that one.
	 */
	private EditText tvContent;
	/**
	 * Created by addMoveFriendTo; notifyData works only after that call.
	 */
	private listViewAdater adapter;
	/**
	 * Set by buildQrCodeBuild; getImg and the handler both draw the code image into it.
	 */
	private ImageView ivTwoCode;
	/**
	 * Becomes true when any notice checkbox is clicked, so the cancel listener toasts at most once
	 * per change.
	 */
	private boolean isShowTip;

	public ImDialog(Context context)
	{
		this.ctx = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is cached so builds that size against the screen width can read it later.
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * 更多对话框
	 *
	 * @return
	 */
	public ImDialog buildLongClickDialog()
	{
		// Long-click menu; its rows are added with addMessage.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_message_long_click_dialog, null);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // The width is 85% of the screen width, truncated, e.g. a 1080 px display gives 918 px;
        // the height follows the rows.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

        return this;
	}

	/**
	 *消息编辑框
	 * @return
	 */
	public ImDialog buildImLongClickDialog()
	{
		// Uses the edit layout with a fixed width from a dimension and a height that wraps the
		// content.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_msg_edit_dialog, null);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		tvTitle =  (TextView) view.findViewById(R.id.tv_dialog_title);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.x196), LayoutParams.WRAP_CONTENT));

        return this;
	}

	/**
	 * 消息选择对话框
	 *
	 * @return
	 */
	public ImDialog buildSelectClickDialog()
	{
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_msg_select_dialog, null);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		tvTitle =  (TextView) view.findViewById(R.id.tv_dialog_title);
		// The divider is hidden; the width and height are both fixed from dimensions, so rows that
		// don't fit are clipped by that box.
		view.findViewById(R.id.view_line).setVisibility(View.GONE);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.x230), ctx.getResources().getDimensionPixelSize(R.dimen.x126)));

		return this;
	}

	/**
	 * 消息编辑对话框
	 *
	 * @return
	 */
	public ImDialog buildEditClickDialog()
	{
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_msg_edit_dialog, null);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		tvTitle =  (TextView) view.findViewById(R.id.tv_dialog_title);
		// Same setup as buildSelectClickDialog but with the edit layout.
		view.findViewById(R.id.view_line).setVisibility(View.GONE);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.x230), ctx.getResources().getDimensionPixelSize(R.dimen.x126)));

		return this;
	}

	/**
	 * 年龄选择器
	 *
	 * @return
	 */
	public ImDialog buildPickerAgeDialog()
	{
		// The height wraps, so the picker added by addPickerAgeView sets how tall the dialog is.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_msg_edit_dialog, null);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		tvTitle =  (TextView) view.findViewById(R.id.tv_dialog_title);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.x230), LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * 菜单对话框
	 *
	 * @return
	 */
	public ImDialog buildTitleDialog()
	{
		
		// Menu with no title or divider, half the screen width, placed near the top right.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_message_long_click_dialog, null);
		llExtraContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		View viewLine =  view.findViewById(R.id.view_line);
		viewLine.setVisibility(View.GONE);
		tvTitle.setVisibility(View.GONE);
		dialog = new Dialog(ctx, R.style.ImDialogStyleTop);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // Half the screen width, e.g. 1080 px gives 540 px.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.5), LayoutParams.WRAP_CONTENT));
        

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With RIGHT|TOP gravity, lp.y is an offset down from the top edge.
        dialogWindow.setGravity(Gravity.RIGHT|Gravity.TOP);
        // getDimension returns a float; the cast drops the fraction.
        int statusBarHeight = (int) ctx.getResources().getDimension(R.dimen.title_height);
        // Moves the menu down by the title bar height so it opens below the bar instead of over
        // it.
        lp.y = statusBarHeight;
        dialogWindow.setAttributes(lp);
        
        return this;
	}

	/**
	 * 菜单对话框
	 *
	 * @return
	 */
	public ImDialog buildTopTitleDialog()
	{
		
		// Rows for this dialog go into ttExtraContent and are added with addTitleMessage.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_msg_title_dialog, null);
		ttExtraContent = (LinearLayout) view.findViewById(R.id.title_dialog_content);
		dialog = new Dialog(ctx, R.style.ImDialogStyleTop);
		dialog.setContentView(view);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With RIGHT gravity, lp.x counts inward from the right edge, so the menu sits x5 pixels
		// in from that side and x38 pixels below the top.
		dialogWindow.setGravity(Gravity.RIGHT|Gravity.TOP);
		int statusBarHeight = ctx.getResources().getDimensionPixelSize(R.dimen.x38);
		lp.y = statusBarHeight;
		int right = ctx.getResources().getDimensionPixelSize(R.dimen.x5);
		lp.x = right;
		dialogWindow.setAttributes(lp);
		
		return this;
	}

	/**
	 * 二维码对话框
	 *
	 * @return
	 */
	public ImDialog buildQrCodeBuild()
	{
		View view = LayoutInflater.from(ctx).inflate(
                R.layout.im_user_qr_code, null);
		view.setBackgroundResource(R.drawable.im_msg_dialog_bg);
		final TextView tvUserName = (TextView)view.findViewById(R.id.tv_user_name);
		ImageView ivQrHead = (ImageView)view.findViewById(R.id.iv_qr_head);
		ivTwoCode = (ImageView)view.findViewById(R.id.iv_two_code);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
		// The current user comes from preferences; when it is null the QR view keeps its layout
		// content and only the head image is set.
		final User user = (User)Utils.getObjectFromPreferences();
		try
		{
			if(user != null)
			{
				tvUserName.setText(user.getNickName());
				// getImg may return before the code image exists, because it can start a worker
				// thread.
				getImg(user);
				String headUrl = user.getHeadPic();
				if (StringUtils.isEmpty(headUrl))
				{
					ivQrHead.setImageDrawable(ctx.getResources().getDrawable(R.drawable.im_adr_list_default));
				}else
				{
					// A relative head path is joined to the picture base URL, e.g. "head/a.jpg"
					// becomes getPicUrl() + "head/a.jpg".
					if(!StringUtil.isStartWithHttp(headUrl))
					{
						headUrl = user.getPicUrl() + headUrl;
					}
					HSImageLoadManager.getInstance(ctx).load(ivQrHead, headUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default);
				}
			}else
			{
				ivQrHead.setImageDrawable(ctx.getResources().getDrawable(R.drawable.im_adr_list_default));
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
        return this;
	}

	/**
	 * Created with no Looper argument, so it binds to the thread that builds this ImDialog; the
	 * bitmap from the worker thread is applied there.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 200 is the what code that getImg's worker thread sends with a decoded bitmap in obj.
			case 200:
				ivTwoCode.setImageBitmap((Bitmap) msg.obj);
				break;
			}
		}
	};

	private void getImg(final User user)
	{
		// The cache file is named after the user's resource number, so each account keeps its own
		// image under the storage root from getFileRoot.
		final String filePath = getFileRoot(ctx) + File.separator + "hs_im_" + user.getResNo()+".jpg";
		// decodeFile returns null when the file is missing or unreadable, which sends control to
		// the generation branch.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		HSLoger.debug("filePath:"+filePath);
		if (bitmap != null)
		{
			ivTwoCode.setImageBitmap(bitmap);
			HSLoger.debug("从文件读取我的二维码图片");
		}else
		{
			// Creating the image writes a file, so it runs on a new thread and the UI update is
			// handed to the handler.
			new Thread(new Runnable()
			{
				public void run() {
					String str = user.getResNo();
					// The encoded string is a fixed prefix plus the resource number for card
					// holders, or a different prefix plus the user name otherwise.
					if (user.getCardHolder())
					{
						str = "1101" + str; // 持卡人
					} else {
						if (user != null) {
							str = "1151" + user.getUserName(); // 互生用户
						}
					}
					// Draws a 500 x 500 image and writes it to filePath, the same path the cache
					// check reads next time.
					boolean success = QRCodeUtil.createQRImage(str, 500, 500, null, filePath);
					// On failure nothing is posted, so the QR view is left unchanged.
					if (success) {
						Bitmap bm = BitmapFactory.decodeFile(filePath);
						HSLoger.debug("新生成我的二维码图片");
						Message msg = handler.obtainMessage();
						msg.what = 200;
						msg.obj = bm;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
		
		
	}
	
	 /**
     * 获取文件目录的绝对路径
     * 如果SD卡已挂载，直接返回SD卡上对应文件的路径
     * 如果SD卡没有挂载，返回内存中对应文件的路径
     *
     * @param context 运行此项程序的Activity或Service
     * @return
     */
    @SuppressWarnings("unused")
	private String getFileRoot(Context context)
    {
        // The app's external files directory is used when storage is mounted and the directory
        // exists; otherwise the internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File external = context.getExternalFilesDir(null);
            if (external != null)
            {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }

	/**
	 * 通知对话框
	 * 
	 * @return
	 */
	public ImDialog buildNoticeBuild()
	{
		// Notice settings dialog: each checkbox click writes its preference at once, and
		// cancelling shows a saved toast if anything changed.
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.im_notice_diolag, null);
		CheckBox mSettingDay = (CheckBox) view
				.findViewById(R.id.im_setting_day);
		final CheckBox mSettingNight = (CheckBox) view
				.findViewById(R.id.im_setting_night);
		CheckBox mSettingVoice = (CheckBox) view
				.findViewById(R.id.im_setting_voice);
		CheckBox mSettingShock = (CheckBox) view
				.findViewById(R.id.im_setting_shock);
		dialog = new Dialog(ctx, R.style.LongClickDialogStyle);
		dialog.setContentView(view);
		// Reset on every build so a change made in an earlier notice dialog doesn't trigger the
		// toast.
		isShowTip = false;
		dialog.setOnCancelListener(new OnCancelListener()
		{
			public void onCancel(DialogInterface dialog) {
				if (isShowTip)
				{
					isShowTip = false;
					ViewInject.toast(ctx,ctx.getResources().getString(R.string.save_success));
				}
			}
		});
		LinearLayout lLayout_bg = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		lLayout_bg
				.setLayoutParams(new FrameLayout.LayoutParams(
						ctx.getResources().getDimensionPixelSize(R.dimen.im_notice_width),
						LayoutParams.WRAP_CONTENT));


		// Defaults when nothing is stored: day and night off, voice and shock on.
		boolean isDay = PreferenceHelper.readBoolean(ctx,"setting","isDay",false);
		boolean isNight = PreferenceHelper.readBoolean(ctx,"setting","isNight",false);
		boolean voice = PreferenceHelper.readBoolean(ctx,"setting","voice",true);
		boolean shock = PreferenceHelper.readBoolean(ctx,"setting","shock",true);

		mSettingDay.setChecked(isDay);
		mSettingNight.setChecked(isNight);
		mSettingVoice.setChecked(voice);
		mSettingShock.setChecked(shock);

		// A final copy lets the anonymous listeners below refer to the day checkbox.
		final CheckBox finalMSettingDay = mSettingDay;
		mSettingDay.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View v) {
				isShowTip = true;
				// Day and night exclude each other: checking one clears the other box and its
				// preference, while unchecking writes only its own false. E.g. with night on,
				// tapping day stores isDay true, unchecks night and stores isNight false.
				if (finalMSettingDay.isChecked())
				{
					PreferenceHelper.write(ctx, "setting", "isDay", true);
					if (mSettingNight.isChecked())
					{
						mSettingNight.setChecked(false);
						PreferenceHelper.write(ctx,"setting","isNight",false);
					}
				}else {
					PreferenceHelper.write(ctx,"setting","isDay",false);
				}
			}
			
		});

		mSettingNight.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View v) {
				isShowTip = true;
				// Mirror of the day listener: checking night clears day.
				if (mSettingNight.isChecked())
				{
					PreferenceHelper.write(ctx,"setting","isNight",true);
					if (finalMSettingDay.isChecked())
					{
						finalMSettingDay.setChecked(false);
						PreferenceHelper.write(ctx,"setting","isDay",false);
					}
				}else {
					PreferenceHelper.write(ctx,"setting","isNight",false);
				}
			}
			
		});

		mSettingVoice.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View v) {
				isShowTip = true;
				// Voice and shock are independent and just store their checked state.
				if (mSettingVoice.isChecked())
				{
					PreferenceHelper.write(ctx,"setting","voice",true);
				}else {
					PreferenceHelper.write(ctx,"setting","voice",false);
				}
			}
			
		});

		mSettingShock.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View v) {
				isShowTip = true;
				if (mSettingShock.isChecked())
				{
					PreferenceHelper.write(ctx,"setting","shock",true);
				}else {
					PreferenceHelper.write(ctx,"setting","shock",false);
				}
			}
			
		});
		return this;
	}

	public void setTitleText(String text)
	{
		// Needs a build method that sets tvTitle; buildTopTitleDialog, buildQrCodeBuild and
		// buildNoticeBuild do not.
		tvTitle.setText(text);
	}

	public void addMessage(String text,boolean isLast,OnClickListener listener)
	{
		View tempItemView ;
		// The last row uses the "_bom" layout variant; the other rows use the plain item layout.
		if (isLast)
		{
			tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_message_long_click_dialog_item_bom,null);
		}else {
			tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_message_long_click_dialog_item,null);
		}
		TextView tvContent = (TextView) tempItemView.findViewById(R.id.tv_item);
		tvContent.setText(text);
		llExtraContent.addView(tempItemView);
		// The listener goes on the text view, not on the whole inflated row.
		tvContent.setOnClickListener(listener);
	}

	public void addEditMessage(String text,int type,int len,boolean isAdd)
	{
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_msg_edit_dialog_item,null);
		tvContent = (EditText) tempItemView.findViewById(R.id.et_item);
		// The length filter is installed before the text is set, so setText is also cut to len
		// characters; type takes InputType flags.
		tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
		tvContent.setInputType(type);
		// With isAdd the text only shows as a hint and getEditText starts empty; otherwise it
		// prefills the field.
		if (isAdd) {
			tvContent.setHint(text);
		} else {
			tvContent.setText(text);
			// The cursor goes to the end of the text, capped at len, e.g. 10 characters with len 8
			// puts it at 8.
			tvContent.setSelection(text.length() <= len ? text.length() : len);
		}
		llExtraContent.addView(tempItemView);

	}

	public void addPickerAgeView(List<String> data, PickerView.onSelectListener listener,int position)
	{
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_msg_dialog_picker_age,null);
		PickerView pickerView = (PickerView) tempItemView.findViewById(R.id.picker_view);
		// position is the starting selection in data.
		pickerView.setData(data,position);
		pickerView.setOnSelectListener(listener);
		llExtraContent.addView(tempItemView);
	}

	/**
	 * The pickers start empty; fill each one with setAreaData using its view id.
	 */
	public void addPickerAreaView(PickerView.onSelectListener listenerCountry, PickerView.onSelectListener listenerProvince, PickerView.onSelectListener listenerCity)
	{
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_msg_dialog_picker_area,null);
		PickerView pickerCountry = (PickerView) tempItemView.findViewById(R.id.picker_country);
		PickerView pickerProvince = (PickerView) tempItemView.findViewById(R.id.picker_province);
		PickerView pickerCity = (PickerView) tempItemView.findViewById(R.id.picker_city);
		pickerCountry.setOnSelectListener(listenerCountry);
		pickerProvince.setOnSelectListener(listenerProvince);
		pickerCity.setOnSelectListener(listenerCity);
		llExtraContent.addView(tempItemView);
	}

	public void setAreaData(int id,List<String> dataCountry,int position)
	{
		// Looks the picker up inside llExtraContent, so addPickerAreaView must have run first; id
		// is one of the three picker ids.
		PickerView pickerView = (PickerView) llExtraContent.findViewById(id);
		// City names get the city suffix appended when they lack it, and empty entries are
		// dropped, e.g. ["A", "", "B"] becomes ["A"+suffix, "B"+suffix]. position is passed
		// unchanged and indexes that filtered list.
		if (R.id.picker_city == id) {
			// 补充城市后缀
			List<String> data = new ArrayList<>();
			for (String city : dataCountry) {
				if(!StringUtils.isEmpty(city))
				{
					if (!city.endsWith(ctx.getResources().getString(R.string.im_city)))
					{
						city += ctx.getResources().getString(R.string.im_city);
					}
					data.add(city);
				}
			}
			pickerView.setData(data, position);
		} else {
			pickerView.setData(dataCountry, position);
		}
	}

	public void addMoveFriendTo(String teamId,List<FriendTeam> list, AdapterView.OnItemClickListener listener)
	{
		LinearLayout llView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.im_msg_dialog_move_friend,null);
		ListView listView = (ListView) llView.findViewById(R.id.im_msg_move_friend_ll);
		// Marks only the team whose id equals teamId as checked, changing the caller's FriendTeam
		// objects; the adapter draws from these flags.
		for (FriendTeam friendTeam : list) {
			if (friendTeam.getTeamId().equals(teamId)) {
				friendTeam.setCheck(true);
			} else {
				friendTeam.setCheck(false);
			}
		}
		// The adapter keeps the caller's list, so the click listener can change flags and call
		// notifyData to redraw.
		adapter = new listViewAdater(list,teamId);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(listener);
		// A fixed height keeps the dialog the same size; longer lists scroll inside it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ctx.getResources().getDimensionPixelSize(R.dimen.x160));
		llView.setLayoutParams(params);
		llExtraContent.addView(llView);
	}

	public void addDoubleBtnMessage(OnClickListener listener)
	{
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_msg_click_dialog_item,null);
		TextView tvConfirm = (TextView) tempItemView.findViewById(R.id.im_dialog_confirm);
		TextView tvCancle = (TextView) tempItemView.findViewById(R.id.im_dialog_cancle);

		// Confirm runs only the caller's listener and does not close the dialog; cancel closes it.
		tvConfirm.setOnClickListener(listener);
		tvCancle.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View v) {
				dismiss();
			}
		});

		llExtraContent.addView(tempItemView);
	}

	public void addBtnMessage(OnClickListener listener)
	{
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_msg_dialog_btn_item,null);
		TextView tvConfirm = (TextView) tempItemView.findViewById(R.id.im_dialog_confirm);

		// The caller's listener must close the dialog itself if needed.
		tvConfirm.setOnClickListener(listener);

		llExtraContent.addView(tempItemView);
	}

	public void addTextMessage(String text)
	{
		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_msg_dialog_text_item,null);
		TextView textView = (TextView) tempItemView.findViewById(R.id.im_dialog_text);
		textView.setText(text);
		// The row height is fixed by a dimension and the width fills the dialog.
		LinearLayout.LayoutParams paramsLl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ctx.getResources().getDimensionPixelSize(R.dimen.x51));
		tempItemView.setLayoutParams(paramsLl);
		llExtraContent.addView(tempItemView);
	}
	public void addTitleMessage(String text,boolean isLast,boolean isTop,OnClickListener listener)
	{
		// Rows go into ttExtraContent, so pair this with buildTopTitleDialog. isLast takes
		// priority: the bottom layout is used even when isTop is also true.
		View tempItemView ;
		if (isLast)
		{
			tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_message_dialog_item_bom,null);
		}else {
			if (isTop) {
				tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_message_dialog_item_top, null);
			} else {
				tempItemView = LayoutInflater.from(ctx).inflate(R.layout.im_message_dialog_item_mid, null);
			}
		}
		TextView tvContent = (TextView) tempItemView.findViewById(R.id.tv_item);
		tvContent.setText(text);
		ttExtraContent.addView(tempItemView);
		tvContent.setOnClickListener(listener);
	}

	public void addTitleDialogMessage(String text,int resId,boolean isLast,OnClickListener listener)
	{
		// Icon-and-text row, meant for buildTitleDialog; resId must be a drawable resource.
		View tempItemView  = LayoutInflater.from(ctx).inflate(R.layout.im_title_dialog_item,null);
		TextView tvContent = (TextView) tempItemView.findViewById(R.id.tv_item);
		View viewLine =  tempItemView.findViewById(R.id.view_line);
		LinearLayout llClick = (LinearLayout) tempItemView.findViewById(R.id.ll_click);
		ImageView ivIcon = (ImageView) tempItemView.findViewById(R.id.iv_item);
		tvContent.setText(text);
		ivIcon.setImageResource(resId);
		// Only the last row hides its bottom divider.
		if (isLast) {
			viewLine.setVisibility(View.GONE);
		}
		llExtraContent.addView(tempItemView);
		// The listener is set on the whole row container, not on the text view.
		llClick.setOnClickListener(listener);
	}

	public void show()
	{
		// Does nothing if no build method has created a dialog.
		if(dialog !=null)
		{
			dialog.show();
		}
	}

	public void dismiss()
	{
		// Calls dismiss only while the dialog is showing.
		if(dialog !=null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	public void notifyData()
	{
		// Redraws the move-friend list from the current isCheck flags.
		adapter.notifyDataSetChanged();
	}

	public String getEditText()
	{
		// Reads the field created by the latest addEditMessage.
		return tvContent.getText().toString();
	}

	/**
	 * Row adapter for the move-friend list; it reads the shared FriendTeam list passed in by
	 * addMoveFriendTo.
	 */
	class  listViewAdater extends BaseAdapter
	{
		private List<FriendTeam> list;
		private LayoutInflater inflater;
		private String teamId;
		public listViewAdater(List<FriendTeam> list,String teamId)
		{
			this.list = list;
			this.teamId = teamId;
			inflater = LayoutInflater.from(ctx);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse the child views saved in their tag; only new rows are inflated and
		 * looked up.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.im_msg_dialog_move_friend_item, null);
				holder.iView=(ImageView)convertView.findViewById(R.id.im_msg_move_friend_iv);
				holder.tView=(TextView)convertView.findViewById(R.id.im_msg_move_friend_tv);
				convertView.setTag(holder);
			}else
			{
			  holder=(ViewHolder)convertView.getTag();
			}
			FriendTeam ft = list.get(position);
			holder.tView.setText(ft.getTeamName());

			// The icon shows the checked state held in each FriendTeam, which addMoveFriendTo
			// sets.
			if(ft.isCheck())
			{
				holder.iView.setImageResource(R.drawable.im_msg_move_friend_check);
			}else
			{
				holder.iView.setImageResource(R.drawable.im_msg_move_friend_normal);
			}

			return convertView;
		}
	}
	/**
	 * Caches the icon and name views of one list row.
	 */
	class ViewHolder
	{
		ImageView iView;
		TextView tView;
	}
}
