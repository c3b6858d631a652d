/*
 * Sets the @ContentView layout, then walks each class up to the first android., androidx. or java.
 * one, filling @ViewInject fields and wiring @OnClick methods by reflection. Unlike xUtils 2, this
 * stub reads no other event or resource annotations.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for xUtils 2's ViewUtils: sets an activity's @ContentView layout, sets the
 * @ViewInject fields to the views with their ids and makes the @OnClick methods the click
 * handlers of the views with their ids (ids with no view in the tree are skipped, so a handler
 * can be injected once per view tree).
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		for (Class<?> clazz = handler.getClass(); clazz != null && !isFrameworkClass(clazz); clazz = clazz
				.getSuperclass()) {
			injectFields(handler, clazz, root);
			injectClicks(handler, clazz, root);
		}
	}

	private static void injectFields(Object handler, Class<?> clazz, View root) {
		for (Field field : clazz.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = root.findViewById(inject.value());
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				throw new RuntimeException("@ViewInject " + clazz.getName() + "." + field.getName()
						+ " cannot take " + view.getClass().getName(), e);
			}
		}
	}

	private static void injectClicks(final Object handler, Class<?> clazz, View root) {
		for (final Method method : clazz.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View view = root.findViewById(id);
				if (view == null) {
					continue;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(handler, v);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						} catch (InvocationTargetException e) {
							Throwable cause = e.getCause();
							if (cause instanceof RuntimeException) {
								throw (RuntimeException) cause;
							}
							if (cause instanceof Error) {
								throw (Error) cause;
							}
							throw new RuntimeException(cause);
						}
					}
				});
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> clazz) {
		String name = clazz.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
	}
}
