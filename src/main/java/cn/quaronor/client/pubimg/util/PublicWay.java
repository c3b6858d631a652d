/*
 * Shares two static values across the app: an int preset to 6 and one mutable list of Activity
 * objects.
 */
package cn.quaronor.client.pubimg.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static int num = 6;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
