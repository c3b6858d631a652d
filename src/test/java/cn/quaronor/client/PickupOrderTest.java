/*
 * Drives self-pickup orders through the OrderScreens steps: log in, open the pickup order pager
 * from the My tab, then read, tap and confirm as a person would. The first test checks that each
 * of the eight tabs lists exactly the seed orders of type "2" in the status equal to its position,
 * with 0 meaning all. It then asks for a refund on order 202 and cancels it from the detail
 * screen, checking the server status and both tabs. The second test adds a several-piece order to
 * the server's orders, checks the row's count, unit price and total, and puts the seed list back.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.bean.TakeOrder;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.TakeorderDetailActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Self-pickup orders from the My tab: the status tabs, a refund asked and called back. */
public class PickupOrderTest extends OrderScreens {

	@Test
	public void aPickupRefundNeedsAReasonMovesToTheRefundTabAndIsCalledBack() throws Exception {
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_store_come);
		// The tab position is used as the status filter, so tab 3 is compared with seed pickup
		// orders in status 3.
		for (int position = 0; position < 8; position++) {
			ListView list = listOf(tab(orders, position));
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				shown.add(((TakeOrder) list.getAdapter().getItem(i)).getOrderId());
			}
			// Both lists are sorted, so only membership counts, not the order rows are drawn in.
			assertEquals("tab " + position, ExpressOrderTest.sorted(seedIds("2", position)),
					ExpressOrderTest.sorted(shown));
		}

		Fragment toPick = tab(orders, 2);
		// The button inside the row opens the refund popup rather than the detail screen.
		row(toPick, 202).findViewById(R.id.tv_courier_dd).performClick();
		View popup = latestPopup();
		// The first tap has an empty reason and must be refused with a toast before anything
		// reaches the server.
		popup.findViewById(R.id.tixian_pop_sure).performClick();
		assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.tixian_pop_newPwd)).setText("临时出差，去不了店里");
		popup.findViewById(R.id.tixian_pop_sure).performClick();
		// Waits for both the server status and the list to change, because the row disappears only
		// after the tab reloads.
		waitFor(() -> status(202) == 6 && rowOf(toPick, 202) < 0);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());

		Fragment refunding = tab(orders, 6);
		waitFor(() -> rowOf(refunding, 202) >= 0);
		// Tapping the row in the refund tab opens the detail screen, which shows the reason typed
		// above.
		TakeorderDetailActivity detail = (TakeorderDetailActivity) openRow(orders, refunding, rowOf(refunding, 202));
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("临时出差，去不了店里"));
		detail.findViewById(R.id.tv_courier_dd).performClick();
		confirmDialog();
		// Confirming the cancel dialog finishes the detail screen; the toast and server status are
		// checked only after that.
		waitFor(detail::isFinishing);
		assertEquals("已取消退款", ShadowToast.getTextOfLatestToast());
		assertEquals(2, status(202));
		// Restarting and resuming the pager host brings the tabs back in step with the server.
		back(orders);
		waitFor(() -> rowOf(refunding, 202) < 0);
		Fragment back = tab(orders, 2);
		waitFor(() -> rowOf(back, 202) >= 0);
		// the screens closed, no receiver is left registered
		leave();
		// leave destroys every screen opened by these steps, so any receiver they registered must
		// be gone from the base context.
		assertReleased(orders.getBaseContext());
	}

	@Test
	public void aRowOfSeveralPiecesShowsTheOrderTotal() throws Exception {
		// A deep copy of the orders is restored in finally, because this test adds to the live
		// list.
		JsonArray seedOrders = server.list("orders").deepCopy();
		try {
			// an order to collect of two pairs of running shoes and a cardigan: 2 × 259 + 129
			int id = server.nextId("orders", "orderId");
			JsonObject order = server.find("orders", "orderId", "203").deepCopy();
			order.addProperty("orderId", id);
			JsonArray goods = order.getAsJsonArray("goods");
			goods.get(0).getAsJsonObject().addProperty("buyNum", 2);
			// Appends the first goods line of order 201 as a second item of the copied order.
			goods.add(server.find("orders", "orderId", "201").getAsJsonArray("goods").get(0).deepCopy());
			order.addProperty("totalMoney", "647.00");
			server.list("orders").add(order);

			SimpleBackActivity orders = loggedInFromMyTab(R.id.img_store_come);
			// The copy keeps order 203's status, so it is expected in tab 3.
			View row = row(tab(orders, 3), id);
			// the row shows the shoes' unit price and the order's total
			assertEquals("共 3件商品", ((TextView) row.findViewById(R.id.tv_courier_order_number)).getText().toString());
			assertEquals("￥259.00", ((TextView) row.findViewById(R.id.tv_delivery_clothes_price)).getText().toString());
			assertEquals("￥647.00", ((TextView) row.findViewById(R.id.tv_courier_combined)).getText().toString());
		} finally {
			// Putting the copied array back removes the added order for the tests that follow.
			server.state().add("orders", seedOrders);
		}
	}
}
