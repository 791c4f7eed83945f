package com.gy.mobile.gyaf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * 系统信息工具：网络、版本、MAC地址、安装包的签名与校验。
 */
public final class SystemTool {

	private SystemTool() {
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean checkNet(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 同checkNet，并记下结果到BaseApplication.isNet
	 */
	public static boolean checkNetworkState(Context context) {
		boolean connected = checkNet(context);
		BaseApplication.isNet = connected;
		return connected;
	}

	/**
	 * 应用的版本名，取不到时为空串
	 */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机网卡(wlan0优先)的MAC地址，形如 AA:BB:CC:DD:EE:FF；取不到时为 02:00:00:00:00:00
	 */
	public static String getMac() {
		String mac = null;
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : all) {
				byte[] addr = ni.getHardwareAddress();
				if (addr == null || addr.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : addr) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b));
				}
				if ("wlan0".equalsIgnoreCase(ni.getName())) {
					return sb.toString();
				}
				if (mac == null) {
					mac = sb.toString();
				}
			}
		} catch (Exception e) {
			HSLoger.debug("SystemTool", "getMac: " + e);
		}
		return mac == null ? "02:00:00:00:00:00" : mac;
	}

	/**
	 * 调起系统安装界面安装apk
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 未安装的apk文件的签名(十六进制)，读不到时为null
	 */
	public static String getUnInstalledApkSignature(String apkPath) {
		Context ctx = BaseApplication.instance;
		if (ctx == null || apkPath == null) {
			return null;
		}
		PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (info == null || info.signatures == null || info.signatures.length == 0) {
			return null;
		}
		return info.signatures[0].toCharsString();
	}

	/**
	 * 已安装应用的签名(十六进制)，未安装时为null
	 */
	public static String InstalledApkSignature(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			if (signs == null || signs.length == 0) {
				return null;
			}
			return signs[0].toCharsString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 已安装应用的源apk路径，未安装时为空串
	 */
	public static String getSourceApkPath(Context context, String packageName) {
		if (context == null || StringUtils.isEmpty(packageName)) {
			return "";
		}
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 文件的MD5是否与给出的值相同(不分大小写)
	 */
	public static boolean checkIsSameApk(File file, String md5) {
		if (file == null || !file.isFile() || StringUtils.isEmpty(md5)) {
			return false;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				digest.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString().equalsIgnoreCase(md5.trim());
		} catch (Exception e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
