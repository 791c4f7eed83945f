/*
 * Application subclass that keeps process-wide state in static fields (current, start and marked
 * coordinates, located province, city and street, and flags such as network and login status) and
 * starts libraries when the process comes up. onCreate sets the static helper reference first,
 * then sets up hot-fix, the database, Baidu map and location, the base service framework, the
 * cached token and country number, the crash handler, screen width, a background FFmpeg controller
 * and MobSDK. exit cancels notifications and stops the IM service and the location class before
 * handing off to the base class. The coordinate setters are instance methods but write static
 * fields, so every reader sees the change.
 */
package com.gy.amobile.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.dodola.rocoofix.RocooFix;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.model.QuickBank;
import com.gy.amobile.person.refactor.hsec.view.BDLocationClass;
import com.gy.amobile.person.refactor.hsxt.model.Global;
import com.gy.amobile.person.refactor.hsxt.model.ProvinceBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.service.GyIMService;
import com.gy.amobile.person.refactor.utils.HotFixUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.wxapi.LocationService;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.CrashHandler;
import com.gy.mobile.gyaf.GyafMain;
import com.gy.mobile.gyaf.HSLoger;
import com.mob.MobSDK;
import com.org.ffmpeg.android.FfmpegController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/********************************************************************* 
 * 本项目在基础项目库的基础上开发，可以使用针对某项目指定的功能</br>
 * 作为应用类使用，在AndroidManifest.xml，标签application配置该类</br>
 * <i>android:name="com.gy.amobile.person.ApplicationHelper"</i></br>
 */
@SuppressLint("DefaultLocale")
public class ApplicationHelper extends BaseApplication {

	protected static final String TAG = "ApplicationHelper";
	public void setMarkLatitude(double markLatitude) {
		ApplicationHelper.markLatitude = markLatitude;
	}

	public void setMarkLongitude(double markLongitude) {
		ApplicationHelper.markLongitude = markLongitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		ApplicationHelper.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		ApplicationHelper.longitude = longitude;
	}

	/**
	 * Stopped and nulled by exit; the null check there lets exit run when it was never set.
	 */
	private BDLocationClass bdClass;
	
	public double getStartlongitude() {
		return Startlongitude;
	}

	public void setStartlongitude(double startlongitude) {
		Startlongitude = startlongitude;
	}

	public double getStartlatitude() {
		return Startlatitude;
	}

	public void setStartlatitude(double startlatitude) {
		Startlatitude = startlatitude;
	}
	

	private String name;

	public static String proto_userid;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public static boolean isLocation = true;// 判断是不是已经去调用过服务进行定位了
	public static boolean isRefreshCompany = false;
	public static boolean isRefreshFriend = false;
	public static boolean isTicket = false;// 判断是不是刷卡消费去得二维码
	public static boolean isNet = true;// 判断是不是有网络
	public static boolean isdialog = false;
	public static String recordLocationProvince;// 记录当前省+市
	public static String recordLocationCity;// 记录当前省+市
	public static String recordMarkAddress = "";// 记录当前的详细位置
	public static String countryNo = "";
	
	/**
	 * GyafMain is disposed first, then null is passed for the cityArea and provinceArea preference
	 * keys before the base class finishes; Android calls onTerminate only in emulated processes,
	 * not on real devices.
	 */
	@Override
	public void onTerminate() {
		HSLoger.debug("", "停止基础服务");
		
		GyafMain.dispose();// 停止自定义的通信服务请开发者进行在这里处理
		
		CityArea cityArea = null;
		ProvinceArea provinceArea = null;
		Utils.saveObjectToPreferences("cityArea", cityArea);
		Utils.saveObjectToPreferences("provinceArea", provinceArea);
		super.onTerminate();
	}

	/**
	 * Activities of the area-selection flow, added and removed through the two methods below; the
	 * list holds strong references, so an activity that is never removed stays reachable for the
	 * life of the process.
	 */
	private List<Activity> AreaSelectionActivityList = new ArrayList<Activity>();

	/**
	 * Assigned at the start of onCreate, so getInstatnce returns null if called before the
	 * Application is created.
	 */
	public static ApplicationHelper helper;

	public static final int PAGE_SIZE = 10;

	public static List<ProvinceBean> cityList; // 市（地区）List
	public static List<ProvinceBean> districtList; // 区县List

	public static List<QuickBank> quickBanks;

	/**
	 * Coordinates start at Double.MIN_VALUE, the smallest positive double rather than a large
	 * negative, so code checking for "not yet set" has to compare against that exact value, not
	 * against zero.
	 */
	public static double markLatitude = Double.MIN_VALUE;// 标注点经纬度
	public static double markLongitude = Double.MIN_VALUE;// 标注点经纬度
	public static boolean isX86 = false;
	
