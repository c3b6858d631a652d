/*
 * Keeps a static stack of open activities, which BaseActivity adds to and removes from, so code
 * can find a running screen by its class.
 */
package cn.quaronor.client.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 取栈中最近打开的该类 Activity，没有则为 null
	 */
	public static Activity getActivity(Class<?> cls) {
		// Searching from the top returns the most recently added match when several are open. Only
		// the exact class matches, not its subclasses.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				return activityStack.get(i);
			}
		}
		return null;
	}
}
