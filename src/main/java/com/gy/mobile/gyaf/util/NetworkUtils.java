/*
 * Static helpers that read the active connection type, the GPS provider state and the device's
 * first non-loopback IPv4 address.
 */
package com.gy.mobile.gyaf.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络类型与本机IP
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * 当前网络类型："WIFI"、"MOBILE"、其它连接的类型名；无网络时为"NONE"
	 */
	public static String getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "MOBILE";
		}
		// Any other connected type returns the name NetworkInfo gives it.
		return info.getTypeName();
	}

	/** GPS定位是否打开 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 本机第一个非回环的IPv4地址，没有时为"127.0.0.1"
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// A 4-byte raw address is IPv4; IPv6 addresses are 16 bytes and are skipped.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any exception while listing interfaces is logged, and the loopback text below is
			// returned.
			Logger.i("NetworkUtils", "getLocalIpAddress: " + e);
		}
		return "127.0.0.1";
	}
}