	public static final String retcodeSuccess = "200";// 服务器返回成功标识
	public static String markCity = ""; // 标注点所在市
	public static String locationCity = ""; // 定位所在市
	public static String locationProvince = ""; // 定位所在省
	public static String street = ""; // 所在街道
	public static String district = ""; // 所在地
	public static String locationDescribe = ""; // 详细地址(包含街道，门牌号，POI标识的地址)
	public static String markAddress = ""; // 标注点详细地址
	public static double latitude = Double.MIN_VALUE; // 纬度
	public static double longitude = Double.MIN_VALUE; // 经度
	public static double Startlatitude = Double.MIN_VALUE; // 纬度
	public static double Startlongitude = Double.MIN_VALUE; // 经度
	public static boolean isHeartBet = false;
	public static int ScreenWidth = 0;
	public static int logoutindex = 0;
	public static LocationService locationService;
	public static Vibrator mVibrator;

	/* 交易是否错误记录 */
	public static int fingerErrorCount = 0;
	public static boolean kickedOffline = false;
	public static boolean isShowLogin = false;
	public static boolean isRefreshUser = false;// 用于获取userinfo
	public static boolean cutButtonStatus = true;// 选择地区,是否间隔一秒之内再次点击

	public boolean localBuy = false;

	public static ApplicationHelper getInstatnce() {
		return helper;
	}

	/**
	 * volatile because initFFmpeg assigns it on a worker thread while getFc may be called on
	 * others; getFc returns null until that thread finishes, or for good if construction threw
	 * IOException.
	 */
	private volatile FfmpegController fc;

	public FfmpegController getFc() {
		return fc;
	}

	@Override
	public void onCreate() {
		// Both service addresses come from JVM system properties, which are null when unset; what
		// pointAt does with null is left to PersonHsxtConfig.
		super.onCreate();
		// 设置 standin.url(及 standin.im)时，服务地址都指向本机的替身服务
		PersonHsxtConfig.pointAt(System.getProperty("standin.url"), System.getProperty("standin.im"));
		
		// Assigned before the libraries below start, so any of them calling getInstatnce during
		// startup already gets this instance.
		helper = this;
		RocooFix.init(this);
		HotFixUtils hotFixUtils = new HotFixUtils();
		hotFixUtils.downloadHotFixFile();

		// DBUtil 初始化
        DButil.init(this, null);
        
		// 初始化百度地图SDK
		SDKInitializer.initialize(this);
		locationService = new LocationService(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());
		
		// Lower-casing makes "X86" and "x86" match alike; only i686 and x86 set isX86, so "x86_64"
		// leaves it false.
		String arch = System.getProperty("os.arch").toLowerCase();
		if(arch.equals("i686") || arch.equals("x86")){
			ApplicationHelper.isX86 = true;
		}
		else
			ApplicationHelper.isX86 = false;
		
		// 启动基础服务
		GyafMain.initialize(this);
		
		// 获取成员变量
		User user = (User) Utils.getObjectFromPreferences();
		if(user != null)
			AnalyzeUtils.token = user.getToken();
		
		// A missing cached user or Global leaves AnalyzeUtils.token and countryNo as they were, so
		// countryNo stays empty.
		Global global = (Global)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL);
		if(global != null){
			ApplicationHelper.countryNo = global.getCountryNo();
		}

		SDKInitializer.initialize(this);
		CrashHandler.create(getApplicationContext());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Pixel width of the default display taken once at startup; this class does not refresh it
		// on rotation.
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		initFFmpeg();
		
        MobSDK.init(getApplicationContext());
	}

	/**
	 * 添加界面到集合中
	 * 
	 */
	public void addAreaSelectionActivity(Activity activity) {
		AreaSelectionActivityList.add(activity);
	}

	/**
	 * 从集合中移除界面
	 * 
	 */
	public void removeAreaSelectionActivity(Activity activity) {
		AreaSelectionActivityList.remove(activity);
	}

	@Override
	public Activity getTopActivity() {
		return super.getTopActivity();
	}

	@Override
	public void addActivity(Activity activity) {
		super.addActivity(activity);
	}

	@Override
	public void exit() {
		// App-level resources (notifications, the IM service and the location class) are released
		// first, and super.exit runs last.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		stopService();
		if (bdClass != null) {
			bdClass.stop();
		}
		bdClass = null;
		super.exit();
	}

	/**
	 * Context.stopService returns false rather than throwing when the service is not running, so
	 * the catch only logs other exceptions.
	 */
	public void stopService() {

		try {
			Intent imService = new Intent(this, GyIMService.class);
			stopService(imService);
			HSLoger.debug(TAG, "ApplicationHelper----------stopGyProtobufService------");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
	 * once onCreate starts the libraries.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * FFmpeg setup runs on a plain thread off the main thread, using the app data directory as its
	 * root; an IOException is only printed and leaves fc null.
	 */
	private void initFFmpeg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File fileAppRoot = new File(getApplicationInfo().dataDir);
				try {
					fc = new FfmpegController(getApplicationContext(),fileAppRoot);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	public boolean isLocalBuy() {
		return localBuy;
	}

	public void setLocalBuy(boolean localBuy) {
		this.localBuy = localBuy;
	}
}
