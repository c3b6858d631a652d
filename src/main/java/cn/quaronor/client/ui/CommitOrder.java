/*
 * Runs the order confirmation screen for one purchase. initData reads a GouWuType from the intent
 * extras and requests the order details; headderHandler fills in the address header, shop, first
 * goods line, freight and totals, and sums them into oAllPrice and allPost. The user switches
 * between express delivery and in-store pickup (kuaiDi and orderType), chooses an address through
 * the static addRess and the mReceiver broadcast, and chooses a coupon that onEvent reports back.
 * Submitting serializes a CommitOrderServerBean to JSON for confirOrder. confirOrderHandler then
 * asks for payment parameters, and payHandler opens the pay screen or calls freeOrder before
 * finishing the activity.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.CardOrderDetails;
import cn.quaronor.client.bean.CommitOrderServerBean;
import cn.quaronor.client.bean.CommitOrderServerListBean;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.bean.MemberAddr;
import cn.quaronor.client.bean.ShopAddrOpenTime;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.res.CommitOrderRes;
import cn.quaronor.client.bean.TryOrderIDRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 确认订单
 */
public class CommitOrder extends BaseActivity {

	/**
	 * Views bound with click = true have their clicks handled by the matching case in widgetClick.
	 */
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(click = true, id = R.id.commit_order_head_check)
	private ImageView commit_order_head_check;

	@BindView(id = R.id.commit_order_head_address_select, click = true)
	private RelativeLayout commit_order_head_address_select;

	@BindView(click = true, id = R.id.commit_order_head_selectadd)
	private LinearLayout commit_order_head_selectadd;

	/* 头部的几个信息 */
	@BindView(id = R.id.commit_order_head_name)
	private TextView commit_order_head_name;
	@BindView(id = R.id.commit_order_head_phone)
	private TextView commit_order_head_phone;
	@BindView(id = R.id.commit_order_head_address)
	private TextView commit_order_head_address;

	@BindView(id = R.id.commit_order_item_list_imageview)
	private ImageView commit_order_item_list_imageview;

	@BindView(id = R.id.commit_order_item_list_sum)
	private TextView commit_order_item_list_sum;

	@BindView(id = R.id.commit_order_item_list_size)
	private TextView commit_order_item_list_size;

	@BindView(id = R.id.commit_order_item_list_color)
	private TextView commit_order_item_list_color;

	@BindView(id = R.id.commit_order_item_list_price)
	private TextView commit_order_item_list_price;

	@BindView(id = R.id.commit_order_item_list_foodname)
	private TextView commit_order_item_list_foodname;

	/**
	 * Shop list of the first order detail, set by headderHandler and shown by AddAdapter in
	 * PopupWindows; it stays null until the order loads, and PopupWindows then builds nothing.
	 */
	private List<ShopAddrOpenTime> shopAddList;

	/**
	 * "1" goes with the address block and freight, "2" with the shop block and no freight; the
	 * toggles in widgetClick keep it in step with kuaiDi, and it is passed to the coupon screen.
	 */
	private String orderType = "1";

	/** 邮费 **/
	@BindView(id = R.id.commit_order_item_list_yunfei)
	private TextView commit_order_item_list_yunfei;

	/**
	 * Purchase request from the launching intent; submit reads its type, goods id, size, color and
	 * buy number again to build the order JSON.
	 */
	private GouWuType gouWuType;

	/**
	 * Null until headderHandler parses a response; the coupon and submit clicks check it and its
	 * code before indexing into it.
	 */
	private CommitOrderRes resShopCard;

	/* 提交订单 */
	@BindView(click = true, id = R.id.shopp_car_commit_submit)
	private TextView shopp_car_commit_submit;

	@BindView(click = true, id = R.id.shopp_car_commit_sumprice)
	private TextView shopp_car_commit_sumprice;

