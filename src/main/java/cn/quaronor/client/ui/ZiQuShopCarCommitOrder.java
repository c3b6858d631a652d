/*
 * Shows the order confirmation screen for cart goods that are picked up at a shop or sent by
 * express, keeps the shown total in step with the user's choices, then commits the order and
 * starts payment. initData fetches the order through getCommitOrder, and dataHeader's onSuccess
 * fills the address header and flattens each shop's goods into list rows. Delivery-type events,
 * coupon events and the address broadcast all end in suanFeiYong, which redraws freight, discount
 * and total from allPrice, allPost, youhuiAll and couList. The submit click builds JSON from the
 * static allGoods list and sends it to confirOrder, whose handler chains into orderPay and then
 * into the pay screen or freeOrder. The static addRess, allGoods and peiSongType outlive this
 * activity and are reset on back, on a key press and after the pay request.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ZiQuCommitOrderAdapter;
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
import cn.quaronor.client.custom.ListViewForScrollView;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.event.ZiTiActionEvent;
import cn.quaronor.client.res.CommitOrderRes;
import cn.quaronor.client.bean.TryOrderIDRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 自取的提交订单界面
 * 
 */
public class ZiQuShopCarCommitOrder extends BaseActivity {

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(id = R.id.shop_car_ziqu_commit_listview)
	private ListViewForScrollView shop_car_ziqu_commit_listview;

	@BindView(id = R.id.shopp_car_commit_sumprice, click = false)
	private TextView shopp_car_commit_sumprice;

	@BindView(id = R.id.shopp_car_commit_submit, click = true)
	private TextView shopp_car_commit_submit;

	/**
	 * Parsed reply of getCommitOrder, stored whatever its code; its order details drive submit,
	 * coupon capping and the single-order check in the delivery event.
	 */
	private CommitOrderRes resShopCard;
	/**
	 * 界面传过来的 数据
	 */
	private GouWuType gouWuType;

	@BindView(id = R.id.commit_order_try_head_name, click = false)
	private TextView commit_order_try_head_name;

	@BindView(id = R.id.commit_order_try_head_name_select, click = false)
	private TextView commit_order_try_head_name_select;

	@BindView(id = R.id.commit_order_try_head_phone, click = false)
	private TextView commit_order_try_head_phone;

	@BindView(id = R.id.commit_order_try_head_address, click = false)
	private TextView commit_order_try_head_address;
	/**
	 * 地址填写获取的用户地址信息
	 */
	public static Address addRess = new Address();
	/**
	 * 请求的 服务端返回的 用户 地址信息
	 */
	private MemberAddr myMemberAdd;

	@BindView(id = R.id.commit_order_item_list_yunfei, click = false)
	private TextView commit_order_item_list_yunfei;

	@BindView(id = R.id.myView, click = false)
	private View myView;

	/**
	 * One dialog reference is reused for the load and the commit, and each onFinish hides
	 * whichever dialog the field holds at that moment.
	 */
	private Dialog dialog;

	/**
	 * 带过去的标识
	 */
	public static String ZI_COMMIT_ORDER = "zi_shop_commit_order_";
	/**
	 * 获取你购物车和地址的list
	 */
	public static List<CardOrderDetails> myYouJIDian = new ArrayList<CardOrderDetails>();

	/**
	 * 订单总价 和 运费
	 */
	double allPrice = 0;
	/**
	 * allPost is rebuilt from zero by every suanFeiYong call; allPrice above is not reset here and
	 * gains each order's money in onSuccess.
	 */
	double allPost = 0;

