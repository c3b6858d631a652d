package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: no map is drawn; it keeps what it is given (whether
 * the location layer is on, the last location data, the last status update).
 */
public class BaiduMap {

	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MapStatusUpdate mapStatus;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}
}
