/*
 * Shows a map screen centred on a location passed in by the caller, or on the device's own fix
 * when none is passed. initWidget reads the LatitudeLongitude extra into myLL and then starts the
 * Baidu location client, which calls MyLocationListenner about once a second. Each callback puts
 * the marker at myLL when it is set, and the first callback also animates the camera there.
 * onDestroy stops the client before it releases the view.
 */
package cn.quaronor.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.LatitudeLongitude;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import org.kymjs.kjframe.ui.BindView;

/**
 * 门店地址查看
 */
public class FocusAddMap extends BaseActivity{
	@BindView(id = R.id.focus_address_bmap_view)
	private MapView bmap_view;
	BaiduMap mBaiduMap;
	
	public static final String MAPLOCTION = "buss_location";
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	boolean isFirstLoc = true;// 是否首次定位
	
	/**
	 * Target position from the launching intent; null when the MAPLOCTION extra is absent, and
	 * then the listener uses the device's coordinates instead.
	 */
	private LatitudeLongitude myLL;
	@Override
	public void setRootView() {
		setContentView(R.layout.focus_address_map);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("查看地图");
		// getExtras() is dereferenced directly, so the launching intent must carry a bundle even
		// when it holds no location.
		myLL = (LatitudeLongitude) getIntent().getExtras().getSerializable(MAPLOCTION);
		initMapView();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 初始化地图
	 */
	private void initMapView(){
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = bmap_view.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A new fix is requested every 1000 ms, so onReceiveLocation keeps firing and the marker
		// is rebuilt each time while location runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || bmap_view == null)
				return;
		
			MyLocationData locData =null;
			// With a passed-in position the fix's latitude and longitude are ignored; only its
			// accuracy radius is kept for the marker.
			if(myLL!=null){
				locData= new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100).latitude(myLL.getLatitude())
						.longitude(myLL.getLongitude()).build();
				
			}else{
				locData = new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
			}
			mBaiduMap.setMyLocationData(locData);
			// Only the first callback moves the camera, to the marker position. Later fixes update the
			// marker without recentring.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = myLL != null ? new LatLng(myLL.getLatitude(), myLL.getLongitude())
						: new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	// 完成销毁相关操作
	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		bmap_view.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		bmap_view.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client first ends the periodic callbacks; nulling bmap_view afterwards
		// makes any late callback return at the null check in onReceiveLocation.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		bmap_view.onDestroy();
		bmap_view = null;
		super.onDestroy();
	}
}