	/**
	 * Set by confirOrderHandler; payHandler reads its order id when it opens the pay screen.
	 */
	private TryOrderIDRes orderIDres;
	/**
	 * Shared by the initial load and by submit; each handler's onFinish hides whichever dialog was
	 * shown last.
	 */
	private Dialog dialog;

	@BindView(click = true, id = R.id.commit_order_delyouhuiquan_img)
	private ImageView commit_order_delyouhuiquan_img;

	@BindView(id = R.id.commit_order_conpous_money_text)
	private TextView commit_order_conpous_money_text;

	@BindView(click = true, id = R.id.commit_order_item_checkbox)
	private ImageView ImageView;

	/**
	 * Tapping this view or commit_order_head_check flips the current delivery mode, whichever of
	 * the two is already selected.
	 */
	@BindView(click = true, id = R.id.commit_order_item_checkbox)
	private ImageView commit_order_item_checkbox;

	@BindView(click = true, id = R.id.commit_order_layout)
	private RelativeLayout commit_order_layout;

	@BindView(id = R.id.commit_order_item_shopopentime_lin)
	private LinearLayout commit_order_item_shopopentime_lin;

	@BindView(id = R.id.commit_order_item_time2_text)
	private TextView commit_order_item_time2_text;

	@BindView(id = R.id.commit_order_item_time_text)
	private TextView commit_order_item_time_text;

	@BindView(id = R.id.commit_order_shopname)
	private TextView commit_order_shopname;

	@BindView(id = R.id.commit_order_conpous_you)
	private ImageView commit_order_conpous_you;

	@BindView(id = R.id.myView)
	private View myView;

	/**
	 * Starts as an empty MemberAddr, so reading its address id or name is possible before any
	 * address arrives.
	 */
	private MemberAddr myMemberAdd = new MemberAddr();

