package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.main.ShoppingFragment;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.SimpleBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The Shopping tab: the categories of men and women, a category's products and their three sort orders. */
public class ShoppingTest extends AppTest {

	@Test
	public void categoriesOpenTheirProducts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_shopping).performClick();
		ShoppingFragment shopping = shopping(main);
		View tab = shopping.getView();
		// men first: two class pictures; the first opens its sub-categories
		final ListView men = (ListView) page(shopping, 0).findViewById(R.id.shop_two_view_listview);
		waitFor(() -> men.getAdapter() != null && men.getChildCount() == 2);
		men.getChildAt(0).findViewById(R.id.shop_class_img).performClick();
		waitFor(() -> true);
		assertEquals(Arrays.asList("全部男装", "衬衫", "西裤", "卫衣"), texts(men));
		// then women, by the tab title
		tap(tab, "女装");
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.pager)).getCurrentItem());
		final ListView women = (ListView) page(shopping, 1).findViewById(R.id.shop_two_view_listview);
		waitFor(() -> women.getAdapter() != null && women.getChildCount() == 2);
		women.getChildAt(1).findViewById(R.id.shop_class_img).performClick();
		waitFor(() -> true);
		assertEquals(Arrays.asList("帆布鞋", "跑步鞋"), texts(women));
		women.getChildAt(0).findViewById(R.id.shop_class_img).performClick();
		waitFor(() -> true);
		assertEquals(Arrays.asList("全部女装", "连衣裙", "牛仔裤", "针织开衫"), texts(women));
		// a sub-category opens its products, newest first
		GridView subs = (GridView) women.getChildAt(0).findViewById(R.id.shop_class_hori_gridviewt_t);
		subs.performItemClick(subs.getChildAt(0), 0, 0);
		SimpleBackActivity products = open(main);
		assertTrue(texts(products.getWindow().getDecorView()).contains("全部女装"));
		GridView newest = grid(products, 1);
		waitFor(() -> newest.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("高腰阔腿牛仔裤", "碎花雪纺连衣裙", "软糯针织开衫"), names(newest));
		assertEquals(Arrays.asList("高腰阔腿牛仔裤", "¥159.00", "¥229.00"), texts(newest.getChildAt(0)));
		// a product opens the goods detail with its id
		newest.performItemClick(newest.getChildAt(1), 1, 0);
		assertOpensDetail(products, "1001");
	}

	@Test
	public void theSortTabsOrderAStylesGoods() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_shopping).performClick();
		ShoppingFragment shopping = shopping(main);
		// the men's style pager opens on its second style
		ViewPager styles = (ViewPager) page(shopping, 0).findViewById(R.id.shop_two_viewpage);
		waitFor(() -> styles.getAdapter() != null && styles.getChildCount() == 3);
		assertEquals(1, styles.getCurrentItem());
		styles.getChildAt(1).performClick();
		SimpleBackActivity products = open(main);
		View root = products.getWindow().getDecorView();
		assertTrue(texts(root).contains("休闲运动"));
		// newest, best-selling, cheapest first
		GridView newest = grid(products, 1);
		waitFor(() -> newest.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("宽松连帽卫衣", "复古跑步鞋", "轻便帆布鞋"), names(newest));
		tap(root, "销量");
		GridView sales = grid(products, 2);
		waitFor(() -> sales.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("轻便帆布鞋", "复古跑步鞋", "宽松连帽卫衣"), names(sales));
		tap(root, "价格");
		GridView price = grid(products, 3);
		waitFor(() -> price.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("轻便帆布鞋", "宽松连帽卫衣", "复古跑步鞋"), names(price));
	}

	@Test
	public void offlineTheTabOffersTheNetworkSettings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_shopping).performClick();
		View men = page(shopping(main), 0);
		assertTrue(men.findViewById(R.id.shop_two_view_nointent_lin).isShown());
		assertEquals(View.GONE, men.findViewById(R.id.shop_two_view_scroll).getVisibility());
		men.findViewById(R.id.shop_two_lin_intent).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	/** The Shopping tab's fragment once a tap on the tab has shown it. */
	static ShoppingFragment shopping(MainActivity main) throws Exception {
		waitFor(() -> true);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShoppingFragment) {
				return (ShoppingFragment) f;
			}
		}
		return null;
	}

	/**
	 * Taps the tab strip's title of that text; the pager turns to it. Robolectric draws no frames,
	 * so the frames' computeScroll calls that end the pager's scroll are made here.
	 */
	static void tap(View root, String text) throws Exception {
		TextView found = find(root, text);
		assertTrue(text + " shown", found != null);
		found.performClick();
		ViewPager pager = (ViewPager) found.getParent().getParent();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pager.computeScroll();
		}
		waitFor(() -> true);
	}

	static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = find(((ViewGroup) view).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The view of the pager fragment's page at that position (pages are made in order). */
	static View page(Fragment pagerFragment, int position) throws Exception {
		waitFor(() -> pagerFragment.getChildFragmentManager().getFragments() != null
				&& pagerFragment.getChildFragmentManager().getFragments().size() > position);
		return pagerFragment.getChildFragmentManager().getFragments().get(position).getView();
	}

	/** The product grid of the sort tab with that catalog (1 newest, 2 sales, 3 price). */
	static GridView grid(FragmentActivity products, int catalog) throws Exception {
		Fragment host = products.getSupportFragmentManager().findFragmentById(R.id.container);
		final GridView[] grid = new GridView[1];
		waitFor(() -> {
			for (Fragment f : host.getChildFragmentManager().getFragments()) {
				if (f != null && f.getArguments().getInt("BUNDLE_KEY_CATALOG") == catalog && f.getView() != null) {
					grid[0] = (GridView) f.getView().findViewById(R.id.listview);
				}
			}
			return grid[0] != null;
		});
		return grid[0];
	}

	/** The goods names of the grid's items, in order. */
	static List<String> names(AbsListView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(texts(grid.getAdapter().getView(i, null, grid)).get(0));
		}
		return out;
	}

	/** The activity started last is the goods detail of that goods. */
	static void assertOpensDetail(Activity from, String goodsId) {
		Intent detail = shadowOf(from).getNextStartedActivity();
		assertEquals(PurchaseGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(goodsId, detail.getStringExtra(PurchaseGoodsDetailActivity.PurchaseGoodsID));
	}

	/** The SimpleBackActivity the activity started last, created. */
	static SimpleBackActivity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
	}
}
