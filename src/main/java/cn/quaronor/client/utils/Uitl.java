/*
 * Two static helpers: one formats the distance from the app's stored location to a point, and one
 * sets a GridView's height to the total height of its rows.
 */
package cn.quaronor.client.utils;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.quaronor.client.app.AppContext;

import java.util.Locale;

/**
 * 工具类
 */
public class Uitl {

	/**
	 * 当前定位到的位置到给定经纬度的距离：不到 1 公里为 "800m"，否则为 "1.2km"
	 */
	public static String getJuLi(double latitude, double longitude) {
		// distanceBetween writes the distance in metres into results[0]; one slot is enough
		// because bearings are written only when the array is longer.
		float[] results = new float[1];
		Location.distanceBetween(AppContext.getInstance().getLatitude(), AppContext.getInstance().getLongitude(),
				latitude, longitude, results);
		float distance = results[0];
		// Below 1000 m the float is truncated, not rounded, so 999.9 gives "999m". From 1000 m up
		// it is shown in kilometres with one decimal, so 1234 gives "1.2km", and Locale.US keeps
		// the decimal point whatever the device locale.
		if (distance < 1000) {
			return (int) distance + "m";
		}
		return String.format(Locale.US, "%.1fkm", distance / 1000);
	}

	/**
	 * 按 GridView 的行数设置它的高度（放在 ScrollView 里时用）；还没有适配器时不变
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int rows = 0;
		// Steps by numColumns and measures only the first item of each row, so numColumns must be
		// positive and each row is taken to be as tall as its first item. For 7 items and 3
		// columns, i is 0, 3 and 6, giving 3 rows and 2 spacings.
		for (int i = 0; i < listAdapter.getCount(); i += numColumns) {
			View listItem = listAdapter.getView(i, null, gridView);
			// Measuring with 0, 0 uses UNSPECIFIED in both directions, so each item reports its
			// unconstrained height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			rows++;
		}
		if (rows > 1) {
			totalHeight += gridView.getVerticalSpacing() * (rows - 1);
		}
		// Needs the grid's existing layout params, so call this once the GridView has them, such
		// as after inflation.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

}
