/*
 * Splash screen that asks the upgrade service whether a newer version exists, then either routes
 * on or runs an update. checkVersion compares the server's version_code with the installed version
 * name; a newer one opens a dialog built from the server JSON, otherwise, or on any error,
 * redirectTo opens the guide page on first run or the main screen. Downloads report progress into
 * the same dialog and end in handlerFinally, which either merges a patch on a PachThread and
 * installs the merged person.apk after a signature match, or checks the full package's MD5 before
 * installing.
 */
package com.gy.amobile.person;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.PatchUtils;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.CAreaTable;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.amobile.person.dbutils.ErrorCodeTable;
import com.gy.amobile.person.dbutils.NAreaTable;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.dbutils.TPubAreaTable;
import com.gy.amobile.person.guide.GuidePageActivity;
import com.gy.amobile.person.lib.widget.HSDialog;
import com.gy.amobile.person.refactor.hsec.presenter.AreaPresenter;
import com.gy.amobile.person.refactor.im.presenter.MainPresenter;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.code.http.HttpProgressCallBack;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseSplash;

import java.io.File;
import java.util.Map;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseSplash {

	private HSDialog dialog;
	/**
	 * Filled from the server JSON in showUpdateView and read later by the download and install
	 * steps.
	 */
	private String apkMD5Value = "", url;
	private int updateType;
	private Thread thread;
	private JSONObject apkJso;
	private String versionCode;
	private final String TAG = "SplashActivity";
	/**
	 * SUCCESS and FAIL are download outcomes for handlerFinally; PachThread sends 0 after a merge
	 * it treats as successful, -9999 when the installed APK path is empty, and -1 otherwise.
	 */
	private final int SUCCESS = 291;
	private final int FAIL = 292;
	/**
	 * Holds the downloaded file, either patch or full APK, set in the download success callback
	 * before handlerFinally reads it.
	 */
	public File pachFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this activity is not the root of its task it finishes at once.
		if (!isTaskRoot()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setRootBackground(ImageView rootView) {

	}

	/**
	 * Reached after the version check finds no newer version or fails, after "later" on an
	 * optional update, and from several handlerFinally outcomes; each call opens the next screen
	 * and starts an area data refresh.
	 */
	@Override
	protected void redirectTo() {
		// 判断是否是第一次登陆的 重定向新功能引导界面
		if (firstsInstall()) {
			// 使用线程插入本地数据库
			new Thread(new Runnable() {
				// Runs off the UI thread so the guide page opens without waiting; inside it the
				// table inserts come first, then the error codes, then the three asset SQL
				// scripts.
				@Override
				public void run() {
					// 新增地区信息
					DButil.insertData(new CAreaTable());
					DButil.insertData(new NAreaTable());
					DButil.insertData(new TPubAreaTable());
					// 新增errorCode
					DButil.insertData(new ErrorCodeTable());
					// 初始化errorCode
					SqlUtils.setErrorCode(getApplicationContext());
					// 围绕城市初始化数据
					SqlUtils.executeAssetsSQL(getApplicationContext(), "cArea.sql", "cArea");
					SqlUtils.executeAssetsSQL(getApplicationContext(), "nArea.sql", "nArea");
					SqlUtils.executeAssetsSQL(getApplicationContext(), "T_PUB_AREA.sql", "T_PUB_AREA");
				}
			}).start();
			skipActivity(SplashActivity.this, GuidePageActivity.class);
		} else {
			skipActivity(SplashActivity.this, MainActivity.class);

		}
		// 更新本地数据
		AreaPresenter areaPresenter = new AreaPresenter(this);
		// Runs on every redirect, first run or not.
		areaPresenter.updateChinaAreaData();
	}

	@Override
	protected boolean firstsInstall() {
		// Defaults to true when the key is absent, so a fresh install counts as first run; this
		// method never writes is_first_run itself.
		boolean isFrister = PreferenceHelper.readBoolean(aty, "app_info", "is_first_run", true);
		if (isFrister) {
			// 设置默认为快捷支付第4个选项
			PreferenceHelper.write(aty, "home_index_select", "flag", 3);
			return true;
		}
		return false;
	}

	@Override
	protected void initData() {
		super.initData();
		ApplicationHelper.isRefreshCompany = true;
		ApplicationHelper.isRefreshFriend = true;
	}

	@Override
	protected void checkVersion() {
		super.checkVersion();
		final String versionName = SystemTool.getAppVersionName(aty);
		String apiUrl = PersonHsxtConfig.getProgramUpgradeUrl();
		Map<String, Object> params = new ArrayMap<>();
		params.put("app_key", "YOUR_APP_KEY");
		params.put("version_code", versionName);
		params.put("outTime", 5000);

		RequestUtils.requestData(getApplicationContext(), HttpMethod.GET, apiUrl, params, true,
				new HttpCodeCallBack<String>() {

					@Override
					public void onSuccess(String object) {
						try {
							HSLoger.debug(TAG, "----checkVersion---->" + object);
							apkJso = JSON.parseObject(object);
							versionCode = apkJso.getString("version_code");
							// A positive compareVersion result opens the update dialog; zero or
							// negative goes straight to redirectTo.
							if (MainPresenter.compareVersion(versionCode, versionName) > 0) {
								showUpdateView();
							} else {
								redirectTo();
							}
						} catch (Exception e) {
							// A malformed response and an exception from building the dialog both
							// fall back to normal routing.
							e.printStackTrace();
							HSLoger.debug(TAG, "----checkVersion---->" + e.getMessage());
							redirectTo();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						HSLoger.debug(TAG, "----checkVersion---->" + ex.getMessage());
						redirectTo();
					}
				});
	}

	/**
	 * Builds a non-cancelable dialog from apkJso; HSConfig.UPDATE_TYPE_FORCE gives an exit button,
	 * and any other type gives a "later" button that interrupts the thread if it is alive and
	 * routes on.
	 */
	private void showUpdateView() throws Exception {
		if (null != apkJso) {
			url = apkJso.getString("url");
			apkMD5Value = apkJso.getString("md5");
			updateType = apkJso.getInteger("update_type");
			dialog = new HSDialog(aty).buildSpecial();
			// up_info arrives Base64-encoded; the decoded bytes become the message text in the
			// platform default charset.
			byte[] up_info = Base64.decode(apkJso.getString("up_info"), Base64.DEFAULT);
			dialog.addMessage(new String(up_info), "");
			dialog.setTitle(aty.getString(R.string.versionupdate) + apkJso.getString("version_code"));
			dialog.setCancelable(false);
			if (updateType == HSConfig.UPDATE_TYPE_FORCE) {
				dialog.setNegativeButton(R.string.exit_app, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (thread != null && thread.isAlive()) {
							thread.interrupt();
							thread = null;
						}
						dialog.dissmiss();
						SplashActivity.this.finish();
						HSActivityManager.create().AppExit(SplashActivity.this);
					}
				});
			} else {
				dialog.setNegativeButton(R.string.reflash_later, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dissmiss();
						if (thread != null && thread.isAlive()) {
							thread.interrupt();
							thread = null;
						}
						redirectTo();
					}
				});
			}
			// The update button reuses the same dialog to show download progress, so later
			// outcomes can update it.
			dialog.setPositiveButton(R.string.reflash_immediate, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.showProgressBar();
					downLoadApk(url);
				}
			}, false);
			dialog.show();
		}
	}

	/**
	 * Rewires the existing dialog's buttons into an exit-or-retry choice; the retry downloads the
	 * given url again.
	 */
	private void showDialog(final HSDialog dialog, final String url, final int updateType) {
		dialog.setNegativeButton(getString(R.string.exit_app), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dissmiss();
				SplashActivity.this.finish();
				HSActivityManager.create().AppExit(SplashActivity.this);
			}
		});

		dialog.setPositiveButton(getString(R.string.reflash_more), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.showProgressBar();
				downLoadApk(url);
			}
		}, false);
	}

	private void downLoadApk(String urlStr) {
		// Without a usable SD card no download starts, and the dialog switches to exit-or-retry
		// whatever the update type.
		if (!FileUtil.isSdCardAvailuable()) {
			showDialog(dialog, urlStr, updateType);
			return;
		}
		try {
			// The path is SDCardRoot/versionCode plus the URL's last segment with its slash; for a
			// URL ending in /app.apk and version 2.1.0, File normalises it to
			// SDCardRoot/2.1.0/app.apk. A URL with no slash makes substring(-1) throw, which lands
			// in the catch below.
			final File file = new File(FileUtil.SDCardRoot + File.separator + versionCode + File.separator
					+ urlStr.substring(urlStr.lastIndexOf("/")));
			RequestUtils.downLoadFile(urlStr, file.getAbsolutePath(), new HttpProgressCallBack<File>() {

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					super.onLoading(total, current, isDownloading);
					// Max and progress are reset on each tick from the byte counts cast to int.
					dialog.hpb.setMax((int) total);
					dialog.hpb.setProgress((int) current);
				}

				@Override
				public void onSuccess(File downloadedFile) {
					super.onSuccess(downloadedFile);
					pachFile = downloadedFile;
					handlerFinally(SUCCESS);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					handlerFinally(FAIL);
				}
			});
		} catch (Exception e) {
			// Reached when the path cannot be built or the request cannot start; a forced update
			// stays in the dialog, and an optional one routes on.
			e.printStackTrace();
			ViewInject.toast(getResources().getString(R.string.download_nosdcard_error));
			if (updateType == HSConfig.UPDATE_TYPE_FORCE) {
				showDialog(dialog, urlStr, updateType);
			} else {
				redirectTo();
			}
		}
	}

	private long mBeginTime = 0;
	private long mEndTime = 0;

	/**
	 * Dispatches on an outcome code: SUCCESS and FAIL come from the download callbacks, and 0,
	 * -9999 and -1 come from PachThread through runOnUiThread.
	 */
	private void handlerFinally(int flag) {
		switch (flag) {
			case SUCCESS:
				// Resets is_first_run, so the next start counts as first run again and reseeds the
				// area tables.
				PreferenceHelper.write(this, "app_info", "is_first_run", true);
				Utils.clearCacheSurroundData();
				// The install steps run only while the dialog is still showing.
				if (dialog.isShowing()) {
					dialog.dissmiss();
					ViewInject.toast(aty.getString(R.string.download_success));
					Log.d("", "安装apk------------------------" + updateType);
					if (updateType == HSConfig.UPDATE_TYPE_PACH) {
						// 下载补丁包 直接在线合成安装
						new PachThread().start();
					} else {
						// 下载全量包，校验MD5后安装
						boolean isLegal = SystemTool.checkIsSameApk(pachFile, apkMD5Value);
						// On an MD5 mismatch the dialog is rebuilt from apkJso and the file is not
						// installed.
						if (!isLegal) {
							try {
								showUpdateView();
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}
						SystemTool.installApk(aty, pachFile);
						aty.finish();

					}
				}
				break;
			case FAIL:
				ViewInject.toast(getResources().getString(R.string.reflash_error));
				if (updateType == HSConfig.UPDATE_TYPE_FORCE) {
					showDialog(dialog, url, updateType);
				} else {
					// Clears the bar and switches the buttons to later or retry, keeping the user
					// in the same dialog.
					dialog.hpb.setMax(100000);
					dialog.hpb.setProgress(0);
					dialog.setNegativeButton(R.string.reflash_later, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dissmiss();
							if (thread != null && thread.isAlive()) {
								thread.interrupt();
								thread = null;
							}
							redirectTo();
						}
					});

					dialog.setPositiveButton(R.string.reflash_more, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.showProgressBar();
							downLoadApk(url);
						}
					}, false);

				}
				break;
			// Of the shown callers only -1 from a failed merge reaches this branch; its place
			// before case 0 does not change how the switch matches.
			default:
				Toast.makeText(aty, aty.getString(R.string.install_newapk_failed), Toast.LENGTH_SHORT).show();
				redirectTo();
				break;
			case 0:
				String pkgName = HSConfig.APP_PACKAGE_NAME;
				// The merged APK is installed only when both signatures are non-empty and equal;
				// otherwise a toast shows and routing continues.
				String newApkSign = SystemTool.getUnInstalledApkSignature(Environment.getExternalStorageDirectory()
						+ "/person.apk");
				String installedSign = SystemTool.InstalledApkSignature(aty, pkgName);// 获取已安装apk签名
				if (!TextUtils.isEmpty(newApkSign) && !TextUtils.isEmpty(installedSign) && newApkSign.equals(installedSign)) {
					mEndTime = System.currentTimeMillis();
					Log.d("耗时: ", (mEndTime - mBeginTime) + "ms");
					File newApkFile = new File(Environment.getExternalStorageDirectory() + "/person.apk");
					SystemTool.installApk(aty, newApkFile);
				} else {
					Toast.makeText(aty, aty.getString(R.string.install_newapk_mark), Toast.LENGTH_SHORT).show();
					redirectTo();
				}
				break;
			case -9999:
				Toast.makeText(aty, aty.getString(R.string.install_package) + HSConfig.APP_PACKAGE_NAME
						+ aty.getString(R.string.install_apk), Toast.LENGTH_SHORT).show();
				redirectTo();
				break;
		}
	}

	/**
	 * Merges the downloaded patch with the installed APK's source file off the UI thread, writes
	 * person.apk to external storage and posts the outcome code back to handlerFinally on the UI
	 * thread.
	 */
	class PachThread extends Thread {

		@Override
		public void run() {
			if (null != pachFile) {
				/* 获取已安装应用程序的源apk路径 */
				String oldApkSource = SystemTool.getSourceApkPath(aty, HSConfig.APP_PACKAGE_NAME);
				if (StringUtils.isEmpty(oldApkSource)) {
					runOnUiThread(() -> handlerFinally(-9999));
					return;
				}
				// Arguments are the old APK path, the output path and the patch path; only a
				// result of 0 leads to the install step.
				int result = PatchUtils.patch(oldApkSource, Environment.getExternalStorageDirectory() + "/person.apk",
						pachFile.getAbsolutePath());
				if (result == 0)
					runOnUiThread(() -> handlerFinally(0));
				else
					runOnUiThread(() -> handlerFinally(-1));
			}
		}
	}

}
