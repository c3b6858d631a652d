/*
 * Drives the delivery-address picker the way the order screens open it, for the logged-in user and
 * the server's seeded address. The first pass starts TakeDeliveryAddList with a current-address
 * extra, then picks the ticked row and checks the static address fields of both commit screens,
 * that the picker finishes and that an address broadcast went out. The second pass opens the same
 * list without a bundle and goes through its menu to the managing list. It deletes the only
 * address there and brings the picker back to the front, where it finishes and starts
 * AddAddressAtivity.
 */
package cn.quaronor.client.cart;

import static cn.quaronor.client.cart.Screens.confirm;
import static cn.quaronor.client.cart.Screens.row;
import static cn.quaronor.client.cart.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.quaronor.client.AppTest;
import cn.quaronor.client.R;
import cn.quaronor.client.ui.AddAddressAtivity;
import cn.quaronor.client.ui.CommitOrder;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.TakeDeliveryAddList;
import cn.quaronor.client.ui.ZiQuShopCarCommitOrder;
import cn.quaronor.client.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Picking the delivery address while ordering (the commit screens open TakeDeliveryAddList). */
public class AddressPickTest extends AppTest {

	@Test
	public void theOrderTakesThePickedAddressAndAnEmptyListAsksForOne() throws Exception {
		MainActivity main = Screens.loggedIn(R.id.find_plugin_2);
		// as CommitOrder opens it with its current address
		Bundle bundle = new Bundle();
		bundle.putString(TakeDeliveryAddList.TAKE_DELIVER, "1");
		UIHelper.showAddRessList(main, bundle);
		// Built from the intent showAddRessList queued on main, so the picker gets exactly the
		// extras that were passed in the bundle.
		ActivityController<TakeDeliveryAddList> picker = Robolectric.buildActivity(TakeDeliveryAddList.class,
				shadowOf(main).getNextStartedActivity()).setup();
		final ListView list = picker.get().findViewById(R.id.take_deliver_addlist);
		// The adapter is set only once the address list has arrived, so no row is read before this
		// wait ends.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("[小诺, 13800000000, 广东省深圳市南山区科技园南路8号, 选择自取地址]", texts(row(list, 0)).toString());
		// The current id "1" passed in the bundle is the addrId of this row, as asserted below,
		// and the row is expected to come up ticked.
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.take_delivery_add_sel)).isChecked());
		// Clicking the row itself, not its checkbox, sets the address on both commit screens and
		// closes the picker.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("小诺", CommitOrder.addRess.getName());
		assertEquals("1", ZiQuShopCarCommitOrder.addRess.getAddrId());
		assertTrue(picker.get().isFinishing());
		assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "quaronor.action.TAKE_DELIVE_ADDRESS".equals(i.getAction())));

		// 管理 → the address list; with its only address deleted, the picker asks for a new one
		UIHelper.showAddRessList(main, null);
		picker = Robolectric.buildActivity(TakeDeliveryAddList.class, shadowOf(main).getNextStartedActivity()).setup();
		// A separate local is kept because picker is reassigned and the lambdas below need a
		// variable that never changes.
		TakeDeliveryAddList second = picker.get();
		waitFor(() -> ((ListView) second.findViewById(R.id.take_deliver_addlist)).getAdapter() != null);
		tap(second.findViewById(R.id.titlebar_tv_menu2));
		SimpleBackActivity manage = Screens.next(second, SimpleBackActivity.class);
		final ListView addresses = manage.findViewById(R.id.listview);
		waitFor(() -> addresses.getAdapter().getCount() == 1);
		// The picker is stopped before the delete and restarted only after the managing screen
		// finishes, so it comes back to the front with an empty list.
		picker.pause().stop();
		tap(row(addresses, 0).findViewById(R.id.address_delecte));
		confirm();
		waitFor(() -> addresses.getAdapter().getCount() == 0);
		// Robolectric does not bring the previous activity back by itself, which is why restart
		// and resume are called on the picker next.
		manage.finish();
		picker.restart().resume();
		waitFor(() -> second.isFinishing());
		assertEquals(AddAddressAtivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}
}
