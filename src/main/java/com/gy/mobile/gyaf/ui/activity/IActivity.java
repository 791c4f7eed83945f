package com.gy.mobile.gyaf.ui.activity;

import android.view.View;

/**
 * 框架 Activity 的约定：setRootView 设置布局，initialize 初始化数据与控件，widgetClick 处理控件点击
 */
public interface IActivity {

	void initialize();

	void setRootView();

	void widgetClick(View v);
}
