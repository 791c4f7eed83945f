/*
 * Application subclass that keeps a static singleton and the app's shared state. onCreate sets the
 * singleton, starts the library helpers and registers a configuration-change receiver, which
 * onTerminate unregisters. Activities and fragments are tracked in newest-first lists, where index
 * 0 is the top. Fragments are also kept in a second list in the order they were added. Every
 * getResources call resets the configuration to defaults. The receiver writes a language code to
 * preferences whenever the configuration changes.
 */
package com.gy.mobile.gyaf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.gy.code.x;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 基础Application,用来存放项目中公共属性
 */
public class BaseApplication extends Application {
		
	/**
	 * 即时 
	 */
	public static final int IM_FLAG = 1;
	/**
	 * 商宝 
	 */
	public static final int SB_FLAG = 2;
	/**
	 * 电销顾问
	 */
	public static final int EC_FLAG = 3;
	/**
	 * 和顺
	 */
	public static final int HS_FLAG = 4;

	
	/**
	 * 选择标志
	 */
	public static int selectFlag = SB_FLAG;
	
	/**
	 * 瞬时网络是否断开，默认网络正常
	 */
	public static boolean isNet = true;
	
	/**
	 * 单例
	 */
	public static BaseApplication instance;
	/**
	 * 用来管理activity,栈顶在下标0
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * 用来管理fragment,栈顶在下标0
	 */
	private List<HSBaseFragment> fragmentList = new LinkedList<HSBaseFragment>();
	/**
	 * 方便管理所存fragment对象:
	 */
	public List<HSBaseFragment> fragments = new ArrayList<HSBaseFragment>();
	
	/**
	 * 监听广播接收器
	 */
	private ConfigurationChangedReceiver receiver;

	/**
	 * 初始化xutils、偏好设置并注册配置变化广播
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is assigned before the init calls, so PreferenceUtil.init receives a
		// non-null application.
		instance = this;
		
		x.Ext.init(this);//xutils初始化
		PreferenceUtil.init(instance);
		/**注册广播*/
		receiver=new ConfigurationChangedReceiver();
		IntentFilter filter=new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
		registerReceiver(receiver, filter);
	}


	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Inserting at index 0 makes the new activity the top; the get and remove methods that use
		// index 0 depend on this.
		activityList.add(0, activity);
	}

	/**
	 * 移除Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
	
	public void removeTopActivity() {
		// There is no size check here, so an empty list throws IndexOutOfBoundsException.
		activityList.remove(0);
	}
	
	public void removeTopFragment() {
		// This guard makes the call a no-op on an empty stack, unlike removeTopActivity.
		if (fragmentList.size() > 0 ) {
			fragmentList.remove(0);
		}
	}
	
	
	public Activity getTopActivity() {
		// The list must not be empty; otherwise get(0) throws. getTopFragment has the same
		// precondition.
		return activityList.get(0);
	}
	
	public HSBaseFragment getTopFragment() {
		return fragmentList.get(0);
	}
	
	public void exitFragment(){
		// Only the newest-first list is cleared; the insertion-order list in fragments keeps its
		// entries.
		fragmentList.clear();
	}
	
	public HSBaseFragment findFragment(Class<?> cls) {
		HSBaseFragment baseFragment = null;
		if (fragmentList.size() > 0 ) {
			Iterator<HSBaseFragment> iterator = fragmentList.iterator();
			while(iterator.hasNext()) {
				HSBaseFragment fragment = iterator.next();
				// Class names must match exactly, so a subclass does not match. The search starts
				// at index 0, so the most recently added match wins; with no match, or an empty
				// list, the result is null.
				if (fragment.getClass().getName().equals(cls.getName())) {
					baseFragment = fragment;
					break;
				}
			}
		}
		return baseFragment;
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Every tracked activity is asked to finish first, and then the process is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	@Override
	public void onTerminate() {
		/**注销广播*/
		unregisterReceiver(receiver);
		super.onTerminate();
	}
	/**
	 * 用来管理页面
	 * @param fragment
	 */
	public void addFragment(HSBaseFragment fragment){
		fragments.add(fragment);
		// Each fragment goes into both lists: appended to fragments (oldest first) and pushed onto
		// fragmentList (newest first).
		fragmentList.add(0, fragment);
	}

	/**
	 * 从全局对象中获取所有的fragment
	 */
	public List<HSBaseFragment> getListFragments(){
		// Returns the field itself rather than a copy, so changes made by the caller affect the
		// shared list.
		return fragments;
	}
	/**
	 * 禁止APP字体大小跟随系统字体大小调节
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// setToDefaults sets fontScale to 1, so text ignores the system font size. This is
		// reapplied on every call.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	/**
	 * 配置变化时将当前语言记录到偏好设置
	 */
	public class ConfigurationChangedReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Resources resources=getResources();
			Configuration configuration=resources.getConfiguration();
			DisplayMetrics metrics=resources.getDisplayMetrics();
			resources.updateConfiguration(configuration, metrics);
			// Any English locale, with or without a region, is stored as "en".
			// Every other locale other than exactly zh_TW is stored as "cn".
			if (configuration.locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
				PreferenceUtil.getInstance().write("language", "en");
			} else if (configuration.locale.equals(Locale.TAIWAN)) {
				PreferenceUtil.getInstance().write("language", "tw");
			} else {
				PreferenceUtil.getInstance().write("language", "cn");
			}
			// This is logged only when HSConfig.isDebug is true.
			HSLoger.debug("----ConfigurationChangedReceiver--->"+configuration.locale.getLanguage().toString());
		}
	}


	
}
