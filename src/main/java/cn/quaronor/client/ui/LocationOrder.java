/*
 * Tracks an order on one screen: a Baidu map shows the device's location, and a bottom panel shows
 * the delivery person's name, number, star rating and avatar. initData takes the DoorFittingOrder
 * from the intent and requests tracking by its order id, and orderHandler fills the panel from the
 * JSON reply. initWidget sets up the map and starts a LocationClient, whose listener passes each
 * location fix to the map and centres the map on the first fix. The map view follows the
 * activity's pause, resume and destroy steps. onDestroy also stops location updates and sets
 * bmap_view to null, so fixes that arrive later are dropped.
 */
package cn.quaronor.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.DoorFittingOrder;
import cn.quaronor.client.bean.OrderTrack;
import cn.quaronor.client.res.OrderTrackRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;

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
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

public class LocationOrder extends BaseActivity{
	/**
	 * Intent extra key; initData casts its value to a DoorFittingOrder, so it carries a whole
	 * order object, not just an id.
	 */
	public static final String ORDER_ID = "order_id";
	/**
	 * Views are bound through BindView, and the ones marked click = true are exactly those handled
	 * in widgetClick.
	 */
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.door_delecter, click = true)
	private ImageView door_delecter;
	@BindView(id = R.id.door_menu, click = true)
	private ImageView door_menu;

	@BindView(id = R.id.lacation_bottom_contain)
	private RelativeLayout lacation_bottom_contain;
	@BindView(id = R.id.bmap_view)
	private MapView bmap_view;
	
	@BindView(id = R.id.delivery_staff_head)
	private RoundImageView mDelivery_staff_head;
	@BindView(id = R.id.location_order_shippingname)
	private TextView location_order_shippingname;
	@BindView(id = R.id.location_order_shippingnum)
	private TextView location_order_shippingnum;
	@BindView(id = R.id.all_comment_ratingBar)
	private ImageView all_comment_ratingBar;
	
	private DoorFittingOrder fittingOrder;

	BaiduMap mBaiduMap;
	// 定位相关
	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;// 定位模式
	/**
	 * Cleared after the first fix, so the map is centred only once.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void setRootView() {
		setContentView(R.layout.location_order);

	}

	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("订单追踪");
		initMapView();

	}

	public void initData() {
		super.initData();
		// The intent must carry extras with a DoorFittingOrder under ORDER_ID; otherwise this line
		// throws.
		fittingOrder = (DoorFittingOrder) getIntent().getExtras().getSerializable(ORDER_ID);
		QuaroNorApi.orderTracking(fittingOrder.getOrderId(), orderHandler);
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			this.finish();
			break;
		case R.id.door_delecter:
			// The close icon only hides the bottom panel, and nothing in this class shows it
			// again.
			lacation_bottom_contain.setVisibility(View.GONE);
			break;
		case R.id.door_menu:
			Toast.makeText(getApplicationContext(), "选择菜单", Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}

	}

	private AsyncHttpResponseHandler orderHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogCp.i(LogCp.CP, LocationOrder.class+" 跟踪订单数据返回："+content);
			OrderTrackRes res = GsonUtil.jsonStrToBean(content,
					OrderTrackRes.class);
			// Code 0 counts as success; any other code, or missing shipping info, leaves the panel
			// unchanged.
			if (res.getCode() == 0) {
				OrderTrack track = res.getShippingInfo();
				if (track != null) {
					location_order_shippingname.setText(track.getShippingName());
					// The shipping number is turned into text with toString, so its getter must
					// not return null.
					location_order_shippingnum.setText(track.getShippingNum().toString());
					// 星级评分初始化
					int alpha = Integer.parseInt(track.getShippingScore());
					switch (alpha) {
					case 1:
						all_comment_ratingBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar1));
						break;
					case 2:
						all_comment_ratingBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar2));
						break;
					case 3:
						all_comment_ratingBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar3));
						break;
					case 4:
						all_comment_ratingBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar4));
						break;
					case 5:
						all_comment_ratingBar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar5));
						break;
					}
					
					// quaronor_default serves as both the loading placeholder and the error image for
					// the avatar.
					KJBitmap kjBitmap = new KJBitmap();
					kjBitmap.displayLoadAndErrorBitmap(mDelivery_staff_head, track
							.getAvatar(), R.drawable.quaronor_default,
							R.drawable.quaronor_default);

				}
			}

		}

		@Override
		public void onFailure(Throwable error) {
			// Failures are only printed, and the panel keeps whatever its layout shows.
			error.printStackTrace();
		}

		@Override
		public void onFinish() {

		}

	};

	private void initMapView() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 地图初始化
		mBaiduMap = bmap_view.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms, so the listener is called again and again for as long
		// as the client runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	@Override
	protected void onPause() {
		// The map view is paused before the activity and resumed before it, following the activity
		// lifecycle.
		bmap_view.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		bmap_view.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		bmap_view.onDestroy();
		// Setting the view to null makes onReceiveLocation return early for any fix delivered
		// after destruction.
		bmap_view = null;
		super.onDestroy();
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
			// Accuracy comes from the fix's radius, but the direction is fixed at 100 and not
			// taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix animates the map to the device's position; later fixes only
			// update the location data.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		/**
		 * Left empty, so POI results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
