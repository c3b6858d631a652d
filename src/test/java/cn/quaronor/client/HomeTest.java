/*
 * Starts MainActivity under Robolectric, waits until the home grid has rows, and checks that every
 * hot-goods id in the server's home state appears in the drawn cells by its goods name. It then
 * empties the home's "currents" array, starts a second MainActivity and only requires that the
 * grid still fills. The original array is put back in a finally block, so later tests see the seed
 * home again. The server state, waitFor and texts come from AppTest.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import cn.quaronor.client.ui.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The start: MainActivity opens on the home tab and shows the seed's hot goods from the stand-in. */
public class HomeTest extends AppTest {

	@Test
	public void homeTabShowsTheHotGoods() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.home_fragment_gridview);
		// Polls until the adapter exists and is non-empty; reading the grid straight after setup
		// could find no rows yet.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Passing null as the convert view makes the adapter draw a new view per position, so
			// each cell's text is read on its own.
			shown.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		}
		JsonArray hot = server.state().getAsJsonObject("home").getAsJsonArray("hotGoods");
		// Fixing the count at six means the name check below is known to cover six goods, not an
		// empty list.
		assertEquals(6, hot.size());
		for (JsonElement id : hot) {
			// Hot-goods entries are only ids; the name shown on screen is looked up in the
			// server's goods list by goodsId.
			String name = server.find("goods", "goodsId", id.getAsString()).get("goodsName").getAsString();
			assertTrue(name + " in " + shown, shown.contains(name));
		}

		// no trend items: the rest of the home still fills
		JsonArray currents = server.state().getAsJsonObject("home").getAsJsonArray("currents");
		// The old array is held in currents above so it can be restored; only the trend items are
		// removed.
		server.state().getAsJsonObject("home").add("currents", new JsonArray());
		try {
			MainActivity noTrends = Robolectric.buildActivity(MainActivity.class).setup().get();
			final GridView hotGrid = (GridView) noTrends.findViewById(R.id.home_fragment_gridview);
			waitFor(() -> hotGrid.getAdapter() != null && hotGrid.getAdapter().getCount() > 0);
		} finally {
			// Restoring in finally keeps the seed state even when the wait above fails or times
			// out.
			server.state().getAsJsonObject("home").add("currents", currents);
		}
	}
}
