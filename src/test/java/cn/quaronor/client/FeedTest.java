/*
 * Drives the social feed tab in `MainActivity` against the fake server: reading articles, their
 * pictures, the shop's posts, its map place and comments, then liking, following and unfollowing,
 * and the login and empty-text refusals. `feedTab` builds the main screen and waits until catalog
 * 0 shows the seed articles, and `feedList` pages to a catalog and finds its `FocusFragment`.
 * `shown` and `row` lay the list out at a fixed size so that rows can be read or clicked. `follow`
 * and `open` build whatever activity a screen started last from its intent, and `comments` and
 * `lastComment` read comment data straight from the server's `articleComments` list.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.fragment.FocusFragment;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MainActivity;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The social feed tab (摩拜): reading and commenting, follow and like, and their refusals. */
public class FeedTest extends AppTest {

	/**
	 * Two seed articles from different shops; ARTICLE2 belongs to the shop that the follow tests
	 * follow and unfollow.
	 */
	private static final String ARTICLE1 = "春日碎花雪纺连衣裙到店啦，轻盈飘逸，约会踏青都合适。";
	private static final String ARTICLE2 = "城南男装新到一批纯棉白衬衫，通勤休闲两不误。";

	@Test
	public void readsAnArticleAndCommentsOnIt() throws Exception {
		login();
		MainActivity main = openFeedTab();
		ListView feed = feedList(main, 0);
		for (String content : new String[] { ARTICLE1, ARTICLE2, "小白鞋清洗小技巧：牙膏加软毛刷，轻松去污不发黄。",
				"本周末到店试衣送精美发饰一份，欢迎预约上门试衣。" }) {
			assertTrue(content, shown(feed).contains(content));
		}
		View row = row(feed, ARTICLE1);
		// The seed gives article 1 two comments; after the comment later in this test both the
		// detail and the row show 3.
		assertEquals("2", ((TextView) row.findViewById(R.id.item_mfocus_comment)).getText().toString());

		// its pictures open full screen
		((ViewGroup) row.findViewById(R.id.focus_fragment_gridview)).getChildAt(1)
				.findViewById(R.id.main_item_focus_img).performClick();
		// Image 1 is the second picture in the grid, so the full-screen viewer counts "2/2".
		assertTrue(texts(follow(main).getWindow().getDecorView()).contains("2/2"));
		// the avatar opens the shop's posts
		row.findViewById(R.id.item_mfocus_head).performClick();
		ListView posts = (ListView) follow(main).findViewById(R.id.listview);
		waitFor(() -> shown(posts).contains(ARTICLE1));
		assertTrue(shown(posts).contains("本周末到店试衣送精美发饰一份，欢迎预约上门试衣。"));
		// The shop's posts hold only its own articles, so ARTICLE2 from the other shop must be
		// absent.
		assertTrue(!shown(posts).contains(ARTICLE2));

		// the row opens the article with its comments
		row = row(feed, ARTICLE1);
		feed.performItemClick(row, feed.getPositionForView(row), 0);
		Activity detail = follow(main);
		ListView comments = (ListView) detail.findViewById(R.id.listview);
		waitFor(() -> shown(comments).contains("有没有M码的？"));
		assertTrue(shown(comments).contains("颜色好温柔，想去试试！"));
		assertTrue(shown(comments).contains("衣见倾心服饰（天河店）"));

		// its address shows the shop's place on the map
		detail.findViewById(R.id.item_focus_details__buy_address).performClick();
		MapView mapView = (MapView) follow(detail).findViewById(R.id.focus_address_bmap_view);
		waitFor(() -> mapView.getMap().getLocationData() != null);
		// The tolerance of 1e-6 degrees lets the check pass on float rounding but on nothing
		// larger.
		assertEquals(23.1325, mapView.getMap().getLocationData().latitude, 1e-6);
		assertEquals(113.3265, mapView.getMap().getLocationData().longitude, 1e-6);

		// comment on it
		detail.findViewById(R.id.detial_mfocus_comment_rel).performClick();
		Activity comment = follow(detail);
		ListView commentList = (ListView) comment.findViewById(R.id.listview);
		waitFor(() -> shown(commentList).contains("有没有M码的？"));
		((EditText) comment.findViewById(R.id.pub_coment_edittext)).setText("周末去店里试穿");
		comment.findViewById(R.id.pub_coment_submint).performClick();
		waitFor(() -> shown(commentList).contains("周末去店里试穿"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(commentList).contains("小诺"));
		// `lastComment` reads the newest entry that the server stored for article 1, so this
		// checks what was sent, not just what the list shows.
		assertEquals("周末去店里试穿", lastComment("1"));
		// the detail and the feed row count it
		assertEquals("3", ((TextView) detail.findViewById(R.id.text_focus_details_comments)).getText().toString());
		// The feed row is looked up again on each try, since the count only changes once the feed
		// hears about the comment.
		waitFor(() -> "3".equals(((TextView) row(feed, ARTICLE1).findViewById(R.id.item_mfocus_comment)).getText()
				.toString()));
	}

	@Test
	public void likesAnArticleAndFollowsItsShop() throws Exception {
		login();
		ActivityController<MainActivity> home = feedTab();
		MainActivity main = home.get();
		ListView feed = feedList(main, 0);
		View row = row(feed, ARTICLE2);
		// The seed gives article 2 eight likes, so one like makes 9 on the row and on the server.
		assertEquals("8", ((TextView) row.findViewById(R.id.item_mfocus_like)).getText().toString());

		// like: the count rises
		row.findViewById(R.id.item_mfocus_like_rel).performClick();
		waitFor(() -> "9".equals(((TextView) row.findViewById(R.id.item_mfocus_like)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(9, server.find("articles", "id", "2").get("likeNum").getAsInt());

		// follow: the shop's articles come into the third catalog
		row.findViewById(R.id.item_mfocus_attenction).performClick();
		waitFor(() -> "已摩拜".equals(((TextView) row.findViewById(R.id.item_mfocus_attenction)).getText().toString()));
		assertEquals("摩拜成功", ShadowToast.getTextOfLatestToast());
		// The count of follows on the row goes from none to 1 with this follow.
		assertEquals("已摩拜： 1", ((TextView) row.findViewById(R.id.item_mfocus_count)).getText().toString());
		ListView mine = feedList(main, 2);
		waitFor(() -> shown(mine).contains(ARTICLE2));
		// Catalog 2 holds only the followed shops' articles, so ARTICLE1 from the other shop must
		// not appear.
		assertTrue(!shown(mine).contains(ARTICLE1));

		// and into "我的关注" (My tab → 店铺关注), where it is unfollowed
		main.findViewById(R.id.main_tab_my).performClick();
		waitFor(() -> main.findViewById(R.id.find_plugin_3) != null);
		main.findViewById(R.id.find_plugin_3).performClick();
		// `peekNextStartedActivity` waits without taking the intent off the queue, so `open` on
		// the next line can still read it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<? extends Activity> focusScreen = open(main);
		Activity focus = focusScreen.get();
		ListView list = (ListView) focus.findViewById(R.id.noattention_layout_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && shown(list).contains("城南男装馆"));
		row(list, "城南男装馆").findViewById(R.id.my_focus_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.base_config_dialog_sure_btn).performClick();
		// Once the last follow goes, the empty-state view shows and the list is hidden.
		waitFor(() -> focus.findViewById(R.id.attenttion_no_attenttion).getVisibility() == View.VISIBLE);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, server.list("attentions").size());
		// the empty state leads back to the feed tab
		focus.findViewById(R.id.attenttion_car_attenttion).performClick();
		// The empty state restarts `MainActivity` with tab index 1, the feed tab, and closes
		// itself.
		assertEquals(1, shadowOf(focus).getNextStartedActivity().getIntExtra(MainActivity.TCurrent, -1));
		assertTrue(focus.isFinishing());
		// the screens closed, no receiver is left registered
		focusScreen.close();
		home.close();
		// Both controllers are closed first, so any receiver still registered on the main screen's
		// context fails the check.
		assertReleased(main.getBaseContext());
	}

	@Test
	public void followsAShopFromItsPosts() throws Exception {
		login();
		MainActivity main = openFeedTab();
		row(feedList(main, 0), ARTICLE2).findViewById(R.id.item_mfocus_head).performClick();
		Activity posts = follow(main);
		TextView menu = (TextView) posts.findViewById(R.id.titlebar_tv_menu);
		// The posts screen's title menu toggles the follow, and its label shows the current state.
		assertEquals("摩拜TA", menu.getText().toString());
		menu.performClick();
		waitFor(() -> "已摩拜".equals(menu.getText().toString()));
		assertEquals("摩拜成功", ShadowToast.getTextOfLatestToast());

		// a reloaded feed and 我的 → 店铺关注 show the follow
		MainActivity again = openFeedTab();
		assertEquals("已摩拜", ((TextView) row(feedList(again, 0), ARTICLE2).findViewById(R.id.item_mfocus_attenction))
				.getText().toString());
		again.findViewById(R.id.main_tab_my).performClick();
		waitFor(() -> again.findViewById(R.id.find_plugin_3) != null);
		again.findViewById(R.id.find_plugin_3).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		ListView list = (ListView) follow(again).findViewById(R.id.noattention_layout_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && shown(list).contains("城南男装馆"));

		// tapping again unfollows
		menu.performClick();
		waitFor(() -> "摩拜TA".equals(menu.getText().toString()));
		assertEquals("已取消摩拜", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.list("attentions").size());
	}

	@Test
	public void refusalsAskForLoginOrText() throws Exception {
		MainActivity main = openFeedTab();
		ListView feed = feedList(main, 0);
		View row = row(feed, ARTICLE1);
		// Baselines read before the refused actions, so the later checks can show that nothing was
		// sent.
		int likes = server.find("articles", "id", "1").get("likeNum").getAsInt();
		int comments = comments("1");

		// logged out, a like offers login and "去登录" opens it
		row.findViewById(R.id.item_mfocus_like_rel).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未登录"));
		ShadowDialog.getLatestDialog().findViewById(R.id.base_config_dialog_sure_btn).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// so does a follow; nothing is sent
		row.findViewById(R.id.item_mfocus_attenction).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未登录"));
		assertEquals(likes, server.find("articles", "id", "1").get("likeNum").getAsInt());
		assertEquals(0, server.list("attentions").size());
		// "我的摩拜" asks for login
		ListView mine = feedList(main, 2);
		// The login tip is in the error layout beside the list, found through the list's parent.
		View tip = ((View) mine.getParent()).findViewById(R.id.error_layout);
		assertTrue(texts(tip).contains("您还没有登录，请先登录"));

		// commenting logged out offers login; logged in, an empty comment is refused
		row.findViewById(R.id.item_mfocus_comment_rel).performClick();
		Activity comment = follow(main);
		((EditText) comment.findViewById(R.id.pub_coment_edittext)).setText("好看");
		comment.findViewById(R.id.pub_coment_submint).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您尚未登录"));
		// Logs in while the comment screen stays open; the same screen then refuses an empty
		// comment.
		login();
		((EditText) comment.findViewById(R.id.pub_coment_edittext)).setText("");
		comment.findViewById(R.id.pub_coment_submint).performClick();
		assertEquals("请输入发表内容...", ShadowToast.getTextOfLatestToast());
		assertEquals(comments, comments("1"));

		// logged in, the like refused before is recorded, and taken back
		int toasts = ShadowToast.shownToastCount();
		row.findViewById(R.id.item_mfocus_like_rel).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(likes + 1, server.find("articles", "id", "1").get("likeNum").getAsInt());
		// A second click on a liked article takes the like back, bringing `likeNum` back to the
		// baseline.
		row.findViewById(R.id.item_mfocus_like_rel).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
		assertEquals(likes, server.find("articles", "id", "1").get("likeNum").getAsInt());
	}

	// ---- helpers ----

	/** MainActivity on the feed tab, once its first catalog shows the seed's articles. */
	static MainActivity openFeedTab() throws Exception {
		// Drops the controller, so the screen stays open until the test ends; use `feedTab` when
		// it must be closed.
		return feedTab().get();
	}

	/** The controller of MainActivity on the feed tab, once its first catalog shows the seed's articles. */
	static ActivityController<MainActivity> feedTab() throws Exception {
		// `setup` creates, starts and resumes the activity before the feed tab is clicked.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		main.findViewById(R.id.main_tab_focus).performClick();
		ListView feed = feedList(main, 0);
		waitFor(() -> shown(feed).contains(ARTICLE1) && shown(feed).contains(ARTICLE2));
		return home;
	}

	/** Logs the ready user in through LoginActivity. */
	static void login() throws Exception {
		// Credentials of the seed user; the wait ends once `AppContext` reports the login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> AppContext.getInstance().isLogin());
	}

	/** The activity the given one started last, built and shown. */
	static Activity follow(Activity from) {
		// The started activity's controller is dropped; use `open` when the test must close it.
		return open(from).get();
	}

	/** The controller of the activity the given one started last, built and shown. */
	static ActivityController<? extends Activity> open(Activity from) {
		// `getNextStartedActivity` removes the intent from the shadow's queue, so each start can
		// be followed only once; the activity must have started one since the last read.
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// The class is loaded from the intent's component name, so the activity is built with
			// the very intent it was started with.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into a test failure.
			throw new AssertionError(e);
		}
	}

	/** The list of the feed tab's catalog (0 全部, 1 热评, 2 我的摩拜), paging to it. */
	static ListView feedList(FragmentActivity main, int catalog) throws Exception {
		waitFor(() -> main.findViewById(R.id.pager) != null);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(catalog);
		waitFor(() -> focusFragment(main, catalog) != null && focusFragment(main, catalog).getView() != null);
		return (ListView) focusFragment(main, catalog).getView().findViewById(R.id.listview);
	}

	private static Fragment focusFragment(FragmentActivity main, int catalog) {
		// The catalog fragments are children of the tab fragments, so each added top-level
		// fragment's child manager is searched.
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			// The support library's fragment list can hold null slots and may itself be null,
			// hence the checks.
			if (tab != null && tab.isAdded() && tab.getChildFragmentManager().getFragments() != null) {
				for (Fragment f : tab.getChildFragmentManager().getFragments()) {
					// Matches on the catalog argument, not on pager position, so which page comes
					// first does not matter.
					if (f instanceof FocusFragment && f.getArguments().getInt("BUNDLE_KEY_CATALOG") == catalog) {
						return f;
					}
				}
			}
		}
		// Null until the page's fragment exists; `feedList` waits on this.
		return null;
	}

	/** The texts of every row the list shows (headers included), laid out as they are now. */
	static List<String> shown(ListView list) {
		// A `ListView` only creates views for rows that fit, so a 20000 px tall exact measure lets
		// all the seed's rows be created and read at once.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		return texts(list);
	}

	/** The shown row of the list that holds that text. */
	static View row(ListView list, String text) {
		// Lays the list out first, so the children searched are current.
		shown(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The failure message lists every shown text, so the log shows which row was missing.
		throw new AssertionError(text + " not in " + texts(list));
	}

	private static int comments(String articleId) {
		int n = 0;
		// Counts across the whole list, so every comment on the article is included, seeded or
		// posted.
		for (JsonElement e : server.list("articleComments")) {
			if (e.getAsJsonObject().get("articleId").getAsString().equals(articleId)) {
				n++;
			}
		}
		return n;
	}

	private static String lastComment(String articleId) {
		// Stays null when the article has no comment; otherwise the last match in list order wins.
		String last = null;
		for (JsonElement e : server.list("articleComments")) {
			if (e.getAsJsonObject().get("articleId").getAsString().equals(articleId)) {
				last = e.getAsJsonObject().get("comment_content").getAsString();
			}
		}
		return last;
	}
}
