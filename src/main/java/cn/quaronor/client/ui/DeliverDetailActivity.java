/*
 * Shows one delivery order's details and lets the user act on it, depending on its state.
 * setRootView reads the DeliveryOrder passed under DEL_KEY and picks a layout by its status.
 * initData, which reads the orderID and deliverOrder set there, shows a loading dialog and
 * requests the details. delHandler stores the reply in delivery, fills the goods list, and then
 * branches on the order state to fill the fields and bind the action buttons to payment, remind,
 * confirm, logistics, comment, refund or delete flows. Coupon and close events, plus two
 * broadcasts, update or close the screen; the dialog and simplecDialog fields are reused by each
 * request.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.DeliveryAdapter;
import cn.quaronor.client.adapter.DeliveryisCommentListAdapter;
import cn.quaronor.client.adapter.OrderDetailsAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.DeliveryDetail;
import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.bean.OrderDetailGoods;
import cn.quaronor.client.custom.ListViewForScrollView;
import cn.quaronor.client.custom.TimerTextView;
import cn.quaronor.client.event.FinishOrderDetiaPayEvent;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.res.DeliveryDetailRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.RemindSendRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class DeliverDetailActivity extends BaseActivity {

	/**
	 * click = true asks the binding framework to send taps on this view to widgetClick; only the
	 * back arrow, coupon row, pay button and delete button have cases there.
	 */
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.tv_recipient_nama)
	private TextView tv_recipient_nama;
	@BindView(id = R.id.tv_address_value)
	private TextView tv_address_value;
	@BindView(id = R.id.tv_phone_value)
	private TextView tv_phone_value;
	@BindView(id = R.id.tv_delivery_store_name)
	private TextView tv_invite_store_name;
	@BindView(id = R.id.tv_total_cost_value)
	private TextView tv_total_cost_value;

	@BindView(id = R.id.delivery_conpous_text)
	private TextView delivery_conpous_text;

	@BindView(id = R.id.tv_courier_postage)
	private TextView tv_courier_postage;
	@BindView(id = R.id.tv_order_create)
	private TextView tv_order_create;
	@BindView(id = R.id.tv_courier_combined)
	private TextView mTv_courier_combined;
	@BindView(id = R.id.tv_delivery_clothes_price)
	private TextView time_remind;
	@BindView(id = R.id.tv_courier_combined)
	private TextView time_all_remind;
	@BindView(id = R.id.order_refund_gridview)
	private GridView mOrder_refund_gridview;
	@BindView(id = R.id.user_comment_content)
	private TextView mUser_comment_content;

	@BindView(id = R.id.daizhifu_layout, click = true)
	private RelativeLayout daizhifu_layout;
	@BindView(id = R.id.daizhifu_layout_bottom)
	private LinearLayout daizhifu_layout_bottom;
	@BindView(id = R.id.userinfo_contain)
	private RelativeLayout mUserinfo_contain;
	@BindView(id = R.id.tuikuan_layout)
	private RelativeLayout mtuikuan_layout_contain;
	@BindView(id = R.id.item_Operation_Contain)
	private RelativeLayout mItem_Operation_Contain;

	@BindView(id = R.id.daifahuo_layout)
	private RelativeLayout daifahuo_layout;
	@BindView(id = R.id.daishouhu_layout)
	private RelativeLayout daishouhu_layout;

	@BindView(id = R.id.daipingjia_layout)
	private RelativeLayout daipingjia_layout;

	@BindView(id = R.id.tv_delivery_clothes_name)
	private TextView mTv_delivery_clothes_name;

	@BindView(id = R.id.tv_order_courier_company)
	private TextView mTv_order_courier_company;
	@BindView(id = R.id.tv_order_courier_values)
	private TextView mTv_order_courier_values;

	@BindView(id = R.id.order_details_listview)
	private ListViewForScrollView order_details_listview;

	@BindView(id = R.id.order_details_tuikuan_content)
	private TextView order_details_tuikuan_content;

	@BindView(id = R.id.order_details_tuikuan_type)
	private TextView order_details_tuikuan_type;

	@BindView(id = R.id.order_details_tuikuan_reson)
	private TextView order_details_tuikuan_reson;

	@BindView(id = R.id.tv_delivery_obligation)
	private TextView mTv_delivery_obligation;

	/**
	 * Counts down the time left to pay; it is set and started only for pending-payment orders in
	 * delHandler.
	 */
	@BindView(id = R.id.tv_time_tip_value)
	private TimerTextView mTv_time_tip_value;

	@BindView(id = R.id.daishouhu_delecter)
	private RelativeLayout order_delecter_contain;
	@BindView(id = R.id.order_delecter, click = true)
	private TextView mTv_delecter_order;

	@BindView(id = R.id.all_comment_ratingBar)
	private RatingBar mRb_all_comment;

	@BindView(id = R.id.remind_delivery_status, click = true)
	private Button mEmind_delivery_status;

	@BindView(id = R.id.daipingjia, click = true)
	private TextView daipingjia;

	@BindView(click = true, id = R.id.tixingfahuo)
	private TextView tixingfahuo;

	@BindView(id = R.id.tv_store_mobel)
	private TextView tv_store_mobel;

	@BindView(id = R.id.tv_order_number_value)
	private TextView tv_order_number_value;

	@BindView(id = R.id.querenshouhuo, click = true)
	private TextView mQuerenshouhuo;

	@BindView(click = true, id = R.id.chakanwuliu)
	private TextView mChakanwuliu;

	@BindView(click = true, id = R.id.tuihuotuikuan)
	private TextView mCuihuotuikuan;

	@BindView(id = R.id.delivery_quxiao_reason)
	private TextView delivery_quxiao_reason;

	@BindView(click = true, id = R.id.tuikuan_text)
	private TextView mTuikuan_text_order;

	@BindView(click = true, id = R.id.tv_courier_cc)
	private TextView mTv_courier_cc;

	@BindView(click = true, id = R.id.tv_courier_dd)
	private TextView mTv_courier_dd;

	@BindView(click = true, id = R.id.tv_courier_look)
	private TextView mTv_courier_look;


	@BindView(click = true, id = R.id.tv_payment_state)
	private LinearLayout tv_payment_state;

	@BindView(id = R.id.tv_payment_text)
	private TextView tv_payment_text;

	/**
	 * Despite its id, it shows the goods count line built in delHandler.
	 */
	@BindView(id = R.id.tv_courier_order_number)
	private TextView tv_total;

	@BindView(id = R.id.tv_courier_heji)
	private TextView mTv_courier_heji;

	@BindView(id = R.id.quxiao_reason)
	private LinearLayout quxiao_reason;

	/**
	 * Loading dialog shared by the detail, remind, confirm and delete requests; each new request
	 * replaces it, and every onFinish hides whichever dialog the field holds then.
	 */
	private Dialog dialog;

	/**
	 * Refreshed before closing, but the goods list view gets its own adapter in delHandler.
	 */
	DeliveryAdapter adapter = new DeliveryAdapter();
	/**
	 * Null until delHandler parses a reply; the coupon, pay, remind, confirm and delete actions
	 * read it.
	 */
	private DeliveryDetail delivery;

	private String orderID;
	/**
	 * Empty until a KuaiDiOrderCouponsEvent arrives; whatever it holds is sent with the pay
	 * request.
	 */
	private String couponId = "";

	/**
	 * Intent extra key under which the caller must put a Serializable DeliveryOrder; setRootView
	 * casts it without a check.
	 */
	public static final String DEL_KEY = "deliver";
	/**
	 * Confirmation dialog for confirm, cancel-refund and delete; the request handlers dismiss it
	 * in onFinish.
	 */
	private Dialog simplecDialog;

	private DeliveryOrder deliverOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both actions close this screen; the receiver is unregistered in onDestroy, so
		// registration and removal stay paired.
		IntentFilter fileter = new IntentFilter();
		fileter.addAction("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_REFUND_DETAIL");
		registerReceiver(mReceiver, fileter);
	}

	// 评论成功后关闭页面
	public void onEvent(OrderCommentSuccessEvent event) {
		finish();
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both broadcast actions are handled alike: the adapter is refreshed, then the
			// activity finishes.
			if (action
					.equals("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL")||action
					.equals("quaronor.action.INTEN_ACTION_REFUND_DETAIL")) {
				adapter.notifyDataSetChanged();
				notifyDataSetChanged();
				finish();
			}
		}
	};

	/**
	 * 刷新页面
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void setRootView() {
		// The status chooses the layout before any view is bound. For example, statuses 2, 3, 8, 9
		// and 10 share the send-detail layout, and 6 and 7 share the refund layout. Any other
		// status sets no content view here.
		deliverOrder = (DeliveryOrder) getIntent().getExtras().getSerializable(
				DEL_KEY);
		orderID = deliverOrder.getOrderId();
		int statu = deliverOrder.getStatus();
		switch (statu) {
		case 1:// 待付款
			setContentView(R.layout.delivery_order_obligation_detail);
			break;
		case 2:
		case 3:
		case 8:
		case 9:
		case 10:
			setContentView(R.layout.delivery_order_send_detail);
			break;
		case 4:
			setContentView(R.layout.delivery_order_havegoods_detail);
			break;
		case 5:// 已评价
			setContentView(R.layout.delivery_order_evaluation_detail);
			break;
		case 6:// 退款
		case 7:
			setContentView(R.layout.delivery_order_refund_detail);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化 view
	 */
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("订单详情");
	}

	/**
	 * 数据加载
	 */
	public void initData() {
		super.initData();
		LogCp.i(LogCp.CP, DeliverDetailActivity.class + "订单详情面的订单ID  " + orderID);
		dialog = BasicDialog.loadDialog(DeliverDetailActivity.this, "加载中...")
				.getDialog();
		dialog.show();
		
		// Status 5 asks for the detail with its comment, 6 and 7 use the refund-detail endpoint,
		// and all others use the plain detail. All three replies go to delHandler and parse into
		// DeliveryDetailRes.
		int statu = deliverOrder.getStatus();
		switch (statu) {
		case 5:// 快递订单,已评价
			QuaroNorApi.getDeliverDetail(orderID, delHandler, "getcomment");
			break;
		case 6:// 退款订单
		case 7:
			QuaroNorApi.getRefundorderdatail(orderID, delHandler, "refundorderdatail");
			break;
		default:
			QuaroNorApi.getDeliverDetail(orderID, delHandler, "orderdetail");
			break;
		}
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.daizhifu_layout:// 使用优惠券
			// The "coupons" entry carries the shop name, not a coupon list.
			bundle.putSerializable("coupons", delivery.getShopName());
			bundle.putString("pay_type", "3");
			bundle.putString("order_type", "1");
			// Builds the goods id list for coupon lookup. For two goods with ids 12 and 34 it
			// gives "12,34,", with a trailing comma; a single item gives "12" with none.
			StringBuffer sb = new StringBuffer();
			if (delivery.getGoodsList().size() > 1) {
				for (OrderDetailGoods orderDetial : delivery.getGoodsList()) {
					sb.append(orderDetial.getGoodsId() + ",");
				}
			} else {
				sb.append(delivery.getGoodsList().get(0).getGoodsId());
			}
			bundle.putString("id", sb.toString());
			bundle.putString("orderId", delivery.getOrderId());
			UIHelper.showMyCoupons(DeliverDetailActivity.this, bundle);
			break;
		case R.id.tv_payment_state://订单支付
			// Sends the chosen coupon, or an empty one. payHandler opens the pay screen with the
			// PayRes and order_type 1.
			QuaroNorApi.orderPay(delivery.getOrderId(), couponId, payHandler);
			break;
		case R.id.order_delecter://删除订单
			showDelecterOrder();
			break;

		default:
			break;
		}
	}

	public void onEvent(KuaiDiOrderCouponsEvent event) {
		Coupons coupons = event.getCoupons();
		// Stores the id as a string so it can be sent with the pay request.
		couponId = coupons.getCouponId() + "";
		delivery_conpous_text.setText("优惠券(有) 面值￥" + coupons.getValue());
		// The price shown after the coupon never goes below zero. For a total of 30 and a coupon
		// of 50, it shows 0.0; for a total of 80 and a coupon of 20, it shows 60.0.
		tv_total_cost_value.setText("需支付：￥" + Math.max(delivery.getTotalPrice() - coupons.getValue(), 0.00));
	}

	/**
	 * 订单详情界面数据请求
	 */
	private AsyncHttpResponseHandler delHandler = new AsyncHttpResponseHandler() {

		// Lint is suppressed for the whole method because the view setBackground calls below need
		// a newer API level.
		@SuppressLint("NewApi")
		@Override
		public void onSuccess(String jsonStr) {
			LogCp.i(LogCp.CP,
					String.format("%s快递订单详情面返回   ", DeliverDetailActivity.class)
							+ jsonStr);
			DeliveryDetailRes res = GsonUtil.jsonStrToBean(jsonStr,
					DeliveryDetailRes.class);
			// If the reply has no order details, nothing on screen changes; onFinish still hides
			// the loading dialog.
			delivery = res.getOrderdetails();

			if (delivery != null) {

				// The price, goods count, status, shop, creation time and postage lines are filled
				// only when the order has goods.
				if (delivery.getGoodsList().size() > 0) {
					mTv_courier_combined.setText("￥"
							+ delivery.getTotalPrice());
					tv_total.setText("共 " + delivery.getTotalPc() + "件商品");
					
					mTv_delivery_obligation.setText(delivery.getStatus());//订单状态
					tv_invite_store_name.setText(delivery.getShopName());//商店名称
					tv_order_create.setText("创建时间 ：" + delivery.getCreateTime());//创建时间
					tv_courier_postage
							.setText("（包含运费" + delivery.getPostFree() + "）");
					// 商品列表信息
					int width = TDevice.getScreenWidth(DeliverDetailActivity.this);
					// The list is given a fixed height of 300 pixels per goods row, so three goods
					// give 900, and the full screen width.
					int height = delivery.getGoodsList().size() * 300;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							width, height);
					order_details_listview.smoothScrollToPosition(0, 0);
					order_details_listview.setLayoutParams(params);
					// A state of "5" gets the comment list adapter, which also takes the activity
					// twice and the whole order; other states use the plain details adapter.
					if (delivery.getOrderState().equals("5")) {
						order_details_listview
								.setAdapter(new DeliveryisCommentListAdapter(
										DeliverDetailActivity.this,
										DeliverDetailActivity.this,
										delivery.getGoodsList(), delivery.getOrderState(),delivery));
					} else {
						order_details_listview.setAdapter(new OrderDetailsAdapter(
								DeliverDetailActivity.this, delivery.getGoodsList(),
								delivery.getOrderState()));
					}
				}

				LogCp.i(LogCp.CP,
						DeliverDetailActivity.class + "订单状态 。。   "
								+ delivery.getStatus());
				// This switch uses the server's order state, not the status the layout was picked
				// from. A non-numeric state throws NumberFormatException here, before any field
				// below is filled.
				int state_type = Integer.parseInt(delivery.getOrderState());
				switch (state_type) {
				case 8://订单已取消
					quxiao_reason.setVisibility(View.VISIBLE);
					tv_recipient_nama.setText(delivery.getReceiver());//联系人
					tv_phone_value.setText(delivery.getMobile());//联系人手机号码
					tv_address_value.setText(delivery.getTakeAddress());//联系人地址
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());//商家电话
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());//订单号
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd.setText("删除订单");
					// Shows the placeholder text when the server sends no cancel reason.
					if(delivery.getCancelInfo() == null){
						delivery_quxiao_reason.setText("暂无");}
					else{
						delivery_quxiao_reason.setText(delivery.getCancelInfo());
					}
					// This listener on the secondary button replaces whatever handler was set on
					// it before.
					mTv_courier_dd.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showDelecterOrder();
						}
					});
					
					break;
				case 1:// 订单待付款
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					mTv_courier_heji.setText("订单金额：");
					double money;
					// Clamps the amount due at zero. For a total of 30 and a coupon of 50, money
					// is 0.00; for 100 and 20, it is 80.0.
					if(delivery.getCouponMoney() > delivery.getTotalPrice()){
						money = 0.00;
					}else{money = delivery.getTotalPrice() - delivery.getCouponMoney();}	
					tv_total_cost_value.setText("需支付：￥"+money);
					tv_payment_text.setText("立即购买");
					daizhifu_layout.setVisibility(View.VISIBLE);
					
					// The coupon line is changed only when the order already has a coupon amount;
					// otherwise the layout's own text stays.
					if(delivery.getCouponMoney() > 0){
						delivery_conpous_text.setText("优惠券(有) 面值￥"+ delivery.getCouponMoney());
					}
					daizhifu_layout_bottom.setVisibility(View.VISIBLE);
					// The countdown comes from the server reply; the log line prints the creation
					// time of the passed-in order instead.
					long diff = delivery.getCountdownTime();
					LogCp.i(LogCp.CP, DeliverDetailActivity.class
							+ "是倒计时吗diff：   " + deliverOrder.getCreatTime());
					mTv_time_tip_value.setTimes(diff);
					// Starting only when not already running keeps a second reply from starting
					// the timer twice.
					if (!mTv_time_tip_value.isRun())
						mTv_time_tip_value.start();

					break;
				case 2:// 待发货，可提醒发货
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
					mTv_courier_dd.setTextColor(Color.WHITE);
					mTv_courier_dd.setText("提醒发货");
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
					// Taps now send a remind request; remindshippingHandler then updates the
					// status button.
					goToRemindDelivery(mTv_courier_dd);
					break;
				case 3:// 待收货
					mEmind_delivery_status.setVisibility(View.GONE);
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
					mTv_courier_cc.setVisibility(View.VISIBLE);
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					mTv_courier_dd.setTextColor(Color.WHITE);
					mTv_courier_dd.setText("确认收货");
					mTv_courier_cc.setText("查看物流");
					mEmind_delivery_status.setVisibility(View.GONE);
					// Logistics goes on the secondary button and confirm-receipt on the main one.
					goToCheckLogistics(mTv_courier_cc);
					goToConfirmgoods(mTv_courier_dd);
					break;
				case 4:// 已收货，可评价或申请退款
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					mTv_courier_cc.setVisibility(View.GONE);
					mTv_courier_look.setVisibility(View.VISIBLE);
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					mTv_courier_dd.setTextColor(Color.WHITE);
					mTv_courier_dd.setText("\t\t评 价\t\t");
					mTv_courier_look.setText("申请退款");
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
					mTv_order_courier_company.setVisibility(View.GONE);
					mTv_order_courier_values.setVisibility(View.GONE);
					// On received orders, the look button opens the refund request and the main
					// button opens the comment screen.
					goToRefundOperation(mTv_courier_look);
					goToComment(mTv_courier_dd);
					break;
				case 10:// 可查看物流或评价
					mEmind_delivery_status.setVisibility(View.GONE);
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					mTv_courier_look.setVisibility(View.VISIBLE);
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					mTv_courier_dd.setTextColor(Color.WHITE);
					mTv_courier_dd.setText("\t 评 价\t\t");
					mTv_courier_look.setText("查看物流");
					// Same as the received case, except the look button opens logistics instead of
					// refund.
					goToCheckLogistics(mTv_courier_look);
					goToComment(mTv_courier_dd);
					break;
				case 5://已评价
					// Only labels the button; no click listener is bound for this state here.
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd.setText("  已评价  ");
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
					break;
				case 9://超时
					mEmind_delivery_status.setVisibility(View.GONE);
					tv_recipient_nama.setText(delivery.getReceiver());
					tv_phone_value.setText(delivery.getMobile());
					tv_address_value.setText(delivery.getTakeAddress());
					mTv_courier_dd.setVisibility(View.VISIBLE);
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
					// Labels the button only; timed-out orders get no action.
					mTv_courier_dd.setText("  已超时  ");
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
					break;
				case 6:// 退款中，可取消退款
					// Refund orders show the type, reason and description, plus the courier
					// company and tracking number.
					order_details_tuikuan_type.setText(delivery
							.getApplicaType());
					order_details_tuikuan_reson.setText(delivery
							.getReasonType());
					order_details_tuikuan_content.setText(delivery
							.getContent());
					mTv_courier_heji.setText("退款金额：");
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
					mTv_courier_dd.setTextColor(Color.WHITE);
					mTv_courier_dd.setText("取消退款");
					tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
					mTv_order_courier_company.setVisibility(View.VISIBLE);
					mTv_order_courier_values.setVisibility(View.VISIBLE);
					mTv_order_courier_company.setText("快递公司：" + delivery.getExpressName());
					mTv_order_courier_values.setText("快递号："
							+ delivery.getExpressNo());
					// The main button becomes the cancel-refund confirmation.
					goToCanceRefund(mTv_courier_dd);
					break;
				case 7:// 退款详情
						// Same fields as case 6, but with no action button.
						order_details_tuikuan_type.setText(delivery
								.getApplicaType());
						order_details_tuikuan_reson.setText(delivery
								.getReasonType());
						order_details_tuikuan_content.setText(delivery
								.getContent());
						mTv_courier_heji.setText("退款金额：");
						tv_store_mobel.setText("商家电话：" + delivery.getShopContant());
						tv_order_number_value.setText("订单号：" + delivery.getOrderNo());
						mTv_order_courier_company.setVisibility(View.VISIBLE);
						mTv_order_courier_values.setVisibility(View.VISIBLE);
						mTv_order_courier_company.setText("快递公司：" + delivery.getExpressName());
						mTv_order_courier_values.setText("快递号："
								+ delivery.getExpressNo());
					break;	
				default:
					break;
				}

			}
		}

		@Override
		public void onFailure(Throwable e) {
			e.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, so the loading dialog from initData is always hidden.
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * 订单支付请求返回的数据
	 */
	private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String jsonStr) {
			LogCp.i(LogCp.CP, DeliverDetailActivity.class + "支付订单返回 ， 。。   "
					+ jsonStr);
			// The parsed PayRes goes to the pay screen with order_type 1.
			PayRes res = GsonUtil.jsonStrToBean(jsonStr, PayRes.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order_del", res);
			bundle.putInt("order_type", 1);
			UIHelper.showPay(DeliverDetailActivity.this, bundle);
		}

		@Override
		public void onFailure(Throwable e) {

			e.printStackTrace();
		}

		// Nothing to hide, because the pay click shows no loading dialog.
		@Override
		public void onFinish() {

		}
	};

	/**
	 * 关闭订单详情
	 * 
	 * @param payEvent
	 */
	public void onEvent(FinishOrderDetiaPayEvent payEvent) {
		// Closes the detail when the pay flow posts this event.
		finish();
	}

	private AsyncHttpResponseHandler remindshippingHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String jsonStr) {
			RemindSendRes res = GsonUtil.jsonStrToBean(jsonStr,
					RemindSendRes.class);
			// Only a code of 0 changes the screen. State "0" just shows the status button; any
			// other state also stops the main button from taking taps.
			if (res.getCode() == 0) {

				if (res.getState().equals("0")) {

					mEmind_delivery_status.setVisibility(View.VISIBLE);

				} else {

					mTv_courier_dd.setClickable(false);
					mEmind_delivery_status.setVisibility(View.VISIBLE);
				}

			}

		}

		@Override
		public void onFailure(Throwable e) {
			e.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides the dialog that goToRemindDelivery showed.
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * 
	 * 确认收货
	 */

	public void goToConfirmgoods(TextView QuerenShouhuo) {
		// Tapping opens a yes/no dialog; only its confirm button sends the request, so one tap
		// can't confirm receipt.
		QuerenShouhuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCp.i(LogCp.CP, DeliveryAdapter.class + "点击 到单 击事件 ，，"
						+ orderID);

				simplecDialog = BasicDialog.configDialog(
						DeliverDetailActivity.this, "温馨提示", "是否已收到货？", null,
						null, new View.OnClickListener() {

							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:
									// Replaces the shared dialog field, so onFinish below hides
									// this dialog.
									dialog = BasicDialog.loadDialog(
											DeliverDetailActivity.this, "正在确认")
											.getDialog();
									dialog.show();
									QuaroNorApi.confirgoods(delivery.getOrderId(),
											new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(
														String jsonStr) {
													Response res = GsonUtil
															.jsonStrToBean(
																	jsonStr,
																	Response.class);
													UIHelper.showToast(res
															.getMsg());
													// The server message is shown either way; the screen
													// closes only when the code is 0.
													if (res.getCode() == 0) {
														finish();
													}
												}

												@Override
												public void onFailure(
														Throwable e) {
													e.printStackTrace();
												}

												@Override
												public void onFinish() {
													// Dismisses both the confirmation and loading
													// dialogs, whether the request succeeded or failed.
													simplecDialog.dismiss();
													BasicDialog
															.hideDialog(dialog);
												}

											});
									break;

								default:
									break;
								}
							}
						}).getConfigDialog();
				simplecDialog.show();

			}
		});

	}

	/**
	 * 查看物流
	 */
	protected void goToCheckLogistics(TextView ChakanWuliu) {
		// Opens order tracking with the order id under "checklogistic".
		ChakanWuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("checklogistic", orderID);
				UIHelper.showOrdertrackiActivity(DeliverDetailActivity.this,
						bundle);
			}
		});

	}

	/**
	 * 提醒发货
	 */
	protected void goToRemindDelivery(TextView TiXingFaHuo) {
		// Each tap shows a new loading dialog and sends one remind request; remindshippingHandler
		// handles the reply.
		TiXingFaHuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = BasicDialog
						.loadDialog(DeliverDetailActivity.this, "提交中...")
						.getDialog();
				dialog.show();
				QuaroNorApi.remindShipping(delivery.getOrderId(),
						remindshippingHandler);
			}
		});

	}

	/**
	 * 取消退款
	 */
	public void goToCanceRefund(TextView TuiHuoTuiKuan) {

		// A confirmation dialog with explicit button labels guards the cancel-refund request.
		TuiHuoTuiKuan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogCp.i(LogCp.CP, TakeorderDetailActivity.class
						+ "点击 到单 击事件 ，，" + orderID);
				simplecDialog = BasicDialog.configDialog(
						DeliverDetailActivity.this, "温馨提示", "是否要取消退款？", "确定",
						"取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:
									// No loading dialog is shown on this path, so onFinish hides
									// whatever dialog the field still holds.
									QuaroNorApi.postCancelRefund(orderID,
											new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(
														String jsonStr) {
													Response res = GsonUtil
															.jsonStrToBean(
																	jsonStr,
																	Response.class);
													UIHelper.showToast(res
															.getMsg());
													if (res.getCode() == 0) {
														// On code 0 the adapter is refreshed and the screen
														// closed; the return ends the callback.
														adapter.notifyDataSetChanged();
														finish();

														return;
													}
												}

												@Override
												public void onFailure(
														Throwable arg0) {
													arg0.printStackTrace();
												}

												@Override
												public void onFinish() {
													simplecDialog.dismiss();
													BasicDialog
															.hideDialog(dialog);
												}

											});
									break;
								default:
									break;
								}
							}
						}).getConfigDialog();
				simplecDialog.show();

			}
		});

	}

	/**
	 * 评论
	 */
	protected void goToComment(TextView comment) {
		// Opens the comment screen with the order id and the "KuaiDiOrder" marker that tells it
		// which order kind to comment on.
		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("Comment", orderID);
				bundle2.putString("Take", "KuaiDiOrder");
				UIHelper.showComment(DeliverDetailActivity.this, bundle2);

			}
		});

	}

	/**
	 * 评分变化监听
	 */
	private class RatingBarChangeListenerImpl implements
			RatingBar.OnRatingBarChangeListener {
		/**
		 * Prints the new rating and whether the user caused it; it keeps no state.
		 */
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);

		}
	}

	/**
	 * 申请退款
	 */
	protected void goToRefundOperation(TextView comment) {
		// Opens the refund request screen with the order id under "RefundOperation".
		comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("RefundOperation", orderID);
				UIHelper.showRefundOper(DeliverDetailActivity.this,
						bundle2);

			}
		});

	}

	/**
	 * 删除订单确认弹窗
	 */
	public void showDelecterOrder(){
		// Called from the delete button in widgetClick and from the cancelled-order button in
		// delHandler; the confirm button sends the delete request.
		simplecDialog = BasicDialog.configDialog(
				DeliverDetailActivity.this, "温馨提示", "确认删除", null,
				null, new View.OnClickListener() {

					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							dialog = BasicDialog.loadDialog(
									DeliverDetailActivity.this, "正在删除")
									.getDialog();
							dialog.show();
							// Deletes by the order id in delivery; on code 0 the screen refreshes
							// and closes, and onFinish dismisses both dialogs either way.
							QuaroNorApi.getDelectDelivery(delivery.getOrderId(),
									new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(
												String jsonStr) {
											Response res = GsonUtil
													.jsonStrToBean(
															jsonStr,
															Response.class);
											UIHelper.showToast(res
													.getMsg());
											if (res.getCode() == 0) {
												notifyDataSetChanged();
												finish();
											}
										}

										@Override
										public void onFailure(
												Throwable e) {
											e.printStackTrace();
										}

										@Override
										public void onFinish() {
											simplecDialog.dismiss();
											BasicDialog
													.hideDialog(dialog);
										}

									});
							break;
						default:
							break;
						}
					}
				}).getConfigDialog();
		simplecDialog.show();
	}
	
}
