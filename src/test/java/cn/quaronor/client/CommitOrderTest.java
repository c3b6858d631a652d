/*
 * Drives the order-commit screens end to end in Robolectric against the server state inherited
 * from OrderScreens. Each test builds a GouWuType bundle, either bought for a single item or
 * fromCart for comma-terminated cart ids, and opens a commit screen with it through open or start.
 * It then acts for the screens it does not open, by posting a coupon event or sending an address
 * broadcast, submits, and reads the resulting order records from server and the Intent of the next
 * started activity. freshApp resets the commit screens' static fields and makes sure a user is
 * logged in before every test.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.ui.CommitOrder;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.PayActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.TryOrderCommit;
import cn.quaronor.client.ui.TryShopCarCommitOrder;
import cn.quaronor.client.ui.ZiQuShopCarCommitOrder;
import cn.quaronor.client.utils.GsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paysdk.PayStandIn;

/**
 * Committing an express order bought now, a door try-on order and a self-pickup order from
 * the cart, and paying them on the pay screen (the payment stand-in answers unpaid unless
 * set to paid here).
 */
public class CommitOrderTest extends OrderScreens {

	/**
	 * Runs before each test: the commit screens keep their address and goods in static fields, so
	 * values left by an earlier test would otherwise carry into the next screen.
	 */
	@Before
	public void freshApp() throws Exception {
		// the statics a new app process starts with
		CommitOrder.addRess = new Address();
		TryOrderCommit.addRess = null;
		TryShopCarCommitOrder.addRess = null;
		ZiQuShopCarCommitOrder.allGoods.clear();
		PayStandIn.paid = false;
		// Login goes through LoginActivity only when AppContext reports no login, so after the
		// first test later tests skip it.
		if (!AppContext.getInstance().isLogin()) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.login_input_name)).setText("13800000000");
			((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
			login.findViewById(R.id.login_btn).performClick();
			// The click only starts the login; the test waits until AppContext reports it before
			// any commit screen is opened.
			waitFor(() -> AppContext.getInstance().isLogin());
		}
	}

	/**
	 * Runs even when a test fails, so the paid flag set by the WeChat test cannot make a later
	 * test's payment succeed.
	 */
	@After
	public void unpaid() {
		PayStandIn.paid = false;
	}

	@Test
	public void expressOrderWithCouponOpensThePayScreenAndStaysUnpaid() throws Exception {
		// bought with type "1" opens CommitOrder as a single-item express order; waiting on the
		// head name keeps the asserts from running before the screen's data has arrived.
		CommitOrder commit = start(CommitOrder.class, CommitOrder.COMMIT_ORDER, bought("1002", "深蓝", "27"));
		TextView name = (TextView) commit.findViewById(R.id.commit_order_head_name);
		waitFor(() -> name.getText().toString().equals("小诺"));
		pickCoupon(1);
		// Worked total: goods 159.0 (the same line without postage or coupon in the next test)
		// plus postFree 10.0 minus couponMoney 20.0 gives 149.0, the value checked on the order
		// record below.
		assertEquals("合计：¥149.0 （含运费）", text(commit, R.id.shopp_car_commit_sumprice));

		commit.findViewById(R.id.shopp_car_commit_submit).performClick();
		Intent pay = nextStarted(commit, PayActivity.class);
		JsonObject order = lastOrder();
		assertEquals("1", order.get("orderType").getAsString());
		assertEquals(1, order.get("addrId").getAsInt());
		assertEquals(10.0, order.get("postFree").getAsDouble(), 0);
		assertEquals(20.0, order.get("couponMoney").getAsDouble(), 0);
		assertEquals(149.0, order.get("totalMoney").getAsDouble(), 0);
		assertEquals(0, server.find("coupons", "couponId", "1").get("state").getAsInt());
		// order_type in the pay Intent matches the record's orderType: 1 here, 3 for door try-on,
		// 2 for pickup.
		assertEquals(1, pay.getExtras().getInt("order_type"));

		// The pay screen is built from the very Intent the commit screen started, so it pays the
		// order just committed.
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertTrue(texts(payScreen.getWindow().getDecorView()).contains("支付金额：￥149.00"));
		// With PayStandIn.paid false the Alipay attempt ends with the unfinished toast, the order
		// keeps status 1 and its pay record stays unpaid.
		payScreen.findViewById(R.id.pay_alipay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(1, order.get("status").getAsInt());
		assertEquals(false, server.find("pays", "payNo", order.get("payNo").getAsString()).get("paid").getAsBoolean());
	}

	@Test
	public void doorTryOnOrderWithStylistTimeAndRemark() throws Exception {
		// The same bought bundle under CommitOrder.COMMIT_ORDER opens TryOrderCommit; both the
		// shop name and mDataceDatas must be in before the time picker is used.
		TryOrderCommit commit = start(TryOrderCommit.class, CommitOrder.COMMIT_ORDER, bought("1001", "粉色", "M"));
		waitFor(() -> text(commit, R.id.try_order_commit_shopname).length() > 0 && commit.mDataceDatas != null);
		assertEquals(" ¥30.0", text(commit, R.id.try_order_commit_sumprice));
		// pickAddress sets TryOrderCommit.addRess and broadcasts, which is how this screen gets
		// its address.
		pickAddress(commit);

		commit.findViewById(R.id.try_order_commit_paisongshi).performClick();
		// The stylist choice runs in its own SimpleBackActivity built from the started Intent;
		// tapping an image closes it and writes the choice back to the commit screen.
		Activity stylists = Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(commit, SimpleBackActivity.class))
				.setup().get();
		stylists.findViewById(R.id.mofanshi_nuannan_img).performClick();
		assertTrue(stylists.isFinishing());
		assertEquals("暧男", text(commit, R.id.try_order_commit_paisongshi_text_tt));

		commit.findViewById(R.id.try_order_commit_time_rel).performClick();
		// the hour wheel down a row and back to the first hour
		commit.mViewTime.setCurrentItem(1);
		commit.mViewTime.setCurrentItem(0);
		commit.mdetermine.performClick();
		// The first date in mDataceDatas plus the first hour slot; the same string is later sent
		// as onDoorTime and shown in the order list.
		String time = commit.mDataceDatas[0] + " 10:00-12:00";
		assertEquals(time, text(commit, R.id.try_order_commit_try_time_text));
		((EditText) commit.findViewById(R.id.try_order_commit_remark_edit)).setText("请带M码");

		commit.findViewById(R.id.try_order_commit_submit).performClick();
		Intent pay = nextStarted(commit, PayActivity.class);
		assertEquals(3, pay.getExtras().getInt("order_type"));
		JsonObject order = lastOrder();
		assertEquals("3", order.get("orderType").getAsString());
		// A door try-on order is stored with status 15 and sendType "3", where the express order
		// above was stored with status 1.
		assertEquals(15, order.get("status").getAsInt());
		assertEquals("3", order.get("sendType").getAsString());
		assertEquals(time, order.get("onDoorTime").getAsString());
		assertEquals("请带M码", order.get("remark").getAsString());
		assertEquals(30.0, order.get("totalMoney").getAsDouble(), 0);

		// it waits for its fee in 我的 → 上门订单 → 待付款, with its time and the pay time left
		View row = row(tab(loggedInFromMyTab(R.id.img_door_order), 1), order.get("orderId").getAsInt());
		assertTrue(texts(row).contains("试衣时间：" + time));
		// A countdown of 00:00:00 would mean no pay time left, so any other value shows the time
		// still running.
		assertNotEquals("00:00:00", ((TextView) row.findViewById(R.id.tv_courier_time)).getText().toString());
	}

	@Test
	public void aCouponIsDroppedWhenTheDeliveryWayChanges() throws Exception {
		// A copy of coupon 1 under a new id and with state 1, so this test's coupon is a separate
		// record from the one the express test used.
		JsonObject coupon = server.find("coupons", "couponId", "1").deepCopy();
		coupon.addProperty("couponId", server.nextId("coupons", "couponId"));
		coupon.addProperty("state", 1);
		server.list("coupons").add(coupon);
		CommitOrder commit = start(CommitOrder.class, CommitOrder.COMMIT_ORDER, bought("1002", "深蓝", "27"));
		waitFor(() -> text(commit, R.id.commit_order_head_name).equals("小诺"));
		pickCoupon(coupon.get("couponId").getAsInt());
		// The checkbox switches the order from express to pickup: the picked coupon is dropped and
		// the total loses both the 10.0 postage and the 20.0 discount, leaving 159.0.
		commit.findViewById(R.id.commit_order_item_checkbox).performClick();
		assertEquals("合计：￥159.0", text(commit, R.id.shopp_car_commit_sumprice).trim());

		commit.findViewById(R.id.shopp_car_commit_submit).performClick();
		nextStarted(commit, PayActivity.class);
		JsonObject order = lastOrder();
		// orderType "2" confirms pickup; the coupon record keeps state 1 because the order did not
		// use it.
		assertEquals("2", order.get("orderType").getAsString());
		assertEquals(0.0, order.get("couponMoney").getAsDouble(), 0);
		assertEquals(159.0, order.get("totalMoney").getAsDouble(), 0);
		assertEquals(1, coupon.get("state").getAsInt());
	}

	@Test
	public void theTryOnTimeWaitsForDatesAndTakesADateWithoutHours() throws Exception {
		// tryDays and tryHours are changed on the live server state, so their old values are kept
		// here and put back in finally, whether or not the asserts pass.
		JsonObject conf = server.state().getAsJsonObject("commit");
		JsonElement days = conf.get("tryDays");
		JsonElement hours = conf.get("tryHours");
		try {
			// no dates sent: the time rows open nothing
			conf.addProperty("tryDays", 0);
			TryOrderCommit tryOn = start(TryOrderCommit.class, CommitOrder.COMMIT_ORDER, bought("1001", "粉色", "M"));
			TryShopCarCommitOrder fromCart = start(TryShopCarCommitOrder.class, TryShopCarCommitOrder.SHOP_COMMIT_ORDER,
					fromCart(cart("1001", "粉色", "M") + ","));
			// Both screens must have received their date reply before the time row is clicked.
			waitFor(() -> tryOn.mDataceDatas != null && fromCart.mDataceDatas != null);
			tryOn.findViewById(R.id.try_order_commit_time_rel).performClick();
			fromCart.findViewById(R.id.try_order_commit_time_rel).performClick();
			// Neither screen opened a popup window for the time, since there are no dates to
			// choose.
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

			// dates sent without hours: the date alone is taken
			conf.addProperty("tryDays", 3);
			conf.add("tryHours", JsonNull.INSTANCE);
			TryOrderCommit tryOn2 = start(TryOrderCommit.class, CommitOrder.COMMIT_ORDER, bought("1001", "粉色", "M"));
			TryShopCarCommitOrder fromCart2 = start(TryShopCarCommitOrder.class, TryShopCarCommitOrder.SHOP_COMMIT_ORDER,
					fromCart(cart("1001", "粉色", "M") + ","));
			waitFor(() -> tryOn2.mDataceDatas != null && fromCart2.mDataceDatas != null);
			tryOn2.findViewById(R.id.try_order_commit_time_rel).performClick();
			tryOn2.mdetermine.performClick();
			// With no hours the two screens differ: TryOrderCommit shows the date followed by a
			// space, TryShopCarCommitOrder the bare date.
			assertEquals(tryOn2.mDataceDatas[0] + " ", text(tryOn2, R.id.try_order_commit_try_time_text));
			fromCart2.findViewById(R.id.try_order_commit_time_rel).performClick();
			fromCart2.mdetermine.performClick();
			assertEquals(fromCart2.mDataceDatas[0], text(fromCart2, R.id.try_order_commit_try_time_text));
		} finally {
			conf.add("tryDays", days);
			conf.add("tryHours", hours);
		}
	}

	@Test
	public void aPickupCommitRefusedForItsCouponIsSentAgainWithoutIt() throws Exception {
		int cartId = cart("1003", "米白", "均码");
		JsonObject coupon = server.find("coupons", "couponId", "1").deepCopy();
		coupon.addProperty("couponId", server.nextId("coupons", "couponId"));
		// The coupon copy is tied to the shop of goods 1003, the goods on this pickup line.
		coupon.addProperty("shopId", server.find("goods", "goodsId", "1003").get("shopId").getAsString());
		coupon.addProperty("state", 1);
		coupon.addProperty("quota", 0);
		server.list("coupons").add(coupon);
		ZiQuShopCarCommitOrder commit = start(ZiQuShopCarCommitOrder.class, ZiQuShopCarCommitOrder.ZI_COMMIT_ORDER,
				fromCart(cartId + ","));
		ListView list = (ListView) commit.findViewById(R.id.shop_car_ziqu_commit_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// A row view built by getView with no recycled view still carries the row's click handler,
		// so clicking it chooses the delivery way for that shop line without laying out the list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.commit_order_item_time_rel).performClick();
		pickCoupon(coupon.get("couponId").getAsInt());

		// the coupon used up meanwhile: the commit is refused with the server's reason
		coupon.addProperty("state", 0);
		commit.findViewById(R.id.shopp_car_commit_submit).performClick();
		waitFor(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
		// the coupon taken off (the screen's own delete, below the list's rows), the same goods go again
		ViewGroup column = (ViewGroup) list.getParent();
		// Only direct children of the list's parent are checked, so a view with the same id inside
		// a list row is never clicked.
		for (int i = 0; i < column.getChildCount(); i++) {
			if (column.getChildAt(i).getId() == R.id.commit_order_delyouhuiquan_img) {
				column.getChildAt(i).performClick();
			}
		}
		commit.findViewById(R.id.shopp_car_commit_submit).performClick();
		nextStarted(commit, PayActivity.class);
		// The second commit succeeds, and the cart line has been removed from carts once its order
		// is made.
		assertEquals(null, server.find("carts", "cartId", "" + cartId));
	}

	@Test
	public void pickupFromTheCartPaidByWeChat() throws Exception {
		int cart1 = cart("1002", "浅蓝", "26");
		int cart2 = cart("1005", "黑色", "30");
		ZiQuShopCarCommitOrder commit = start(ZiQuShopCarCommitOrder.class, ZiQuShopCarCommitOrder.ZI_COMMIT_ORDER,
				fromCart(cart1 + "," + cart2 + ","));
		ListView list = (ListView) commit.findViewById(R.id.shop_car_ziqu_commit_listview);
		// Two cart lines give two rows, and each row needs its delivery way chosen before submit.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			list.getAdapter().getView(i, null, list).findViewById(R.id.commit_order_item_time_rel).performClick();
		}
		commit.findViewById(R.id.shopp_car_commit_submit).performClick();
		Intent pay = nextStarted(commit, PayActivity.class);
		assertEquals(2, pay.getExtras().getInt("order_type"));
		JsonArray orders = server.list("orders");
		// The single submit made two orders, the last two records of orders; they get addrId 1 and
		// 2 respectively.
		JsonObject first = orders.get(orders.size() - 2).getAsJsonObject();
		JsonObject second = lastOrder();
		assertEquals("2", first.get("orderType").getAsString());
		assertEquals(1, first.get("addrId").getAsInt());
		assertEquals(2, second.get("addrId").getAsInt());
		assertEquals(null, server.find("carts", "cartId", "" + cart1));
		assertEquals(null, server.find("carts", "cartId", "" + cart2));

		// Set before the pay screen is built so the WeChat payment below is answered as paid;
		// unpaid clears it afterwards.
		PayStandIn.paid = true;
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// 338.00 is the amount for both orders together, paid in one go.
		assertTrue(texts(payScreen.getWindow().getDecorView()).contains("支付金额：￥338.00"));
		// Balance payment is refused with the 余额不足 toast and leaves the first order unpaid at
		// status 1.
		payScreen.findViewById(R.id.pay_balance).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, first.get("status").getAsInt());
		payScreen.findViewById(R.id.pay_weixin).performClick();
		// Success finishes the pay screen, sets both orders to status 2 and sends the exit
		// broadcast checked below.
		waitFor(() -> payScreen.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, first.get("status").getAsInt());
		assertEquals(2, second.get("status").getAsInt());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER".equals(i.getAction())));
	}

	@Test
	public void zeroAmountPickupOrderIsMadeFree() throws Exception {
		JsonObject coupon = server.find("coupons", "couponId", "1").deepCopy();
		coupon.addProperty("couponId", server.nextId("coupons", "couponId"));
		// A coupon worth 200 on the copy brings the pickup total to 0.0 once the checkbox has
		// switched the order to pickup.
		coupon.addProperty("value", 200);
		coupon.addProperty("state", 1);
		server.list("coupons").add(coupon);
		CommitOrder commit = start(CommitOrder.class, CommitOrder.COMMIT_ORDER, bought("1003", "米白", "均码"));
		waitFor(() -> text(commit, R.id.commit_order_head_name).equals("小诺"));
		commit.findViewById(R.id.commit_order_item_checkbox).performClick();
		pickCoupon(coupon.get("couponId").getAsInt());
		assertEquals("合计：¥0.0", text(commit, R.id.shopp_car_commit_sumprice));

		commit.findViewById(R.id.shopp_car_commit_submit).performClick();
		// A zero total skips payment: the order is stored already at status 2, the 下单成功 toast
		// shows and no pay screen is started.
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject order = lastOrder();
		assertEquals("2", order.get("orderType").getAsString());
		assertEquals(0.0, order.get("totalMoney").getAsDouble(), 0);
		assertEquals(2, order.get("status").getAsInt());
		assertEquals(null, shadowOf(commit).getNextStartedActivity());
	}

	@Test
	public void commitsRefusedUntilComplete() throws Exception {
		// express without an address
		JsonArray addresses = server.list("addresses").deepCopy();
		// The user's addresses are saved and replaced by an empty list, then put back once the
		// express refusal has been checked.
		server.state().add("addresses", new JsonArray());
		// orders may not exist yet, so a missing list counts as zero; the same count is compared
		// at the end to show that no refused submit made an order.
		int orders = server.list("orders") == null ? 0 : server.list("orders").size();
		CommitOrder express = start(CommitOrder.class, CommitOrder.COMMIT_ORDER, bought("1002", "深蓝", "27"));
		// With no address the head shows the prompt text in place of a name.
		waitFor(() -> text(express, R.id.commit_order_head_phone).equals("请选择收货地址"));
		express.findViewById(R.id.shopp_car_commit_submit).performClick();
		assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
		server.state().add("addresses", addresses);

		// pickup from the cart: a delivery way for each shop line
		String ids = cart("1003", "米白", "均码") + "," + cart("1008", "灰色", "L") + ",";
		ZiQuShopCarCommitOrder pickup = start(ZiQuShopCarCommitOrder.class, ZiQuShopCarCommitOrder.ZI_COMMIT_ORDER,
				fromCart(ids));
		ListView list = (ListView) pickup.findViewById(R.id.shop_car_ziqu_commit_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Only the first of the two rows gets a delivery way, so the submit is refused.
		list.getAdapter().getView(0, null, list).findViewById(R.id.commit_order_item_time_rel).performClick();
		pickup.findViewById(R.id.shopp_car_commit_submit).performClick();
		assertEquals("请至少选择一种配送方式", ShadowToast.getTextOfLatestToast());

		// door try-on: address, stylist type, time
		TryOrderCommit tryOn = start(TryOrderCommit.class, CommitOrder.COMMIT_ORDER, bought("1004", "白色", "L"));
		waitFor(() -> text(tryOn, R.id.try_order_commit_shopname).length() > 0 && tryOn.mDataceDatas != null);
		// Each submit is refused with the toast for the first missing choice, in the order
		// address, stylist type, time; each pick moves the refusal on to the next.
		tryOn.findViewById(R.id.try_order_commit_submit).performClick();
		assertEquals("请选择派送地址", ShadowToast.getTextOfLatestToast());
		pickAddress(tryOn);
		tryOn.findViewById(R.id.try_order_commit_submit).performClick();
		assertEquals("请选择摩范师类型", ShadowToast.getTextOfLatestToast());
		tryOn.findViewById(R.id.try_order_commit_paisongshi).performClick();
		Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(tryOn, SimpleBackActivity.class)).setup().get()
				.findViewById(R.id.mofanshi_zhentai_img).performClick();
		tryOn.findViewById(R.id.try_order_commit_submit).performClick();
		assertEquals("请选择派送时间", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, server.list("orders") == null ? 0 : server.list("orders").size());
	}

	@Test
	public void goodsNoLongerSoldCannotBeCommitted() throws Exception {
		int orders = server.list("orders") == null ? 0 : server.list("orders").size();
		// goods taken off sale since their detail showed: the previews are refused
		String gone = String.valueOf(server.nextId("goods", "goodsId"));
		ActivityController<CommitOrder> expressScreen = open(CommitOrder.class, CommitOrder.COMMIT_ORDER,
				bought(gone, "深蓝", "27"));
		CommitOrder express = expressScreen.get();
		// The test waits for the latest dialog to close before clicking anything.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// the coupon row and submit, by express and for pickup, do nothing
		express.findViewById(R.id.commit_order_layout).performClick();
		express.findViewById(R.id.shopp_car_commit_submit).performClick();
		// Submit is tried both as express and, after the checkbox, as pickup; neither starts an
		// activity.
		express.findViewById(R.id.commit_order_item_checkbox).performClick();
		express.findViewById(R.id.shopp_car_commit_submit).performClick();
		assertEquals(null, shadowOf(express).getNextStartedActivity());
		// pickup from the cart with a line gone since it was ticked: submit does nothing
		int goneLine = cart("1003", "米白", "均码");
		// The cart line is made and then removed from carts, so its id names no line when the
		// screen loads it.
		server.list("carts").remove(server.find("carts", "cartId", "" + goneLine));
		ZiQuShopCarCommitOrder pickup = start(ZiQuShopCarCommitOrder.class, ZiQuShopCarCommitOrder.ZI_COMMIT_ORDER,
				fromCart(goneLine + ","));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		pickup.findViewById(R.id.shopp_car_commit_submit).performClick();
		assertEquals(null, shadowOf(pickup).getNextStartedActivity());
		// the closed screen leaves no receiver behind
		expressScreen.pause().stop().destroy();
		assertReleased(express);

		// door try-on with address, stylist type and time chosen: the coupon row and submit do nothing
		ActivityController<TryOrderCommit> tryOnScreen = open(TryOrderCommit.class, CommitOrder.COMMIT_ORDER,
				bought(gone, "白色", "L"));
		TryOrderCommit tryOn = tryOnScreen.get();
		waitFor(() -> tryOn.mDataceDatas != null);
		tryOn.findViewById(R.id.commit_order_layout).performClick();
		pickAddress(tryOn);
		tryOn.findViewById(R.id.try_order_commit_paisongshi).performClick();
		Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(tryOn, SimpleBackActivity.class)).setup().get()
				.findViewById(R.id.mofanshi_zhentai_img).performClick();
		tryOn.findViewById(R.id.try_order_commit_time_rel).performClick();
		tryOn.mdetermine.performClick();
		assertTrue(text(tryOn, R.id.try_order_commit_try_time_text).length() > 0);
		tryOn.findViewById(R.id.try_order_commit_submit).performClick();
		waitFor(() -> true);
		assertEquals(null, shadowOf(tryOn).getNextStartedActivity());
		// the try-on cart with a line gone since it was ticked: with all chosen, submit does nothing
		int goneTry = cart("1001", "粉色", "M");
		server.list("carts").remove(server.find("carts", "cartId", "" + goneTry));
		TryShopCarCommitOrder tryCart = start(TryShopCarCommitOrder.class, TryShopCarCommitOrder.SHOP_COMMIT_ORDER,
				fromCart(goneTry + ","));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && tryCart.mDataceDatas != null);
		// pickAddress only sets TryOrderCommit.addRess, so the cart screen's own static address is
		// copied from it.
		TryShopCarCommitOrder.addRess = TryOrderCommit.addRess;
		tryCart.findViewById(R.id.try_order_commit_paisongshi).performClick();
		Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(tryCart, SimpleBackActivity.class)).setup().get()
				.findViewById(R.id.mofanshi_zhentai_img).performClick();
		tryCart.findViewById(R.id.try_order_commit_time_rel).performClick();
		tryCart.mdetermine.performClick();
		tryCart.findViewById(R.id.try_order_commit_submit).performClick();
		waitFor(() -> true);
		assertEquals(null, shadowOf(tryCart).getNextStartedActivity());
		// Across all four screens no order record was added.
		assertEquals(orders, server.list("orders") == null ? 0 : server.list("orders").size());
		// closed, it leaves no receiver behind either
		tryOnScreen.pause().stop().destroy();
		assertReleased(tryOn);
	}

	// ---- the app's joins ----

	/** The bundle of goods detail's "立即购买"/"立即试衣". */
	private static GouWuType bought(String goodsId, String color, String size) {
		GouWuType g = new GouWuType();
		g.setBuyNum("1");
		g.setColor(color);
		g.setSize(size);
		g.setIdGood(goodsId);
		// Type "1" goes with a single item and buyNum 1; fromCart uses type "2" and carries cart
		// ids in idGood in place of a goods id.
		g.setType("1");
		return g;
	}

	/** The bundle of the cart's "结算": the cart ids "5,9,". */
	private static GouWuType fromCart(String cartIds) {
		GouWuType g = new GouWuType();
		g.setType("2");
		// Every caller ends the ids with a comma, e.g. "5," for one line.
		g.setIdGood(cartIds);
		return g;
	}

	private static <T extends Activity> T start(Class<T> screen, String key, GouWuType g) {
		// For tests that only need the screen; open keeps the controller for later lifecycle
		// steps.
		return open(screen, key, g).get();
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen, String key, GouWuType g) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, g);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
		// setup takes the screen through create, start and resume and makes it visible before the
		// test touches it.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** A line of the user's cart in the stand-in (the cart area's record); its cart id. */
	private static int cart(String goodsId, String color, String size) {
		// carts is created on first use; goodsId must name a goods record, because its shopId is
		// copied from it and a missing record fails with a NullPointerException.
		if (server.list("carts") == null) {
			server.state().add("carts", new JsonArray());
		}
		JsonObject line = new JsonObject();
		// nextId gives the line's id, which callers join into fromCart strings.
		int id = server.nextId("carts", "cartId");
		line.addProperty("cartId", id);
		line.addProperty("userId", 1);
		line.addProperty("type", "1");
		line.addProperty("goodsId", Integer.parseInt(goodsId));
		line.addProperty("shopId", server.find("goods", "goodsId", goodsId).get("shopId").getAsInt());
		line.addProperty("color", color);
		line.addProperty("size", size);
		line.addProperty("buyNum", "1");
		server.list("carts").add(line);
		return id;
	}

	/** What the coupon screen posts when the user's coupon is picked. */
	private static void pickCoupon(int couponId) {
		KuaiDiOrderCouponsEvent event = new KuaiDiOrderCouponsEvent();
		// The coupon record is turned into a Coupons bean through Gson and posted on the default
		// EventBus; a plain post reaches only subscribers registered at that moment, so it comes
		// after the screen is started.
		event.setCoupons(GsonUtil.jsonStrToBean(server.find("coupons", "couponId", "" + couponId).toString(), Coupons.class));
		EventBus.getDefault().post(event);
	}

	/** What the address list does when the user's address 1 is tapped. */
	private static void pickAddress(Activity commit) {
		// Address 1 is set on TryOrderCommit's static field before the broadcast, and idling the
		// main looper runs the receiver before this returns.
		TryOrderCommit.addRess = GsonUtil.jsonStrToBean(server.find("addresses", "addrId", "1").toString(), Address.class);
		commit.sendBroadcast(new Intent("quaronor.action.TAKE_DELIVE_ADDRESS"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted(Activity from, Class<?> screen) throws Exception {
		// peek leaves the Intent in place while waiting; getNextStartedActivity then takes it off,
		// so a later call sees only a newer start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static JsonObject lastOrder() {
		// The newest order record is the last in orders; the list must exist and hold at least one
		// record.
		JsonArray orders = server.list("orders");
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
