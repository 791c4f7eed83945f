/*
 * Base activity that runs a fixed startup sequence in onCreate and sends every click to
 * widgetClick. It registers with HSActivityManager before building its view and unregisters in
 * onDestroy, so topActivity and findActivity see it only between those points. The show and skip
 * helpers start activities from the activity they are given.
 */
package com.gy.mobile.gyaf.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gy.mobile.gyaf.ui.AnnotateUtil;
import com.gy.mobile.gyaf.ui.HSActivityManager;

/**
 * Activity 基类。onCreate 里依次：入 HSActivityManager 栈、setRootView()、按 @BindView 绑定控件、
 * initialize()(后台线程 initDataFromThread()，主线程 initData() 再 initWidget())。控件的点击(@BindView click = true 或以本类为监听)
 * 交给 widgetClick。销毁时出栈。
 */
public abstract class BaseActivity extends FragmentActivity implements IActivity, View.OnClickListener {

	/** 当前 Activity 自身，便于在内部类里当 Context 用 */
	public Activity aty;
	/** 屏幕宽、高(px) */
	public int width;
	public int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		aty = this;
		super.onCreate(savedInstanceState);
		// Pixel size taken from the display metrics, read once in each onCreate.
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		HSActivityManager.create().addActivity(this);
		setRootView();
		// Binding must come after setRootView, because views are looked up in the window's decor
		// view, which holds the content set there.
		AnnotateUtil.initBindView(this);
		initialize();
	}

	/** 启动后台线程执行 initDataFromThread()，再在主线程 initData()、initWidget() */
	@Override
	public void initialize() {
		// This thread runs alongside initData and initWidget, which start at once on the main
		// thread. Nothing here waits for initDataFromThread, so any data the two sides share must
		// be synchronized by the subclass.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
			}
		}, getClass().getSimpleName() + "-init").start();
		initData();
		initWidget();
	}

	/** 在后台线程里准备数据(耗时的读取等)，不可操作控件 */
	protected void initDataFromThread() {
	}

	/** 初始化数据，在控件绑定之后、initWidget 之前调用 */
	protected void initData() {
	}

	/** 初始化控件 */
	protected void initWidget() {
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		// Clicks from @BindView fields with click = true, or from any view given this activity as
		// its listener, all reach widgetClick.
		widgetClick(v);
	}

	@Override
	protected void onDestroy() {
		HSActivityManager.create().removeActivity(this);
		super.onDestroy();
	}

	/** 打开新页面，当前页面保留 */
	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	public void showActivity(Activity aty, Intent it) {
		aty.startActivity(it);
	}

	/** 打开新页面并关闭当前页面 */
	public void skipActivity(Activity aty, Class<?> cls) {
		showActivity(aty, cls);
		// Finishes the aty argument, which need not be this activity.
		aty.finish();
	}

	public void skipActivity(Activity aty, Intent it) {
		showActivity(aty, it);
		aty.finish();
	}
}
