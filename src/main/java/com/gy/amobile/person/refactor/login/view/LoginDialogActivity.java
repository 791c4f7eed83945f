/*
 * Shows the new account's details passed as extras in the launching Intent and reports the user's
 * choice over EventBus with UsernameAndPwd carrying the number and password. The close button and
 * a first Back press post false, one-click login posts true, and both buttons then finish the
 * activity.
 */
package com.gy.amobile.person.refactor.login.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 注册成功时的 账户信息弹窗
 */
public class LoginDialogActivity extends BaseActivity {
	
	
	@BindView(id=R.id.tv_husheng_number)//互生号码
	private TextView tv_husheng_number;
	@BindView(id=R.id.tv_login_password)//账户信息 登录密码
	private TextView tv_login_password;
	@BindView(id=R.id.tv_name)//账户信息 姓名
	private TextView tv_name;
	@BindView(id=R.id.tv_id_card_number)//账户信息 身份证号/护照号
	private TextView tv_id_card_number;
	@BindView(id=R.id.tv_cell_phine_number)//账户信息 手机号码
	private TextView tv_cell_phine_number;
	
	@BindView(id=R.id.ivClosed,click=true)//关闭
	private ImageView ivClosed;
	@BindView(id=R.id.btnNext,click=true)//一键登录
	private Button btnNext;
	
	
	private String hushengNumber;
	private String pwd;
	private String name;
	private String idCard;
	private String phone;
	private String color;
	private AccountDBManager dbManager;

	@Override
	public void setRootView() {
		setContentView(R.layout.register_finsh_to_login);
	}
	
	/**
	 * Each extra is read by key, and a missing key yields null, which is then set as that field's
	 * text.
	 */
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		hushengNumber  = intent.getStringExtra("hushengNumber");
		pwd  = intent.getStringExtra("pwd");
		name  = intent.getStringExtra("name");
		idCard  = intent.getStringExtra("idCard");
		phone  = intent.getStringExtra("phone");
		color  = intent.getStringExtra("color");
		
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		// The number is displayed in the format produced by subsectionsHsReNo, while the events
		// post the raw value read from the Intent.
		tv_husheng_number.setText(Utils.subsectionsHsReNo(hushengNumber));
		tv_login_password.setText(pwd);
		tv_name.setText(name);
		tv_id_card_number.setText(idCard);
		tv_cell_phine_number.setText(phone);
		dbManager = new AccountDBManager(this);
	}
	
	/**
	 * 点击关闭按钮close参数为false，点击一键登录按钮close参数为true
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ivClosed:
			// false means the dialog was dismissed without asking to log in.
			EventBus.getDefault().post(new GyPersonEvent.UsernameAndPwd(hushengNumber, pwd,false ));
			finish();
			break;
		case R.id.btnNext:
			// true asks the receiver to log in with the posted number and password.
			EventBus.getDefault().post(new GyPersonEvent.UsernameAndPwd(hushengNumber, pwd,true ));
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 按键按下时按关闭按钮点击的事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press posts the same false event as the close button before
		// the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			EventBus.getDefault().post(new GyPersonEvent.UsernameAndPwd(hushengNumber, pwd, false));
		}
		return super.onKeyDown(keyCode, event);
	}
	

	
}
