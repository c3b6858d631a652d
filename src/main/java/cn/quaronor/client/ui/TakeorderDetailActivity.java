/*
 * Shows one store-pickup order in detail. setRootView reads the TakeOrder from the launching
 * Intent and picks a layout by its numeric status. initData then requests the order's details, and
 * delHandler fills the views and wires the action buttons for that status: pay, refund popup,
 * cancel refund or evaluate. Those buttons send further requests, and a zero response code or a
 * broadcast or event closes the screen. takeOrder is set in setRootView and read by initData, so
 * setRootView must run first; delivery stays null until delHandler succeeds, and every later click
 * reads it.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.DeliveryisCommentListAdapter;
import cn.quaronor.client.adapter.FocusGridViewAdapter;
import cn.quaronor.client.adapter.OrderDetailsAdapter;
import cn.quaronor.client.adapter.TakeOrderAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.DeliveryDetail;
import cn.quaronor.client.bean.ImageThumbBean;
import cn.quaronor.client.bean.RefundOperationBean;
import cn.quaronor.client.bean.TakeOrder;
import cn.quaronor.client.custom.ListViewForScrollView;
import cn.quaronor.client.custom.TimerTextView;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.event.ZiQuFinishOrderDetialPayEvent;
import cn.quaronor.client.res.DeliveryDetailRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 自取订单详情
 */
@SuppressLint("NewApi")
@TargetApi(16)
public class TakeorderDetailActivity extends BaseActivity {

