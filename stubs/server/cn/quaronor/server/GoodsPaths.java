package cn.quaronor.server;

import static cn.quaronor.server.StandInServer.toDouble;
import static cn.quaronor.server.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: goods detail, shop pages and door try-on shops (goods/).
 * <ul>
 * <li>goods/goodsdatail answers res.StoreShopsDetailRes (key "goodsdatail", a bean.StoreShopsDetail
 * made from the seed's goods: stock per "colour_size", the latest comment, the shop's other goods;
 * likeState and attentionState are the session user's).</li>
 * <li>goods/addgoodslike (type 1 like, 2 unlike) keeps "goodsLikes" {userId, goodsId} and the goods'
 * likeNum. goods/addcart adds to the shared "carts" lines {cartId, userId, type, goodsId, shopId,
 * color, size, buyNum} (the same goods, colour, size and type add up), never beyond the stock.</li>
 * <li>goods/goodscommentlist lists "goodsComments" {commentId, goodsId, userId, commentName,
 * commentAvatar, content, commentScore, contentImg[], created_at (unix seconds)}, newest first,
 * pages of 10 from 0.</li>
 * <li>goods/shopsgoods (key "Shops"), goods/shopsinfo (key "result"): one shop.
 * goods/shopsgoodslist (key "result"): the shop's goods, type 1 newest (the larger goodsId is the
 * newer), 2 most sold (salesVolume), 3 price high to low, 4 low to high; pages of 10 from 1.</li>
 * <li>goods/getshops and goods/subshops (key "subShops", bean.DoorFittting): type "1" lists the
 * shops that have door try-on goods (goods type "1"), orderby 0 by grade, 1 nearest to the given
 * longitude/latitude, 2 newest (the larger shopId), 3 most sold; subshops lists the other shops of
 * the same totalShopName, nearest first. Pages of 10 from 0.</li>
 * <li>goods/page/&lt;goodsId&gt; is the goods' detail page (goodsdetailUrl).</li>
 * </ul>
 */
public class GoodsPaths {

	private static final int PAGE_SIZE = 10;

	static void register(StandInServer s) {
		s.path("goods/goodsdatail", GoodsPaths::goodsdatail);
		s.path("goods/addgoodslike", GoodsPaths::addgoodslike);
		s.path("goods/addcart", GoodsPaths::addcart);
		s.path("goods/goodscommentlist", GoodsPaths::goodscommentlist);
		s.path("goods/shopsgoods", GoodsPaths::shopsgoods);
		s.path("goods/shopsgoodslist", GoodsPaths::shopsgoodslist);
		s.path("goods/subshops", GoodsPaths::subshops);
		s.path("goods/shopsinfo", GoodsPaths::shopsinfo);
		s.path("goods/getshops", GoodsPaths::getshops);
		s.path("goods/page", GoodsPaths::page);
	}

	// ---- goods ----

	private static Reply goodsdatail(Req r) {
		StandInServer s = r.server;
		JsonObject goods = goods(r, "goodsId");
		if (goods == null) {
			return Reply.fail(1, "商品不存在");
		}
		String goodsId = goods.get("goodsId").getAsString();
		JsonObject d = new JsonObject();
		d.add("id", goods.get("goodsId"));
		d.addProperty("goodsId", goodsId);
		for (String key : new String[] { "goodsName", "price", "originalPrice", "salesVolume", "likeNum", "type",
				"width", "height", "goodsColors", "goodsSizes", "goodsInventory" }) {
			d.add(key, goods.get(key).deepCopy());
		}
		d.addProperty("shopsId", goods.get("shopId").getAsString());
		JsonArray pic = new JsonArray();
		pic.add(goods.get("goodsAvatar"));
		d.add("goodsPic", pic);
		d.add("detailImg", goods.get("goodsAvatar"));
		JsonObject colorImg = new JsonObject();
		JsonArray colors = goods.getAsJsonArray("goodsColors");
		for (int i = 0; i < colors.size(); i++) {
			colorImg.addProperty(colors.get(i).getAsString(), s.baseUrl() + "img/goods" + goodsId + "_" + i + ".png");
		}
		d.add("goodsColorImg", colorImg);
		int total = 0;
		for (String key : goods.getAsJsonObject("goodsInventory").keySet()) {
			total += goods.getAsJsonObject("goodsInventory").get(key).getAsInt();
		}
		d.addProperty("totailInvertory", String.valueOf(total));
		d.add("goodsState", goods.has("goodsState") ? goods.get("goodsState").deepCopy() : new JsonArray());
		d.addProperty("goodsdetailUrl", s.baseUrl() + "goods/page/" + goodsId);
		d.addProperty("likeState", liked(r, goodsId) != null ? 1 : 0);
		d.addProperty("attentionState", follows(r, goods.get("shopId").getAsString()) ? 1 : 0);
		List<JsonObject> comments = comments(s, goodsId);
		JsonObject comment = new JsonObject();
		if (!comments.isEmpty()) {
			JsonObject c = comments.get(0);
			comment.add("commentName", c.get("commentName"));
			comment.add("avatar", c.get("commentAvatar"));
			comment.add("content", c.get("content"));
			comment.add("commentScore", c.get("commentScore"));
			comment.add("contenImg", c.get("contentImg").deepCopy());
			comment.add("created_at", c.get("created_at"));
		}
		d.add("comments", comment);
		JsonArray recommend = new JsonArray();
		for (JsonElement e : s.list("goods")) {
			JsonObject other = e.getAsJsonObject();
			if (other.get("shopId").equals(goods.get("shopId")) && !other.get("goodsId").equals(goods.get("goodsId"))) {
				recommend.add(HomePaths.recommend(other));
			}
		}
		d.add("shopRecommend", recommend);
		return Reply.ok("获取成功").put("goodsdatail", d);
	}

