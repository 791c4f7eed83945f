package com.gy.mobile.gyaf;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入应用目录下的 crash/ 文件，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized CrashHandler create(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
			Thread.setDefaultUncaughtExceptionHandler(instance);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashLog(Throwable ex) {
		PrintWriter pw = null;
		try {
			File dir = new File(context.getFilesDir(), "crash");
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
			pw = new PrintWriter(new FileWriter(new File(dir, name)));
			ex.printStackTrace(pw);
		} catch (Exception e) {
			HSLoger.debug("CrashHandler", "save crash log failed: " + e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
}
