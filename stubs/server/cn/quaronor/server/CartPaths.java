package cn.quaronor.server;

import static cn.quaronor.server.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: carts, addresses and coupons.
 * <ul>
 * <li>"carts" lines {cartId, userId, type, goodsId, shopId, color, size, buyNum}; type "1" is the
 * buy / self-pickup cart, "2" the door try-on cart (as goods/addcart sends it). goods/getcarts
 * answers res.ShoppCarRes: the user's lines of that type grouped by shop (bean.ShoppCar with
 * bean.ShoppCarGoods, id = cartId).</li>
 * <li>"addresses" {addrId, userId, name, mobile, proId, cityId, areaId, proStr, cityStr, areaStr,
 * address, defaultState}; the names of the ids come from the app's own area data
 * (src/main/assets/area.json). member/getaddress answers res.AddressRes (key "addreslist").</li>
 * <li>"coupons" (the users' coupons, state 1 usable, 2 expired, 0 used) and "couponCodes" (codes
 * that redeem once into a coupon: {sn, the coupon's fields, redeemed}); the lists answer
 * res.CouponsRes (key "coupons").</li>
 * </ul>
 */
public class CartPaths {

	/** The app's province, city and district data (ids and names). */
	static final String AREA = "src/main/assets/area.json";

	private static Map<String, String> areaNames;

	static void register(StandInServer s) {
		s.path("goods/getcarts", loggedIn(CartPaths::getcarts));
		s.path("goods/editcart", loggedIn(CartPaths::editcart));
		s.path("goods/lesscart", loggedIn(CartPaths::lesscart));
		s.path("goods/updatecart", loggedIn(CartPaths::updatecart));
		s.path("member/getaddress", loggedIn(CartPaths::getaddress));
		s.path("member/address", loggedIn(CartPaths::address));
		s.path("member/upaddress", loggedIn(CartPaths::address));
		s.path("member/setdefaut", loggedIn(CartPaths::setdefault));
		s.path("member/deladdress", loggedIn(CartPaths::deladdress));
		s.path("member/coupon", loggedIn(CartPaths::coupon));
		s.path("member/ordercouponlist", loggedIn(CartPaths::ordercouponlist));
		s.path("member/excoupon", loggedIn(CartPaths::excoupon));
	}

	/** Every path here needs a logged-in user: the -99 reply otherwise. */
	private static Handler loggedIn(Handler handler) {
		return r -> r.requireLogin() != null ? r.requireLogin() : handler.handle(r);
	}

	/** The object of the list with that field value that belongs to the session's user, or null. */
	private static JsonObject own(Req r, String listKey, String field, String value) {
		JsonObject o = value == null ? null : r.server.find(listKey, field, value);
		if (o == null || o.get("userId").getAsInt() != r.user().get("id").getAsInt()) {
			return null;
		}
		return o;
	}

	/** The user's objects of a list, in order. */
	private static List<JsonObject> ownAll(Req r, String listKey) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list(listKey)) {
			if (e.getAsJsonObject().get("userId").getAsInt() == r.user().get("id").getAsInt()) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	// ---- carts ----

	/** A cart line as a bean.ShoppCarGoods. */
	private static JsonObject cartGoods(StandInServer s, JsonObject line, JsonObject shop) {
		JsonObject goods = s.find("goods", "goodsId", line.get("goodsId").getAsString());
		JsonObject o = new JsonObject();
		o.add("id", line.get("cartId"));
		o.add("goods_id", goods.get("goodsId"));
		o.add("goods_name", goods.get("goodsName"));
		o.add("goods_avatar", goods.get("goodsAvatar"));
		o.addProperty("goods_price", goods.get("price").getAsDouble());
		o.addProperty("original_price", goods.get("originalPrice").getAsDouble());
		o.add("goods_num", line.get("buyNum"));
		o.add("goods_color", line.get("color"));
		o.add("goods_size", line.get("size"));
		o.add("goodsColors", goods.get("goodsColors").deepCopy());
		o.add("goodsSizes", goods.get("goodsSizes").deepCopy());
		o.add("goodsInventory", goods.get("goodsInventory").deepCopy());
		JsonObject colorsImg = new JsonObject();
		for (JsonElement color : goods.getAsJsonArray("goodsColors")) {
			colorsImg.add(color.getAsString(), goods.get("goodsAvatar"));
		}
		o.add("goodsColorsImg", colorsImg);
		int total = 0;
		for (Map.Entry<String, JsonElement> n : goods.getAsJsonObject("goodsInventory").entrySet()) {
			total += toInt(n.getValue().getAsString(), 0);
		}
		o.addProperty("totailInvertory", total);
		o.add("shop_id", shop.get("shopId"));
		o.add("shop_name", shop.get("shopName"));
		o.add("address", shop.get("shopAddr"));
		return o;
	}

	/** type: the user's lines of that cart, grouped by shop in the order of their first line. */
	private static Reply getcarts(Req r) {
		StandInServer s = r.server;
		Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
		for (JsonObject line : ownAll(r, "carts")) {
			if (!line.get("type").getAsString().equals(r.param("type"))) {
				continue;
			}
			String shopId = line.get("shopId").getAsString();
			JsonObject shop = s.find("shops", "shopId", shopId);
			JsonObject car = shops.get(shopId);
			if (car == null) {
				car = new JsonObject();
				car.add("id", shop.get("shopId"));
				car.add("shop_name", shop.get("shopName"));
				car.add("address", shop.get("shopAddr"));
				// the express and door try-on fees of a shop, as the order commit takes them
				car.add("shipping_fee", s.state().getAsJsonObject("commit").get("postFree"));
				car.add("try_money", s.state().getAsJsonObject("commit").get("tryMoney"));
				car.add("goods", new JsonArray());
				shops.put(shopId, car);
			}
			car.getAsJsonArray("goods").add(cartGoods(s, line, shop));
		}
		JsonArray list = new JsonArray();
		for (JsonObject car : shops.values()) {
			list.add(car);
		}
		return Reply.ok("获取成功").put("shops", list);
	}

	/** cart_id, goods_num, goods_color, goods_size: an empty colour or size stays as it was. */
	private static Reply editcart(Req r) {
		JsonObject line = own(r, "carts", "cartId", r.param("cart_id"));
		if (line == null) {
			return Reply.fail(1, "购物车里没有这件商品");
		}
		String color = r.has("goods_color") && !r.param("goods_color").isEmpty() ? r.param("goods_color")
				: line.get("color").getAsString();
		String size = r.has("goods_size") && !r.param("goods_size").isEmpty() ? r.param("goods_size")
				: line.get("size").getAsString();
		int num = r.has("goods_num") ? toInt(r.param("goods_num"), 0) : line.get("buyNum").getAsInt();
		if (num < 1) {
			return Reply.fail(2, "不能再少了哦");
		}
		line.addProperty("color", color);
		line.addProperty("size", size);
		line.addProperty("buyNum", num);
		return Reply.ok("修改成功");
	}

	/** cart_id, goods_num: the line is taken out of the cart when goods_num is 0 or less. */
	private static Reply lesscart(Req r) {
		JsonObject line = own(r, "carts", "cartId", r.param("cart_id"));
		if (line == null) {
			return Reply.fail(1, "购物车里没有这件商品");
		}
		int num = r.has("goods_num") ? toInt(r.param("goods_num"), 0) : 0;
		if (num > 0) {
			line.addProperty("buyNum", num);
			return Reply.ok("修改成功");
		}
		r.server.list("carts").remove(line);
		return Reply.ok("删除成功");
	}

	/** JSON {"cartsklist":[{"cart_id","goods_num"}]}: sets the quantities of those lines. */
	private static Reply updatecart(Req r) {
		JsonObject body = r.jsonObject();
		if (body == null || !body.has("cartsklist")) {
			return Reply.fail(1, "请选择要购买的商品");
		}
		for (JsonElement e : body.getAsJsonArray("cartsklist")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject line = own(r, "carts", "cartId", item.get("cart_id").getAsString());
			int num = toInt(item.get("goods_num").getAsString(), 0);
			if (line != null && num > 0) {
				line.addProperty("buyNum", num);
			}
		}
		return Reply.ok("");
	}

	// ---- addresses ----

	/** Area id to name, read once from the app's area data. */
	private static synchronized String areaName(String id) {
		if (areaNames == null) {
			Map<String, String> names = new HashMap<String, String>();
			try {
				String text = new String(Files.readAllBytes(Paths.get(AREA)), StandardCharsets.UTF_8);
				for (JsonElement p : JsonParser.parseString(text).getAsJsonArray()) {
					names.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject().get("rname").getAsString());
					for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
						names.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject().get("rname").getAsString());
						for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
							names.put(d.getAsJsonObject().get("id").getAsString(),
									d.getAsJsonObject().get("rname").getAsString());
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			areaNames = names;
		}
		String name = id == null ? null : areaNames.get(id);
		return name == null ? "" : name;
	}

	private static Reply getaddress(Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject a : ownAll(r, "addresses")) {
			list.add(a.deepCopy());
		}
		return Reply.ok("获取成功").put("addreslist", list);
	}

	/** Only this address of the user stays default. */
	private static void onlyDefault(Req r, JsonObject address) {
		for (JsonObject a : ownAll(r, "addresses")) {
			a.addProperty("defaultState", a == address ? 1 : 0);
		}
	}

	/**
	 * member/address (new) and member/upaddress (id = addrId): name, mobile, proId, cityId,
	 * areaId, address, defaultState ("1" makes it the only default).
	 */
	private static Reply address(Req r) {
		boolean update = r.path.equals("member/upaddress");
		JsonObject a;
		if (update) {
			a = own(r, "addresses", "addrId", r.param("id"));
			if (a == null) {
				return Reply.fail(1, "收货地址不存在");
			}
		} else {
			a = new JsonObject();
		}
		if (!update) {
			a.addProperty("addrId", r.server.nextId("addresses", "addrId"));
			a.add("userId", r.user().get("id"));
			r.server.list("addresses").add(a);
		}
		a.addProperty("name", r.param("name"));
		a.addProperty("mobile", r.param("mobile"));
		for (String level : new String[] { "pro", "city", "area" }) {
			String id = r.param(level + "Id");
			a.addProperty(level + "Id", id == null ? "" : id);
			a.addProperty(level + "Str", areaName(id));
		}
		a.addProperty("address", r.param("address") == null ? "" : r.param("address"));
		if ("1".equals(r.param("defaultState"))) {
			onlyDefault(r, a);
		} else {
			a.addProperty("defaultState", 0);
		}
		return Reply.ok("保存成功");
	}

	/** member/setdefaut/{id}: that address becomes the user's only default. */
	private static Reply setdefault(Req r) {
		JsonObject a = own(r, "addresses", "addrId", r.rest);
		if (a == null) {
			return Reply.fail(1, "收货地址不存在");
		}
		onlyDefault(r, a);
		return Reply.ok("设置成功");
	}

	/** member/deladdress/{id} */
	private static Reply deladdress(Req r) {
		JsonObject a = own(r, "addresses", "addrId", r.rest);
		if (a == null) {
			return Reply.fail(1, "收货地址不存在");
		}
		r.server.list("addresses").remove(a);
		return Reply.ok("删除成功");
	}

	// ---- coupons ----

	private static Reply coupon(Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject c : ownAll(r, "coupons")) {
			list.add(c.deepCopy());
		}
		return Reply.ok("获取成功").put("coupons", list);
	}

	/**
	 * The user's usable coupons of the order's shop whose quota the order's goods reach. type "1"
	 * buying at once (id goodsId, size, color, buyNum), "2" from the cart (id cart ids, "11" or
	 * "11,12,"), "3" an order (orderId).
	 */
	private static Reply ordercouponlist(Req r) {
		StandInServer s = r.server;
		String shopId = null;
		double amount = 0;
		String type = r.param("type");
		if ("1".equals(type)) {
			JsonObject goods = s.find("goods", "goodsId", r.param("id"));
			if (goods != null) {
				shopId = goods.get("shopId").getAsString();
				amount = goods.get("price").getAsDouble() * toInt(r.param("buyNum"), 1);
			}
		} else if ("2".equals(type)) {
			for (String cartId : (r.has("id") ? r.param("id") : "").split(",")) {
				JsonObject line = own(r, "carts", "cartId", cartId.trim());
				if (line != null) {
					shopId = line.get("shopId").getAsString();
					amount += s.find("goods", "goodsId", line.get("goodsId").getAsString()).get("price").getAsDouble()
							* line.get("buyNum").getAsInt();
				}
			}
		} else if (s.state().has("orders")) {
			JsonObject order = own(r, "orders", "orderId", r.param("orderId"));
			if (order != null) {
				shopId = order.get("shopId").getAsString();
				for (JsonElement g : order.getAsJsonArray("goods")) {
					amount += g.getAsJsonObject().get("price").getAsDouble() * g.getAsJsonObject().get("buyNum").getAsInt();
				}
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject c : ownAll(r, "coupons")) {
			if (c.get("state").getAsInt() == 1 && c.get("shopId").getAsString().equals(shopId)
					&& c.get("quota").getAsDouble() <= amount) {
				list.add(c.deepCopy());
			}
		}
		return Reply.ok("获取成功").put("coupons", list);
	}

	/** sn: a code of "couponCodes" becomes a usable coupon of the user, once. */
	private static Reply excoupon(Req r) {
		JsonObject code = r.has("sn") ? r.server.find("couponCodes", "sn", r.param("sn").trim()) : null;
		if (code == null) {
			return Reply.fail(1, "优惠券密码不正确");
		}
		if (code.get("redeemed").getAsBoolean()) {
			return Reply.fail(2, "该优惠券已被兑换");
		}
		JsonObject c = new JsonObject();
		c.addProperty("couponId", r.server.nextId("coupons", "couponId"));
		c.add("userId", r.user().get("id"));
		for (String key : new String[] { "shopId", "value", "quota", "title", "validityTime", "useType",
				"couponCategory" }) {
			c.add(key, code.get(key));
		}
		c.addProperty("state", 1);
		r.server.list("coupons").add(c);
		code.addProperty("redeemed", true);
		return Reply.ok("兑换成功");
	}
}