	/** type 1 likes the goods, 2 takes the like back. */
	private static Reply addgoodslike(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject goods = goods(r, "goodsId");
		if (goods == null) {
			return Reply.fail(1, "商品不存在");
		}
		String goodsId = goods.get("goodsId").getAsString();
		JsonObject like = liked(r, goodsId);
		if ("1".equals(r.param("type"))) {
			if (like == null) {
				like = new JsonObject();
				like.add("userId", r.user().get("id"));
				like.add("goodsId", goods.get("goodsId"));
				r.server.list("goodsLikes").add(like);
				goods.addProperty("likeNum", goods.get("likeNum").getAsInt() + 1);
			}
			return Reply.ok("已喜欢");
		}
		if (like != null) {
			r.server.list("goodsLikes").remove(like);
			goods.addProperty("likeNum", goods.get("likeNum").getAsInt() - 1);
		}
		return Reply.ok("已取消喜欢");
	}

	/** Into the user's cart of that type ("1" buy / self-pickup, "2" door try-on). */
	private static Reply addcart(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		StandInServer s = r.server;
		JsonObject goods = goods(r, "goods_id");
		if (goods == null) {
			return Reply.fail(1, "商品不存在");
		}
		String color = r.param("goods_color");
		String size = r.param("goods_size");
		String type = r.param("type");
		JsonElement stockOf = goods.getAsJsonObject("goodsInventory").get(color + "_" + size);
		if (color == null || size == null || stockOf == null) {
			return Reply.fail(1, "请选择颜色和尺寸");
		}
		if (!"1".equals(type) && !"2".equals(type)) {
			return Reply.fail(1, "购物车类型不对");
		}
		int num = toInt(r.param("goods_num"), 0);
		if (num < 1) {
			return Reply.fail(1, "请选择数量");
		}
		if (!s.state().has("carts")) {
			s.state().add("carts", new JsonArray());
		}
		JsonObject line = null;
		for (JsonElement e : s.list("carts")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("userId").equals(r.user().get("id")) && c.get("goodsId").getAsString().equals(goods.get("goodsId").getAsString())
					&& c.get("type").getAsString().equals(type) && c.get("color").getAsString().equals(color)
					&& c.get("size").getAsString().equals(size)) {
				line = c;
			}
		}
		int had = line == null ? 0 : line.get("buyNum").getAsInt();
		if (had + num > stockOf.getAsInt()) {
			return Reply.fail(1, "库存不足");
		}
		if (line == null) {
			line = new JsonObject();
			line.addProperty("cartId", s.nextId("carts", "cartId"));
			line.add("userId", r.user().get("id"));
			line.addProperty("type", type);
			line.add("goodsId", goods.get("goodsId"));
			line.add("shopId", goods.get("shopId"));
			line.addProperty("color", color);
			line.addProperty("size", size);
			s.list("carts").add(line);
		}
		line.addProperty("buyNum", had + num);
		return Reply.ok("已加入购物车");
	}

	/** The goods' comments as bean.DetialComment, newest first. */
	private static Reply goodscommentlist(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject c : page(comments(r.server, r.param("goodsId")), toInt(r.param("page"), 0))) {
			JsonObject o = new JsonObject();
			o.add("id", c.get("commentId"));
			for (String key : new String[] { "commentName", "commentAvatar", "content", "commentScore", "created_at" }) {
				o.add(key, c.get(key));
			}
			JsonArray pics = new JsonArray();
			for (JsonElement img : c.getAsJsonArray("contentImg")) {
				JsonObject pic = new JsonObject();
				pic.add("src", img);
				pic.add("thumb", img);
				pic.addProperty("width", 64);
				pic.addProperty("height", 64);
				pics.add(pic);
			}
			o.add("commentPicThumb", pics);
			out.add(o);
		}
		return Reply.ok("获取成功").put("commentlist", out);
	}

	/** A plain page of the goods (the detail's "查看详情"). */
	private static Reply page(Req r) {
		JsonObject goods = r.server.find("goods", "goodsId", r.rest);
		if (goods == null) {
			return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>商品不存在</p></body></html>");
		}
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商品详情</title></head><body><h3>"
				+ goods.get("goodsName").getAsString() + "</h3><p>售价 ￥" + goods.get("price").getAsString() + "</p><p>颜色："
				+ join(goods.getAsJsonArray("goodsColors")) + "</p><p>尺码：" + join(goods.getAsJsonArray("goodsSizes"))
				+ "</p></body></html>");
	}

	// ---- shops ----

	/** The shop's header (res.StoreShopsList, key "Shops"). */
	private static Reply shopsgoods(Req r) {
		JsonObject shop = r.server.find("shops", "shopId", String.valueOf(r.param("shopId")));
		if (shop == null) {
			return Reply.fail(1, "店铺不存在");
		}
		JsonObject o = shop(shop);
		o.addProperty("attentionState", follows(r, shop.get("shopId").getAsString()) ? 1 : 0);
		return Reply.ok("获取成功").put("Shops", o);
	}

	private static Reply shopsinfo(Req r) {
		JsonObject shop = r.server.find("shops", "shopId", String.valueOf(r.param("shopId")));
		if (shop == null) {
			return Reply.fail(1, "店铺不存在");
		}
		return Reply.ok("获取成功").put("result", shop(shop));
	}

	/** The shop's goods in one of four orders (res.GoodsResultList, key "result"). */
	private static Reply shopsgoodslist(Req r) {
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list("goods")) {
			if (e.getAsJsonObject().get("shopId").getAsString().equals(String.valueOf(r.param("shopId")))) {
				goods.add(e.getAsJsonObject());
			}
		}
		switch (toInt(r.param("type"), 1)) {
		case 2:
			goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("salesVolume").getAsInt()).reversed());
			break;
		case 3:
			goods.sort(Comparator.comparingDouble((JsonObject g) -> g.get("price").getAsDouble()).reversed());
			break;
		case 4:
			goods.sort(Comparator.comparingDouble((JsonObject g) -> g.get("price").getAsDouble()));
			break;
		default:
			goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("goodsId").getAsInt()).reversed());
			break;
		}
		JsonArray out = new JsonArray();
		for (JsonObject g : page(goods, toInt(r.param("page"), 1) - 1)) {
			out.add(HomePaths.recommend(g));
		}
		return Reply.ok("获取成功").put("result", out);
	}

	/** The shops offering door try-on (type "1"), in the order asked. */
	private static Reply getshops(Req r) {
		StandInServer s = r.server;
		final double lng = toDouble(r.param("longitude"));
		final double lat = toDouble(r.param("latitude"));
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonElement e : s.list("shops")) {
			JsonObject shop = e.getAsJsonObject();
			if (!"1".equals(r.param("type")) || hasTryGoods(s, shop)) {
				shops.add(shop);
			}
		}
		switch (toInt(r.param("orderby"), 0)) {
		case 1:
			shops.sort(Comparator.comparingDouble((JsonObject shop) -> distance(shop, lat, lng)));
			break;
		case 2:
			shops.sort(Comparator.comparingInt((JsonObject shop) -> shop.get("shopId").getAsInt()).reversed());
			break;
		case 3:
			shops.sort(Comparator.comparingInt((JsonObject shop) -> sales(s, shop)).reversed());
			break;
		default:
			shops.sort(Comparator.comparingDouble((JsonObject shop) -> shop.get("shopGrade").getAsDouble()).reversed());
			break;
		}
		return shopList(shops, r);
	}

	/** The other shops of the shop's totalShopName, nearest first. */
	private static Reply subshops(Req r) {
		JsonObject shop = r.server.find("shops", "shopId", String.valueOf(r.param("shopId")));
		if (shop == null) {
			return Reply.fail(1, "店铺不存在");
		}
		final double lng = toDouble(r.param("longitude"));
		final double lat = toDouble(r.param("latitude"));
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list("shops")) {
			JsonObject other = e.getAsJsonObject();
			if (other != shop && other.get("totalShopName").equals(shop.get("totalShopName"))) {
				shops.add(other);
			}
		}
		shops.sort(Comparator.comparingDouble((JsonObject other) -> distance(other, lat, lng)));
		return shopList(shops, r);
	}

	/** One page of shops as bean.DoorFittting under "subShops" (res.DooFittingRes). */
	private static Reply shopList(List<JsonObject> shops, Req r) {
		int page = toInt(r.param("page"), 0);
		JsonArray out = new JsonArray();
		for (JsonObject shop : page(shops, page)) {
			JsonObject o = new JsonObject();
			o.add("id", shop.get("shopId"));
			o.addProperty("shopId", shop.get("shopId").getAsString());
			for (String key : new String[] { "shopName", "shopLogo", "shopAddr", "width", "height" }) {
				o.add(key, shop.get(key));
			}
			o.addProperty("totalTry", shop.get("tryNum").getAsInt());
			o.addProperty("latitude", shop.get("latitude").getAsDouble());
			o.addProperty("longitude", shop.get("longitude").getAsDouble());
			out.add(o);
		}
		return Reply.ok("获取成功").put("subShops", out).put("count", String.valueOf(shops.size()))
				.put("page_count", String.valueOf((shops.size() + PAGE_SIZE - 1) / PAGE_SIZE))
				.put("page", String.valueOf(page));
	}

	/** A shop as bean.StoreShops (ids and numbers as text). */
	private static JsonObject shop(JsonObject shop) {
		JsonObject o = shop.deepCopy();
		o.addProperty("id", shop.get("shopId").getAsInt());
		o.addProperty("shopId", shop.get("shopId").getAsString());
		return o;
	}

	// ---- helpers ----

	private static JsonObject goods(Req r, String param) {
		String id = r.param(param);
		return id == null ? null : r.server.find("goods", "goodsId", id);
	}

	/** The session user's like of the goods, or null. */
	private static JsonObject liked(Req r, String goodsId) {
		if (r.user() == null) {
			return null;
		}
		for (JsonElement e : r.server.list("goodsLikes")) {
			JsonObject like = e.getAsJsonObject();
			if (like.get("userId").equals(r.user().get("id")) && like.get("goodsId").getAsString().equals(goodsId)) {
				return like;
			}
		}
		return null;
	}

	/**
	 * Whether the session user follows the shop: read from the feed area's follow records
	 * ("attentions" {userId, type "1" shop, attentionId}) when there are any.
	 */
	private static boolean follows(Req r, String shopId) {
		if (r.user() == null || !r.server.state().has("attentions")) {
			return false;
		}
		for (JsonElement e : r.server.list("attentions")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("userId").equals(r.user().get("id")) && a.get("type").getAsString().equals("1")
					&& a.get("attentionId").getAsString().equals(shopId)) {
				return true;
			}
		}
		return false;
	}

	/** The goods' comments, newest first. */
	private static List<JsonObject> comments(StandInServer s, String goodsId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : s.list("goodsComments")) {
			if (e.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
				out.add(e.getAsJsonObject());
			}
		}
		out.sort(Comparator.comparingLong((JsonObject c) -> c.get("created_at").getAsLong()).reversed());
		return out;
	}

	private static boolean hasTryGoods(StandInServer s, JsonObject shop) {
		for (JsonElement e : s.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("shopId").equals(shop.get("shopId")) && "1".equals(g.get("type").getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** All the shop's goods sold. */
	private static int sales(StandInServer s, JsonObject shop) {
		int sum = 0;
		for (JsonElement e : s.list("goods")) {
			if (e.getAsJsonObject().get("shopId").equals(shop.get("shopId"))) {
				sum += e.getAsJsonObject().get("salesVolume").getAsInt();
			}
		}
		return sum;
	}

	/** Metres between the shop and the point (haversine). */
	private static double distance(JsonObject shop, double lat, double lng) {
		double lat1 = Math.toRadians(shop.get("latitude").getAsDouble());
		double lat2 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(lng - shop.get("longitude").getAsDouble());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The items of that page (0-based) of PAGE_SIZE. */
	private static List<JsonObject> page(List<JsonObject> all, int page) {
		int from = Math.max(page, 0) * PAGE_SIZE;
		return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
	}

	private static String join(JsonArray items) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : items) {
			b.append(b.length() == 0 ? "" : "、").append(e.getAsString());
		}
		return b.toString();
	}

}
