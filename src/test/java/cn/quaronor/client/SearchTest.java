/*
 * Exercises the search screen end to end under Robolectric. openSearch builds MainActivity, shows
 * the Shopping tab, taps its title-bar menu icon, checks the started intent through searchIntent
 * and builds SearchActivity from that intent. The tests compare the hot tags with the server
 * state's "hotKeywords", follow live results as the box's text changes and open the goods and shop
 * each result leads to. They also follow the history kept in the "search_history" preferences
 * under "history", and check that the home and Focus-tab icons start search with type "1".
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import cn.quaronor.client.custom.MySearchView;
import cn.quaronor.client.custom.XCFlowLayout;
import cn.quaronor.client.main.FocusMainFragment;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SearchActivity;
import cn.quaronor.client.ui.StoreGoodsShowActivity;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search from the Shopping tab's search icon: hot tags, live search, results, history. */
public class SearchTest extends AppTest {

	/**
	 * Live search: each setText runs a search, and a goods row opens that goods' detail.
	 */
	@Test
	public void aWordFindsTheGoodsThatHaveIt() throws Exception {
		SearchActivity search = openSearch();
		// the hot tags of the stand-in
		XCFlowLayout hot = (XCFlowLayout) search.findViewById(R.id.flowlayout_hot);
		// The tags arrive asynchronously, so the test waits for at least one before comparing
		// their texts.
		waitFor(() -> hot.getChildCount() > 0);
		List<String> keywords = new ArrayList<String>();
		// Builds the expected tag list in the server's own order, so the flow layout must keep
		// that order.
		for (JsonElement k : server.state().getAsJsonArray("hotKeywords")) {
			keywords.add(k.getAsString());
		}
		assertEquals(keywords, texts(hot));
		// typing searches as one types
		((MySearchView) search.findViewById(R.id.mySearchView)).setText("裤");
		ListView results = (ListView) search.findViewById(R.id.search_result_listview);
		// Only the two trousers match, so the count settles at 2 once the answer is in.
		waitFor(() -> results.getChildCount() == 2);
		assertEquals(Arrays.asList("高腰阔腿牛仔裤", "修身九分西裤"), texts(results));
		// History is a comma-terminated list: one search for "裤" stores exactly "裤,".
		assertEquals("裤,", search.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("history", ""));
		// a goods result opens its detail
		results.performItemClick(results.getChildAt(1), 1, 1);
		ShoppingTest.assertOpensDetail(search, "1005");
		// typing on before the first answer is in: the results are those of the last text
		MySearchView box = (MySearchView) search.findViewById(R.id.mySearchView);
		box.setText("连");
		box.setText("连衣");
		// Two texts typed in quick succession: the wait ends only when the list holds just the
		// answer for "连衣", so a late answer for "连" must not overwrite it.
		waitFor(() -> texts(results).equals(Arrays.asList("碎花雪纺连衣裙")));
	}

