package com.gy.mobile.gyaf.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件绑定注解：AnnotateUtil 把 id 对应的控件赋给该字段；click 为 true 时以宿主对象为点击监听
 * (BaseActivity、HSBaseFragment 把点击交给 widgetClick)
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
	int id();

	boolean click() default false;
}
