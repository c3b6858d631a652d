package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Stand-in for KJFrameForAndroid's AnnotateUtil: binds the @BindView fields of an activity or
 * of any object (a fragment) to the views of a view tree, the fields of superclasses included.
 */
public class AnnotateUtil {

	public static void initBindView(Activity aty) {
		initBindView(aty, aty.getWindow().getDecorView());
	}

	public static void initBindView(Object target, View root) {
		for (Class<?> clazz = target.getClass(); clazz != null && !isFrameworkClass(clazz); clazz = clazz
				.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = root.findViewById(bind.id());
				// 布局里没有这个 id 的控件时字段保持原值
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new RuntimeException("@BindView " + clazz.getName() + "." + field.getName()
							+ " cannot take " + view.getClass().getName(), e);
				}
				if (bind.click() && target instanceof View.OnClickListener) {
					view.setOnClickListener((View.OnClickListener) target);
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> clazz) {
		String name = clazz.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
	}
}
