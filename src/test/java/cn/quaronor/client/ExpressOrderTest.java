/*
 * End-to-end checks of the express-order list reached from the My tab, run against the fake server
 * in `server`. Each test logs in, opens the order pager and switches tabs with `tab`, then acts on
 * rows and the detail screens they start. After each action it checks three things: the toast, the
 * order's status on the server through `status`, and what the list shows once it is back. The
 * third test changes the server's orders, coupons and pays, so it takes copies of those lists
 * first and puts them back when it ends.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.domian.SimpleBackPage;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.ui.CheckLogisticsActivity;
import cn.quaronor.client.ui.DeliverDetailActivity;
import cn.quaronor.client.ui.PayActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.utils.GsonUtil;

import com.google.gson.JsonArray;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Express orders from the My tab: the status tabs, logistics, confirming receipt. */
public class ExpressOrderTest extends OrderScreens {

	/** Tab positions of the express pager and the status each lists (0 all). */
	static final int[] CATALOGS = { 0, 1, 2, 3, 4, 6, 7, 5, 9, 8 };

	@Test
	public void tabsListTheirOrdersAndAShippedOrderIsFollowedAndConfirmed() throws Exception {
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_delivery_order);
		for (int position = 0; position < CATALOGS.length; position++) {
			Fragment page = tab(orders, position);
			List<String> shown = new ArrayList<String>();
			ListView list = listOf(page);
			// Reads ids from the adapter rather than from laid-out child views, so rows that would
			// not fit on screen are still counted.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				shown.add(((DeliveryOrder) list.getAdapter().getItem(i)).getOrderId());
			}
			// Both sides are sorted, so the tab only has to hold the same orders as the seed for
			// that status, in any order.
			assertEquals("tab " + position, sorted(seedIds("1", CATALOGS[position])), sorted(shown));
		}
		// drawing the rows again registers no more receivers
		Fragment all = tab(orders, 0);
		// The number of registered receivers is read before and after `rows` draws the list again;
		// equal counts mean redrawing the rows registered nothing new.
		int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		rows(all);
		assertEquals(registered, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

		// Tab 3 lists status 3; `rowWith` finds the row by the goods name shown in it.
		Fragment shipped = tab(orders, 3);
		int row = rowWith(shipped, "轻便帆布鞋");
		DeliverDetailActivity detail = (DeliverDetailActivity) openRow(orders, shipped, row);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("确认收货"));
		detail.findViewById(R.id.tv_courier_cc).performClick();
		// `follow` starts the activity that the detail started last, here the one opened by the
		// logistics button.
		Activity logistics = follow(detail);
		assertTrue(logistics instanceof CheckLogisticsActivity);
		waitFor(() -> texts(logistics.getWindow().getDecorView()).contains("SF1029384756"));
		List<String> seen = texts(logistics.getWindow().getDecorView());
		assertTrue(seen.toString(), seen.contains("顺丰速运") && seen.contains("快件已到达【广州天河集散中心】"));

		// The same button that confirms receipt here deletes the order on a closed order in the
		// next test; the screen's state decides which action it takes.
		detail.findViewById(R.id.tv_courier_dd).performClick();
		confirmDialog();
		waitFor(detail::isFinishing);
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		back(orders);
		// Confirming moves order 104 from status 3 to 4, so it leaves tab 3 and shows up on tab 4,
		// which lists status 4.
		assertEquals(4, status(104));
		Fragment received = tab(orders, 4);
		waitFor(() -> rowWith(received, "轻便帆布鞋") >= 0);
		// the screens closed, no receiver is left registered
		leave();
		// Checked on the base context after `leave`, so it only passes once every screen opened
		// here has been closed.
		assertReleased(orders.getBaseContext());
	}

	@Test
	public void aPendingOrderCancelledWithAReasonIsClosedThenDeleted() throws Exception {
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_delivery_order);
		Fragment pending = tab(orders, 1);
		// Tab 1 lists status 1, so order 102 starts out pending.
		row(pending, 102).findViewById(R.id.tv_courier_quxiao).performClick();
		Activity cancel = follow(orders);
		cancel.findViewById(R.id.cancel_order_commit).performClick();
		waitFor(() -> "请输入取消原因".equals(ShadowToast.getTextOfLatestToast()));
		// The commit without a reason is refused on the client, so the server status stays 1.
		assertEquals(1, status(102));
		((EditText) cancel.findViewById(R.id.cancel_order_reason)).setText("买错尺码了");
		cancel.findViewById(R.id.cancel_order_commit).performClick();
		waitFor(cancel::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// With a reason, the cancel turns status 1 into 8, the status tab 9 lists.
		assertEquals(8, status(102));

		back(orders);
		Fragment closed = tab(orders, 9);
		waitFor(() -> rowOf(closed, 102) >= 0);
		DeliverDetailActivity detail = (DeliverDetailActivity) openRow(orders, closed, rowOf(closed, 102));
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("买错尺码了"));
		detail.findViewById(R.id.tv_courier_dd).performClick();
		confirmDialog();
		waitFor(detail::isFinishing);
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
		// After the delete, `status` gives -1 for order 102.
		assertEquals(-1, status(102));
		back(orders);
		// Order 110 must still be listed, so the closed tab reloaded its list instead of merely
		// coming up empty.
		waitFor(() -> rowOf(closed, 102) < 0 && rowOf(closed, 110) >= 0);
	}

	@Test
	public void aPaidOrderRemindsTheShopAndAPendingOneOpensThePayScreen() throws Exception {
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_delivery_order);
		Fragment toShip = tab(orders, 2);
		row(toShip, 103).findViewById(R.id.tv_courier_dd).performClick();
		waitFor(() -> "已提醒商家尽快发货".equals(ShadowToast.getTextOfLatestToast()));
		// Each reminder adds one to the order's `remindCount` on the server; the seed order starts
		// at none.
		assertEquals(1, server.find("orders", "orderId", "103").get("remindCount").getAsInt());

		Fragment pending = tab(orders, 1);
		DeliverDetailActivity detail = (DeliverDetailActivity) openRow(orders, pending, rowOf(pending, 101));
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("立即购买"));
		// The pay amount shown is read before any coupon is chosen, giving the baseline the coupon
		// lowers.
		assertTrue(texts(detail.getWindow().getDecorView()).contains("需支付：￥209.0"));
		detail.findViewById(R.id.tv_payment_state).performClick();
		Activity pay = follow(detail);
		assertTrue(pay instanceof PayActivity);
		assertEquals(1, pay.getIntent().getIntExtra("order_type", 0));

		// the coupon row opens the coupons; the one picked is sent with the pay
		back(detail);
		// `deepCopy` is needed because the live arrays change during the test; holding a plain
		// reference would hold the changed lists.
		JsonArray seedOrders = server.list("orders").deepCopy(), coupons = server.list("coupons").deepCopy(),
				pays = server.list("pays").deepCopy();
		// The `finally` puts the three copied lists back even when an assertion fails, so the
		// coupon link and the pay record made here do not stay in the server state.
		try {
			detail.findViewById(R.id.daizhifu_layout).performClick();
			Intent next = shadowOf(detail).getNextStartedActivity();
			assertNotNull("the coupon row opens no screen", next);
			// A missing extra reads as 0, which no coupons page value would pass.
			assertEquals(SimpleBackPage.MY_COUPONS.getValue(), next.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
			KuaiDiOrderCouponsEvent picked = new KuaiDiOrderCouponsEvent();
			picked.setCoupons(GsonUtil.jsonStrToBean(server.find("coupons", "couponId", "1").toString(), Coupons.class));
			// The event is posted the way a pick on the coupons screen would arrive, and the next
			// line reads the new amount without waiting, so the detail must update while `post`
			// runs.
			EventBus.getDefault().post(picked);
			// Coupon 1 lowers the amount to pay from 209.0 to 189.0.
			assertTrue(texts(detail.getWindow().getDecorView()).contains("需支付：￥189.0"));
			detail.findViewById(R.id.tv_payment_state).performClick();
			Activity discounted = follow(detail);
			// The pay screen gets the discounted amount in its `PayRes` extra, and the server
			// records coupon 1 on order 101.
			assertEquals(189.0, ((PayRes) discounted.getIntent().getSerializableExtra("order_del")).getPay_amount(), 0);
			assertEquals("1", server.find("orders", "orderId", "101").get("couponId").getAsString());
		} finally {
			server.state().add("orders", seedOrders);
			server.state().add("coupons", coupons);
			server.state().add("pays", pays);
		}
	}

	/**
	 * Sorts a copy so the caller's list keeps its order; ids are compared as strings, so "110"
	 * sorts before "2", which is enough for an equality check.
	 */
	static List<String> sorted(List<String> ids) {
		List<String> copy = new ArrayList<String>(ids);
		java.util.Collections.sort(copy);
		return copy;
	}
}