	/**
	 * Sum of getOrderMoney over every order detail; only ever added to. Example: details of 50 and
	 * 30 give 80.
	 */
	double oAllPrice = 0.00;
	/**
	 * Sum of getPostFree over every order detail, shown as freight and added to the total only in
	 * express mode.
	 */
	double allPost = 0.00;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.commit_order_layout);
		mShowAction.setDuration(500);
		mHiddenAction.setDuration(500);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		IntentFilter mFilter = new IntentFilter("quaronor.action.TAKE_DELIVE_ADDRESS");
		mFilter.addAction("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER");
		registerReceiver(mReceiver, mFilter);

		titlebar_text_title.setText("订单确认");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}


	/**
	 * Extras key under which the launching screen puts the GouWuType.
	 */
	public static String COMMIT_ORDER = "commit_order_";

	@Override
	public void initData() {
		super.initData();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			gouWuType = (GouWuType) bundle.getSerializable(COMMIT_ORDER);
		}
		LogCp.i(LogCp.CP, CommitOrder.class + "   。。  ，。 ，  耿取数据  " + gouWuType);
		if (gouWuType != null) {

			dialog = BasicDialog.loadDialog(CommitOrder.this, "提交中...").getDialog();
			dialog.show();

			QuaroNorApi.getCommitOrder(gouWuType.getType(), gouWuType.getIdGood(), gouWuType.getSize(),
					gouWuType.getColor(), gouWuType.getBuyNum(), headderHandler);
		}
	}

	/**
	 * An address counts only when its name is non-null and non-empty. It is then copied into the
	 * static addRess, whose address id submit requires in express mode. Otherwise the phone line
	 * shows a prompt and addRess is left as it was.
	 */
	private void dataHeader(MemberAddr memberAdd) {
		LogCp.i(LogCp.CP, CommitOrder.class + "  返回 的数据 ，。。resShopCard.getMemberAddr()  ，。 ，  "
				+ (memberAdd == null ? null : memberAdd.getName()));
		if (memberAdd != null && memberAdd.getName() != null && !memberAdd.getName().equals("")) {

			myMemberAdd = memberAdd;

			// addRess is static, so the address it holds is shared across instances of this
			// screen.
			CommitOrder.addRess.setAddrId(myMemberAdd.getAddrId());
			CommitOrder.addRess.setName(myMemberAdd.getName());
			CommitOrder.addRess.setMobile(myMemberAdd.getMobile());
			// Province, city, area and street names are joined with no separator into one address
			// string.
			CommitOrder.addRess.setAddress(memberAdd.getProvince_name() + memberAdd.getCity_name() + memberAdd.getArea_name()
					+ memberAdd.getAddrName());

			commit_order_head_name.setText(memberAdd.getName());
			commit_order_head_phone.setText(memberAdd.getMobile());
			commit_order_head_address.setText(memberAdd.getProvince_name() + memberAdd.getCity_name()
					+ memberAdd.getArea_name() + memberAdd.getAddrName());
		} else {
			// 表示没有收货地址
			commit_order_head_phone.setText("请选择收货地址");
			commit_order_head_name.setText("");
			commit_order_head_address.setText("");

		}
	}

	/**
	 * Parses the order details and fills the screen; the loading dialog is hidden in onFinish
	 * whatever the outcome.
	 */
	private AsyncHttpResponseHandler headderHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommitOrder.class + "  返回 的数据 ，。。  ，。 ，  " + content);
			resShopCard = GsonUtil.jsonStrToBean(content, CommitOrderRes.class);
			// Only code 0 fills the screen; any other code leaves the placeholders in place.
			if (resShopCard.getCode() == 0) {

				// Takes the first order detail before the size check further down, so the response
				// must hold at least one detail.
				shopAddList = resShopCard.getOrderdetails().get(0).getShopList();

				LogCp.i(LogCp.CP, CommitOrder.class + "  返回 的数据 ，。。resShopCard.getMemberAddr()  ，。 ，  " + resShopCard.getMemberAddr());

				dataHeader(resShopCard.getMemberAddr());

				// Totals run over all order details, while only the first detail and its first
				// goods item are displayed.
				for (CardOrderDetails cardOrder : resShopCard.getOrderdetails()) {

					// 计算订单总费用
					oAllPrice += (cardOrder.getOrderMoney());
					allPost += cardOrder.getPostFree();
				}

				// 合计 和 邮费
				shopp_car_commit_sumprice.setText("合计：¥" + (oAllPrice + allPost) + " （含运费）");
				LogCp.i(LogCp.CP, CommitOrder.class + " 显示 的运费 。  ，。 ，  " + allPost);
				commit_order_item_list_yunfei.setText("运费:￥" + allPost);

				List<CardOrderDetails> orderDetails = resShopCard.getOrderdetails();

				if (orderDetails != null && orderDetails.size() > 0) {
					CardOrderDetails orderDetialO = orderDetails.get(0);
					List<CardGoodBean> goodsList = orderDetialO.getGoodsList();

					commit_order_shopname.setText(orderDetialO.getShopName());
					commit_order_item_time2_text.setText(orderDetialO.getShopOperaTime());
					commit_order_item_time_text.setText(orderDetialO.getShopAddress());

					// The first goods item stands for the whole order; the goods list must not be
					// empty.
					CardGoodBean cardGoodBean = goodsList.get(0);

					commit_order_item_list_foodname.setText(cardGoodBean.getGoodsName());
					commit_order_item_list_size.setText("尺寸：" + cardGoodBean.getGoodsSize());
					commit_order_item_list_color.setText("颜色：" + cardGoodBean.getGoodsColor());
					commit_order_item_list_sum.setText("X" + cardGoodBean.getBuyNum());
					commit_order_item_list_price.setText("¥" + cardGoodBean.getPrice());

					// The loaded bitmap goes to ImageUtils.setImageOrderBitmap once loading
					// completes; start, failure and cancel do nothing.
					ImageLoader.getInstance().displayImage(cardGoodBean.getGoodsAvatar(), commit_order_item_list_imageview,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									ImageUtils.setImageOrderBitmap(CommitOrder.this.mContext, commit_order_item_list_imageview, loadedImage);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
				}
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * Empty means no coupon. onEvent sets it; both toggles and the delete icon clear it. It goes
	 * into the order JSON and again to orderPay.
	 */
	private String couponsID = "";

	/**
	 * Shows the chosen coupon and a discounted total, with the discount capped at what is payable.
	 * Example in express mode with goods 80 and freight 5: a coupon of 100 shows -￥85.0 and a
	 * total of 0.0, while a coupon of 20 shows -￥20.0 and 65.0. In pickup mode the cap is goods
	 * only, so 100 shows -￥80.0 and 0.0.
	 */
	public void onEvent(final KuaiDiOrderCouponsEvent event) {

		Coupons coupons = event.getCoupons();

		// The coupon id is turned into a string by concatenation so it can go straight into the
		// order bean.
		couponsID = coupons.getCouponId() + "";
		LogCp.i(LogCp.CP, CommitOrder.class + " 收到优惠 券选择完了的广播 ，，，，" + coupons.getCouponId());
		// Swaps the coupon arrow for the amount text and the delete icon; widgetClick reverses
		// this.
		commit_order_delyouhuiquan_img.setVisibility(View.VISIBLE);
		commit_order_conpous_you.setVisibility(View.GONE);
		commit_order_conpous_money_text.setVisibility(View.VISIBLE);

		// 显示的优惠金额不超过订单总费用
		if (kuaiDi) {
			if ((coupons.getValue()) > (oAllPrice + allPost)) {
				commit_order_conpous_money_text.setText("-￥" + (oAllPrice + allPost));
			} else {
				commit_order_conpous_money_text.setText("-￥" + (coupons.getValue()));
			}

		} else {
			if ((coupons.getValue()) > (oAllPrice)) {
				commit_order_conpous_money_text.setText("-￥" + oAllPrice);
			} else {
				commit_order_conpous_money_text.setText("-￥" + (coupons.getValue()));
			}
		}

		// （含运费）
		if (kuaiDi) {
			commit_order_item_list_yunfei.setVisibility(View.VISIBLE);
			commit_order_item_list_yunfei.setText("运费：￥ " + allPost);

			double showAllFree;

			// The same cap as above keeps the total from going negative.
			if ((coupons.getValue()) > (oAllPrice + allPost)) {
				showAllFree = 0.00;
			} else {
				showAllFree = oAllPrice + allPost - (coupons.getValue());
			}

			shopp_car_commit_sumprice.setText("合计：¥" + showAllFree + " （含运费）");
		} else {

			double showAllFree;
			if ((coupons.getValue()) > (oAllPrice)) {
				showAllFree = 0.00;
			} else {
				showAllFree = oAllPrice - (coupons.getValue());
			}
			shopp_car_commit_sumprice.setText("合计：¥" + showAllFree);
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.titlebar_img_back:
			finish();
			break;

		// Both check views toggle between express and pickup in the same way. Toggling hides the
		// coupon amount and shows the coupon arrow again, and drops the coupon from the order.
		case R.id.commit_order_item_checkbox:
			LogCp.i(LogCp.CP, CommitOrder.class + "   boolean is  ， 自。。  ，。 ，  " + kuaiDi);

			couponsID = "";
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_you.setVisibility(View.VISIBLE);
			commit_order_conpous_money_text.setVisibility(View.GONE);

			// kuaiDi true means express is current, so this switches to pickup: orderType "2", the
			// shop hours block slides in, the address block and freight hide, and the total drops
			// the freight.
			if (kuaiDi) {
				orderType = "2";

				commit_order_head_check.setImageResource(R.drawable.buydetails_checkround_nol);
				commit_order_item_checkbox.setImageResource(R.drawable.buydetails_checkround_select);

				kuaiDi = false;
				commit_order_item_shopopentime_lin.setAnimation(mShowAction);
				commit_order_head_address_select.setVisibility(View.GONE);
				commit_order_item_shopopentime_lin.setVisibility(View.VISIBLE);

				commit_order_item_list_yunfei.setVisibility(View.GONE);
				shopp_car_commit_sumprice.setText("合计：￥" + oAllPrice + "    ");

			} else {
				// Switching back to express restores orderType "1", the address block, the freight
				// label and the total with freight.
				LogCp.i(LogCp.CP, CommitOrder.class + "    地址名字，  " + myMemberAdd.getAddrName());
				orderType = "1";
				commit_order_head_check.setImageResource(R.drawable.buydetails_checkround_select);
				commit_order_item_checkbox.setImageResource(R.drawable.buydetails_checkround_nol);

				kuaiDi = true;
				commit_order_head_address_select.setAnimation(mShowAction);
				commit_order_head_address_select.setVisibility(View.VISIBLE);
				commit_order_item_list_yunfei.setVisibility(View.VISIBLE);
				commit_order_item_list_yunfei.setText("运费：￥ " + allPost);
				shopp_car_commit_sumprice.setText("合计：￥" + (oAllPrice + allPost) + "(含运费)   ");
			}

			break;

		case R.id.commit_order_head_check:
			LogCp.i(LogCp.CP, CommitOrder.class + "   boolean is  ，。。  ，。 ，  " + kuaiDi);
			couponsID = "";
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_you.setVisibility(View.VISIBLE);
			commit_order_conpous_money_text.setVisibility(View.GONE);

			// Same switch as the checkbox case; on the way to pickup it also broadcasts
			// INTEN_ACTION_ZITI.
			if (kuaiDi) {
				orderType = "2";
				commit_order_item_list_yunfei.setVisibility(View.GONE);
				commit_order_head_check.setImageResource(R.drawable.buydetails_checkround_nol);
				commit_order_item_checkbox.setImageResource(R.drawable.buydetails_checkround_select);

				kuaiDi = false;
				commit_order_item_shopopentime_lin.setAnimation(mShowAction);
				commit_order_head_address_select.setVisibility(View.GONE);
				commit_order_item_shopopentime_lin.setVisibility(View.VISIBLE);

				// 发送一个广播，进行更改 shopp_car_commit_sumprice， commit_order_item_list_yunfei
				Intent intent = new Intent();
				intent.setAction("quaronor.action.INTEN_ACTION_ZITI");
				sendBroadcast(intent);

				commit_order_item_list_yunfei.setVisibility(View.GONE);

				shopp_car_commit_sumprice.setText("合计：￥" + oAllPrice + "    ");

			} else {
				LogCp.i(LogCp.CP, CommitOrder.class + "    地址名字，  " + myMemberAdd.getAddrName());
				orderType = "1";
				commit_order_head_check.setImageResource(R.drawable.buydetails_checkround_select);
				commit_order_item_checkbox.setImageResource(R.drawable.buydetails_checkround_nol);

				kuaiDi = true;
				commit_order_head_address_select.setAnimation(mShowAction);
				commit_order_head_address_select.setVisibility(View.VISIBLE);
				commit_order_item_list_yunfei.setVisibility(View.VISIBLE);
				commit_order_item_list_yunfei.setText("运费：￥ " + allPost);

				shopp_car_commit_sumprice.setText("合计：￥" + (oAllPrice + allPost) + "(含运费)   ");
			}

			break;

		// Passes the current address id to the address list under
		// TakeDeliveryAddList.TAKE_DELIVER; the new choice comes back through addRess and the
		// TAKE_DELIVE_ADDRESS broadcast.
		case R.id.commit_order_head_selectadd:

			Bundle bundle = new Bundle();
			if (myMemberAdd != null) {
				bundle.putString(TakeDeliveryAddList.TAKE_DELIVER, myMemberAdd.getAddrId());
			}

			UIHelper.showAddRessList(this, bundle);
			break;
		// Drops the chosen coupon and brings the coupon arrow back.
		case R.id.commit_order_delyouhuiquan_img:

			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_money_text.setVisibility(View.GONE);
			commit_order_conpous_you.setVisibility(View.VISIBLE);

			couponsID = "";

			shopp_car_commit_sumprice.setText("合计：¥" + (oAllPrice + allPost) + " （含运费）");

			break;

		// The coupon screen receives the current order type, pay_type "1", and the first goods
		// item of the first order detail; until the order has loaded there is none.
		case R.id.commit_order_layout:
			if (resShopCard == null || resShopCard.getCode() != 0) {
				break;
			}

			Bundle bundleB = new Bundle();

			bundleB.putString("order_type", orderType);
			bundleB.putString("pay_type", 1 + "");
			bundleB.putString("id", resShopCard.getOrderdetails().get(0).getGoodsList().get(0).getGoodsId() + "");
			bundleB.putString("size", resShopCard.getOrderdetails().get(0).getGoodsList().get(0).getGoodsSize() + "");
			bundleB.putString("color", resShopCard.getOrderdetails().get(0).getGoodsList().get(0).getGoodsColor() + "");
			bundleB.putString("buyNum", resShopCard.getOrderdetails().get(0).getGoodsList().get(0).getBuyNum() + "");

			UIHelper.showMyCoupons(this, bundleB);
			break;
		// Builds a single-shop order from the loaded details and the current delivery mode.
		case R.id.shopp_car_commit_submit:
			// 生成订单
			if (resShopCard == null || resShopCard.getCode() != 0) {
				break;
			}

			String goodSID = gouWuType.getIdGood();

			List<CommitOrderServerListBean> shopsList = new ArrayList<CommitOrderServerListBean>();

			CommitOrderServerBean orderServerBean = new CommitOrderServerBean();
			CommitOrderServerListBean severListBean = new CommitOrderServerListBean();

			// For pickup the shop id fills both the shop and the address fields. For express,
			// submit stops with a toast unless addRess has an address id.
			if (!kuaiDi) {

				severListBean.setShopId(resShopCard.getOrderdetails().get(0).getShopId());
				severListBean.setAddrId(resShopCard.getOrderdetails().get(0).getShopId());
				severListBean.setOrderType("2");

			} else {
				if (CommitOrder.addRess.getAddrId() == null) {
					UIHelper.showToast("请添加收货地址");
					break;
				} else {
					severListBean.setOrderType("1");
					severListBean.setAddrId(CommitOrder.addRess.getAddrId() + "");
					severListBean.setShopId(resShopCard.getOrderdetails().get(0).getShopId());
				}
			}

			// An empty couponsID is sent when no coupon is selected.
			severListBean.setCouponId(couponsID);

			shopsList.add(severListBean);

			orderServerBean.setType(gouWuType.getType());
			orderServerBean.setBuyNum(gouWuType.getBuyNum());
			orderServerBean.setSize(gouWuType.getSize());
			orderServerBean.setColor(gouWuType.getColor());

			orderServerBean.setGoodsIds(goodSID);
			orderServerBean.setShopsList(shopsList);

			// Kept as an int so payHandler can pass it on to the pay screen.
			order_type = StringUtils.toInt(severListBean.getOrderType());

			String jsonStr = GsonUtil.beanTojsonStr(orderServerBean);

			LogCp.i(LogCp.CP, CommitOrder.class + "   到店自提订单生成的json 。。  ，。 ，  " + jsonStr);

			dialog = BasicDialog.loadDialog(CommitOrder.this, "提交中...").getDialog();
			dialog.show();

			// The dialog is hidden by confirOrderHandler.onFinish, which runs before the payment
			// request started there completes.
			QuaroNorApi.confirOrder(this, jsonStr, confirOrderHandler);

			break;
		default:
			break;
		}
	}

	/**
	 * Numeric order type of the last submit, set from the order bean just before the request.
	 */
	private int order_type = 0;

	/**
	 * On code 0 it requests payment parameters for the new order id with the same coupon; any
	 * other code shows nothing to the user.
	 */
	private AsyncHttpResponseHandler confirOrderHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommitOrder.class + "确认订单返回 ，， ，，" + content);
			orderIDres = GsonUtil.jsonStrToBean(content, TryOrderIDRes.class);
			if (orderIDres.getCode() == 0) {

				// 获取订单支付参数
				QuaroNorApi.orderPay(orderIDres.getOrderId(), couponsID, payHandler);
			}

		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);

		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}
	};

	/**
	 * Routes the payment reply. onFinish closes this screen after any outcome, including a network
	 * failure.
	 */
	private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommitOrder.class + "支付订单返回 ，反回 。。   " + content);

			PayRes res = GsonUtil.jsonStrToBean(content, PayRes.class);
			// A non-zero code shows the server's message. A pay amount of 0 or less (for example a
			// coupon covering the whole total) goes to freeOrder instead of the pay screen.
			if (res.getCode() == 0 && res.getPay_amount() > 0) {
				Bundle bundle = new Bundle();
				// The pay screen gets the order id by way of the PayRes object, which has none of
				// its own.
				res.setOrderID(orderIDres.getOrderId());
				bundle.putSerializable("order_del", res);
				bundle.putInt("order_type", order_type);
				UIHelper.showPay(CommitOrder.this, bundle);

			} else if (res.getCode() != 0) {
				UIHelper.showToast(res.getMsg());
			} else {
				// The free-order call is keyed by the pay number from this reply, not by the order
				// id.
				QuaroNorApi.freeOrder(res.getOrder_pay_no(), zeroHandler);
			}

		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			finish();
		}
	};

	/**
	 * Shows the server's message for the free order; no further navigation happens here.
	 */
	private AsyncHttpResponseHandler zeroHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}
	};

	/**
	 * Shared address holder: dataHeader writes it, the receiver reads it when an address is
	 * chosen, and submit requires its address id in express mode.
	 */
	public static Address addRess = new Address();

	/**
	 * Each action is tested separately, so one intent runs at most the branch that matches its
	 * action.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action.equals("quaronor.action.TAKE_DELIVE_ADDRESS")) {

				// Only the address id is copied into myMemberAdd; the header text comes straight
				// from addRess.
				myMemberAdd.setAddrId(addRess.getAddrId());

				commit_order_head_name.setText(addRess.getName());
				commit_order_head_phone.setText(addRess.getMobile());
				commit_order_head_address.setText(addRess.getProStr() + addRess.getCityStr() + addRess.getAreaStr()
						+ addRess.getAddress());

				// 表示选择快递
				commit_order_head_check.setImageResource(R.drawable.buydetails_checkround_select);
				commit_order_item_checkbox.setImageResource(R.drawable.buydetails_checkround_nol);

				// Picking an address always puts the screen into express mode and shows the total
				// with freight.
				kuaiDi = true;
				commit_order_item_list_yunfei.setVisibility(View.VISIBLE);
				commit_order_item_list_yunfei.setText("运费：￥ " + allPost);

				shopp_car_commit_sumprice.setText("合计：￥" + (oAllPrice + allPost) + "(含运费)   ");

			}

			if (action.equals("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER")) {
				finish();
			}

			if (action.equals("quaronor.action.INTEN_ACTION_ZITI")) {
				LogCp.i(LogCp.CP, CommitOrder.class + "   收到自取的广播 ");

				commit_order_item_list_yunfei.setVisibility(View.GONE);
				shopp_car_commit_sumprice.setText("合计：￥" + (oAllPrice) + "    ");
			}
		}
	};

	/**
	 * True for express delivery, false for pickup; it starts true, matching orderType "1".
	 */
	private boolean kuaiDi = true;

	/** 显示动画 */
	TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	/** 隐藏动画 */
	TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

	/**
	 * Plain pair of an address id and a shop id.
	 */
	class shopList {
		private String addrId;

		private String shopId;

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getAddrId() {
			return addrId;
		}

		public void setAddrId(String addrId) {
			this.addrId = addrId;
		}
	}

	/**
	 * Restores the window to fully opaque when the popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Sets the whole activity window's alpha, from 0 (transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Bottom-anchored shop picker. The constructor builds and shows it in one step, and dismissal
	 * animates and hides the myView overlay.
	 */
	private class PopupWindows extends PopupWindow {

		@Override
		public void dismiss() {
			myView.startAnimation(AnimationUtils.loadAnimation(CommitOrder.this, R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();
		}

		@SuppressWarnings("deprecation")
		private PopupWindows(Context context, View parent) {
			LogCp.i(LogCp.CP, CommitOrder.class + " 自取的地址和时间， ，，" + String.valueOf(shopAddList));

			// With no shop list nothing is built or shown, and the popup stays empty.
			if (shopAddList != null) {

				View view = View.inflate(context, R.layout.item_pop_commi_order_address, null);

				TextView pop_commit_title = (TextView) view.findViewById(R.id.pop_commit_title);
				pop_commit_title.setText("请选择自提店铺");

				view.startAnimation(AnimationUtils.loadAnimation(CommitOrder.this.mContext, R.anim.fade_ins));
				LinearLayout item_pop_commit_order = (LinearLayout) view.findViewById(R.id.item_pop_commit_order);
				item_pop_commit_order.startAnimation(AnimationUtils.loadAnimation(CommitOrder.this.mContext, R.anim.push_bottom_in_2));

				// 设置弹出窗体的宽
				this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				// 设置弹出窗体的高
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				this.setBackgroundDrawable(new BitmapDrawable());
				this.setFocusable(true);
				this.setOutsideTouchable(true);
				this.setContentView(view);
				this.setAnimationStyle(R.style.dialogstyle);

				myView.setVisibility(View.VISIBLE);
				myView.startAnimation(AnimationUtils.loadAnimation(CommitOrder.this, R.anim.anim_bookshelf_folder_editer_enter));

				this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				this.setFocusable(true);

				backgroundAlpha(1f);
				this.setOnDismissListener(new poponDismissListener());

				// This second round of settings overrides the first, so the popup ends at full
				// width and 500 pixels high.
				this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				this.setHeight(500);
				this.setBackgroundDrawable(new BitmapDrawable());
				this.setOutsideTouchable(true);
				this.setContentView(view);

				this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

				// 刷新状态
				this.update();

				// The adapter is attached after the popup is shown, and the list fills once it is
				// set.
				final ListView item_comit_order_listvew = (ListView) view.findViewById(R.id.item_comit_order_listvew);
				item_comit_order_listvew.setAdapter(new AddAdapter(shopAddList));
				item_comit_order_listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Any row switches the totals to the pickup view without freight, then
						// closes the popup through the overridden dismiss.
						Intent intent = new Intent();
						intent.setAction("quaronor.action.INTEN_ACTION_ZITI");
						sendBroadcast(intent);

						commit_order_item_list_yunfei.setVisibility(View.GONE);
						shopp_car_commit_sumprice.setText("合计：￥" + (oAllPrice) + "    ");

						dismiss();
					}
				});
			}

		}

	}

	/**
	 * Lists the shop addresses of shopAddList, one row each, with each row's position as its item
	 * id.
	 */
	class AddAdapter extends BaseAdapter {

		private List<ShopAddrOpenTime> myShopList;

		public AddAdapter(List<ShopAddrOpenTime> shopAddList) {
			this.myShopList = shopAddList;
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
			// A recycled view with no tag is inflated again, so every row that is reused carries a
			// ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.commit_order_address_item, null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.commit_order_address_item_textview.setText(myShopList.get(position).getShopAddr());

			return convertView;
		}

		/**
		 * Holds the row's text view so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private TextView commit_order_address_item_textview;

			public ViewHolder(View view) {
				commit_order_address_item_textview = (TextView) view.findViewById(R.id.commit_order_address_item_textview);
			}
		}

	}

}
