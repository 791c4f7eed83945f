/*
 * Hosts the app's main screen: a four-tab bottom RadioGroup swaps a single fragment in
 * R.id.content, and a left drawer holds profile editing and a settings menu. The signed-in user is
 * read from preferences into the user field on create, on resume, when the drawer opens and before
 * each account action; null means nobody is signed in and keeps the drawer locked. MainPresenter
 * does the network work and reports back through the MainView methods, while EventBus events and
 * the static main reference let other screens switch tabs or rebuild fragments. Every fragment
 * switch first queues back-stack pops, then commits with commitAllowingStateLoss so it also works
 * after state has been saved.
 */
package com.gy.amobile.person;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.db.AccountDBManager;
import com.gy.amobile.person.refactor.hsec.view.EcRecHomeFragment;
import com.gy.amobile.person.refactor.hsec.view.SurroundBusinessHomeRecFragment;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HsxtHomeRecFragment;
import com.gy.amobile.person.refactor.hsxt.view.QuickPaymentForBuyHSCardActivity;
import com.gy.amobile.person.refactor.im.presenter.MainPresenter;
import com.gy.amobile.person.refactor.im.presenter.MainView;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.im.util.FingerprintCore;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.view.ImAboutHsFragment;
import com.gy.amobile.person.refactor.im.view.ImChangePwdDialog;
import com.gy.amobile.person.refactor.im.view.ImChatMessageFragment;
import com.gy.amobile.person.refactor.im.view.ImEncryptedDialog;
import com.gy.amobile.person.refactor.im.view.ImMyNewFriendFragment;
import com.gy.amobile.person.refactor.im.view.ImNetInfoFragment;
import com.gy.amobile.person.refactor.im.view.ImNewMsgFragment;
import com.gy.amobile.person.refactor.im.view.ImOrderMsgListFragment;
import com.gy.amobile.person.refactor.im.view.ImSystemMsgListFragment;
import com.gy.amobile.person.refactor.im.view.ImTradingPwdDialog;
import com.gy.amobile.person.refactor.im.view.ImTradingPwdDialog.SetPwdCallBack;
import com.gy.amobile.person.refactor.im.view.OpenFingerLoginDialog;
import com.gy.amobile.person.refactor.im.view.ResetCardTradePwdFragment;
import com.gy.amobile.person.refactor.im.view.TransactionPasswordReset;
import com.gy.amobile.person.refactor.im.widget.ImDetailItemView;
import com.gy.amobile.person.refactor.im.widget.ImDetailItemView.ClickListener;
import com.gy.amobile.person.refactor.im.widget.ImDialog;
import com.gy.amobile.person.refactor.im.widget.LengthTipFilter;
import com.gy.amobile.person.refactor.im.widget.NetInfoEditView;
import com.gy.amobile.person.refactor.im.widget.shortcutbadger.ShortcutBadger;
import com.gy.amobile.person.refactor.utils.DataCleanManager;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to layout changes of the content frame, so it can hide the bottom bar while the
 * soft keyboard pushes the content up.
 */
public class MainActivity extends FragmentActivitySupport implements OnClickListener ,MainView, OnLayoutChangeListener {

	public static final String APPLYAFTERSALESFRAGMENT = "ApplyAfterSalesFragment";
	public static final String HSXTIMPORTANTCHANGESUBMITRECFRAGMENT = "HsxtImportantChangeSubmitRecFragment";
	public static final String HSXTREALNAMEAUTHSUBMITRECFRAGMENT = "HsxtRealNameAuthSubmitRecFragment";
	public static final String HSXTMEDICALSUBSIDYSUBRECFRAGMENT = "HsxtMedicalSubsidySubRecFragment";
	public static final String EXTRA_OUTPUT = "EXTRA_OUTPUT";
	private static final int SCANNIN_GREQUEST_CODE = 1;
	public static boolean isShow;
	/**
	 * Read in onResume: when true, the user is signed in, the profile tab is checked and
	 * selectFlag is not HS_FLAG, the screen falls back to the business tab and the flag is reset
	 * to false.
	 */
	public static boolean noLogin = false;
	public static List<String> orderIds = new ArrayList<String>();
	public static String ImageUploadType = "";
	public int width;
	public int height;
	
	private SharedPreferences preferences;
	
	public RadioButton rbProfile,rbBusiness;

	public FragmentManager fragmentManager;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the instance being
	 * destroyed, so a newer instance created before the old one is destroyed keeps its reference.
	 */
	public static MainActivity main = null;
	private Dialog tipDialog;
	/**
	 * Event type handled by the GyRadioButtonChangeEvent handler in the same switch as the four
	 * tab view ids, so its value has to stay distinct from them.
	 */
	public static final int goBackImHomeFragment = 65670;

	/**
	 * 用于切换Fragment
	 */
	private FragmentTransaction transaction;
	@BindView(id = R.id.rl_main)
	private RelativeLayout reMain;
	private RadioButton rbMyAccount,rbWelfare;
	public RadioGroup rg;
	private LinearLayout llAmount;
	private int i = 0;
	
	private HSBaseFragment fragBusinessHome, fragImHome, fragEcHome,fragSBHome;
	
	private HsxtHomeRecFragment fragHsxtHome;
	/**
	 * 抽屉式布局
	 */
	private DrawerLayout drawerLayout;
	private String sta = "aa"; 
	
	/**抽屉式布局相关控件开始*/
	private View leftDrawer;
	private ImDetailItemView itemView;
	private ImageView imMenuQrCode;
	private NetInfoEditView etName,etSign;
	private TextView tName,tSign,tvCard;
	
	private RoundImageView ivHeader;
	private RelativeLayout rlName;
	private LinearLayout llSign;
	private Button loginOut;		
	private User user;
	/**抽屉式布局相关控件结束*/
	public FragmentCallBackListener callbackListener;
	/**
	 * Only one listener is kept, and a later call replaces the earlier one; onKeyDown calls it
	 * with a fixed fragment name on every Back press.
	 */
	public void setFragmentCallBackListener(FragmentCallBackListener callbackListener){
		this.callbackListener = callbackListener;
	}
	/** 定义一个回调接口 */
	public interface FragmentCallBackListener {
		public void FragmentCallBack(String fragmentName);
	}
	
	private AccountDBManager dbManager;
	private MainPresenter mainPresenter;
	
