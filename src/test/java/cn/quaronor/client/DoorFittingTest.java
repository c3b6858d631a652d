/*
 * Checks the door try-on shop list opened from home: with a latitude and longitude set as system
 * properties, home's try-on image starts a SimpleBackActivity whose ViewPager holds an all-shops
 * page and a nearest-first page. current and shops read the shop names from whichever page the
 * pager shows, and the test waits on them until the lists have filled; tapping a row starts
 * StoreGoodsShowActivity for that shop.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.StoreGoodsShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Door try-on shops: home's first middle image lists the try-on shops; the "最近" tab puts the nearest first. */
public class DoorFittingTest extends AppTest {

	@Test
	public void tryOnShopsNearestFirstFromTheLocatedPosition() throws Exception {
		// Set before MainActivity is built so the position is in place from its first start.
		System.setProperty("quaronor.location.latitude", "23.1200");
		System.setProperty("quaronor.location.longitude", "113.2700");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView hot = (GridView) main.findViewById(R.id.home_fragment_gridview);
		// The click waits until the home grid has rows.
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		main.findViewById(R.id.shangmenshiyi_click).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SimpleBackActivity list = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
		assertEquals("全部", pager.getAdapter().getPageTitle(0));
		waitFor(() -> shops(pager).equals(Arrays.asList("衣见倾心服饰（天河店）", "城南男装馆")));

		pager.setCurrentItem(1);
		assertEquals("最近", pager.getAdapter().getPageTitle(1));
		waitFor(() -> shops(pager).equals(Arrays.asList("城南男装馆", "衣见倾心服饰（天河店）")));
		ListView rows = current(pager);
		// The third text of the first visible row is the distance from the set position to that
		// shop.
		assertEquals("589m", texts(rows.getChildAt(0)).get(2));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent shop = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreGoodsShowActivity.class.getName(), shop.getComponent().getClassName());
		// The nearest shop, 城南男装馆, carries shop id 2, and the list passes DATA_TYPE "3" with it.
		assertEquals("2", shop.getStringExtra(StoreGoodsShowActivity.STORE_SHOP_ID));
		assertEquals("3", shop.getStringExtra(StoreGoodsShowActivity.DATA_TYPE));
	}

	private static ListView current(ViewPager pager) {
		// Takes the fragment of the current page from the adapter, then its list view.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	private static List<String> shops(ViewPager pager) {
		List<String> out = new ArrayList<String>();
		ListView rows = current(pager);
		// Rows are built through the adapter with no recycled view, so every shop counts even if
		// the list has not laid it out; the first text of each row is the name.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			out.add(texts(rows.getAdapter().getView(i, null, rows)).get(0));
		}
		return out;
	}
}
