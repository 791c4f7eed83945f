/*
 * Splash base class whose screen is a single stretched ImageView. When initWidget runs at the end
 * of startup, it schedules afterSplash on a main-looper Handler. afterSplash calls checkVersion
 * after SPLASH_TIME ms, unless the activity is already finishing. Leaving the splash screen
 * depends on a subclass calling redirectTo.
 */
package com.gy.mobile.gyaf.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.gy.mobile.gyaf.R;

/**
 * 启动页基类：整屏显示启动图(子类可在 setRootBackground 里换图)，SPLASH_TIME 毫秒后调用
 * checkVersion()。子类在 checkVersion 里检查新版本，检查完(或不需要更新)时调用 redirectTo() 跳到
 * 下一页；redirectTo 里可用 firstsInstall() 判断是否首次安装。
 */
public abstract class BaseSplash extends BaseActivity {

	/** 启动图显示的时长(毫秒) */
	public static final int SPLASH_TIME = 1500;

	protected ImageView image;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable afterSplash = new Runnable() {
		@Override
		public void run() {
			// Skips checkVersion if the activity began finishing during the delay.
			if (!isFinishing()) {
				checkVersion();
			}
		}
	};

	@Override
	public void setRootView() {
		image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(R.drawable.hs_splash_bg);
		// Lets the subclass replace or adjust the picture before the view becomes the content.
		setRootBackground(image);
		setContentView(image);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		handler.postDelayed(afterSplash, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback keeps checkVersion from running after the activity is
		// destroyed.
		handler.removeCallbacks(afterSplash);
		super.onDestroy();
	}

	/** 设置启动图，rootView 是整屏的图片控件 */
	protected abstract void setRootBackground(ImageView rootView);

	/** 启动图显示完后调用：检查版本，完成后须调用 redirectTo() */
	protected void checkVersion() {
	}

	/** 跳转到下一个页面 */
	protected abstract void redirectTo();

	/** 是否首次安装运行 */
	protected abstract boolean firstsInstall();
}