	/***软件盘布局相关操作开始**/
	private RelativeLayout rlBottom;//底部布局
	private FrameLayout fragmentcontent;//中间内容布局
	/**
	 * Filled in onResume by measuring the bar with an unspecified spec, so it holds the bar's
	 * wrapped height rather than its laid-out height.
	 */
	public static int BOTTOMHEIGHT;
	public boolean isShowPayScanCode = false; //是否显示付款二维码
	/***软件盘布局相关操作结束**/
	private Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200: //退出登录成功
				ViewInject.toast(getString(R.string.hsxt_exit_success));
				ApplicationHelper.logoutindex = 0;
				// Case 200 also nulls user and switches the messages fragment to its login layout;
				// the cast holds because fragImHome is only ever assigned from
				// ImNewMsgFragment.getInstance.
				clearUserInfo();
				user = null;
				ImNewMsgFragment imHome = (ImNewMsgFragment) fragImHome;
				imHome.showLoginLayout();
				break;
			case 201:
				// Case 201 clears stored data and locks the drawer but leaves the user field as it
				// is.
				clearUserInfo();
				drawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				break;
			default:
				break;
			}
		}
	};
	
	private InputMethodManager inputManager = null;
	private final String mPageName = "MainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated before setContentView so the four tab buttons can be looked up on
		// the inflated tree; it is then passed on whole to setContentView and initDrawerLayout.
		View mainView = getLayoutInflater().inflate(R.layout.activity_main, null);
		mainPresenter = new MainPresenter(this, this);

		rbMyAccount = (RadioButton) mainView.findViewById(R.id.hsxt_bottombar_myaccount);
		rbBusiness = (RadioButton) mainView.findViewById(R.id.hsxt_bottombar_business);
		rbWelfare = (RadioButton) mainView.findViewById(R.id.hsxt_bottombar_welfare);
		rbProfile = (RadioButton) mainView.findViewById(R.id.hsxt_bottombar_profile);
		setContentView(mainView);
		// May be null when nobody is signed in; this value drives the drawer setup, the locking
		// rules and the analysis service started further down.
		user = (User) Utils.getObjectFromPreferences();
	
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		fragmentcontent = (FrameLayout) findViewById(R.id.content);
		rlBottom = (RelativeLayout) findViewById(R.id.bottombar);
		// The start tab is business, and only the messages tab with a signed-in user unlocks the
		// drawer.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener( new DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Slides the main content along with the drawer: a 300 px drawer at offset 0.5
				// shifts the content 150 px. The listener added in initDrawerLayout is registered
				// alongside this one.
				View mContent = drawerLayout.getChildAt(0);
				int offset = (int) (drawerView.getWidth() * slideOffset);
				mContent.setTranslationX(offset);
			}

			@Override
			public void onDrawerOpened(View view) {
			}

			@Override
			public void onDrawerClosed(View view) {
			}
		});
		// keyHeight must be set before onLayoutChange fires, which is only registered in onResume.
		// A 1920 px tall screen gives a threshold of 640 px.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3   
		// Must run after drawerLayout is assigned and user is loaded, because it adds a drawer
		// listener and branches on whether a user exists.
		initDrawerLayout(mainView);
		main = this;
		// Delivers the onEventMainThread handlers below on the main thread until onDestroy
		// unregisters this instance.
		EventBus.getDefault().register(this);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		/***友盟统计***/
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(true);
		
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		
		// Registered with both activity managers; HSActivityManager is later searched with
		// findActivity, and ApplicationHelper.exit runs in onDestroy.
		HSActivityManager.create().addActivity(this);
		/***友盟统计***/		
		ApplicationHelper.getInstatnce().addActivity(main);
		fragmentManager = getSupportFragmentManager();
		
		rg = (RadioGroup) findViewById(R.id.bottombar_group);
		llAmount = (LinearLayout) findViewById(R.id.llAmount);

		// The four tab fragments are created once here; fragHsxtHome and fragImHome are replaced
		// by new instances in the recreate and changeFragmentHsxt methods.
		fragHsxtHome = new HsxtHomeRecFragment();
		
		fragImHome = ImNewMsgFragment.getInstance(MainActivity.this);
		fragEcHome = new EcRecHomeFragment();
		fragSBHome=new SurroundBusinessHomeRecFragment();
		
		// The business button is checked before the group listener is attached below, so checking
		// it here does not start a second fragment switch.
		changeFragment(fragSBHome, false);
		rbBusiness.setChecked(true);
		BaseApplication.selectFlag = BaseApplication.SB_FLAG;

		try {
			// If this constructor throws, the catch below prints the error, the tab listener is
			// never attached and mFingerprintCore stays null, which the drawer code checks before
			// use.
			mFingerprintCore = new FingerprintCore(this, false);
	
			rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int id) {
					// Each tab first frees memory when it runs low, then sets selectFlag and shows
					// its fragment; only the messages tab can unlock the drawer, and only when
					// user is set. The profile tab builds a new HsxtHomeRecFragment on every
					// selection instead of reusing one instance.
					switch (id) {
					case R.id.hsxt_bottombar_myaccount:
						clearMemory();
						BaseApplication.selectFlag = BaseApplication.IM_FLAG;
						changeFragment(fragImHome, false);
						
						if(user == null ){
							drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						}else{
							drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
						}
						break;
					case R.id.hsxt_bottombar_business:
						clearMemory();
						BaseApplication.selectFlag = BaseApplication.SB_FLAG;
						changeFragment(fragSBHome, false);
						drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						break;
					case R.id.hsxt_bottombar_welfare:
						clearMemory();
						BaseApplication.selectFlag = BaseApplication.EC_FLAG;
						changeFragment(fragEcHome, false);
						drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						break;
					case R.id.hsxt_bottombar_profile:
						clearMemory();
						changeFragmentHsxt();
						BaseApplication.selectFlag = BaseApplication.HS_FLAG;
						drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						break;
					}
				}
			});
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
			
			
			/***获取屏幕参数***/
			DisplayMetrics metric = getResources().getDisplayMetrics();

			int widths = metric.widthPixels;     // 屏幕宽度（像素）
			int heights = metric.heightPixels;   // 屏幕高度（像素）
			float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
			int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
			HSLoger.systemOutLog("屏幕宽度:::"+widths+", 屏幕高度::"+heights);
			HSLoger.systemOutLog("屏幕密度:::"+density+", 屏幕密度DPI::"+densityDpi);
			mainPresenter.getCartMaxSize();
			// Left margin for the unread dot is a quarter of the screen width times 0.7: 1080 px
			// wide gives 270 × 0.7 = 189 px. The _5dp dimension serves as the dot's width, its
			// height and its top margin.
			int padding = (int) ((widths/4)*(0.7));
			
			int bvWidth = (int) this.getResources().getDimension(R.dimen._5dp);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bvWidth,bvWidth);
			params.setMargins(padding, bvWidth, 0, 0);
			llAmount.setLayoutParams(params);
					
			// Only a user found at launch starts the analysis service and sets the refresh flag.
			if(user != null){
				AnalyzeUtils.magagerService(this);
				ApplicationHelper.isRefreshUser = true;
			}
			
			inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			getPersimmions();
	}
	
	
	/**
	 * 可用内存不足时清除缓存
	 */
	public  void clearMemory(){
		// Below the threshold of 250, in the units Utils.getAvailMemory returns, it clears the
		// image cache and the application data, the same calls the clear-cache dialog makes.
		// Called before every tab switch.
		long _availMemory = Utils.getAvailMemory(this);
		if(_availMemory < 250){
			HSImageLoadManager.getInstance(this).clearCache();
			DataCleanManager.cleanApplicationData(this);
		}	
	}
	
	
	/**
	 * Builds a new HsxtHomeRecFragment in one transaction without touching the radio buttons, so
	 * the checked tab can differ from the content shown.
	 */
	public void recreateHsxtFragment(){
		transaction = fragmentManager.beginTransaction();

		transaction.remove(fragHsxtHome);

		fragHsxtHome = new HsxtHomeRecFragment();
		transaction.replace(R.id.content, fragHsxtHome);
		
		transaction.commitAllowingStateLoss();
		BaseApplication.selectFlag = BaseApplication.HS_FLAG;
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	
	/**
	 * 显示圈子首页
	 */
	public void recreateImnewFragment(){
		// Reloads the stored user and refreshes the drawer header before the switch, so the lock
		// mode below reflects the current sign-in state.
		user = (User) Utils.getObjectFromPreferences();
		initUserView(user);
		transaction = fragmentManager.beginTransaction();
		// popBackStack only queues a pop, so the count does not drop during the loop; one pop is
		// queued per back-stack entry.
		for(int i = 0;i<fragmentManager.getBackStackEntryCount();i++){
			fragmentManager.popBackStack(); 
		}
		transaction.remove(fragImHome);

		fragImHome = ImNewMsgFragment.getInstance(MainActivity.this);
		transaction.replace(R.id.content, fragImHome);
		
		transaction.commitAllowingStateLoss();
		BaseApplication.selectFlag = BaseApplication.IM_FLAG;
		if(user == null ){
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}else{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	
	}
	
	/**
	 * 刷新圈子首页
	 */
	public void recreateNewImnewFragment(){
		// Unlike recreateImnewFragment it neither pops the back stack nor reloads user, so the
		// lock mode depends on the user field as it stands. The list from getFragments can contain
		// null slots, which are skipped.
		transaction = fragmentManager.beginTransaction();
			
			if(fragmentManager.getFragments() != null){
			for(int i = 0;i<fragmentManager.getFragments().size();i++){
				if(fragmentManager.getFragments().get(i) != null){
					transaction.remove(fragmentManager.getFragments().get(i));		
				}else{
					continue;
				}
			}
			}
				transaction.remove(fragImHome);
				// The removals are committed in their own transaction before the new instance is
				// added in a second one.
				transaction.commitAllowingStateLoss();

				transaction = fragmentManager.beginTransaction();
				fragImHome = ImNewMsgFragment.getInstance(MainActivity.this);
				transaction.replace(R.id.content, fragImHome);
		
				transaction.commitAllowingStateLoss();
		BaseApplication.selectFlag = BaseApplication.IM_FLAG;
		if(user == null ){
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}else{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:	//执行裁图
			if(resultCode == RESULT_OK )
				if(data!=null)
					if(data.getData() != null)
						mainPresenter.doCropPhotoName(this,data.getData());
			break;

		case 2:   //结果
			if (resultCode == RESULT_OK) 
				if(data!=null)
					mainPresenter.cropFile(data);
			break;
		case 3:  //修改头像
			if (resultCode == RESULT_OK) {
					mainPresenter.doCropPhotoName(this,null);
			}
			break;
		case ShowGuideViewActivity.REQUESTCODE:
			// Checking the messages button runs the group listener, which shows the messages
			// fragment.
			rbMyAccount.setChecked(true);
			break;
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, using the same page name.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
		// When exactly one fragment is in the manager, Back sends the task to the background;
		// super.onKeyDown is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
         && fragmentManager.getFragments().size() == 1) {
			moveTaskToBack(false);
			}
		if(keyCode == KeyEvent.KEYCODE_BACK){
     	HSLoger.systemOutLog("点击了返回键---------------------------------------------------------");
		// The registered fragment listener is told about every Back press, whichever fragment is
		// showing.
		if(this.callbackListener != null)
		this.callbackListener.FragmentCallBack("HsxtGenericPaySuccessFragment");
		}	
		return super.onKeyDown(keyCode, event);
	}
	public void onEventMainThread(GyEvent.GyMsgCount message) {
		setMsgNum();
	}
	public void onEventMainThread(GyPersonEvent.GyRadioButtonChangeEvent message) {
		// For a tab id, checking the matching button runs the group listener, which switches the
		// fragment. The goBackImHomeFragment case instead finishes
		// QuickPaymentForBuyHSCardActivity if it is open and rebuilds the messages home through
		// the static main reference, without changing which button is checked.
		int index = message.getType();
		switch(index){
		case goBackImHomeFragment:
			Activity quickPayment = HSActivityManager.create().findActivity(QuickPaymentForBuyHSCardActivity.class);
			if(quickPayment != null){
				quickPayment.finish();
			}
			main.recreateNewImnewFragment();
			break;
		case R.id.hsxt_bottombar_myaccount:
			rbMyAccount.setChecked(true);
			break;				
		case R.id.hsxt_bottombar_business:
			rbBusiness.setChecked(true);
			break;
		case R.id.hsxt_bottombar_welfare: //跳转到优惠福利
			rbWelfare.setChecked(true);
			break;
		case R.id.hsxt_bottombar_profile: //跳转到互生账户
			rbProfile.setChecked(true);
			break;
		}
	}
	public void onEventMainThread(GyPersonEvent.OpenTransactionPassword  message) {
		// A true flag starts the same trade-password flow as drawer item 2.
		if(message.isFlag()){
			requestUserInfo();
		}		
	}
	/**
	 * 显示未读消息数量
	 */
	public void setMsgNum(){
		// Zero hides the dot and removes the launcher badge; a count of 3 shows the dot and sets
		// the badge to 3.
		int count = MessageManager.getInstance(this).getRecentMsgCount();
		if (count == 0) {
			ShortcutBadger.removeCount(this);
			llAmount.setVisibility(View.GONE);
		} else {
			llAmount.setVisibility(View.VISIBLE);
			ShortcutBadger.applyCount(this, count);
		}
	}
	/**
	 * 切换Fragment
	 * @param targetFragment
	 * @param isAddToBack 
	 */
	public void changeFragment(HSBaseFragment targetFragment, boolean isAddToBack) {
		// The back stack is cleared even when the target is already added; in that case nothing
		// else happens, so reselecting the tab whose instance is showing keeps the current
		// content.
		for(int i = 0;i<fragmentManager.getBackStackEntryCount();i++){
			fragmentManager.popBackStack(); 
		}
		if (!targetFragment.isAdded()) {
			transaction = fragmentManager.beginTransaction();
			
			// Every fragment currently in the manager is removed, null slots skipped, before the
			// target replaces the container.
			if(fragmentManager.getFragments() != null){
			for(int i = 0;i<fragmentManager.getFragments().size();i++){
				if(fragmentManager.getFragments().get(i) != null){
					transaction.remove(fragmentManager.getFragments().get(i));		
				}else{
					continue;
				}
			}
			}		
			
			transaction.replace(R.id.content, targetFragment);
				
			// Drawer menu items pass true, so Back returns to the screen that was showing before.
			if (isAddToBack)
				transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}
	
	public void changeFragmentHsxt(){

		// Uses two transactions: the first removes the scan-to-pay child if it is added, every
		// fragment in the manager and the old home; the second adds the new home.
		transaction = fragmentManager.beginTransaction();
		for(int i = 0;i<fragmentManager.getBackStackEntryCount();i++){
			fragmentManager.popBackStack(); 
		}
		if(fragHsxtHome.fragScanCodePay != null && fragHsxtHome.fragScanCodePay.isAdded()){
		transaction.remove(fragHsxtHome.fragScanCodePay);
		}
		
		if(fragmentManager.getFragments() != null){
		for(int i = 0;i<fragmentManager.getFragments().size();i++){
			if(fragmentManager.getFragments().get(i) != null){
				transaction.remove(fragmentManager.getFragments().get(i));		
			}else{
				continue;
			}
		}
		}
		transaction.remove(fragHsxtHome);
		transaction.commitAllowingStateLoss();
		
		transaction = fragmentManager.beginTransaction();
		// orderType is consumed once: a nonzero value set by listSailOrder goes to the new
		// fragment and is reset to 0, so later rebuilds use the plain constructor.
		if(orderType != 0){
			
			fragHsxtHome = new HsxtHomeRecFragment(orderType);
		}else{
			fragHsxtHome = new HsxtHomeRecFragment();
		}
		transaction.replace(R.id.content, fragHsxtHome);
		transaction.commitAllowingStateLoss();
		orderType = 0;
	}
	/**
	 * 跳转到互生页面
	 * @param isPaySuccess
	 * @param isKickedOut
	 */
	public void changeFragmentHsxt(boolean isPaySuccess,boolean isKickedOut){

		// Passes the payment and kicked-out flags to a new home fragment. Unlike the no-argument
		// version it removes only the scan child and the old home before the replace, and it
		// leaves orderType, selectFlag and the radio buttons unchanged.
		transaction = fragmentManager.beginTransaction();

		for(int i = 0;i<fragmentManager.getBackStackEntryCount();i++){
			fragmentManager.popBackStack(); 
		}
		if(fragHsxtHome.fragScanCodePay != null && fragHsxtHome.fragScanCodePay.isAdded()){
		transaction.remove(fragHsxtHome.fragScanCodePay);
		}
		
		transaction.remove(fragHsxtHome);
		transaction.commitAllowingStateLoss();
		
		transaction = fragmentManager.beginTransaction();

			fragHsxtHome = new HsxtHomeRecFragment(isPaySuccess,isKickedOut);

		transaction.replace(R.id.content, fragHsxtHome);
		transaction.commitAllowingStateLoss();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cleared only when it still refers to this instance, so a replacement activity already
		// stored there is kept.
		if (main == this) {
			main = null;
		}
		ApplicationHelper.markCity = "";
		ApplicationHelper.getInstatnce().exit();
		// Releases the fingerprint helper and nulls it, so later drawer checks skip it.
		if (mFingerprintCore != null) {
			mFingerprintCore.onDestroy();
			mFingerprintCore=null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Everything below runs inside one try, so an exception anywhere is only printed, and the
		// analytics calls at the end are skipped when something earlier throws.
		try{
			/*** 软键盘弹出隐藏处理代码开始***/
			rlBottom.measure(0, 0); 
			BOTTOMHEIGHT = rlBottom.getMeasuredHeight(); 
			// The bottom bar height is measured and the content frame starts reporting layout
			// changes to onLayoutChange.
			fragmentcontent.addOnLayoutChangeListener(this);
			/*** 软键盘弹出隐藏处理代码结束***/
			user = (User) Utils.getObjectFromPreferences();

			// 如果用户已经登陆了
			if (user != null) {

				setMsgNum();
				// Cached global parameters supply the country number; when none are stored, the
				// presenter fetches them.
				Global global = (Global) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
				if(global==null){
					mainPresenter.getPublicParameter();
				}else{
					ApplicationHelper.countryNo = global.getCountryNo();
				}
			
				// Handles a return from an unfinished login on the profile tab: with noLogin set,
				// the view falls back to the business tab and the flag is reset.
				if (rbProfile.isChecked() && noLogin && (BaseApplication.selectFlag != BaseApplication.HS_FLAG)) {
					changeFragment(fragSBHome, false);
					BaseApplication.selectFlag = BaseApplication.SB_FLAG;
					rbBusiness.setChecked(true);
					noLogin = false;
				}
				if (tipDialog != null && tipDialog.isShowing()) {
					tipDialog.dismiss();
				}
				initUserView(user);
			} else {
				ShortcutBadger.removeCount(this);
				llAmount.setVisibility(View.GONE);
				// Without a user, a checked profile tab is re-checked according to selectFlag.
				// With HS_FLAG the profile button is already checked, so setChecked(true) changes
				// nothing and no listener runs; an unknown flag falls back to business.
				if (rbProfile.isChecked()) {

					switch (BaseApplication.selectFlag) {
					case BaseApplication.IM_FLAG:
						rbMyAccount.setChecked(true);
						break;
					case BaseApplication.SB_FLAG:
						rbBusiness.setChecked(true);
						break;
					case BaseApplication.EC_FLAG:
						rbWelfare.setChecked(true);
						break;
					case BaseApplication.HS_FLAG:
						rbProfile.setChecked(true);
						break;
					default:
						rbBusiness.setChecked(true);
						break;
					}
				}
			
			}
			MobclickAgent.onPageStart(mPageName);
			MobclickAgent.onResume(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
}

	/**
	 * Does not null the user field; callers such as the logout handler and setLoginView do that
	 * themselves.
	 */
	public void clearUserInfo() {
		Utils.clearUserData(this);
		NotificationManager noticeManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		noticeManager.cancelAll();
		ShortcutBadger.removeCount(this);
		llAmount.setVisibility(View.GONE);
	}

	/**
	 * Both getters look the root up lazily when binding left it null; before the first layout pass
	 * they return 0.
	 */
	public int getMainHeight() {
		if (reMain == null)
			reMain = (RelativeLayout) findViewById(R.id.rl_main);
		return reMain.getHeight();
	}

	public int getMainWidget() {
		if (reMain == null)
			reMain = (RelativeLayout) findViewById(R.id.rl_main);
		return reMain.getWidth();
	}
	
	
	/**
	 * 初始化抽屉式布局相关控件
	 * @param view 
	 */
	private void initDrawerLayout(View view) {
		leftDrawer = view.findViewById(R.id.left_drawer);
		itemView = (ImDetailItemView) view.findViewById(R.id.item_view);
		imMenuQrCode = (ImageView) view.findViewById(R.id.im_menu_qr_code);
		itemView.clear();
		DetailItemClickListener listener = new DetailItemClickListener();
		itemView.setClickListener(listener);
		
		// The menu positions 0 to 8 are the same indexes DetailItemClickListener switches on and
		// that showItem, hideItem, getText and setText use, so reordering these calls must keep
		// them in step.
		itemView.addLeftMenuItem(R.drawable.im_left_menu_net_msg_settings, getResources().getString(R.string.im_net_info_settings), 0);
		itemView.addLeftMenuItem(R.drawable.im_left_menu_password_change, getResources().getString(R.string.im_password_settings), 1);
		itemView.addLeftMenuItem(R.drawable.im_left_menu_tps, getResources().getString(R.string.im_transaction_password_settings), 2);
		itemView.addLeftMenuItem(R.drawable.im_left_menu_sps, getResources().getString(R.string.im_security_settings), 3);
		itemView.addLeftMenuItem(R.drawable.im_left_menu_notice_setting, getResources().getString(R.string.im_notice_settings), 4);
		itemView.addLeftMenuItem(R.drawable.finger_logo, getResources().getString(R.string.open_fringer_login), 5);
		itemView.addLeftMenuItem(R.drawable.im_left_menu_clear_cache, getResources().getString(R.string.im_clear_cache), 6,false);
		// Item 6 shows the current cache size; it is refreshed each time the drawer opens and
		// after the cache is cleared.
		itemView.setText(6, R.id.im_left_menu_more_text, DataCleanManager.getAppCacheSize(this));
		itemView.addLeftMenuItem(-1, getResources().getString(R.string.about_HS), 7);
		itemView.addLeftMenuTextItem(getResources().getString(R.string.im_version_number), SystemTool.getAppVersionName(this), 8);
		
		imMenuQrCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR-code dialog needs a signed-in user; otherwise a login hint is shown.
				if(user != null){
					ImDialog lDialog = new ImDialog(MainActivity.this).buildQrCodeBuild();
					lDialog.show();
				}else{
					ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
				}
			}
		});
		ivHeader = (RoundImageView) view.findViewById(R.id.im_menu_icon);
		ivHeader.setNeadBorder(false);
		etName = (NetInfoEditView) view.findViewById(R.id.im_menu_name_et);
		tName = (TextView) view.findViewById(R.id.im_menu_name_tv);
		rlName = (RelativeLayout) view.findViewById(R.id.im_menu_name_ll);
		etSign = (NetInfoEditView) view.findViewById(R.id.im_menu_sign_et);
		tSign = (TextView) view.findViewById(R.id.im_menu_sign_tv);
		llSign = (LinearLayout) view.findViewById(R.id.im_menu_sign_ll);
		etName.setTip(getResources().getString(R.string.im_nick_name));
		etSign.setTip(getResources().getString(R.string.im_sign));
		tvCard = (TextView) view.findViewById(R.id.im_menu_hs_card);
		loginOut = (Button) view.findViewById(R.id.im_left_menu_login_out);
		RelativeLayout rlTop = (RelativeLayout) view.findViewById(R.id.im_menu_top_rl);
		ivHeader.setOnClickListener(this);
		rlName.setOnClickListener(this);
		llSign.setOnClickListener(this);
		loginOut.setOnClickListener(this);
		dbManager = new AccountDBManager(this);
		etName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Does nothing without a user. Gaining focus shows the edit field filled with the
				// stored nickname, cursor at the end, and forces the keyboard. Losing focus hides
				// it and saves with code 4, which showUserView handles, only when the trimmed text
				// is non-empty and differs from the stored nickname; an empty name only shows a
				// toast.
				if (user != null) {
					if (hasFocus) {
						etSign.setFocusable(false);
						rlName.setVisibility(View.GONE);
						etName.setVisibility(View.VISIBLE);
						etName.setText(user.getNickName());
						etName.setSelection(etName.getText().length());
						inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
					} else {
						etName.setVisibility(View.GONE);
						rlName.setVisibility(View.VISIBLE);
						inputManager.hideSoftInputFromWindow(etName.getWindowToken(),0);
						String nickName = etName.getText().toString().trim();
						if (StringUtils.isEmpty(nickName)) {
							ViewInject.toast(getString(R.string.im_cant_null));
						}else if(!nickName.equals(user.getNickName())){
							mainPresenter.saveUser(4);
						}
					}
				}
			}
		});
		
		etSign.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Unlike the name field, there is no user check here, and every loss of focus
				// saves with code 6, even when the text is unchanged.
				if (hasFocus) {
					etName.setFocusable(false);
					llSign.setVisibility(View.GONE);
					etSign.setVisibility(View.VISIBLE);
					etSign.setSelection(etSign.getText().length());
					inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
				} else {
					etSign.setVisibility(View.GONE);
					llSign.setVisibility(View.VISIBLE);
					inputManager.hideSoftInputFromWindow(etSign.getWindowToken(),0);
					mainPresenter.saveUser(6);
				}
			}
		});

		etName.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Turning focusability off drops focus, which runs the focus-loss branch above and
				// so saves the edit; returning false keeps the default editor action.
				etName.setFocusable(false);
				return false;
			}
		});

		etSign.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				etSign.setFocusable(false);
				return false;
			}
		});

		rlTop.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the header area drops focus from both fields, which commits any
				// pending edit; returning true consumes the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					etName.setFocusable(false);
					etSign.setFocusable(false);
				}
				return true;
			}
		});
		
		drawerLayout.addDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {
				// Reloads the user on every open; without a user nothing is refreshed. Item 3 is
				// shown only for card holders, and checkInfoStatus updates item 2's label through
				// showInfoStatus.
				user = (User) Utils.getObjectFromPreferences();
				if(user != null){
					if(user.getCardHolder()){
						itemView.showItem(3);
					}else{
						itemView.hideItem(3);
					}
				
				mainPresenter.checkInfoStatus();
				itemView.setText(6, R.id.im_left_menu_more_text, DataCleanManager.getAppCacheSize(MainActivity.this));
				// Below API 23 the fingerprint item is always hidden. With the permission granted,
				// it is hidden when no hardware is detected; otherwise the first-time guide may be
				// shown.
				if(Build.VERSION.SDK_INT < 23 ) {
					itemView.hideItem(5);
				}else{
					// On API 23 or later without the permission, item 5 keeps its current
					// visibility and no guide is shown. With the permission and a null
					// mFingerprintCore, the guide branch is taken.
					if(ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.USE_FINGERPRINT)==PackageManager.PERMISSION_GRANTED){
						if(mFingerprintCore!=null&&!mFingerprintCore.isHardwareDetected()){
							itemView.hideItem(5);
						}else{
							showFingerGuideView();
						}		
					}
				}	
				isFristOpenFingerLogin(); 
				}
			}

			@Override
			public void onDrawerClosed(View arg0) {

			}
		});
			
		if (user == null) {
			etName.setVisibility(View.GONE);
			tvCard.setVisibility(View.GONE);
			ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.im_net_work_head_default));
		} else {
			initUserView(user);
			// The name field accepts 10 characters, except that a stored nickname of exactly 11
			// characters gets a filter built with 11 and a tip number of 10, so it can be shown
			// without being cut.
			if (StringUtils.isEmpty(user.getNickName())) {
				LengthTipFilter lengthTipFilter = new LengthTipFilter(
						10, getResources().getString(R.string.im_nick_name),this);
				etName.setFilters(new InputFilter[] { lengthTipFilter });
			} else if(user.getNickName().length() == 11){
				LengthTipFilter lengthTipFilter = new LengthTipFilter(
						11, getResources().getString(R.string.im_nick_name),this);
				lengthTipFilter.setTipNum(10);
				etName.setFilters(new InputFilter[] { lengthTipFilter });
			}else{
				LengthTipFilter  lengthTipFilter = new LengthTipFilter(
						10, getResources().getString(R.string.im_nick_name),this);
				etName.setFilters(new InputFilter[] { lengthTipFilter });
			}
		}
			etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The filter is recomputed on every change: the 11-character allowance lasts only
				// while the text equals the stored nickname exactly, and any other text falls back
				// to 10.
				if (user != null) {
					if (StringUtils.isEmpty(user.getNickName())) {
						LengthTipFilter lengthTipFilter = new LengthTipFilter(
								10, getResources().getString(R.string.im_nick_name),MainActivity.this);
						etName.setFilters(new InputFilter[] { lengthTipFilter });
					} else if(user.getNickName().length() == 11){
						if (user.getNickName().equals(s+"")) {
							LengthTipFilter lengthTipFilter = new LengthTipFilter(
									11, getResources().getString(R.string.im_nick_name),MainActivity.this);
							lengthTipFilter.setTipNum(10);
							etName.setFilters(new InputFilter[] { lengthTipFilter });
						} else {
							LengthTipFilter lengthTipFilter = new LengthTipFilter(
									10, getResources().getString(R.string.im_nick_name),MainActivity.this);
							etName.setFilters(new InputFilter[] { lengthTipFilter });
						}
						
					}else{
						LengthTipFilter  lengthTipFilter = new LengthTipFilter(
								10, getResources().getString(R.string.im_nick_name),MainActivity.this);
						etName.setFilters(new InputFilter[] { lengthTipFilter });
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void isFristOpenFingerLogin(){
		if(user != null){
			// Uses a preferences file named after the user's resNo, so each account keeps its own
			// flag. While isfristopen is false, a new-feature mark is drawn to the right of item
			// 5's text.
			preferences = getSharedPreferences(user.getResNo(),
					Activity.MODE_PRIVATE);
			boolean isfristopen = preferences.getBoolean("isfristopen", false);
			TextView fingerLoginText = itemView.getText(5);
			if(!isfristopen){
				Drawable drawable = getResources().getDrawable(R.drawable.finger_remind_new);
				// setCompoundDrawables uses the bounds as set, so without this call the mark would
				// be drawn with empty bounds.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				fingerLoginText.setCompoundDrawables(null, null, drawable, null);
				fingerLoginText.setCompoundDrawablePadding(10);
			}else{
				fingerLoginText.setCompoundDrawables(null, null, null, null);
			}
		}
	}
	/**
	 * 打开DrawerLayout侧滑菜单
	 */
	public void openDrawer() {
		// Opening from code works even while the drawer is locked closed, since the lock only
		// blocks the user's gestures.
		drawerLayout.openDrawer(leftDrawer);
	}

	public void setDrawerLockMode(int locMode) {
		drawerLayout.setDrawerLockMode(locMode);
	}

	/**
	 * Signs out on this screen only: it clears stored data, nulls user, then closes and locks the
	 * drawer without any network call, unlike logoutV3.
	 */
	public void setLoginView() {
		clearUserInfo();
		user = null;
		drawerLayout.closeDrawer(leftDrawer);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		List<Fragment> fragments = fragmentManager.getFragments();
		// One pop is queued for each chat fragment found, so an open chat is closed before the new
		// content is shown.
		for (Fragment frag : fragments) {
			if (frag instanceof ImChatMessageFragment) {
				frag.getFragmentManager().popBackStack();
			}
		}
		String msgType = intent.getStringExtra("msgType");
		Bundle params = null;

		// Routes by message-type code: the first three codes open the system list when subSmgCode
		// is 01009 and the order list otherwise, passing msgType as an argument; 4000 opens the
		// new-friend list with no arguments; the five chat codes open a chat with the intent's
		// bundle extra. Any other or missing code changes nothing beyond the pops above.
		if ("1000".equals(msgType) || "2000".equals(msgType)
				|| "2900".equals(msgType)) {
			params = new Bundle();
			params.putString("msgType", msgType);
			String subSmgCode = intent.getStringExtra("subSmgCode");
			if ("01009".equals(subSmgCode)) {
				FragmentUtils.replaceFragment(this,new ImSystemMsgListFragment(), params, R.id.content);
			} else {
				FragmentUtils.replaceFragment(this,new ImOrderMsgListFragment(), params, R.id.content);
			}

		} else if ("4000".equals(msgType)) {
			FragmentUtils.replaceFragment(this,new ImMyNewFriendFragment(), params,R.id.content);
		} else if ("00".equals(msgType)	|| "10".equals(msgType) || "11".equals(msgType)
				|| "13".equals(msgType) || "14".equals(msgType)) {
			Bundle bundle = intent.getBundleExtra("bundle");
			FragmentUtils.replaceFragment(this, new ImChatMessageFragment(),bundle,R.id.content);
		}
	}

	private void selectMsg() {
		// Checking the messages button runs the group listener, which shows the messages fragment;
		// already being on messages skips all of it.
		if (BaseApplication.selectFlag != BaseApplication.IM_FLAG) {
			rbProfile.setChecked(false);
			rbBusiness.setChecked(false);
			rbWelfare.setChecked(false);
			rbMyAccount.setChecked(true);
			BaseApplication.selectFlag = BaseApplication.IM_FLAG;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_menu_icon:
			// Both fields lose focus first, committing edits, before the presenter starts picking
			// a picture, whose results return through onActivityResult.
			etName.setFocusable(false);
			etSign.setFocusable(false);
			mainPresenter.doPickPicActionDown(this);
			break;
		case R.id.im_menu_name_ll:
			etName.setVisibility(View.VISIBLE);
			rlName.setVisibility(View.GONE);
			// Focusability is turned back on here because other paths turn it off; requestFocus
			// then runs the focus listener, which fills the field and opens the keyboard.
			etName.setFocusable(true);
			etName.setFocusableInTouchMode(true);
			etName.requestFocus();
			break;
		case R.id.im_menu_sign_ll:
			etSign.setVisibility(View.VISIBLE);
			llSign.setVisibility(View.GONE);
			etSign.setFocusable(true);
			etSign.setFocusableInTouchMode(true);
			etSign.requestFocus();
			break;
		case R.id.im_left_menu_login_out:

			// Logout runs only after confirmation in a non-cancelable sheet; the cancel item only
			// closes it.
			new ActionSheetDialog(this).builder()
					.setTitle(getResources().getString(R.string.are_your_sure_quit))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setCancelTextColor(ActionSheetDialog.SheetItemColor.Blue)
					.addSheetItem(getResources().getString(R.string.confirm),
							ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									logoutV3();
								}
							}).show();
			break;
		}
	}
	
	private void openSystemSettingDialog() {
		final HSNewDialog dialog = new HSNewDialog(this).buildDialog(true);
		dialog.setTitle(getString(R.string.setting_finger));
		dialog.setRightButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				// The action string is the platform's general settings screen; the dialog stays
				// open while settings is shown.
				Intent intent = new Intent(ACTION_SETTING);
				MainActivity.this.startActivity(intent);
			}
		});
		dialog.setLeftButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	private static final String ACTION_SETTING = "android.settings.SETTINGS";
	/**
	 * 清除缓存提示
	 */
	private void showDataCleanDialog() {
		final HSNewDialog dialog = new HSNewDialog(this).buildDialog(true);
		dialog.setTitle(getString(R.string.is_sure_clean_cache));
		dialog.getBtnLeft().setBackgroundResource(R.drawable.yuan_bottom_right_graycolor);
		// Confirming runs the same cleanup as clearMemory, without its memory check, and then
		// refreshes the size shown on item 6.
		dialog.setRightButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				dialog.dissmiss();
				HSImageLoadManager.getInstance(MainActivity.this).clearCache();
				DataCleanManager.cleanApplicationData(MainActivity.this);
				itemView.setText(6, R.id.im_left_menu_more_text,DataCleanManager.getAppCacheSize(MainActivity.this));
			}
		});
		dialog.setLeftButtonClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	/**
	 * Single-button notice used by requestUserInfo when real-name or mobile checks fail.
	 */
	public void showRealnameAuth(String msg) {
		final HSNewDialog dialog = new HSNewDialog(this).buildDialog(false);
		dialog.setTitle(msg);
		dialog.setSingleButtonClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	public void initUserView(User user) {
		// A null user leaves every field and view as it was.
		if (user != null) {
			this.user = user;
			String headUrl = user.getHeadPic();
			if (StringUtils.isEmpty(headUrl)) {
				ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.im_net_work_head_default));
			} else {
				// A relative head path is prefixed with the user's picture base, or the configured
				// default when that is empty, before loading.
				if (!StringUtil.isStartWithHttp(headUrl)) {
					String picurl;
					if(StringUtils.isEmpty(user.getPicUrl())){
						picurl = PersonHsxtConfig.getPicUrl();
					}else{
						picurl = user.getPicUrl();
					}
					headUrl = picurl
							+ headUrl;
				}
				HSImageLoadManager.getInstance(this).load(ivHeader, headUrl, R.drawable.im_adr_list_default,R.drawable.im_adr_list_default);
			}
			String name = user.getNickName();
			// For users who are not card holders, a nickname equal to the user name is masked with
			// ReplaceUtils.replaceString(name, 5) before display.
			if (!user.getCardHolder()) {
				if (!StringUtils.isEmpty(name)
						&& name.equals(user.getUserName())) {
					name = ReplaceUtils.replaceString(name, 5);
				}
				tvCard.setText(StringUtil.formatResNo(user.getResNo()));
			}

			tName.setText(name);
			etName.setText(name);
			// The card line's final text and visibility come from resNo alone, overriding the
			// earlier setText for non-holders.
			if (StringUtils.isEmpty(user.getResNo())) {
				tvCard.setVisibility(View.GONE);
			} else {
				tvCard.setVisibility(View.VISIBLE);
				tvCard.setText(StringUtil.formatResNo(user.getResNo()));
			}
			tSign.setText(StringUtil.doEmpty(user.getSign()));
			etSign.setText(StringUtil.doEmpty(user.getSign()));
		}
	}

	public void logoutV3() {
		// Reloads the stored user; without one only a toast is shown.
		user = (User) Utils.getObjectFromPreferences();
		if(user == null){
			ViewInject.toast(getString(R.string.hsxt_not_logged_in_please_login));
		}else{
			drawerLayout.closeDrawer(leftDrawer);
			// The logout result arrives later through handler codes 200 or 201, while outService
			// runs right away without waiting for it.
			UrlRequestUtils.logout(this, user,handler);
			outService();
		}
	}
	private void outService(){
		// Clears the message and notice managers, then sends the IM service a start intent whose
		// protobuf_action extra asks it to log out.
		MessageManager.clearMessageManager();
		NoticeManager.clearNoticeManager();
		Intent loginOutIntent = new Intent(this,GyIMService.class);
		loginOutIntent.putExtra("protobuf_action", "protobuf_action_login_out");
		startService(loginOutIntent);
		HSLoger.debug("IMnewMsgFragment","IMnewMsgFragment----------loginOutIntent------loginOutIntent");
	}

	@Override
	public String getNickName() {
		return etName.getText().toString();
	}

	@Override
	public String getSign() {
		return etSign.getText().toString();
	}

	/**
	 * 编辑显示用户信息到页面
	 * 
	 * @param position
	 * @param url
	 */
	@Override
	public void showUserView(int position, String url) {
		// The success toast shows for every position; positions 3, 4 and 6 match the presenter's
		// save codes for avatar, nickname and sign.
		ViewInject.toast(getResources().getString(R.string.im_save_info_success));
		switch (position) {
		case 3:
			if (user != null) {
				String picurl;
				if(StringUtils.isEmpty(user.getPicUrl())){
					picurl = PersonHsxtConfig.getPicUrl();
				}else{
					picurl = user.getPicUrl();
				}
					// The new avatar goes to the drawer image, the messages fragment and the
					// account database, while the user keeps only the relative path; the drawer is
					// then reopened.
					HSImageLoadManager.getInstance(this).load(ivHeader,
							picurl + url, R.drawable.im_adr_list_default,
							R.drawable.im_adr_list_default);

					((ImNewMsgFragment) fragImHome).setHeadPic(picurl + url);
					dbManager
							.doChangeAccountPhoto(user.getResNo(), url);
					HSLoger.debug("保存用户头像" + url);
					user.setHeadPic(url);

				drawerLayout.openDrawer(leftDrawer);
			}
			break;
			
		case 4:
			if (user != null) {
				user.setNickName(etName.getText().toString());
			}
			tName.setText(etName.getText().toString());
			break;
		case 6:
			if (user != null) {
				user.setSign(etSign.getText().toString());
			}
			tSign.setText(etSign.getText().toString());
			break;
		}
		// Runs for every position, even while user is null.
		Utils.saveObjectToPreferences(user);
	}

	@Override
	public void checkNoNewVersion() {
		ViewInject.toast(getResources().getString(R.string.no_new_version));
	}

	/**
	 * Null when its construction in onCreate failed or after onDestroy; every use checks for that
	 * first.
	 */
	private FingerprintCore mFingerprintCore;
	/**
	 * 显示交易密码设置状态
	 * @param isSetTradePwd 
	 */
	@Override
	public void showInfoStatus(String isSetTradePwd) {
		// Any value other than 1 counts as not set. When user is null, the final check below
		// labels item 2 as the settings entry even for 1, so the second label always wins.
		if("1".equals(isSetTradePwd)){
			itemView.setText(2, getResources().getString(R.string.setting_transaction_password_rest));
			if(user != null)
			user.setSetTradePwd(true);
		}else {
			itemView.setText(2, getResources().getString(R.string.im_transaction_password_settings));
			if(user != null)
			user.setSetTradePwd(false);
		}	
		Utils.saveObjectToPreferences(user);
		if (user != null && user.isSetTradePwd()) {
			itemView.setText(2, getResources().getString(R.string.setting_transaction_password_rest));
		} else {
			itemView.setText(2, getResources().getString(R.string.im_transaction_password_settings));
		}		
	}	
	/**
	 * Set by listSailOrder and consumed and reset to 0 by changeFragmentHsxt.
	 */
	private int orderType = 0;
	
	public void listSailOrder(int flag) {
		// If the profile tab was not checked, checking it runs the group listener at once, which
		// rebuilds with orderType and resets it to 0, so the check below is false for a nonzero
		// flag. If profile was already checked, no listener runs and the rebuild happens here
		// instead.
		orderType = flag;
		rbBusiness.setChecked(false);
		rbProfile.setChecked(true);
	
			if (orderType == flag) {
				changeFragmentHsxt();
			}
			BaseApplication.selectFlag =  BaseApplication.HS_FLAG;			
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
	}
	
	private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度
    /***软键盘布局变化处理**/
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
		
		//现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
		if(oldBottom != 0 && bottom!=0 && (oldBottom - bottom > keyHeight)){
			rlBottom.setVisibility(View.GONE);
		}else if(oldBottom != 0 && bottom!=0 && (bottom - oldBottom > keyHeight)){
			rlBottom.setVisibility(View.VISIBLE);
		}
	}
	
	public void showGuideView(){
		user = (User) Utils.getObjectFromPreferences();
		if(user!=null){
			String resNo = user.getResNo();
			// The per-user flag lives in the app_info store, keyed by resNo and defaulting to
			// true; the guide opens only on a first run with real-name status 1, and its result
			// checks the messages tab in onActivityResult.
			boolean isFirstRun = PreferenceHelper.readBoolean(this, "app_info",
					user.getResNo(), true);
			if (isFirstRun && "1".equals(user.getIsRealnameAuth())) {
				Intent intent = new Intent(MainActivity.this, ShowGuideViewActivity.class);
				intent.putExtra("doubleclick", true);
				startActivityForResult(intent, ShowGuideViewActivity.REQUESTCODE);
				overridePendingTransition(0, 0);
	
			}
		}
	
	}
	public void showFingerGuideView(){
		if(user!=null){
		SharedPreferences preferences = getSharedPreferences(user.getResNo(),
				Activity.MODE_PRIVATE);			
		// The guide shows only when none of the three per-user flags is set: already shown, finger
		// login or finger pay.
		boolean isShowGuideView = preferences.getBoolean("isShowGuideView", false);
		boolean fingerlogin = preferences.getBoolean("fingerLogin", false);
		boolean fingerpay = preferences.getBoolean("fingerpay", false);
		if(!isShowGuideView&&!fingerlogin&&!fingerpay){
			showFingerGuide(getWindowManager());
		}				
		}
		
	}
	public void showFingerGuide(WindowManager m){
		try {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_gradle_activity, null);
		final ImageView iv_smiple_pic = (ImageView) view.findViewById(R.id.iv_smiple_pic);
		iv_smiple_pic.setImageResource(R.drawable.finger_guide_first);
		final Dialog dialog = new Dialog(this, R.style.ActionFingerDialogStyle);
		dialog.setContentView(view);
		Display d = m.getDefaultDisplay();
		LayoutParams p = dialog.getWindow().getAttributes();
		p.flags |= LayoutParams.FLAG_FULLSCREEN;  
		dialog.getWindow().setAttributes(p); 
		dialog.getWindow().addFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
		//此处可以设置dialog显示的位置
		p.height = d.getHeight();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
		
		dialog.show();
		view.setOnClickListener(new OnClickListener() {
			// Held per listener, so the first tap switches to the second image and the next tap
			// closes the dialog and records isShowGuideView, which stops showFingerGuideView from
			// showing the guide again for this user.
			int clickdouble =0;
			@Override
			public void onClick(View v) {
				if(clickdouble==0){
					iv_smiple_pic.setImageResource(R.drawable.finger_guide_second);	
					clickdouble++;
				}else{
					dialog.dismiss();
					if(user!=null){
						preferences = getSharedPreferences(user.getResNo(),
								Activity.MODE_PRIVATE);			
						Editor edit = preferences.edit();		
						edit.putBoolean("isShowGuideView", true);
						edit.commit();	
					}
					
				}
				
			}
		});
		
		}catch (Exception e) {
			e.printStackTrace();

		}
		
	}
	@TargetApi(Build.VERSION_CODES.M)
	private void getPersimmions() {
		 // On API 23 or later, each location permission not yet granted is collected; below 23
		 // nothing is checked.
		 if (Build.VERSION.SDK_INT >= 23) {
			ArrayList<String> permissions = new ArrayList<String>();
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
		}
	}
	private void requestCustomerInfo(String custId) {
		String url = PersonHsxtConfig
				.getHSHttpUrlV3(ApiUrlV3.CUSTOMERACCOUNT_QUERYLASTAPPLYBEAN);
		StringParams params = new StringParams();

			params.put("custId", custId);

		// Runs without a progress dialog; the data object goes to StatusType, and a parse error
		// shows the busy-server toast instead.
		UrlRequestUtils.getNoDialog(this, url, params,
				new ServiceCallback() {
					@Override
					public void onFailure(String msg) {
						HSHud.showErrorMessage(MainActivity.this, msg);
					}

					@Override
					public void onSuccess(String json) {
						try {
							JSONObject jsonObject = JSON.parseObject(json);
							StatusType(jsonObject.getJSONObject("data"));
						} catch (Exception e) {
							e.printStackTrace();
							ViewInject.toast(main,getResources().getString(R.string.server_is_busy_please_again_later));
						}

					}
				});

	}
	private void StatusType(JSONObject obj) {
		Bundle bundle = new Bundle();
		if (obj == null) {
			bundle.putBoolean("isRestart", true);
			changeFragment(new TransactionPasswordReset(), bundle, true);
		} else {
			// getIntValue gives 0 for missing keys. All zero with status 1 opens the card
			// trade-password reset; reset state 1 or expired 1 restarts the reset; anything else,
			// for example status 2 with zeros, passes status and remark with isRestart false. Null
			// data also restarts.
			Integer status = obj.getIntValue("status");
			Integer resetState = obj.getIntValue("resetState");
			Integer isExpired = obj.getIntValue("isExpired");
			String remark = obj.getString("remark");
			if (resetState == 0 && isExpired == 0 && status == 1) {
				changeFragment(new ResetCardTradePwdFragment(), bundle, true);
			} else if (resetState == 1 || isExpired == 1) {
				bundle.putBoolean("isRestart", true);
				changeFragment(new TransactionPasswordReset(), bundle, true);
			} else {
				bundle.putInt("status", status);
				bundle.putString("remark", remark);
				bundle.putBoolean("isRestart", false);
				changeFragment(new TransactionPasswordReset(), bundle, true);
			}
		}

		// Every branch adds its screen to the back stack and closes the drawer.
		drawerLayout.closeDrawer(leftDrawer);
		
	}
	/**
	 * 获取用户详情
	 */
	public void requestUserInfo(){
		user = (User) Utils.getObjectFromPreferences();
		String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PERSON_INFO);
		StringParams params = new StringParams();
		// Without a stored user the request goes out with no custId, and the success branch only
		// shows a login hint.
		if(user!=null){
			params.put("custId", user.getCustId());
		}
		UrlRequestUtils.get(main, url, params, new ServiceCallback(){

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsonObject = JSON.parseObject(json);
					// Only retCode 200 with a data object is handled: the certificate number is
					// stored, then with a trade password set, real-name status 3 and authenticated
					// mobile 1 lead to requestCustomerInfo and StatusType; other values show a
					// notice.
					if(!StringUtils.isEmpty(jsonObject.getString("retCode"))){
						if("200".equals(jsonObject.getString("retCode"))){
							JSONObject data = jsonObject.getJSONObject("data");
							if(data !=null ){
								JSONObject baseInfo = data.getJSONObject("baseInfo");
								JSONObject authInfo = data.getJSONObject("authInfo");
								if(user != null){
									if(authInfo != null){
										user.setCreNo(authInfo.getString("cerNo"));
										Utils.saveObjectToPreferences(user);
									}
									
									if(user.isSetTradePwd()){
										if(baseInfo != null){
											
											// A missing field leaves a null Integer, whose
											// unboxing throws; the catch below prints it and
											// nothing is shown.
											int isRealnameAuth = baseInfo.getInteger("isRealnameAuth");
											int isAuthMobile = baseInfo.getInteger("isAuthMobile");
											if(isRealnameAuth != 3){
												showRealnameAuth(getResources().getString(R.string.warm_realnameauth));    											
											}else{
												
												if(isAuthMobile!=1){
													showRealnameAuth(getResources().getString(R.string.audit_phone_not));     												
												}else{
													requestCustomerInfo(user.getCustId());
												}
											}
										}	
									}else{									
										// Without a trade password, a dialog lets the user set
										// one; its callback updates item 2's label and saves the
										// flag to the stored user.
										ImTradingPwdDialog trdDialog = new ImTradingPwdDialog(MainActivity.this,user.isSetTradePwd()).buildTradingPwdBuild();
										trdDialog.show();
										trdDialog.setCallBack(new SetPwdCallBack() {
											
											@Override
											public void setTradingPwd(boolean isSet) {
												itemView.setText(2, getResources().getString(R.string.setting_transaction_password_rest));
												user.setSetTradePwd(isSet);
												Utils.saveObjectToPreferences(user);
											}
										});
									
									}								
								}else{  
									ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}

			@Override
			public void onFailure(String msg) {
				ViewInject.toast(msg);		
			}});
	}
	private void changeFragment(HSBaseFragment targetFragment, Bundle bundle, boolean isAddToBack) {
		for(int i = 0;i<fragmentManager.getBackStackEntryCount();i++){
			fragmentManager.popBackStack(); 
		}
		// Unlike the public overload it does not remove other fragments; replace clears only the
		// container. The arguments are set before the commit.
		if (!targetFragment.isAdded()) {
			transaction = fragmentManager.beginTransaction();
			targetFragment.setArguments(bundle);
			transaction.replace(R.id.content, targetFragment);
			
			if (isAddToBack)
				transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}
	private class DetailItemClickListener implements ClickListener {

		@Override
		public void onClick(int position) {
			// Positions follow the menu order built in initDrawerLayout. Item 0 closes the drawer
			// even when it only shows the login hint; items 6, 7 and 8 work without a user.
			switch (position) {
			case 0:
				if (user == null) {
					ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
				} else {
					changeFragment(new ImNetInfoFragment(), true);
				}
				drawerLayout.closeDrawer(leftDrawer);
				break;
			case 1:	
				if(user != null){
					ImChangePwdDialog changePwdView = new ImChangePwdDialog(MainActivity.this,user.isSetTradePwd()).buildChangePwdBuild(getWindowManager());
					changePwdView.show();
				}else{
					ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
				}				
				break;
			case 2:
				requestUserInfo();
				break;
			case 3:
				if(user != null){
					ImEncryptedDialog encryptedDialog = new ImEncryptedDialog(MainActivity.this).buildEncryptedBuild();
					encryptedDialog.show();
				}else{
					ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
				}
				break;
			case 4:
				if(user != null){
					ImDialog lDialog = new ImDialog(MainActivity.this).buildNoticeBuild();
					lDialog.show();		
				}else{
					ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
				}
				break;
			case 5:
				if(user != null){
					OpenFingerLoginDialog fingerLoginDialog = new OpenFingerLoginDialog(MainActivity.this,drawerLayout,leftDrawer).buildEncryptedBuild();
					// Without enrolled fingerprints, or when the unlock-screen check returns
					// false, the settings dialog opens instead of the finger-login dialog.
					if(mFingerprintCore!=null&&mFingerprintCore.isHasEnrolledFingerprints()){
						if(FingerprintCore.startFingerprintRecognitionUnlockScreen(getBaseContext())){
							fingerLoginDialog.show();
						}else{
							openSystemSettingDialog();
						}
					}else{
						openSystemSettingDialog();						
					}					
				}else{
					ViewInject.toast(MainActivity.this,getString(R.string.login_hint));
				}
				break;
			case 6:
				showDataCleanDialog();
				break;
			case 7:
				changeFragment(new ImAboutHsFragment(), true);
				drawerLayout.closeDrawer(leftDrawer);
				break;
			case 8:
				mainPresenter.checkVersion();
				break;
			}
		}
	}

}