	/**
	 * Covers the no-match toast, a hot tag that names a shop, the search button and clearing the
	 * history.
	 */
	@Test
	public void noMatchShopsTagsAndHistory() throws Exception {
		SearchActivity search = openSearch();
		MySearchView box = (MySearchView) search.findViewById(R.id.mySearchView);
		ListView results = (ListView) search.findViewById(R.id.search_result_listview);
		// no match: a toast, no list
		box.setText("羽绒服");
		waitFor(() -> "没有搜到相关结果".equals(ShadowToast.getTextOfLatestToast()));
		// With no match the list gets no adapter at all, rather than an empty one.
		assertTrue(results.getAdapter() == null);
		// a hot tag searches for itself; a shop result opens the shop page
		XCFlowLayout hot = (XCFlowLayout) search.findViewById(R.id.flowlayout_hot);
		waitFor(() -> hot.getChildCount() > 0);
		// A hot tag's click puts its own text into the search, and that text matches one shop.
		ShoppingTest.find(hot, "城南男装馆").performClick();
		waitFor(() -> results.getChildCount() == 1);
		assertEquals(Arrays.asList("城南男装馆"), texts(results));
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent shop = shadowOf(search).getNextStartedActivity();
		assertEquals(StoreGoodsShowActivity.class.getName(), shop.getComponent().getClassName());
		// The shop page gets the shop's id as a string extra, "2" for this shop.
		assertEquals("2", shop.getStringExtra("shopId"));
		// the search button searches the box's text
		box.setText("");
		waitFor(() -> true);
		((EditText) box.getChildAt(0)).setText("连衣裙");
		search.findViewById(R.id.search_text_search).performClick();
		waitFor(() -> results.isShown() && texts(results).equals(Arrays.asList("碎花雪纺连衣裙")));
		// the history shows on the next visit and can be cleared
		search = openSearch();
		XCFlowLayout history = (XCFlowLayout) search.findViewById(R.id.flowlayout_history);
		assertTrue(texts(history).containsAll(Arrays.asList("羽绒服", "城南男装馆", "连衣裙")));
		search.findViewById(R.id.search_result_delete).performClick();
		// The delete icon asks for confirmation in a dialog; only its confirm button clears.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.base_config_dialog_sure_btn).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, history.getChildCount());
		// Clearing removes the key itself, not only its value.
		assertFalse(search.getSharedPreferences("search_history", Context.MODE_PRIVATE).contains("history"));
	}

	/**
	 * Seeds the preferences directly, before the screen reads them.
	 */
	@Test
	public void historyShowsTheNewestAndKeepsEveryNewWord() throws Exception {
		StringBuilder saved = new StringBuilder();
		// Builds "k1,k2,...,k21," — 21 saved words, newest last.
		for (int i = 1; i <= 21; i++) {
			saved.append("k" + i + ",");
		}
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("search_history",
				Context.MODE_PRIVATE);
		prefs.edit().putString("history", saved.toString()).commit();
		SearchActivity search = openSearch();
		List<String> history = texts(search.findViewById(R.id.flowlayout_history));
		// Of 21 saved words, the newest k21 is shown and the older k5 is not, so only a trailing
		// part of the list is displayed.
		assertTrue(history.toString(), history.contains("k21") && !history.contains("k5"));

		// a word that ends a saved one is still saved
		prefs.edit().putString("history", "牛仔裤,").commit();
		search = openSearch();
		((EditText) ((MySearchView) search.findViewById(R.id.mySearchView)).getChildAt(0)).setText("裤");
		// The button searches the inner EditText's "裤", a word that is the tail end of the saved
		// "牛仔裤".
		search.findViewById(R.id.search_text_search).performClick();
		ListView results = (ListView) search.findViewById(R.id.search_result_listview);
		waitFor(() -> results.isShown() && texts(results).equals(Arrays.asList("高腰阔腿牛仔裤", "修身九分西裤")));
		// The new word is appended after the saved one even though the saved word already ends
		// with it.
		assertEquals("牛仔裤,裤,", prefs.getString("history", ""));
	}

	/**
	 * Two more entry points reach the same search intent: the home icon and the Focus tab's
	 * title-bar icon.
	 */
	@Test
	public void theHomeAndFeedSearchIconsOpenSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_search).performClick();
		searchIntent(main);
		main.findViewById(R.id.main_tab_focus).performClick();
		waitFor(() -> true);
		// Finds the Focus tab's fragment among those the activity holds, since its view is not
		// reachable by id from the activity.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FocusMainFragment) {
				f.getView().findViewById(R.id.titlebar_img_menu).performClick();
			}
		}
		searchIntent(main);
	}

	/** The activity started last is the search screen, with the search type "1". */
	static Intent searchIntent(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra(SearchActivity.SEARCH));
		return intent;
	}

	/** The search screen as the Shopping tab's search icon opens it. */
	static SearchActivity openSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_shopping).performClick();
		ShoppingTest.shopping(main).getView().findViewById(R.id.titlebar_img_menu).performClick();
		return Robolectric.buildActivity(SearchActivity.class, searchIntent(main)).setup().get();
	}
}
