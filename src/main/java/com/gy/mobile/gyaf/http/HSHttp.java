package com.gy.mobile.gyaf.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP 请求(HttpURLConnection)：在后台线程里向调用方给出的地址发请求，在主线程回调 StringCallback。
 * 2xx 的响应文本交给 onSuccess；其它状态码、连不上、超时交给 onFailure。
 * 登录写下的会话(偏好文件 "token" 的 token、resNo、custId、channelType)有值时作请求头发出，与 RequestUtils 相同。
 */
public class HSHttp {

	/** 连接或读取超时的错误码 */
	public static final int HTTP_STATUS_TIMEOUT_CODES = 408;
	/** 连不上服务器(无网络、地址错误等)的错误码 */
	public static final int HTTP_STATUS_NO_NETWORK = -1;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HSHttp");
			t.setDaemon(true);
			return t;
		}
	});

	private static final String[] SESSION_HEADERS = {"token", "resNo", "custId", "channelType"};

	private static HSHttp instance;
	private final HttpConfig config;

	public HSHttp() {
		this(new HttpConfig());
	}

	public HSHttp(HttpConfig config) {
		this.config = config == null ? new HttpConfig() : config;
	}

	/** 用默认设置(表单请求体、15秒超时)的共用实例 */
	public static synchronized HSHttp getInstance() {
		if (instance == null) {
			instance = new HSHttp();
		}
		return instance;
	}

	/** 用给出设置的实例 */
	public static HSHttp getInstance(HttpConfig config) {
		return new HSHttp(config);
	}

	/** GET，无参数 */
	public void urlGet(String url, StringCallback callback) {
		urlGet(url, null, callback);
	}

	/** GET，参数拼在地址后 */
	public void urlGet(String url, StringParams params, StringCallback callback) {
		request("GET", withQuery(url, params), null, callback);
	}

	/** POST，参数作请求体 */
	public void urlPost(String url, IHttpParams params, StringCallback callback) {
		request("POST", url, params, callback);
	}

	/** PUT，参数作请求体 */
	public void urlPut(String url, IHttpParams params, StringCallback callback) {
		request("PUT", url, params, callback);
	}

	/** DELETE，参数拼在地址后 */
	public void urlDeleteKeyInParams(String url, StringParams params, StringCallback callback) {
		request("DELETE", withQuery(url, params), null, callback);
	}

	private static String withQuery(String url, StringParams params) {
		if (params == null || params.getUrlParams().isEmpty() || url == null) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + params.getParamString();
	}

	private void request(final String method, final String url, final IHttpParams params,
			final StringCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute(method, url, params, callback);
			}
		});
	}

	private void execute(String method, String url, IHttpParams params, StringCallback callback) {
		HttpURLConnection conn = null;
		try {
			HSLoger.debug("HSHttp", method + " " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(config.getConnectTimeout());
			conn.setReadTimeout(config.getReadTimeout());
			conn.setUseCaches(config.isUseCache());
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			for (String name : SESSION_HEADERS) {
				String value = BaseApplication.instance == null ? null
						: PreferenceHelper.readString(BaseApplication.instance, "token", name);
				if (!TextUtils.isEmpty(value)) {
					conn.setRequestProperty(name, value);
				}
			}
			if (params != null) {
				HttpEntity entity = params.getEntity();
				String type = params instanceof FileParams ? ((FileParams) params).getContentType()
						: config.getContentType() + "; charset=UTF-8";
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				deliverSuccess(callback, read(conn.getInputStream()));
			} else {
				String body = read(conn.getErrorStream());
				deliverFailure(callback, new IOException("HTTP " + code + " " + body), code,
						"服务器繁忙，请稍后再试(" + code + ")");
			}
		} catch (SocketTimeoutException e) {
			deliverFailure(callback, e, HTTP_STATUS_TIMEOUT_CODES, "网络连接超时，请稍后再试");
		} catch (Exception e) {
			deliverFailure(callback, e, HTTP_STATUS_NO_NETWORK, "网络连接失败，请检查你的网络");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static void deliverSuccess(final StringCallback callback, final String body) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(body);
			}
		});
	}

	private static void deliverFailure(final StringCallback callback, final Throwable t, final int errorNo,
			final String msg) {
		HSLoger.debug("HSHttp", "failure " + errorNo + ": " + t);
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(t, errorNo, msg);
			}
		});
	}
}