	private List<ShopAddrOpenTime> shopAddList;

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.commit_order_head_selectadd, click = true)
	private LinearLayout commit_order_head_selectadd;

	@BindView(id = R.id.commit_order_delyouhuiquan_img, click = true)
	private ImageView commit_order_delyouhuiquan_img;

	@BindView(id = R.id.commit_order_conpous_money_text, click = false)
	private TextView commit_order_conpous_money_text;

	/**
	 * 选中的优惠 券list
	 */
	private List<Coupons> couList = new ArrayList<Coupons>();
	/**
	 * Flat display rows built in onSuccess, one per goods, with shop fields only on the rows
	 * chosen by position.
	 */
	private List<CardGoodBean> myResult;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.shop_car_ziqu_commit_order_layout);
	}

	/**
	 * Delivery value for express; coupon capping compares peiSongType with it to decide whether
	 * freight may be discounted.
	 */
	private final static String PEISONG_KUAIDI = "kuaidi";

	/**
	 * One delivery type for the whole screen, set by the latest ZiTiActionEvent; being static, it
	 * is nulled on back, on a key press and after the pay request.
	 */
	public static String peiSongType;
	
	

	@Override
	public void initWidget() {
		super.initWidget();
		//添加广播
		IntentFilter intentFilter = new IntentFilter("quaronor.action.TAKE_DELIVE_ADDRESS");
		intentFilter.addAction("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER");
		intentFilter.addAction("quaronor.action.INTEN_ACTION_ZITI");
		// Registered here and unregistered in onDestroy, so address and exit broadcasts reach this
		// screen only while it is alive.
		ZiQuShopCarCommitOrder.this.registerReceiver(mReceiver, intentFilter);
		
		
		titlebar_text_title.setText("订单确认");
		commit_order_item_list_yunfei.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra gives the purchase type and goods id for the load; without it no request
			// is made and the list stays empty.
			gouWuType = (GouWuType) bundle.getSerializable(ZI_COMMIT_ORDER);
		}
		LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   。。  ，。 ，  耿取数据  " + gouWuType);
		if (gouWuType != null) {
			dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();
			// The reply goes to dataHeader, whose onFinish hides this dialog after success or
			// failure.
			QuaroNorApi.getCommitOrder(gouWuType.getType(), gouWuType.getIdGood() + "", "", "", "", dataHeader);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.titlebar_img_back:
			// Clears the static goods list and delivery type so the next visit starts empty;
			// onKeyDown does the same.
			allGoods.clear();
			peiSongType = null;
			this.finish();
			break;

		case R.id.commit_order_head_selectadd:
			// With an address loaded, its id goes to the address list under TAKE_DELIVER;
			// otherwise the list opens with no bundle.
			if (myMemberAdd != null) {
				Bundle bundle = new Bundle();
				bundle.putString(TakeDeliveryAddList.TAKE_DELIVER, myMemberAdd.getAddrId());
				UIHelper.showAddRessList(this, bundle);
			} else {
				UIHelper.showAddRessList(this, null);
			}
			break;

		case R.id.commit_order_delyouhuiquan_img:
			// With couList empty, suanFeiYong takes its no-coupon branch, so the total is shown
			// without any discount.
			couList.clear();
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_money_text.setVisibility(View.GONE);
			suanFeiYong();
			break;

		case R.id.shopp_car_commit_submit:
			// The order details come with the loaded order; without them there is nothing to send.
			if (resShopCard == null || resShopCard.getOrderdetails() == null) {
				break;
			}
			// Collects the cart id of every goods in every order, each followed by a comma.
			StringBuffer goodsID = new StringBuffer();
			// 商品遍历
			for (CardOrderDetails co : resShopCard.getOrderdetails()) {
				for (CardGoodBean cg : co.getGoodsList()) {
					goodsID.append(cg.getCartId() + ",");
				}
			}
			// 自提点
			List<CardGoodBean> ziTiDian = new ArrayList<CardGoodBean>();
			// 快递点
			List<CardGoodBean> kuaiDiDian = new ArrayList<CardGoodBean>();
			// 把每个订单 对应的优惠 卷id 加进去
			for (CardGoodBean bean : allGoods) {
				// Coupons are matched to goods by shop id. couList keeps at most one coupon per
				// shop, so each shop gets a single coupon id; one taken off since an earlier
				// submit is not sent again.
				bean.setCoupondId(null);
				for (Coupons coupons : couList) {
					if (bean.getShopId().equals(coupons.getShopId())) {
						bean.setCoupondId(coupons.getCouponId() + "");
					}
				}
			}

			// 把订单 进行分组 看看 那些是快递 那些是自提
			for (CardGoodBean bean : allGoods) {
				LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   店铺ID。。 是否是自取， ，。 ，  " + bean.isZiQu() + " 自取的子店铺，，");
				if (bean.isZiQu()) {
					ziTiDian.add(bean);
				} else {
					kuaiDiDian.add(bean);
				}
			}

			List<CommitOrderServerListBean> shopsList = new ArrayList<CommitOrderServerListBean>();
			CommitOrderServerBean orderServerBean = new CommitOrderServerBean();
			// An address is required only when at least one item goes by express; an all-pickup
			// order passes without one.
			if (kuaiDiDian.size() > 0 && (addRess == null || addRess.getName() == null || addRess.getName().equals(""))) {
				UIHelper.showToast("请选择收货地址！");
				return;
			}
			// 遍历自提店铺
			for (CardGoodBean opT : ziTiDian) {
				// Pickup entries use the shop id as address id and order type 2; express entries
				// below use the chosen address id and type 1.
				CommitOrderServerListBean severListBean = new CommitOrderServerListBean();
				severListBean.setShopId(opT.getShopId());
				severListBean.setAddrId(opT.getShopId());
				severListBean.setOrderType("2");
				severListBean.setCouponId(opT.getCoupondId());
				shopsList.add(severListBean);
			}
			// 遍历寄送店铺
			for (CardGoodBean cardB : kuaiDiDian) {
				CommitOrderServerListBean severListBean = new CommitOrderServerListBean();
				severListBean.setOrderType("1");
				severListBean.setAddrId(addRess.getAddrId() + "");
				severListBean.setShopId(cardB.getShopId());
				severListBean.setCouponId(cardB.getCoupondId());
				shopsList.add(severListBean);
			}
			String gooidS = goodsID.toString();
			// Drops the trailing comma, so carts 7 and 9 turn "7,9," into "7,9".
			String goodsIDStr = gooidS.substring(0, gooidS.length() - 1);
			orderServerBean.setGoodsIds(goodsIDStr);
			orderServerBean.setShopsList(shopsList);
			orderServerBean.setType("2");
			// 确认订单 这个接口
			String jsonStr = GsonUtil.beanTojsonStr(orderServerBean);
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "    提交订单生成的json 。。  ，。 ，  " + jsonStr);
			// shopsList has one entry per allGoods item, so this passes only when allGoods holds
			// as many items as there are shop orders; otherwise a toast asks for a delivery method
			// and nothing is sent.
			if (resShopCard.getOrderdetails().size() != shopsList.size()) {
				UIHelper.showToast("请至少选择一种配送方式");
				return;
			}
			/**
			 * 调用确认订单 提交订单 的 接口
			 */
			dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();
			QuaroNorApi.confirOrder(this, jsonStr, confirOrderHandler);
			break;

		default:
			break;
		}

	}

	/**
	 * 包含车的商品的 一些信息
	 */
	public static List<CardGoodBean> allGoods = new ArrayList<CardGoodBean>();
	
	/**
	 * 内部类  里面封装了 获取数据 的 list的 方法
	 */
	private AsyncHttpResponseHandler dataHeader = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   取到的提交 订单的信息，   " + content);
			// The screen is filled only when the code is 0; any other code leaves it empty.
			resShopCard = GsonUtil.jsonStrToBean(content, CommitOrderRes.class);
			if (resShopCard.getCode() == 0) {
				LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "  返回 的数据 ，。。resShopCard.getMemberAddr()  ，。 ，  "
						+ resShopCard.getMemberAddr());

				// Fills the address header, and the static addRess, from the member address sent
				// with the order.
				dataHeader(
						resShopCard.getMemberAddr());
				/**
				 * 拿到地址信息之后要更改数据
				 */

				myResult = new ArrayList<CardGoodBean>();
				List<CardGoodBean> cardGbeanList;
				List<CardOrderDetails> cardOrderDe = resShopCard.getOrderdetails();
				// 把对应的 数据改为符合和缴费点的功能要求的 resList
				for (CardOrderDetails order : cardOrderDe) {
					// 每个订单的 商品
					cardGbeanList = order.getGoodsList();
					// Each order's money is added once to allPrice, the base for every later
					// total.
					allPrice += order.getOrderMoney();
					for (int i = 0; i < cardGbeanList.size(); i++) {
						CardGoodBean de = cardGbeanList.get(i);
						CardGoodBean card = new CardGoodBean();
						// Shop data goes on rows by position: a lone goods row gets name, coupon
						// selector, shop id, hours and address; with several goods the first row
						// gets the name and the last row the selector and shop data. Three goods
						// give the name on row 0, the selector on row 2, and row 1 only goods
						// fields.
						if (cardGbeanList.size() == 1) {// 只有一个商品的情况
							card.setShowShopName(true);
							card.setShop_name(order.getShopName());
							card.setShowSelectCou(true);
							card.setShopOperaTime(order.getShopOperaTime());
							card.setShopAddress(order.getShopAddress());
							card.setShopId(order.getShopId());
						} else {
							if (i == 0) {
								card.setShowShopName(true);
								card.setShop_name(order.getShopName());
							}
							if (i + 1 == cardGbeanList.size()) {
								// 显示优惠券
								card.setShowSelectCou(true);
								card.setShopId(order.getShopId());
								card.setShopOperaTime(order.getShopOperaTime());
								card.setShopAddress(order.getShopAddress());
							}
						}

						card.setCartId(de.getCartId());
						card.setGoodsId(de.getGoodsId());
						card.setGoodsName(de.getGoodsName());
						card.setGoodsAvatar(de.getGoodsAvatar());

						card.setGoodsSize(de.getGoodsSize());
						card.setGoodsColor(de.getGoodsColor());

						card.setPrice(de.getPrice());
						card.setBuyNum(de.getBuyNum());
						card.setTotalPrice(de.getTotalPrice());

						card.setPostFree(de.getPostFree());
						myResult.add(card);
					}
					// Text, freight visibility and adapter are set again on every pass, so what
					// remains after the loop covers all orders; the freight line is hidden here.
					shopp_car_commit_sumprice.setText("合计：￥" + (allPrice + allPost) + "(不含运费)   ");
					commit_order_item_list_yunfei.setVisibility(View.GONE);

					// A new adapter replaces the previous one on each pass; the last one is built
					// after every row has been added to myResult.
					ZiQuCommitOrderAdapter adapter = new ZiQuCommitOrderAdapter(ZiQuShopCarCommitOrder.this,
							ZiQuShopCarCommitOrder.this, myResult, cardOrderDe, myView);
					shop_car_ziqu_commit_listview.setAdapter(adapter);
				}

			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		};

		@Override
		public void onFinish() {
			
			// Runs after success or failure, so the loading dialog from initData is hidden either
			// way.
			BasicDialog.hideDialog(dialog);
		}
	};
	/**
	 * 确认订单 接口 的 接收请求的 接口
	 */
	private AsyncHttpResponseHandler confirOrderHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "确认订单返回 ，， ，，" + content);
			TryOrderIDRes res = GsonUtil.jsonStrToBean(content, TryOrderIDRes.class);
			if (res.getCode() == 0) {
				// The goods stay until the order is made, so a refused commit can be sent again.
				allGoods.clear();
				// The new order id goes straight to orderPay; payHandler then chooses between the
				// pay screen and a free order.
				QuaroNorApi.orderPay(res.getOrderId(), "", payHandler);
			} else {
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides the commit dialog whether the confirm request succeeded or failed.
			BasicDialog.hideDialog(dialog);
		}
	};
	/**
	 * 支付的 回调
	 */
	private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "支付订单返回 ，反回 。。   " + content);
			PayRes res = GsonUtil.jsonStrToBean(content, PayRes.class);
			// Only a successful response with a positive amount opens the pay screen. A non-zero
			// code shows the server's message; a zero amount is sent to freeOrder.
			if (res.getCode() == 0 && res.getPay_amount() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("order_del", res);
				// The pay screen receives the whole PayRes under order_del and its order type
				// under order_type.
				bundle.putInt("order_type", res.getOrderType());
				UIHelper.showPay(ZiQuShopCarCommitOrder.this, bundle);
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
			// 所有信息归为null
			peiSongType = null;
			// 发送广播 让购物车 刷新数据
			ZiQuShopCarCommitOrder.this.finish();
			Intent exitIntent = new Intent();
			exitIntent.setAction("quaronor.action.INTENT_ACTION_EXIT_ZIQU_SHOPCAR");
			mContext.sendBroadcast(exitIntent);
		}
	};

	private AsyncHttpResponseHandler zeroHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			// Only shows the server's message for the free order; nothing on screen changes.
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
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
	 * 用于调用 服务端返回 的 数据中 的 地址信息
	 * 
	 * @param memberAdd
	 */
	private void dataHeader(MemberAddr memberAdd) {
		LogCp.i(LogCp.CP,
				ZiQuShopCarCommitOrder.class + "  返回 的数据 ，。。resShopCard.getMemberAddr()  ，。 ，  "
						+ (memberAdd == null ? null : memberAdd.getName()));
		/********************** 查看用户的收货地址 *************************/
		if (memberAdd == null || memberAdd.getName() == null || memberAdd.getName().equals("")) {
			commit_order_try_head_name.setText("请选择收货地址");
			commit_order_try_head_phone.setText("");
			commit_order_try_head_address.setText("");
		} else {
			// Copying into the static addRess lets the submit check and the express entries use
			// the server address without a new choice.
			myMemberAdd = memberAdd;
			// 改变用户信息
			addRess.setAddrId(myMemberAdd.getAddrId());
			addRess.setName(myMemberAdd.getName());
			addRess.setMobile(myMemberAdd.getMobile());

			addRess.setProStr(memberAdd.getProvince_name());
			addRess.setCityStr(memberAdd.getCity_name());
			addRess.setAreaStr(memberAdd.getArea_name());
			addRess.setAddress(memberAdd.getAddrName());

			commit_order_try_head_name.setText(memberAdd.getName());
			commit_order_try_head_phone.setText(memberAdd.getMobile());
			commit_order_try_head_address.setText(memberAdd.getProvince_name() + memberAdd.getCity_name()
					+ memberAdd.getArea_name() + memberAdd.getAddrName());
		}

	}

	/**
	 * 选择自提点的 点选 广播
	 * 
	 * @param event
	 */
	public void onEvent(ZiTiActionEvent event) {
		LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + " 收 到选择了自担的事件 ，  ，，，");
		// With a single shop order, changing the delivery type drops the chosen coupons and
		// discount, whose caps were worked out for the old type.
		if (resShopCard.getOrderdetails().size() == 1) {
			// 只有一个订单 所以优惠就清除
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_money_text.setVisibility(View.GONE);
			couList.clear();
			youhuiAll = 0;
		}
		// 配送类型
		if (event.getPeiSongType().equals(PEISONG_KUAIDI)) {
			peiSongType = PEISONG_KUAIDI;
		} else {
			peiSongType = event.getPeiSongType();
		}
		suanFeiYong();
	}

	double youhuiAll = 0;

	/**
	 * 选择快递点的 优惠 透出信息 的 广播
	 * 
	 * @param event
	 */
	public void onEvent(KuaiDiOrderCouponsEvent event) {
		Coupons coupons = event.getCoupons();
		LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + " 收到优惠 券选择完了的广播 ，，，，" + coupons.getCouponId());
		// 先清除相同的优惠信息
		int tag = -1;
		for (int i = 0; i < couList.size(); i++) {
			if (coupons.getShopId().equals(couList.get(i).getShopId())) {
				tag = i;
			}
		}
		Coupons previous = null;
		if (-1 != tag) {
			// The shop's old coupon is taken out first so the duplicate check ignores it; choosing
			// the same coupon again for the same shop is accepted.
			previous = couList.remove(tag);
		}
		// 判断优惠 券 区别
		boolean isContains = false;
		for (Coupons cou : couList) {
			// A coupon id already held by another shop is refused.
			if (cou.getCouponId() == coupons.getCouponId()) {
				isContains = true;
			}
		}
		// 不包含的情况下 加入信息
		if (!isContains) {
			couList.add(coupons);
		} else {
			// The shop keeps the coupon it had, which the shown discount still counts.
			if (-1 != tag) {
				couList.add(tag, previous);
			}
			UIHelper.showToast("此优惠券已选择，请使用其它优惠券");
			return;
		}

		commit_order_delyouhuiquan_img.setVisibility(View.VISIBLE);
		commit_order_conpous_money_text.setVisibility(View.VISIBLE);
		// The discount is rebuilt from every held coupon, not just the new one.
		youhuiAll = 0;
		// 根据优惠券的shopid 去筛选是否要计算
		for (CardOrderDetails order : resShopCard.getOrderdetails()) {

			for (Coupons couponsBean : couList) {
				LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "  订单所在店铺的ID，" + order.getShopId() + "优惠 券的ID："
						+ coupons.getCouponId() + "优惠券关联的店铺的ID， " + coupons.getShopId());
				if (order.getShopId().equals(couponsBean.getShopId())) {
					// Express lets a coupon cover order money plus freight, otherwise only the
					// money. With money 30, freight 5 and a coupon of 40, the discount is 35 for
					// express and 30 for pickup; a coupon of 20 gives 20 either way.
					if (peiSongType.equals(PEISONG_KUAIDI)) {

						// 计算是多少
						if ((order.getOrderMoney() + order.getPostFree()) > couponsBean.getValue()) {
							youhuiAll += couponsBean.getValue();
						} else {
							youhuiAll += (order.getOrderMoney() + order.getPostFree());
						}
					} else {
						// 计算是多少
						if (order.getOrderMoney() > couponsBean.getValue()) {
							youhuiAll += couponsBean.getValue();
						} else {
							youhuiAll += order.getOrderMoney();
						}
					}
				}

			}
		}

		suanFeiYong();
	}

	/**
	 * Rebuilds freight from the express items in allGoods and redraws freight, total and discount.
	 * A discount above the sum shows 0.00. With allPrice 100, freight 10 and discount 105, the
	 * total is 5.0 with freight, while the label shows -100.0 because it is capped at allPrice
	 * alone.
	 */
	private void suanFeiYong() {

		// 统计怎么提交的 和 显示的价格问题 问题
		allPost = 0;
		List<CardGoodBean> ziTiDian = new ArrayList<CardGoodBean>();
		// 快递点
		List<CardGoodBean> kuaiDiDian = new ArrayList<CardGoodBean>();
		// 把订单 进行分组 看看 那些是快递 那些是自提
		for (CardGoodBean bean : allGoods) {
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   店铺ID。。 是否是自取， ，。 ，  " + bean.isZiQu());
			if (bean.isZiQu()) {
				ziTiDian.add(bean);
			} else {
				kuaiDiDian.add(bean);
				// Only express items add freight, each item's postFree counted once.
				allPost += bean.getPostFree();
			}
		}
		// All pickup: freight is hidden and the total is allPrice less the discount.
		if (kuaiDiDian.size() == 0) {
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   全是自取的，， ， ，。 ，  ");
			// 清除运费
			commit_order_item_list_yunfei.setVisibility(View.GONE);
			// 改变价格
			if (couList.size() != 0) {
				if (youhuiAll > allPrice) {
					shopp_car_commit_sumprice.setText("合计：￥ 0.00  ");
				} else {
					shopp_car_commit_sumprice.setText("合计：￥" + (allPrice - youhuiAll) + "    ");
				}
			} else {
				shopp_car_commit_sumprice.setText("合计：￥" + allPrice + "    ");
			}

		} else {
			LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   有快递 的，有自取的，， ， ，。 ，  ");
			commit_order_item_list_yunfei.setVisibility(View.VISIBLE);
			commit_order_item_list_yunfei.setText("运费：￥ " + allPost);

			// 改变价格
			if (couList.size() != 0) {
				if (youhuiAll > (allPrice + allPost)) {
					shopp_car_commit_sumprice.setText("合计：￥ 0.00(含运费)   ");
				} else {
					shopp_car_commit_sumprice.setText("合计：￥" + ((allPrice + allPost) - youhuiAll) + "(含运费)   ");
				}
			} else {
				shopp_car_commit_sumprice.setText("合计：￥" + ((allPrice + allPost)) + "(含运费)   ");
			}

		}

		// The label is capped at allPrice even when freight is part of the total.
		if (youhuiAll > allPrice) {
			commit_order_conpous_money_text.setText("-" + allPrice);
		} else {
			commit_order_conpous_money_text.setText("-" + youhuiAll);
		}

	}

	/**
	 * 收货地址 和 退出界面 的 广播
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// addRess is read from the static field, not from the intent; the broadcast only
			// signals that it may have changed.
			if (action.equals("quaronor.action.TAKE_DELIVE_ADDRESS")) {
				if(addRess!=null &&addRess.getName()!=null&&!addRess.getName().equals("")){
					commit_order_try_head_name.setText(addRess.getName());
					commit_order_try_head_phone.setText(addRess.getMobile());
					commit_order_try_head_address.setText(addRess.getProStr()+addRess.getCityStr()+addRess.getAreaStr()+addRess.getAddress());
					

					suanFeiYong();
					//重新计算运费
				}else{
					commit_order_try_head_name.setText("请选择收货地址");
					commit_order_try_head_phone.setText("");
					commit_order_try_head_address.setText("");
				}
				
			}
			/**
			 * 退出界面
			 */
			if (action.equals("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER")) {
				// Closes the screen without clearing allGoods or peiSongType, unlike the back
				// paths.
				ZiQuShopCarCommitOrder.this.finish();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, clears the static goods and delivery type and closes the screen;
		// returning false leaves the key to default handling.
		allGoods.clear();
		peiSongType = null;
		ZiQuShopCarCommitOrder.this.finish();
		return false;
	}

}
