/*
 * Confirms a shopping-cart try-on (home fitting) order and carries it through to payment. initData
 * reads a GouWuType from the intent extras, shows a progress dialog and starts three requests: the
 * order preview, the fitting-staff types and the fitting dates with their hours. The preview
 * handler flattens each shop's goods into list rows and sums every order's try money into
 * tryMorery. Coupon events and the clear button recompute the shown total from that sum and
 * couList. The address arrives through the static addRess plus a broadcast, the staff type through
 * SelectMoFanShiEvent, and the time through a two-wheel popup. Submit chains three calls: commit,
 * then pay, then either the payment screen or the free-order call.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.TryCommitOrderAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.CardOrderDetails;
import cn.quaronor.client.bean.CommitOrderTryServer;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.bean.SendType;
import cn.quaronor.client.bean.ShippingType;
import cn.quaronor.client.bean.ShorCoupon;
import cn.quaronor.client.bean.TryOrderIDRes;
import cn.quaronor.client.bean.TrytimeArr;
import cn.quaronor.client.custom.ListViewForScrollView;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.event.SelectMoFanShiEvent;
import cn.quaronor.client.res.DootFittingTimeRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.SendTypeRes;
import cn.quaronor.client.res.ShopCommitOrderRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.kymjs.kjframe.ui.BindView;

// 尝试  购物车  订单
public class TryShopCarCommitOrder extends BaseActivity {

	/**
	 * click = true sends taps on this view into widgetClick, which closes the screen for it.
	 */
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;// 返回

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	/**
	 * Its only use here is taking focus in initWidget.
	 */
	@BindView(id = R.id.text_notuse)
	private TextView text_notuse;

	// 地址选择
	@BindView(id = R.id.commit_order_head_address_select, click = true)
	private RelativeLayout commit_order_head_address_select;
	/**
	 * Shown until an address broadcast arrives; the receiver hides it and fills the three fields
	 * below.
	 */
	@BindView(id = R.id.commit_order_try_head_name_select)
	private TextView commit_order_try_head_name_select;
	@BindView(id = R.id.commit_order_try_head_name)
	private TextView commit_order_try_head_name;
	@BindView(id = R.id.commit_order_try_head_phone)
	private TextView commit_order_try_head_phone;
	@BindView(id = R.id.commit_order_try_head_address)
	private TextView commit_order_try_head_address;

	/** 商品列表 */
	@BindView(id = R.id.shop_car_try_commit_listview)
	private ListViewForScrollView shop_car_try_commit_listview;

	/**
	 * Shown once a coupon is accepted. Tapping it drops every chosen coupon and restores the
	 * undiscounted total.
	 */
	@BindView(id = R.id.commit_order_delyouhuiquan_img, click = true)
	private ImageView commit_order_delyouhuiquan_img; // 优惠券隐藏 显示按钮
	/**
	 * Displays the summed discount as "- ￥" followed by the amount.
	 */
	@BindView(id = R.id.commit_order_conpous_money_text)
	private TextView commit_order_conpous_money_text;// 优惠券总金额

	/** 选择 摩范市派送方式 */
	@BindView(id = R.id.try_order_commit_paisongshi, click = true)
	private RelativeLayout try_order_commit_paisongshi;

	/**
	 * Shows the staff-type name carried by SelectMoFanShiEvent.
	 */
	@BindView(id = R.id.try_order_commit_paisongshi_text_tt)
	private TextView try_order_commit_paisongshi_text_tt;

	@BindView(id = R.id.try_order_commit_remark_edit)
	private EditText try_order_commit_remark_edit;

	// 试穿时间选择
	@BindView(id = R.id.try_order_commit_time_rel, click = true)
	private RelativeLayout try_order_commit_time_rel;

	/**
	 * Filled only by the time popup's confirm button; submit treats empty text as no time chosen.
	 */
	@BindView(id = R.id.try_order_commit_try_time_text)
	private TextView try_order_commit_try_time_text; // 时间 选择完成显示

	/**
	 * Total after coupons, floored at zero.
	 */
	@BindView(id = R.id.try_order_commit_sumprice)
	private TextView try_order_commit_sumprice; // 总价

	
	@BindView(id = R.id.try_order_commit_submit, click = true)
	private TextView try_order_commit_submit;

	// 背景 灰色
	@BindView(id = R.id.myView)
	private View myView;

	/**
	 * Chosen coupons. onEvent keeps at most one per shop id and never the same coupon id for two
	 * shops. Submit sends each entry as a ShorCoupon.
	 */
	private List<Coupons> couList = new ArrayList<Coupons>();

	/**
	 * Replaces the coupon of the event's shop and then recomputes the discount and total. The
	 * shop's old coupon is removed before the id check, so reselecting a shop's own coupon is
	 * accepted. The handler reads res, so it relies on the preview having loaded.
	 */
	public void onEvent(KuaiDiOrderCouponsEvent event) {
		Coupons coupons = event.getCoupons(); // 优惠券
		LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + " 收到优惠 券选择完了的广播 ，，，，"
				+ coupons.getCouponId());
		//通过商铺id 找到列表  剔除
		int tag = -1;
		// There is no break, so if several entries share the shop id the last one is chosen.
		for (int i = 0; i < couList.size(); i++) {
			if (coupons.getShopId().equals(couList.get(i).getShopId())) {
				tag = i;
			}
		}
		//剔除数据
		Coupons previous = null;
		// The removed coupon is kept so it can be put back if the new one is refused.
		if (-1 != tag) {
			previous = couList.remove(tag);
		}
		//查询是否是同一个 优惠券   
		boolean isContains = false;
		// Looks only at other shops' coupons, since this shop's entry was removed above.
		for (Coupons cou : couList) {
			if (cou.getCouponId() == coupons.getCouponId()) {
				isContains = true;
				// 同一个优惠券
			}
		}
		if (!isContains) {
			couList.add(coupons);

			commit_order_delyouhuiquan_img.setVisibility(View.VISIBLE);
			commit_order_conpous_money_text.setVisibility(View.VISIBLE);

			// Each order's discount is its coupon value capped at that order's try money. Example:
			// try money 30 with a 50 coupon adds 30; with a 20 coupon adds 20.
			double youhuiAll = 0;

			// Reset here and summed again below, so repeated events do not accumulate.
			tryMorery=0;
			for (CardOrderDetails or : res.getResult()) {

				for (Coupons couds : couList) {
					if (or.getShopId().equals(couds.getShopId())) {
						if (or.getTryMoney()>couds.getValue()) {
							youhuiAll += couds.getValue();
						} else {
							youhuiAll += or.getTryMoney();
						}
					}
				}

			}
			commit_order_conpous_money_text
					.setText("- ￥" + youhuiAll);

			for (CardOrderDetails or : res.getResult()) {
				tryMorery += (or.getTryMoney() );
			}
			
			// Example: orders of 30 and 40 with coupons worth 50 and 10 give a discount of
			// 30+10=40 and a total of 30. If the discount reaches the sum, the total shows 0 and
			// the discount text is lowered to the sum.
			if (youhuiAll>=tryMorery) {
				try_order_commit_sumprice.setText("￥ " + 0);
				commit_order_conpous_money_text
				.setText("- ￥" + tryMorery);
			}else {
				try_order_commit_sumprice.setText("￥ " + (tryMorery-youhuiAll));
			}

		} else {
			// The shop keeps the coupon it had, which the shown discount still counts.
			if (-1 != tag) {
				couList.add(tag, previous);
			}
			// Only the new coupon is refused; the list and the shown amounts stay as they were.
			UIHelper.showToast("此优惠券已选择，请使用其它优惠券");
		}

	}

	/**
	 * Sum of every order's try money before discounts. The preview load, the coupon event and the
	 * clear button each reset it and sum it again.
	 */
	private double tryMorery = 0;

	/**
	 * Stores the chosen staff-type number; submit refuses while it is still 0.
	 */
	public void onEvent(SelectMoFanShiEvent event) {
		sendType = event.getNum();
		String name = event.getName();
		try_order_commit_paisongshi_text_tt.setText(name);
	}

	/**
	 * Preview response. The coupon event and the clear button re-read its orders.
	 */
	private ShopCommitOrderRes res;
	/**
	 * Flattened rows for the list. It stays null until a preview with orders loads, and submit
	 * does nothing while it is null.
	 */
	private List<CardGoodBean> myResult;

	/**
	 * Builds one new CardGoodBean per goods item, copying the item's fields. The first row of a
	 * shop carries the shop name. The last row carries the coupon selector, the shop's try money
	 * and its shop id. Example: a shop with 3 goods gets its name on row 0 and its selector on row
	 * 2.
	 */
	private AsyncHttpResponseHandler shopCarTryHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(
					LogCp.CP,
					TryShopCarCommitOrder.class + "   。。  ，。 ，  取得 上门试衣  "
							+ content);
			res = GsonUtil.jsonStrToBean(content,
					ShopCommitOrderRes.class);
			// A refused load (goods gone from the cart) has no orders; the screen stays empty.
			if (res.getResult() == null) {
				return;
			}
			myResult = new ArrayList<CardGoodBean>();
			List<CardOrderDetails> result = res.getResult();
			// Reset before summing so that a repeated load does not add to an older total.
			tryMorery = 0;
			for (CardOrderDetails order : result) {
				List<CardGoodBean> cardGbeanList = order.getGoodsList();
				tryMorery += order.getTryMoney();

				for (int i = 0; i < cardGbeanList.size(); i++) {
					CardGoodBean de = cardGbeanList.get(i);
					CardGoodBean nc = new CardGoodBean();
					// A shop with a single item carries the name and the selector on the same row.
					if (cardGbeanList.size() == 1) {
						nc.setShowShopName(true);
						nc.setShop_name(order.getShopName());
						nc.setShowSelectCou(true);
						nc.setTry_money(order.getTryMoney());
						nc.setShopId(order.getShopId());
					} else {
						if (i == 0) {
							nc.setShowShopName(true);
							nc.setShop_name(order.getShopName());

						}

						// Only the shop's last row gets the shop id and try money, which the
						// coupon selector needs.
						if (i + 1 == cardGbeanList.size()) {
							nc.setShowSelectCou(true);
							nc.setTry_money(order.getTryMoney());
							nc.setShopId(order.getShopId());
						}
					}

					// Goods fields are copied on every row, whatever its position in the shop.
					nc.setCartId(de.getCartId());
					nc.setGoodsId(de.getGoodsId());
					nc.setGoodsName(de.getGoodsName());
					nc.setGoodsAvatar(de.getGoodsAvatar());
					nc.setGoodsSize(de.getGoodsSize());
					nc.setGoodsColor(de.getGoodsColor());
					nc.setPrice(de.getPrice());
					nc.setBuyNum(de.getBuyNum());
					nc.setTotalPrice(de.getTotalPrice());
					nc.setPostFree(de.getPostFree());
					myResult.add(nc);
				}

			}

			// Initial total before any coupon.
			try_order_commit_sumprice.setText("￥" + tryMorery);

			TryCommitOrderAdapter adapter = new TryCommitOrderAdapter(
					TryShopCarCommitOrder.this, TryShopCarCommitOrder.this,
					myResult);
			shop_car_try_commit_listview.setAdapter(adapter);
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}

		// onFinish follows success or failure, so the progress dialog closes either way.
		@Override
		public void onFinish() {
			// 关闭透明进度条
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * Read from the extras in initData. Its idGood and type drive the preview request.
	 */
	private GouWuType gouWuType;

	/**
	 * Extras key under which the caller puts the GouWuType.
	 */
	public static String SHOP_COMMIT_ORDER = "shop_commit_order_";
	/**
	 * Shown in initData before the requests start; only the preview handler hides it.
	 */
	private Dialog dialog;

	/**
	 * Besides the layout, it gives both slide animations a 500 ms duration.
	 */
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.shop_car_commit_orer_layout);
		mShowAction.setDuration(500);
		mHiddenAction.setDuration(500);
	}

	/**
	 * Registers mReceiver for the address-chosen and exit actions.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("订单确认");

		text_notuse.requestFocus();

		IntentFilter filter = new IntentFilter("quaronor.action.TAKE_DELIVE_ADDRESS");
		filter.addAction("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER");

		// Paired with the unregister in onDestroy; changing one without the other leaks or breaks
		// the receiver.
		registerReceiver(mReceiver, filter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}


	/**
	 * Without a GouWuType nothing loads, myResult stays null and submit quietly returns. The three
	 * requests run independently, and only the preview closes the dialog.
	 */
	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		LogCp.i(
				LogCp.CP,
				TryShopCarCommitOrder.class + "   。。  ，。 ，  耿取数据  "
						+ gouWuType);
		gouWuType = (GouWuType) bundle.getSerializable(SHOP_COMMIT_ORDER);

		if (null != gouWuType) {
			// 弹出透明的进度条
			dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();

			QuaroNorApi.getTrypayOrder(gouWuType.getIdGood(), gouWuType.getType(),
					"", "", "", shopCarTryHandler);

			// Fills listSendType for the staff-type popup.
			QuaroNorApi.getTryType(tryTypeHandler);
			// Fills the dates and hours that the time picker needs.
			QuaroNorApi.getTrySelect(tryTimeHandler);
		}

	}

	@Override
	public void widgetClick(View v) {

		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;

		// 选择地址
		case R.id.commit_order_head_address_select:
			// The address list screen gets an empty bundle. The choice comes back through the
			// static addRess and the TAKE_DELIVE_ADDRESS broadcast.
			Bundle b = new Bundle();
			UIHelper.showAddRessList(TryShopCarCommitOrder.this, b);
			break;
		case R.id.commit_order_delyouhuiquan_img:
			// Restores the undiscounted total: clears couList, hides the discount views and resums
			// every order's try money.
			tryMorery = 0;
			couList.clear();
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_money_text.setVisibility(View.GONE);
			for (CardOrderDetails ordFd : res.getResult()) {
				tryMorery += (ordFd.getTryMoney());
			}
			try_order_commit_sumprice.setText("￥  " + tryMorery);
			break;

		// 选择试穿 时间
		case R.id.try_order_commit_time_rel:
			// No dates yet, or none sent: the picker has nothing to show.
			if (mDataceDatas == null || mDataceDatas.length == 0) {
				break;
			}
			// Clears the previous choice. Confirm then falls back to the first hour of the date
			// the wheel shows.
			mCurrentHoursName = null;
			mCurrentDataName = null;
			new PopupWindowsTime(TryShopCarCommitOrder.this,
					try_order_commit_time_rel);
			break;
		// 选择摩范师类型
		case R.id.try_order_commit_paisongshi:
			// The chosen type returns through SelectMoFanShiEvent.
			UIHelper.showMoFanShiwShow(TryShopCarCommitOrder.this);
			break;
		case R.id.try_order_commit_submit:

			// Checks run in order: loaded order, address, then fitting-staff type, then try-on
			// time. Each missing one but the order shows its toast and stops the submit.
			if (null == myResult) {
				return;
			}
			if (null == addRess) {
				UIHelper.showToast("请选择派送地址");
				return;
			}

			try_order_commit_paisongshi_text_tt.getText().toString();
			// 0 is the unset value of sendType.
			if (sendType == 0) {
				UIHelper.showToast("请选择摩范师类型");
				return;
			}

			String strTime = try_order_commit_try_time_text.getText().toString();
			if ((null == strTime) || strTime.equals("")) {
				UIHelper.showToast("请选择派送时间");
				return;
			}

			String addressId = addRess.getAddrId(); // 取得 地址选择

			CommitOrderTryServer serverListBean = new CommitOrderTryServer();
			// Every submit from this screen sends type "2".
			serverListBean.setType("2"); // 类型

			// Each cart id is followed by a comma, so ids 11 and 12 become "11,12,".
			StringBuffer strID = new StringBuffer();
			for (CardGoodBean rr : myResult) {
				strID.append(rr.getCartId() + ",");
			}

			serverListBean.setId(strID.toString()); // 购物车 id，逗号分隔
			serverListBean.setTryTime(strTime); // 试穿时间
			serverListBean.setSendType(sendType + ""); // 摩范师类型
			serverListBean.setAddressId(addressId); // 地址
			serverListBean.setRemark(try_order_commit_remark_edit.getText()
					.toString()); // 留言

			// One entry per chosen coupon; shops without a coupon are absent.
			List<ShorCoupon> myList = new ArrayList<ShorCoupon>();

			for (Coupons couponId : couList) {

				ShorCoupon sh = new ShorCoupon();
				sh.setShopId(couponId.getShopId());
				sh.setCouponId(couponId.getCouponId() + "");
				myList.add(sh);
			}

			serverListBean.setShopsList(myList);

			String jsonStr = GsonUtil.beanTojsonStr(serverListBean);
			LogCp.i(LogCp.CP, TryShopCarCommitOrder.class
					+ "  提交 订单生成的json   ，， 。 ，  " + jsonStr);

			// On code 0, tryCommitHandler goes on to request payment for the returned order id.
			QuaroNorApi.tryCommitOrder(TryShopCarCommitOrder.this, jsonStr,
					tryCommitHandler);
			break;
		}
	}

	/**
	 * Set from SelectMoFanShiEvent; 0 means not chosen.
	 */
	public int sendType = 0;

	/**
	 * Staff types from tryTypeHandler. PopupWindows builds nothing while this is null.
	 */
	private List<SendType> listSendType;

	/**
	 * Takes the list without checking the response code.
	 */
	private AsyncHttpResponseHandler tryTypeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, TryOrderCommit.class
					+ " 猎取  上门派送师返回    ，。 ，  " + content);

			SendTypeRes res = GsonUtil.jsonStrToBean(content,
					SendTypeRes.class);

			listSendType = res.getSendType();

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}
	};
	/**
	 * Date labels in server order; the index matches the date wheel's position.
	 */
	public String[] mDataceDatas;
	/**
	 * Maps each date label to its hour labels. updateTime stores a single empty label for dates
	 * that have none.
	 */
	protected Map<String, String[]> mHoursceDatas = new HashMap<String, String[]>();
	/**
	 * Both wheels are set by PopupWindowsTime.setUpViews, which must run before setUpData or
	 * updateTime touches them.
	 */
	public WheelView mViewTime;
	public WheelView mViewYear;

	/**
	 * Layout inflated by the time popup, where setUpViews finds the wheels and buttons.
	 */
	public View view;
	public TextView mcancel, mdetermine;
	/**
	 * Date and hour of the current choice; confirm concatenates them into the time text.
	 */
	protected String mCurrentDataName;
	protected String mCurrentHoursName;

	protected List<TrytimeArr> tryTime = new ArrayList<TrytimeArr>();
	protected List<ShippingType> tryType = new ArrayList<ShippingType>();

	protected ArrayList<String> listType = new ArrayList<String>();

	/**
	 * Acts only on code 0. With a null date list the arrays keep their earlier values, so the
	 * picker may stay closed. For duplicate date labels the map keeps the later entry's hours,
	 * while the array lists the label twice.
	 */
	private AsyncHttpResponseHandler tryTimeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, TryOrderCommit.class
					+ " 猎取  上门派送时间返回    ，。 ，  " + content);
			DootFittingTimeRes res = GsonUtil
					.jsonStrToBean(content, DootFittingTimeRes.class);
			if (res.getCode() == 0) {
				tryTime = res.getTrytime();
				tryType = res.getTypeList();
				listType = new ArrayList<String>();
				if (tryTime != null) {
					mDataceDatas = new String[tryTime.size()];
					for (int i = 0; i < tryTime.size(); i++) {
						mDataceDatas[i] = tryTime.get(i).getDates();

						mHoursceDatas.put(mDataceDatas[i], tryTime.get(i)
								.getHours());
					}
				}
				for (int i = 0; i < tryType.size(); i++) {
					listType.add(tryType.get(i).getTypeName());
				}
			}
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}
	};

	/**
	 * Slides a view down from one own height above into place.
	 */
	TranslateAnimation mShowAction = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

	/**
	 * Slides a view from its place up by one own height.
	 */
	TranslateAnimation mHiddenAction = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

	/**
	 * A non-zero code ends the chain without any message.
	 */
	private AsyncHttpResponseHandler tryCommitHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, TryShopCarCommitOrder.class
					+ "  提交 订单返回 ，， 。 ，  " + content);
			TryOrderIDRes res = GsonUtil.jsonStrToBean(content,
					TryOrderIDRes.class);
			if (res.getCode() == 0) {
				QuaroNorApi.orderPay(res.getOrderId(), "", payHandler); // 支付生成订单
			}

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};

	/**
	 * A positive amount opens payment, a non-zero code shows the server message, and zero goes to
	 * the free-order call. onFinish runs after any outcome, failure included, so the screen always
	 * closes and the cart is told to exit. The free-order reply may arrive after this.
	 */
	private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, TryShopCarCommitOrder.class + "支付订单返回 ， 。。   "
					+ content);
			PayRes res = GsonUtil.jsonStrToBean(content, PayRes.class);

			// Only a positive amount with code 0 opens the payment screen as order type 3. A
			// non-zero code shows the server's message; a zero amount goes to the free-order call
			// with the pay number.
			if (res.getCode() == 0 && res.getPay_amount() > 0) {
				Bundle b = new Bundle();
				b.putSerializable("order_del", res);
				b.putInt("order_type", 3);
				UIHelper.showPay(TryShopCarCommitOrder.this, b);
			} else if (res.getCode() != 0) {
				UIHelper.showToast(res.getMsg());
			} else {
				QuaroNorApi.freeOrder(res.getOrder_pay_no(), zeroHandler);
			}

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			finish();
			// 发送退出到 购物车广播
			Intent mIntent = new Intent();
			mIntent.setAction("quaronor.action.INTENT_ACTION_EXIT_TRY_SHOPCAR");
			mContext.sendBroadcast(mIntent);
		}
	};

	/**
	 * Shows the server's message whatever its code.
	 */
	private AsyncHttpResponseHandler zeroHandler =  new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content,
					Response.class);

			UIHelper.showToast(res.getMsg());

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {

		}
	};

	/**
	 * Bottom sheet listing staff types through AddAdapter, shown only once listSendType has
	 * loaded. While open, it shows the grey myView overlay.
	 */
	private class PopupWindows extends PopupWindow {

		private PopupWindows(Context context, View parent) {
			if (null != listSendType) {
				View view = View.inflate(context,
						R.layout.item_pop_commi_order_address, null);
				((TextView) view.findViewById(R.id.pop_commit_title))
						.setText("请选择摩范师类型");

				view.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.fade_ins));
				LinearLayout item_pop_commit_order = (LinearLayout) view
						.findViewById(R.id.item_pop_commit_order);
				item_pop_commit_order.startAnimation(AnimationUtils
						.loadAnimation(mContext, R.anim.push_bottom_in_2)); // 进入动画

				this.setAnimationStyle(R.style.dialogstyle);
				myView.setVisibility(View.VISIBLE);
				myView.startAnimation(AnimationUtils.loadAnimation(
						TryShopCarCommitOrder.this,
						R.anim.anim_bookshelf_folder_editer_enter));

				this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				this.setFocusable(true);
				// 1f leaves the window fully opaque.
				backgroundAlpha(1f);
				this.setOnDismissListener(new poponDismissListener());

				this.setWidth(LayoutParams.MATCH_PARENT);
				this.setHeight(LayoutParams.WRAP_CONTENT);
				this.setBackgroundDrawable(new BitmapDrawable());
				this.setFocusable(true);
				this.setOutsideTouchable(true);
				this.setContentView(view);
				this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				this.update();

				ListView item_comit_order_listvew = (ListView) view
						.findViewById(R.id.item_comit_order_listvew);
				item_comit_order_listvew.setAdapter(new AddAdapter(
						listSendType));
				item_comit_order_listvew
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int p, long id) {
							}
						});
			}
		}

		/**
		 * The exit animation starts, and the overlay is hidden immediately after.
		 */
		@Override
		public void dismiss() {
			myView.startAnimation(AnimationUtils.loadAnimation(
					TryShopCarCommitOrder.this,
					R.anim.anim_bookshelf_folder_editer_exit));
			
			myView.setVisibility(View.GONE);
			super.dismiss();
		}
	}

	/**
	 * Resets the window alpha to fully opaque when either popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/** 设置窗口的透明度 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha is written back through setAttributes, so changing lp alone would have no
		// effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0~1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Loads the dates into the date wheel, shows 7 rows on each wheel, then fills the hour wheel
	 * for the current date. It needs mDataceDatas and both wheels to be set.
	 */
	public void setUpData() {

		for (String s : mDataceDatas) {
		}

		mViewYear
				.setViewAdapter(new ArrayWheelAdapter<String>(this, mDataceDatas));

		mViewTime.setVisibleItems(7);
		mViewYear.setVisibleItems(7);
		updateTime();
	}

	/**
	 * Full-screen date and hour picker. The constructor finds the views, attaches listeners and
	 * loads data in that order, then shows itself at the bottom with the overlay.
	 */
	public class PopupWindowsTime extends PopupWindow implements
			OnWheelChangedListener, View.OnClickListener {

		public PopupWindowsTime(Context mContext, View parent) {
			view = View.inflate(mContext, R.layout.pop_delitime_selecter, null);

			setUpViews();
			setUpListener();

			setUpData();

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.selecr_delitime_contain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2)); // 进入动画

			mViewYear.addChangingListener(this);
			// 添加"时间"监听

			mViewTime.addChangingListener(this);

			this.setAnimationStyle(R.style.dialogstyle);
			myView.setVisibility(View.VISIBLE);
			myView.startAnimation(AnimationUtils.loadAnimation(
					TryShopCarCommitOrder.this,
					R.anim.anim_bookshelf_folder_editer_enter));
			this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			this.setFocusable(true);
			backgroundAlpha(1f);
			this.setOnDismissListener(new poponDismissListener());

			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();

		}

		@Override
		public void dismiss() {
			myView.startAnimation(AnimationUtils.loadAnimation(
					TryShopCarCommitOrder.this, R.anim.anim_bookshelf_folder_editer_exit));
			
			myView.setVisibility(View.GONE);
			super.dismiss();
		}

		private void setUpListener() {

			mViewYear.addChangingListener(this);
			// 添加"时间"监听

			mViewTime.addChangingListener(this);
			// 添加"确定"与"取消"监听
			mdetermine.setOnClickListener(this);
			mcancel.setOnClickListener(this);
		}

		private void setUpViews() {
			mViewYear = (WheelView) view.findViewById(R.id.wheel_year);
			mViewTime = (WheelView) view.findViewById(R.id.wheel_time);
			mdetermine = (TextView) view.findViewById(R.id.time_determine);
			mcancel = (TextView) view.findViewById(R.id.time_cancel);

		}

		/**
		 * Moving the date reloads the hour wheel; moving the hour takes its label from the current
		 * date's array.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mViewYear) {
				updateTime();
			} else if (wheel == mViewTime) {
				mCurrentHoursName = mHoursceDatas.get(mCurrentDataName)[newValue];
			}
		}

		/**
		 * Confirm defaults the hour to the first label of the chosen date, writes date plus hour
		 * with no separator, and closes. Cancel only closes.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.time_determine:

				LogCp.i(LogCp.CP, TryOrderCommit.class + "支付订单的时间和时间， 。。   "
						+ mCurrentDataName + mCurrentHoursName);
				if (null == mCurrentHoursName) {
					mCurrentHoursName = mHoursceDatas.get(mCurrentDataName)[0];
				}
				try_order_commit_try_time_text.setText(mCurrentDataName  + mCurrentHoursName);

				dismiss();

				break;

			case R.id.time_cancel:
				dismiss();
				break;
			}

		}

	}

	/**
	 * Reads the date at the wheel's position and loads its hours, resetting the hour wheel to the
	 * first item. Example: a date with no hours gets {""}, so confirm writes the date alone.
	 */
	private void updateTime() {
		int pCurrent = mViewYear.getCurrentItem();
		mCurrentDataName = mDataceDatas[pCurrent];
		String[] times = mHoursceDatas.get(mCurrentDataName);
		if (null == times) {
			times = new String[] { "" };
			mHoursceDatas.put(mCurrentDataName, times);
		}
		mViewTime.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
		mViewTime.setCurrentItem(0);
	}

	/**
	 * Lists the given staff types by name.
	 */
	class AddAdapter extends BaseAdapter {

		private List<SendType> myShopList;

		public AddAdapter(List<SendType> listSendType) {
			myShopList = listSendType;
		}

		@Override
		public int getCount() {
			return myShopList.size();
		}

		@Override
		public Object getItem(int position) {
			return myShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view is reused only if it carries a holder tag; otherwise a new row is
			// inflated.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.commit_order_address_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			holder.commit_order_address_item_textview.setText(myShopList.get(
					position).getTypeName());
			return convertView;
		}

		class ViewHolder {
			private TextView commit_order_address_item_textview;

			public ViewHolder(View view) {
				commit_order_address_item_textview = (TextView) view
						.findViewById(R.id.commit_order_address_item_textview);
			}
		}
	}

	/**
	 * Static, so another screen can set it before broadcasting TAKE_DELIVE_ADDRESS. Its value
	 * stays after this screen closes. Submit requires it to be non-null.
	 */
	public static Address addRess;

	/**
	 * The address action refills the header from addRess when it is set. The exit action closes
	 * this screen.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogCp.i(
					LogCp.CP,
					TryShopCarCommitOrder.class + "   。。  ， 收到地址选择的广播   耿取数据  "
							+ gouWuType);

			String action = intent.getAction();
			if (action.equals("quaronor.action.TAKE_DELIVE_ADDRESS")) {

				if (addRess != null) {
					commit_order_try_head_name_select.setVisibility(View.GONE);
					commit_order_try_head_name.setText(addRess.getName());
					commit_order_try_head_phone.setText(addRess.getMobile());
					commit_order_try_head_address.setText(addRess.getProStr()
							+ addRess.getCityStr() + addRess.getAreaStr()
							+ addRess.getAddress());
				}
			}

			if (action.equals("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER")) {
				finish();
			}

		}

	};
}
