/*
 * Base fragment that builds its view and starts its data work in onCreateView, then calls lazyLoad
 * whenever it is visible to the user and its root view exists. onAttach records the resources and
 * screen size before any view work. Clicks from bound views reach widgetClick.
 */
package com.gy.mobile.gyaf.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.mobile.gyaf.ui.AnnotateUtil;

/**
 * Fragment 基类。onCreateView 里依次：inflaterView() 取得根布局、按 @BindView 绑定控件、
 * 后台线程 initThreadData()、initData()、
 * initWidget(根布局)。控件的点击交给 widgetClick。页面对用户可见(setUserVisibleHint(true))且布局已
 * 建好时调用 lazyLoad()。
 */
public abstract class HSBaseFragment extends Fragment implements View.OnClickListener {

	/** inflaterView 返回的根布局 */
	protected View fragmentRootView;
	/** 所在 Activity 的资源，附着时取得 */
	public Resources resources;
	/** 屏幕宽、高(px)，附着时取得 */
	public int width;
	public int height;

	/** 返回本页的根布局 */
	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

	@Override
	public void onAttach(Context context) {
		// Read from the attaching context, so these values are set before onCreateView runs.
		resources = context.getResources();
		width = resources.getDisplayMetrics().widthPixels;
		height = resources.getDisplayMetrics().heightPixels;
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentRootView = inflaterView(inflater, container, savedInstanceState);
		// Views are found inside the inflated root, so binding works before that root is attached
		// to a window.
		AnnotateUtil.initBindView(this, fragmentRootView);
		// initThreadData runs alongside initData and initWidget on the main thread, and nothing
		// waits for it to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initThreadData();
			}
		}, getClass().getSimpleName() + "-init").start();
		initData();
		initWidget(fragmentRootView);
		// Covers a fragment that is already visible when its view is built, because an earlier
		// setUserVisibleHint(true) skipped lazyLoad while there was no root view yet.
		if (getUserVisibleHint()) {
			lazyLoad();
		}
		return fragmentRootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// lazyLoad runs on every call with true once a root view exists, as well as in
		// onCreateView. For example, a page shown, hidden and shown again loads twice, so lazyLoad
		// must tolerate repeats.
		if (isVisibleToUser && fragmentRootView != null) {
			lazyLoad();
		}
	}

	/** 在后台线程里准备数据(耗时的读取等)，不可操作控件；与 initData 同时开始 */
	protected void initThreadData() {
	}

	/** 初始化数据，在控件绑定之后、initWidget 之前调用 */
	protected void initData() {
	}

	/** 初始化控件 */
	protected void initWidget(View parentView) {
	}

	/** 控件点击 */
	protected void widgetClick(View v) {
	}

	/** 页面变为可见时加载数据 */
	public void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
