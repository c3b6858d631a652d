/*
 * Application object set up once per process. onCreate stores the instance for getInstance,
 * applies the saved cookie to ApiHttpClient, initialises the image loader, and starts location
 * updates that overwrite longitude, latitude and city on each result. Login state lives in private
 * SharedPreferences, where the user is saved as JSON under one key and any user id of 0 counts as
 * logged out. The three order refresh states are kept only in memory and start at "-1".
 */
package cn.quaronor.client.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import cn.quaronor.client.api.ApiHttpClient;
import cn.quaronor.client.bean.User;
import cn.quaronor.client.utils.GsonUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局应用程序类：保存登录用户、cookie 等属性和定位结果
 */
public class AppContext extends Application {

	private static AppContext instance;

	private static final String PREF_NAME = "app_config";
	private static final String KEY_USER = "login_user";

	private double longitude;
	private double latitude;
	private String locationCity;

	// 订单列表从详情返回时要刷新的状态，"-1" 表示没有
	private String kuaiDiOrderRefshState = "-1";
	private String tryOrderRefshState = "-1";
	private String ziquOrderRefshState = "-1";

	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Runs before any screen sends a request, so a session saved earlier is sent again. With
		// no saved cookie the client gets an empty cookie store instead.
		ApiHttpClient.setCookie(ApiHttpClient.getCookie(this));
		// ImageLoader must be initialised before any displayImage call, such as those made by the
		// adapters.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 定位，结果供附近的店铺和注册地使用
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Until the first result arrives, the coordinates stay 0 and the city stays null.
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				locationCity = location.getCity();
			}
		});
		mLocationClient.start();
	}

	public static AppContext getInstance() {
		return instance;
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously, so the calling thread waits until the value is saved.
		getPrefs().edit().putString(key, value).commit();
	}

	public String getProperty(String key) {
		// Returns null for a key that was never set.
		return getPrefs().getString(key, null);
	}

	/**
	 * 设备的唯一标识
	 */
	public String getAppId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void saveUserInfo(User user) {
		setProperty(KEY_USER, GsonUtil.beanTojsonStr(user));
	}

	public User getLoginUser() {
		String json = getProperty(KEY_USER);
		// With no saved user, an empty User is returned, so callers always get an object rather
		// than null.
		return json == null ? new User() : GsonUtil.jsonStrToBean(json, User.class);
	}

	public int getLoginUid() {
		return getLoginUser().getId();
	}

	public boolean isLogin() {
		return getLoginUid() != 0;
	}

	public void cleanLoginInfo() {
		getPrefs().edit().remove(KEY_USER).commit();
	}

	/**
	 * 退出登录：清除用户和 cookie
	 */
	public void Logout() {
		cleanLoginInfo();
		// The saved cookie is removed as well, so the next start does not restore the session;
		// setCookie(null) then clears it from the running client.
		getPrefs().edit().remove("cookie").commit();
		ApiHttpClient.setCookie(null);
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public String getKuaiDiOrderRefshState() {
		return kuaiDiOrderRefshState;
	}

	public void setKuaiDiOrderRefshState(String state) {
		kuaiDiOrderRefshState = state;
	}

	public String getTryOrderRefshState() {
		return tryOrderRefshState;
	}

	public void setTryOrderRefshState(String state) {
		tryOrderRefshState = state;
	}

	public String getZiquOrderRefshState() {
		return ziquOrderRefshState;
	}

	public void setZiquOrderRefshState(String state) {
		ziquOrderRefshState = state;
	}
}
