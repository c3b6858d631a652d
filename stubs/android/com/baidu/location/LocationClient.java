package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning device: start()
 * hands each registered listener one BDLocation, on the main looper, taken from a setting, the
 * system properties quaronor.location.latitude, quaronor.location.longitude and
 * quaronor.location.city (defaults 22.543, 114.058, "深圳市"). stop() drops a fix not yet
 * delivered.
 */
public class LocationClient {

	private static final String PROP_LATITUDE = "quaronor.location.latitude";
	private static final String PROP_LONGITUDE = "quaronor.location.longitude";
	private static final String PROP_CITY = "quaronor.location.city";

	/** 定位精度（米），设置里没有 */
	private static final float RADIUS = 50f;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(Double.parseDouble(System.getProperty(PROP_LATITUDE, "22.543")),
					Double.parseDouble(System.getProperty(PROP_LONGITUDE, "114.058")), RADIUS,
					System.getProperty(PROP_CITY, "深圳市"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(deliver);
	}

	public void stop() {
		handler.removeCallbacks(deliver);
	}
}
