package cn.quaronor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's server: the home page (member/index, res.HomeDataList). The seed's
 * "home" holds banners, middles and currents as sent, and hotGoods as goodsIds of the seed's
 * "goods"; each hot goods item is sent as a bean.StoreShopsDetailRecommend.
 */
public class HomePaths {

	static void register(StandInServer s) {
		s.path("member/index", HomePaths::index);
	}

	private static Reply index(Req r) {
		StandInServer s = r.server;
		JsonObject home = s.state().getAsJsonObject("home");
		JsonArray hotGoods = new JsonArray();
		for (JsonElement id : home.getAsJsonArray("hotGoods")) {
			hotGoods.add(recommend(s.find("goods", "goodsId", id.getAsString())));
		}
		return Reply.ok("获取成功")
				.put("banners", home.get("banners").deepCopy())
				.put("middles", home.get("middles").deepCopy())
				.put("currents", home.get("currents").deepCopy())
				.put("hotGoods", hotGoods);
	}

	/** A goods of the seed as a bean.StoreShopsDetailRecommend (id = goodsId). */
	public static JsonObject recommend(JsonObject goods) {
		JsonObject o = new JsonObject();
		o.add("id", goods.get("goodsId"));
		for (String key : new String[] { "goodsId", "goodsName", "goodsAvatar", "price", "originalPrice",
				"width", "height" }) {
			o.add(key, goods.get(key));
		}
		return o;
	}
}