	/**
	 * Extra key for the Serializable TakeOrder read in setRootView; whoever starts this screen
	 * must put the order under this key.
	 */
	public static final String TAKEORDER_KEY = "taker";
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.tv_order_create)
	private TextView tv_order_create;

	/**
	 * Back arrow; widgetClick finishes the screen when it is tapped.
	 */
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.order_details_listview)
	private ListViewForScrollView mOrder_details_listview;
	@BindView(id = R.id.order_rq_content)
	private TextView mOrder_rq_content;

	@BindView(id = R.id.order_rq_code)
	private ImageView mOrder_rq_code;
	@BindView(id = R.id.tv_store_mobel)
	private TextView tv_store_mobel;
	// 待付款 倒计时
	@BindView(id = R.id.tv_time_tip_value)
	private TimerTextView mTv_time_tip_value;

	@BindView(id = R.id.tv_total_cost_value)
	private TextView tv_total_cost_value;
	// 订单价格布局
	@BindView(click = true, id = R.id.tv_payment_state)
	private LinearLayout mTv_payment_state;

	@BindView(id = R.id.tv_courier_heji)
	private TextView mTv_courier_heji;

	@BindView(id = R.id.tv_payment_text)
	private TextView tv_payment_text;

	@BindView(id = R.id.order_refund_gridview)
	private GridView mOrder_refund_gridview;

	// 到店自取时间宣传
	@BindView(id = R.id.time_all_remind)
	private TextView time_all_remind;
	// 到店自取时间宣传
	@BindView(id = R.id.time_remind)
	private TextView time_remind;

	@BindView(id = R.id.tv_order_number_value)
	private TextView tv_order_number_value;
	// 总数
	@BindView(id = R.id.tv_total)
	private TextView tv_total;
	@BindView(id = R.id.tv_door_time)
	private TextView mTv_door_time;

	// 运费
	@BindView(id = R.id.tv_freight)
	private TextView tv_freight;

	// 订单类型
	@BindView(id = R.id.tv_courier_dd)
	private TextView mTv_courier_dd;
	// 联系电话
	@BindView(id = R.id.tv_phone_value)
	private TextView tv_phone_value;

	@BindView(id = R.id.tv_courier_order_number)
	private TextView mTv_courier_order_number;
	@BindView(id = R.id.tv_courier_postage)
	private TextView mTv_courier_postage;
	// Obligation
	@BindView(id = R.id.tv_delivery_obligation)
	private TextView mTv_delivery_obligation;

	// 店铺名字
	@BindView(id = R.id.tv_delivery_store_name)
	private TextView mTv_delivery_store_name;

	// 收货人姓名
	@BindView(id = R.id.tv_recipient_nama)
	private TextView tv_recipient_nama;

	// 自取地址
	@BindView(id = R.id.tv_address_value)
	private TextView tv_address_value;

	@BindView(id = R.id.tv_invite_store_address)
	private TextView tv_invite_store_address;

	// 组合价格
	@BindView(id = R.id.tv_courier_combined)
	private TextView mTv_courier_combined;

	// 删除订单
	@BindView(click = true, id = R.id.order_delecter)
	private TextView mOrder_delecter;
	/**
	 * Container for the delete button; delHandler makes it visible only for status 17.
	 */
	@BindView(id = R.id.daishouhu_delecter)
	private RelativeLayout mDaishouhu_delecter;

	// 待付款 订单按钮
	@BindView(click = true, id = R.id.daizhifu_layout)
	private RelativeLayout daizhifu_layout;
	@BindView(click = true, id = R.id.daizhifu_layout_bottom)
	private LinearLayout daizhifu_layout_bottom;

	@BindView(click = true, id = R.id.chakanwuliu)
	private TextView chakanwuliu;
	@BindView(id = R.id.daipingjia_layout)
	private RelativeLayout daipingjia_layout;
	@BindView(id = R.id.daishouhu_layout)
	private RelativeLayout daishouhu_layout;
	@BindView(click = true, id = R.id.querenshouhuo)
	private TextView querenshouhuo;
	@BindView(id = R.id.delivery_conpous_text)
	private TextView delivery_conpous_text;
	// 代发货订单按钮
	@BindView(id = R.id.daifahuo_layout)
	private RelativeLayout daifahuo_layout;
	@BindView(click = true, id = R.id.tixingfahuo)
	private TextView tixingfahuo;

	// 待付款 时间控制框
	@BindView(id = R.id.invite_time_contain)
	private RelativeLayout mInvite_time_contain;
	// 时间控制 时间分钟秒单位
	@BindView(id = R.id.invite_time_value)
	private TextView mInvite_time_valuse;

	// 时间控制 订单图片
	@BindView(id = R.id.invite_img_head)
	private RoundImageView invite_img_head;

	// 待评价 订单按钮
	@BindView(click = true, id = R.id.daipingjia)
	private TextView daipingjia;
	// 退货退款 订单按钮
	@BindView(click = true, id = R.id.tuihuotuikuan)
	private TextView tuihuotuikuan;

	// 退款布局
	@BindView(id = R.id.order_details_tuikuan_type)
	private TextView order_details_tuikuan_type;
	@BindView(id = R.id.order_details_tuikuan_content)
	private TextView order_details_tuikuan_content;

	TakeOrderAdapter takeAdapter = new TakeOrderAdapter();
	/**
	 * Created in onCreate and notified just before the screen closes on the comment event, the
	 * close broadcasts and a successful refund.
	 */
	private TakeOrderAdapter adapter;
	/**
	 * Order summary from the Intent; its int status selects the layout, the detail request and
	 * which branch of delHandler sets up the views.
	 */
	private TakeOrder takeOrder;
	/**
	 * Loading dialog shared by most requests; each request reassigns it, and that request's
	 * onFinish hides whichever dialog is current.
	 */
	private Dialog dialog;
	/**
	 * Server-side order details; null until delHandler parses a response, yet read by the coupon,
	 * delete, pay and refund handlers.
	 */
	private DeliveryDetail delivery;

	/**
	 * Confirmation dialog for delete and cancel-refund; the request's onFinish or the cancel
	 * button dismisses it.
	 */
	private Dialog simplecDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new TakeOrderAdapter();
		// Either action finishes this screen in mReceiver; goToCancelRefund sends the refund
		// action itself.
		IntentFilter fileter = new IntentFilter();
		fileter.addAction("quaronor.action.COLOSE_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_REFUND_DETAIL");
		this.registerReceiver(mReceiver, fileter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay together.
		unregisterReceiver(mReceiver);
	}

	/**
	 * On OrderCommentSuccessEvent the adapter is notified and the detail screen closes.
	 */
	public void onEvent(OrderCommentSuccessEvent event) {
		adapter.notifyDataSetChanged();
		this.finish();
	}

	@Override
	public void setRootView() {
		// With no extras getExtras() returns null and this line throws, so the screen cannot open
		// without a TakeOrder under TAKEORDER_KEY.
		takeOrder = (TakeOrder) this.getIntent().getExtras()
				.getSerializable(TAKEORDER_KEY);
		LogCp.i(LogCp.CP, DeliverDetailActivity.class
				+ "到店自取订单详情面获取状态takeOrder.getStatus()：  "
				+ takeOrder.getStatus());
		// Status 1 uses the unpaid layout, 2, 3 and 5 the appointment layout, 4 the evaluated
		// layout and 6 or 7 the refund layout; any other status sets no layout in this switch.
		switch (takeOrder.getStatus()) {
		case 1:
			setContentView(R.layout.take_order_obligation_detail);
			break;
		case 2:
		case 3:
		case 5:
			setContentView(R.layout.take_order_appointment_detail);
			break;
		case 4:
			setContentView(R.layout.take_order_evaluation_detail);
			break;
		case 7:
		case 6:
			setContentView(R.layout.take_order_refund_detail);
			break;
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only these three ids are handled here; the other action buttons get listeners from the
		// goTo methods once data has loaded.
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			this.finish();
			break;

		case R.id.daizhifu_layout:
			Bundle bundle = new Bundle();
			// Sends the shop name under "coupons"; delivery is filled in by then, because this row
			// only becomes visible after delHandler succeeds.
			bundle.putSerializable("coupons", delivery.getShopName());
			UIHelper.showMyCoupons(this, bundle);
			break;
		case R.id.order_delecter:
			goToDelecteOrder();
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("到店自取订单详情");
		mTv_courier_postage.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		LogCp.i(LogCp.CP, DeliverDetailActivity.class + "订单详情面的订单ID  "
				+ takeOrder.getOrderId());

		// Hidden in delHandler.onFinish, which runs after both success and failure.
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// Status 4 asks for the commented detail and 6 or 7 use getDeliverDetail with the refund
		// tag; all others use the plain pickup-detail tag. Every branch reports to delHandler.
		switch (takeOrder.getStatus()) {
		case 4:
			QuaroNorApi.getTakeDetail(takeOrder.getOrderId(), delHandler,
					"gettakecomment");
			break;
		case 6:
		case 7:
			QuaroNorApi.getDeliverDetail(takeOrder.getOrderId(), delHandler,
					"takerefunddetail");
			break;
		default:
			QuaroNorApi.getTakeDetail(takeOrder.getOrderId(), delHandler,
					"takeorderdetail");
			break;
		}
	}

	/**
	 * Parses the detail response into delivery, then fills the shared parts (goods list, address,
	 * price) and the status-specific buttons.
	 */
	private AsyncHttpResponseHandler delHandler = new AsyncHttpResponseHandler() {
		@SuppressLint("NewApi")
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, DeliverDetailActivity.class
					+ "订单详情面返回 自取详情：  " + content);
			// The code assumes a response that parses to a non-null object; only the nested order
			// details are null-checked below.
			DeliveryDetailRes res = GsonUtil.jsonStrToBean(content,
					DeliveryDetailRes.class);
			delivery = res.getOrderdetails();
			if (delivery != null) {
				// The goods header and list are set up only when the order has at least one item;
				// getGoodsList() is assumed to be non-null.
				if (delivery.getGoodsList().size() > 0) {
					mTv_courier_order_number.setText("共 "
							+ delivery.getTotalPc() + "件商品");
					mTv_delivery_store_name.setText(delivery.getShopName());
					// 订单状态
					mTv_delivery_obligation.setText(takeOrder.getState());
					tv_store_mobel.setText("商家电话："
							+ delivery.getShopContant());
					tv_order_create.setText("创建时间 ："+ delivery.getCreateTime());

					int width = TDevice.getScreenWidth(TakeorderDetailActivity.this);
					// The list gets an explicit height of 300 px per item with the screen width,
					// e.g. 3 goods give 900 px, so it shows all rows inside its scrolling parent.
					int height = 300 * delivery.getGoodsList().size();//设置高度
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					// 重新设置Layout参数
					mOrder_details_listview.smoothScrollBy(0, 0);
					mOrder_details_listview.setLayoutParams(params);
					// delivery.getStatus() is the server's String status, separate from
					// takeOrder's int; "4" selects the comment adapter, which also receives the
					// whole delivery.
					if (delivery.getStatus().equals("4")) {
						mOrder_details_listview.setAdapter(new DeliveryisCommentListAdapter(
								TakeorderDetailActivity.this,
								TakeorderDetailActivity.this, delivery
										.getGoodsList(), delivery
										.getOrderState(), delivery));
					} else {
						mOrder_details_listview.setAdapter(new OrderDetailsAdapter(
								TakeorderDetailActivity.this, delivery
										.getGoodsList(), delivery
										.getOrderState()));
					}
				}
				// Server status "4" uses getTakeAddress and getTotalPrice. Refund statuses 6 and 7
				// relabel the total as the refund amount. All others use getTakeAddr, the shop
				// hours and getTotalMoney.
				if (delivery.getStatus().equals("4")) {
					tv_address_value.setText("自取地址 ："
							+ delivery.getTakeAddress());
					mTv_courier_combined.setText("￥"
							+ delivery.getTotalPrice());
				} else {
					if (takeOrder.getStatus() == 7 || takeOrder.getStatus() == 6) {
						mTv_courier_combined.setText("￥"
								+ delivery.getTotalPrice());
						mTv_courier_heji.setText("退款金额：");
					} else {
						tv_address_value.setText("自取地址 ："
								+ delivery.getTakeAddr());
						 mTv_door_time.setText("请在营业时间："+delivery.getShopTime()+"内取");
						mTv_courier_combined.setText("￥"
								+ delivery.getTotalMoney());
					}
				}
				// Buttons follow the int status from the Intent, not the server's string, so both
				// sources must agree for the layout and the views to match.
				switch (takeOrder.getStatus()) {
				case 8:// 已完成
					daifahuo_layout.setVisibility(View.VISIBLE);
					tixingfahuo.setBackgroundResource(R.drawable.rounded_corners_button_gray);
					tixingfahuo.setText("\t已点评\t");
					break;
				case 17:
					mDaishouhu_delecter.setVisibility(View.VISIBLE);
					mOrder_delecter.setText("删除订单");
					break;
				// Status 3 hides the pickup code and turns the order-type label into a white
				// "evaluate" button that opens the comment screen.
				case 3:
					mOrder_rq_code.setVisibility(View.GONE);
					tv_order_number_value.setText("订单号："
							+ delivery.getOrderNo());
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					mTv_courier_dd.setText("\t\t评 价\t\t");
					mTv_courier_dd.setTextColor(Color.WHITE);
					goToEvaluation(mTv_courier_dd);
					break;
				// Status 2 shows the barcode image and its text for pickup, and the same label
				// becomes a refund button that opens the reason popup.
				case 2:
					tv_order_number_value.setText("订单号："
							+ delivery.getOrderNo());
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd.setText("\t\t退 款\t\t");
					mOrder_rq_code.setVisibility(View.VISIBLE);
					setBarcodeImg(delivery.getBarcodeUrl(), mOrder_rq_code);
					mOrder_rq_content.setVisibility(View.VISIBLE);
					mOrder_rq_content.setText(delivery.getBarcode());
					goToReimburse(mTv_courier_dd);
					break;
				case 1: // 待付款
					if (delivery.getCouponMoney() > 0) {
						daizhifu_layout.setVisibility(View.VISIBLE);
						delivery_conpous_text.setText("优惠券(有) 面值￥"
								+ delivery.getCouponMoney());
					}
					mTv_courier_heji.setText("订单金额");

				    // Payable amount is the total minus the coupon, never below zero: 50.0 with a
				    // 20.0 coupon gives 30.0, and a 60.0 coupon on 50.0 gives 0. The double prints
				    // as "30.0".
				    double totalPrice;
					if (delivery.getCouponMoney() > delivery.getTotalPrice()) {
						totalPrice = 0;
					} else {
						totalPrice = delivery.getTotalPrice()
								- delivery.getCouponMoney();
					}
					tv_total_cost_value.setText("需支付：" + "￥" + totalPrice);
					goToOrderPay(mTv_payment_state);
					// The creation time must be a numeric string or parseLong throws
					// NumberFormatException; the parsed value goes to the countdown unchanged.
					long diff = Long.parseLong(takeOrder.getCreatTime());
					LogCp.i(LogCp.CP, DeliverDetailActivity.class
							+ "是倒计时吗diff：   " + takeOrder.getCreatTime() + ":"
							+ delivery.getCreateTime());
					mTv_time_tip_value.setTimes(diff);

					// Starts the countdown only if it is not already running, so a second detail
					// response does not start it twice.
					if (!mTv_time_tip_value.isRun()) {
						mTv_time_tip_value.start();
					}
					tv_payment_text.setText("立即支付");
					break;
				case 4:
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd.setText("  已评价  ");
					tv_order_number_value.setText("订单号："
							+ delivery.getOrderNo());
					break;
				// Status 5 shows a timed-out label and hides the pickup code.
				case 5:
					tv_order_number_value.setText("订单号："
							+ delivery.getOrderNo());
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd.setText("  已超时  ");
					mOrder_rq_code.setVisibility(View.GONE);

					break;
				// Status 10 reuses the shipping button as an enabled refund button that opens the
				// reason popup.
				case 10:// 代发货订单
					daifahuo_layout.setVisibility(View.VISIBLE);
					tixingfahuo.setText("\t\t退 款\t\t");
					tixingfahuo.setEnabled(true);
					goToReimburse(tixingfahuo);
					break;
				// Status 7 only shows the refund type and reason. Status 6 below also offers a
				// white "cancel refund" button.
				case 7: // 订单取消中
					tv_order_number_value.setText("订单号："
							+ delivery.getOrderNo());
					order_details_tuikuan_type.setText(delivery
							.getApplicaType());
					order_details_tuikuan_content.setText(delivery.getContent());
					break;
				case 6: // 订单取消中
					mTv_courier_dd.setVisibility(View.VISIBLE);
					tv_order_number_value.setText("订单号："
							+ delivery.getOrderNo());
					mTv_courier_dd
							.setBackground(getResources().getDrawable(
									R.drawable.rounded_corners_button));
					mTv_courier_dd.setText("取消退款");
					mTv_courier_dd.setTextColor(Color.WHITE);
					order_details_tuikuan_type.setText(delivery
							.getApplicaType());
					order_details_tuikuan_content.setText(delivery.getContent());
					goToCancelRefund(mTv_courier_dd);
					break;
				// Status 9 shows the refund type and reason under a refund-amount label.
				case 9: // 已退款
					mTv_courier_heji.setText("退款金额");
					order_details_tuikuan_type.setText(delivery
							.getApplicaType());
					order_details_tuikuan_content.setText(delivery.getContent());
					break;
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {

			// Failure is only printed; the screen stays open without details, and onFinish still
			// hides the loading dialog.
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);

		}

	};

	/**
	 * Posts a receipt confirmation for the loaded order behind a "submitting" dialog and toasts
	 * the server message; the screen stays open whatever the result.
	 */
	private void confirgoods() {
		dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
		dialog.show();
		QuaroNorApi.confirgoods(delivery.getOrderId(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Response res = GsonUtil.jsonStrToBean(content,
								Response.class);
						UIHelper.showToast(res.getMsg());
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						BasicDialog.hideDialog(dialog);
					}
				});
	}

	/**
	 * Loads the barcode image from its URL asynchronously through the shared ImageLoader instance.
	 */
	protected void setBarcodeImg(String barcodeUrl, ImageView barcodeImage) {
		ImageLoader.getInstance().displayImage(barcodeUrl, barcodeImage);
	}

	/**
	 * Closes the screen when either registered action arrives. The refund action is also sent by
	 * goToCancelRefund, so other instances registered for it close as well.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("quaronor.action.COLOSE_DETAIL")
					|| action
							.equals("quaronor.action.INTEN_ACTION_REFUND_DETAIL")) {
				adapter.notifyDataSetChanged();
				TakeorderDetailActivity.this.finish();
			}
		}
	};

	/**
	 * Asks for confirmation first. The dialog's sure and cancel buttons are told apart by their
	 * ids, and only sure sends the delete request for the loaded order.
	 */
	public void goToDelecteOrder() {
		simplecDialog = BasicDialog.configDialog(this,
				"温馨提示",
				"确认删除",
				null,
				null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_sure_btn:
							dialog = BasicDialog.loadDialog(
									TakeorderDetailActivity.this, "正在删除").getDialog();
							dialog.show();
							QuaroNorApi.getDelectDelivery(delivery.getOrderId(),
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String content) {
											Response res = GsonUtil
													.jsonStrToBean(content,
															Response.class);
											UIHelper.showToast(res.getMsg());
											// Code 0 counts as success and closes the screen; for
											// other codes the toast shows the server message and
											// the screen stays.
											if (res.getCode() == 0) {
												TakeorderDetailActivity.this
														.finish();
											}
										}

										@Override
										public void onFailure(Throwable error) {
											error.printStackTrace();
										}

										@Override
										public void onFinish() {
											// Runs after success or failure and closes both the
											// confirmation and the loading dialog.
											simplecDialog.dismiss();
											BasicDialog.hideDialog(dialog);
										}
									});
							break;
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						}
					}
				}).getConfigDialog();
		simplecDialog.show();
	}

	/**
	 * Shared by every refund-reason popup. Code 0 closes the screen; a network failure shows a
	 * retry toast, and the popup stays open.
	 */
	private AsyncHttpResponseHandler refundHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, TakeorderDetailActivity.class + " z自取退款返回："
					+ content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {
				adapter.notifyDataSetChanged();
				TakeorderDetailActivity.this.finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("退款申请提交失败，请稍后重试");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * Each tap requests payment for the loaded order and hands the parsed PayRes to the pay
	 * screen, with order_type 2. No loading dialog is shown, and the response code is not checked
	 * before opening the pay screen.
	 */
	protected void goToOrderPay(LinearLayout mOrderdetails_zhifu_layout) {
		mOrderdetails_zhifu_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QuaroNorApi.orderPay(delivery.getOrderId(), "",
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								LogCp.i(LogCp.CP, TakeorderDetailActivity.class
										+ "到店自取支付订单返回 ，。。   " + content);
								PayRes res = GsonUtil.jsonStrToBean(content,
										PayRes.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("order_del", res);
								bundle.putInt("order_type", 2);
								UIHelper.showPay(TakeorderDetailActivity.this,
										bundle);
								super.onSuccess(content);
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			}
		});
	}

	/**
	 * The pay flow posts this event to close the detail screen after payment.
	 */
	public void onEvent(ZiQuFinishOrderDetialPayEvent event) {
		this.finish();
	}

	/**
	 * Cancel-refund confirmation; unlike the delete flow it identifies the order by takeOrder's
	 * id, so it works even if the details did not load.
	 */
	protected void goToCancelRefund(TextView mTixingfahuo) {
		mTixingfahuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LogCp.i(LogCp.CP, TakeorderDetailActivity.class
						+ "点击 到单 击事件 ，，" + takeOrder.getOrderId());

				simplecDialog = BasicDialog.configDialog(
						TakeorderDetailActivity.this,
						"温馨提示",
						"是否确定取消退款？",
						"确定",
						"取消",
						new OnClickListener() {
							// A local dialog field shadows the activity's shared one, so this
							// request's loading dialog does not replace or hide another request's.
							private Dialog dialog;

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_sure_btn:
									dialog = BasicDialog.loadDialog(
											TakeorderDetailActivity.this,
											"正在取消").getDialog();
									dialog.show();
									QuaroNorApi.postCancelRefund(
											takeOrder.getOrderId(),
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														String content) {
													Response res = GsonUtil
															.jsonStrToBean(
																	content,
																	Response.class);
													UIHelper.showToast(res
															.getMsg());
													if (res.getCode() == 0) {
														// The refund broadcast is sent before finishing, so
														// every screen registered for it closes as well.
														sendBroadcast(new Intent(
																"quaronor.action.INTEN_ACTION_REFUND_DETAIL"));
														TakeorderDetailActivity.this
																.finish();
													}
												}

												@Override
												public void onFailure(
														Throwable error) {
													error.printStackTrace();
												}

												@Override
												public void onFinish() {
													simplecDialog.dismiss();
													BasicDialog.hideDialog(dialog);
												}
											});
									break;
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;
								}
							}
						}).getConfigDialog();
				simplecDialog.show();
			}
		});
	}

	/**
	 * Opens the comment screen with the order id under "Comment" and the "ZiQuOrder" marker under
	 * "Take".
	 */
	protected void goToEvaluation(TextView mTixingfahuo) {
		mTixingfahuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("Comment", takeOrder.getOrderId());
				bundle2.putString("Take", "ZiQuOrder");
				UIHelper.showComment(TakeorderDetailActivity.this, bundle2);
			}
		});
	}

	/**
	 * Each tap builds a new refund popup anchored to the tapped view; the popup shows itself from
	 * its constructor.
	 */
	protected void goToReimburse(TextView mTixingfahuo) {
		mTixingfahuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new PopuWindows(TakeorderDetailActivity.this, mTixingfahuo);
			}

		});

	}

	/**
	 * Copies the thumbnail array into a list for the grid adapter; a null array throws at
	 * pics.length.
	 */
	protected void goTorefundgridview(ImageThumbBean[] pics) {
		List<ImageThumbBean> picsList = new ArrayList<ImageThumbBean>();
		for (int i = 0; i < pics.length; i++) {
			picsList.add(pics[i]);
		}
		FocusGridViewAdapter refund = new FocusGridViewAdapter(this, this,
				picsList);
		mOrder_refund_gridview.setAdapter(refund);

	}

	/**
	 * Full-screen refund-reason popup. It inflates, animates and shows itself in the constructor,
	 * and its sure button submits through refundHandler.
	 */
	public class PopuWindows extends PopupWindow {
		private String surepwd;
		private String inputpwd;

		public PopuWindows(Context context, View parent) {
			View view = View.inflate(context, R.layout.takeorder_tuikuan_pop,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(
					TakeorderDetailActivity.this.mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					TakeorderDetailActivity.this.mContext,
					R.anim.push_bottom_in_2));

			setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			// An empty background together with setOutsideTouchable lets a touch outside the
			// content dismiss the popup, and setFocusable lets the reason field take keyboard
			// input.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();

			Button mTixian_popupwindows_title = (Button) view
					.findViewById(R.id.tixian_popupwindows_title);
			final EditText tixian_pop_newPwd = (EditText) view
					.findViewById(R.id.tixian_pop_newPwd);
			TextView tixian_pop_cancel = (TextView) view
					.findViewById(R.id.tixian_pop_cancel);
			TextView tixian_pop_sure = (TextView) view
					.findViewById(R.id.tixian_pop_sure);

			// This runs right after inflation, so the logged text is whatever the field holds
			// before the user types.
			LogCp.i(LogCp.CP, TakeorderDetailActivity.class + "输入退款原因：   "
					+ tixian_pop_newPwd.getText());
			tixian_pop_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
				}
			});
			tixian_pop_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String re_content = tixian_pop_newPwd.getText().toString();

					// Only an exactly empty string is rejected, so whitespace-only reasons are
					// submitted; on rejection the popup stays open.
					if (re_content.equals("")) {
						UIHelper.showToast("请输入退款原因");
					} else {
						// Every request from this popup carries the same fixed type and reason
						// codes; only the typed text and the order id change.
						RefundOperationBean bean = new RefundOperationBean();
						bean.setOrderId(delivery.getOrderId());
						bean.setApplicaType("2");
						bean.setReasonType("5");
						bean.setContent(re_content);

						String jsonStr = GsonUtil.beanTojsonStr(bean);
						// Reassigns the shared loading dialog, which refundHandler.onFinish hides.
						// The popup itself is not dismissed; it goes away only when success
						// finishes the screen.
						dialog = BasicDialog.loadDialog(
								TakeorderDetailActivity.this, "正在提交...")
								.getDialog();
						dialog.show();
						QuaroNorApi.refundOrder(TakeorderDetailActivity.this,
								jsonStr, refundHandler);
					}
				}
			});

		}
	}
}
