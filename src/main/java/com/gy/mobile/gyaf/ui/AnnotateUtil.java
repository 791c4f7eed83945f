/*
 * Fills @BindView fields by reflection. It starts at the host object's runtime class, looks up
 * each annotated field's id in the source view, assigns the result and, if asked, registers the
 * host as the view's click listener. It then repeats this for each superclass until it reaches an
 * android, java or framework base class.
 */
package com.gy.mobile.gyaf.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 @BindView 注解绑定控件。从宿主对象的类起向上逐级处理声明的字段，到 android 与框架自己的类为止。
 */
public final class AnnotateUtil {

	private AnnotateUtil() {
	}

	/**
	 * 绑定 Activity 中的注解字段，控件从它的窗口里找
	 */
	public static void initBindView(Activity activity) {
		initBindView(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 绑定 currentClass 中的注解字段，控件从 sourceView 里找。
	 * 找不到的控件字段置为 null；click 为 true 且宿主是 View.OnClickListener 时为控件设置点击监听。
	 */
	public static void initBindView(Object currentClass, View sourceView) {
		Class<?> cls = currentClass.getClass();
		// Subclass fields are bound before inherited ones. The walk stops at the first class with
		// a framework name prefix, so fields of that class and the classes above it are never
		// touched.
		while (cls != null && !isFrameworkClass(cls)) {
			for (Field field : cls.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				// An id that is not found assigns null, overwriting any earlier value. A found
				// view of the wrong type fails at once with both class names, before the field is
				// set.
				View view = sourceView.findViewById(bind.id());
				if (view != null && !field.getType().isInstance(view)) {
					throw new RuntimeException("@BindView " + cls.getSimpleName() + "." + field.getName()
							+ ": view is a " + view.getClass().getName() + ", not a " + field.getType().getName());
				}
				try {
					field.setAccessible(true);
					field.set(currentClass, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("@BindView " + cls.getSimpleName() + "." + field.getName(), e);
				}
				// The listener is set only for a found view, with click = true, on a host that
				// implements View.OnClickListener. In every other case click is ignored.
				if (view != null && bind.click() && currentClass instanceof View.OnClickListener) {
					view.setOnClickListener((View.OnClickListener) currentClass);
				}
			}
			cls = cls.getSuperclass();
		}
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.")
				|| name.startsWith("com.gy.mobile.gyaf.ui.activity.")
				|| name.startsWith("com.gy.mobile.gyaf.ui.fragment.");
	}
}
