package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: only its LocationMode is used.
 */
public class MyLocationConfiguration {

	/** 定位图层的显示方式 */
	public enum LocationMode {
		NORMAL
	}
}
