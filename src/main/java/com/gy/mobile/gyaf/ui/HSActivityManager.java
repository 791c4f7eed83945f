/*
 * Keeps one process-wide list of activities, with the bottom at index 0 and the top at the end,
 * guarded by the instance lock. Lookups scan from the top. The bulk finish methods iterate over a
 * copy, and finishActivity removes an activity under the lock before calling finish outside it.
 */
package com.gy.mobile.gyaf.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 Activity 栈：BaseActivity 在创建时入栈、销毁时出栈，其它 Activity 可自行 addActivity
 */
public final class HSActivityManager {

	private static final HSActivityManager INSTANCE = new HSActivityManager();
	/** 栈底在下标0，栈顶在末尾 */
	private final List<Activity> stack = new ArrayList<Activity>();

	private HSActivityManager() {
	}

	public static HSActivityManager create() {
		return INSTANCE;
	}

	public synchronized int getCount() {
		return stack.size();
	}

	/** 入栈(已在栈中的不重复加入) */
	public synchronized void addActivity(Activity activity) {
		// contains uses equals, so adding the same activity twice leaves a single entry.
		if (activity != null && !stack.contains(activity)) {
			stack.add(activity);
		}
	}

	/** 出栈但不 finish */
	public synchronized void removeActivity(Activity activity) {
		stack.remove(activity);
	}

	/** 栈顶的 Activity，栈空时为 null */
	public synchronized Activity topActivity() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** 离栈顶最近的该类 Activity，没有时为 null */
	public synchronized Activity findActivity(Class<?> cls) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			// Matches the exact class only, so an instance of a subclass of cls is not found. With
			// two activities of the same class, the one nearer the top is returned.
			if (stack.get(i).getClass().equals(cls)) {
				return stack.get(i);
			}
		}
		return null;
	}

	/** 出栈并 finish */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		synchronized (this) {
			stack.remove(activity);
		}
		// An activity that is already finishing is only removed, so finish is not requested twice.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** finish 栈中该类的所有 Activity */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy, because each finishActivity call removes from the stack and would
		// otherwise break the loop with a ConcurrentModificationException.
		for (Activity activity : snapshot()) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** finish 栈中所有 Activity */
	public void finishAllActivity() {
		for (Activity activity : snapshot()) {
			finishActivity(activity);
		}
	}

	/** 退出应用：finish 所有 Activity 并结束进程 */
	public void AppExit(Context context) {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The copy is taken under the lock, so callers can iterate it while other threads add or
	 * remove activities.
	 */
	private synchronized List<Activity> snapshot() {
		return new ArrayList<Activity>(stack);
	}
}
