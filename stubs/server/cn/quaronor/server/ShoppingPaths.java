package cn.quaronor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: categories, product lists, search, hot sell and fashion advice (shopping/, search/, goods/hostgoods, member/allfashion).
 *
 * The seed's "categories" hold, for each sex (1 men, 2 women), the styles (pager pictures, type
 * "2") and the classes with their sub-categories (type "1"); each style and sub-category lists its
 * goods by goodsId ("goodsIds", kept on the server). shopping/getlist takes a sub-category id
 * (type 1) or a style id (type 2) and sorts by order: 1 newest (goods createTime), 2 best-selling
 * (salesVolume), 3 price from low to high. search/search matches the keyword against the goods'
 * and the shops' names. Lists are paged from page 0.
 */
public class ShoppingPaths {

	static final int PAGE_SIZE = 10;
	static final int HOT_PAGE_SIZE = 10;

	static void register(StandInServer s) {
		s.path("shopping/gettype", ShoppingPaths::getType);
		s.path("shopping/getsecondtype", ShoppingPaths::getSecondType);
		s.path("shopping/getlist", ShoppingPaths::getList);
		s.path("search/hotkeyword", r -> Reply.ok("获取成功").put("keywords",
				r.server.state().get("hotKeywords").deepCopy()));
		s.path("search/search", ShoppingPaths::search);
		s.path("goods/hostgoods", ShoppingPaths::hotGoods);
		s.path("member/allfashion", ShoppingPaths::allFashion);
	}

	/** The categories of sex "1" or "2", or null. */
	private static JsonObject categories(StandInServer s, String sex) {
		for (JsonElement e : s.list("categories")) {
			if (e.getAsJsonObject().get("sex").getAsString().equals(sex)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy of a category without its goods list (res.ShopMainRes items). */
	private static JsonObject shown(JsonObject category) {
		JsonObject o = category.deepCopy();
		o.remove("goodsIds");
		if (o.has("subCategory")) {
			for (JsonElement sub : o.getAsJsonArray("subCategory")) {
				sub.getAsJsonObject().remove("goodsIds");
			}
		}
		return o;
	}

	private static JsonArray shownList(JsonArray list) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			out.add(shown(e.getAsJsonObject()));
		}
		return out;
	}

	/** shopping/gettype (sex): res.ShopMainRes {styleList, classList}. */
	private static Reply getType(Req r) {
		JsonObject c = categories(r.server, r.param("sex"));
		if (c == null) {
			return Reply.fail(1, "分类不存在");
		}
		return Reply.ok("获取成功").put("styleList", shownList(c.getAsJsonArray("styleList")))
				.put("classList", shownList(c.getAsJsonArray("classList")));
	}

	/** shopping/getsecondtype (classid of a class): res.ShopScondeRes {classList: [that class]}. */
	private static Reply getSecondType(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement sex : r.server.list("categories")) {
			for (JsonElement c : sex.getAsJsonObject().getAsJsonArray("classList")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(r.param("classid"))) {
					out.add(shown(c.getAsJsonObject()));
				}
			}
		}
		return Reply.ok("获取成功").put("classList", out);
	}

	/** The style (type "2") or sub-category (otherwise) of that id, or null. */
	private static JsonObject category(StandInServer s, String id, String type) {
		for (JsonElement sex : s.list("categories")) {
			JsonObject c = sex.getAsJsonObject();
			if ("2".equals(type)) {
				for (JsonElement style : c.getAsJsonArray("styleList")) {
					if (style.getAsJsonObject().get("id").getAsString().equals(id)) {
						return style.getAsJsonObject();
					}
				}
			} else {
				for (JsonElement cls : c.getAsJsonArray("classList")) {
					for (JsonElement sub : cls.getAsJsonObject().getAsJsonArray("subCategory")) {
						if (sub.getAsJsonObject().get("id").getAsString().equals(id)) {
							return sub.getAsJsonObject();
						}
					}
				}
			}
		}
		return null;
	}

	/** shopping/getlist (classid, page, order, type): res.TypeGoodRes {list: [bean.TypeGood]}. */
	private static Reply getList(Req r) {
		StandInServer s = r.server;
		JsonObject c = category(s, r.param("classid"), r.param("type"));
		if (c == null) {
			return Reply.fail(1, "分类不存在");
		}
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement id : c.getAsJsonArray("goodsIds")) {
			goods.add(s.find("goods", "goodsId", id.getAsString()));
		}
		String order = r.has("order") ? r.param("order") : "1";
		if (order.equals("2")) {
			goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("salesVolume").getAsInt()).reversed());
		} else if (order.equals("3")) {
			goods.sort(Comparator.comparingDouble((JsonObject g) -> g.get("price").getAsDouble()));
		} else {
			goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("createTime").getAsLong()).reversed());
		}
		JsonArray list = new JsonArray();
		for (JsonObject g : page(goods, r, PAGE_SIZE)) {
			JsonObject o = new JsonObject();
			o.add("id", g.get("goodsId"));
			o.add("goods_name", g.get("goodsName"));
			o.add("goods_avatar", g.get("goodsAvatar"));
			o.add("price", g.get("price"));
			o.add("original_price", g.get("originalPrice"));
			o.add("width", g.get("width"));
			o.add("height", g.get("height"));
			list.add(o);
		}
		return Reply.ok("获取成功").put("list", list);
	}

	/** The items of the request's page (0-based "page"). */
	private static <T> List<T> page(List<T> all, Req r, int size) {
		int page = r.has("page") ? Integer.parseInt(r.param("page")) : 0;
		int from = Math.min(all.size(), page * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** search/search (keyword, type): res.SearchResultRes {list: [bean.SearchBean {id, title, type 1 goods, 2 shop}]}. */
	private static Reply search(Req r) {
		StandInServer s = r.server;
		String keyword = r.has("keyword") ? r.param("keyword").trim() : "";
		JsonArray list = new JsonArray();
		if (!keyword.isEmpty()) {
			for (JsonElement e : s.list("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (g.get("goodsName").getAsString().contains(keyword)) {
					list.add(hit(g.get("goodsId"), g.get("goodsName"), 1));
				}
			}
			for (JsonElement e : s.list("shops")) {
				JsonObject shop = e.getAsJsonObject();
				if (shop.get("shopName").getAsString().contains(keyword)) {
					list.add(hit(shop.get("shopId"), shop.get("shopName"), 2));
				}
			}
		}
		return Reply.ok("搜索成功").put("list", list);
	}

	private static JsonObject hit(JsonElement id, JsonElement title, int type) {
		JsonObject o = new JsonObject();
		o.add("id", id);
		o.add("title", title);
		o.addProperty("type", type);
		return o;
	}

	/** goods/hostgoods (page): res.HotSellRes {goodsList: [bean.HotSellBean]}, best-selling first. */
	private static Reply hotGoods(Req r) {
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list("goods")) {
			goods.add(e.getAsJsonObject());
		}
		goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("salesVolume").getAsInt()).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject g : page(goods, r, HOT_PAGE_SIZE)) {
			list.add(HomePaths.recommend(g));
		}
		return Reply.ok("获取成功").put("goodsList", list);
	}

	/** member/allfashion (type, page): res.FashionAdviceRes {fashions: [bean.FashionAdvice]} of that type. */
	private static Reply allFashion(Req r) {
		List<JsonObject> fashions = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list("fashions")) {
			if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
				fashions.add(e.getAsJsonObject().deepCopy());
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject f : page(fashions, r, PAGE_SIZE)) {
			list.add(f);
		}
		return Reply.ok("获取成功").put("fashions", list);
	}
}
