package cn.quaronor.server;

import static cn.quaronor.server.StandInServer.round;
import static cn.quaronor.server.StandInServer.text;
import static cn.quaronor.server.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: committing orders and paying them (member/getcommitorder,
 * confirorder, gettrycommitorder, gettrytype, trycommitorder, goods/gettryselect, pay/orderpay,
 * freeorder, wxunifiedorder, orderpayback). Its settings are the seed's "commit" key (express
 * freight and try-on fee of an order, the shops' opening hours, the stylist types, the try-on
 * days and hours).
 *
 * Orders go to the shared "orders" list: orderType "1" express and "2" self-pickup start at status
 * 1 (待付款) and become 2 when paid; "3" door try-on starts at 15 (待付款, the try-on fee) and
 * becomes 1 when paid (a try-on order at 4 whose kept goods member/trynowbuy priced in totalMoney
 * becomes 6). totalMoney is what the order costs now: goods + freight (express) or the
 * try-on fee (try-on), less the coupon. A pay ("pays": {payNo, orderIds, amount, paid}) covers
 * the orders of one pay/orderpay. Paying by balance (pay_way 3) or points (4) takes the amount
 * from the user's "balance" or "points" (none when absent).
 */
public class CommitPaths {

	static void register(StandInServer s) {
		s.path("member/getcommitorder", CommitPaths::getCommitOrder);
		s.path("member/confirorder", CommitPaths::confirOrder);
		s.path("member/gettrycommitorder", r -> preview(r, "result"));
		s.path("member/gettrytype", r -> tryTimes(r).put("sendType", typeNames(r)));
		s.path("goods/gettryselect", r -> tryTimes(r).put("shippingType", r.server.list("stylistTypes")));
		s.path("member/trycommitorder", CommitPaths::tryCommitOrder);
		s.path("pay/orderpay", CommitPaths::orderPay);
		s.path("pay/freeorder", CommitPaths::freeOrder);
		s.path("pay/wxunifiedorder", CommitPaths::wxUnifiedOrder);
		s.path("pay/orderpayback", CommitPaths::orderPayBack);
	}

	// ---- previews ----

	/** type "1": the goods id, size, color, buyNum bought now; type "2": cart ids "5,9,". */
	private static Reply getCommitOrder(Req r) {
		Reply reply = preview(r, "orderdetails");
		JsonObject addr = reply.json().get("code").getAsInt() == 0 ? defaultAddress(r) : null;
		if (addr != null) {
			JsonObject m = new JsonObject();
			m.addProperty("addrId", text(addr, "addrId"));
			m.addProperty("name", text(addr, "name"));
			m.addProperty("mobile", text(addr, "mobile"));
			m.addProperty("province_name", text(addr, "proStr"));
			m.addProperty("city_name", text(addr, "cityStr"));
			m.addProperty("area_name", text(addr, "areaStr"));
			m.addProperty("addrName", text(addr, "address"));
			reply.put("memberAddr", m);
		}
		return reply;
	}

	/**
	 * The shops' details of the goods (getcommitorder's type, id, size, color, buyNum; the same
	 * for gettrycommitorder) under the key.
	 */
	private static Reply preview(Req r, String key) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		List<JsonObject> lines = lines(r, r.param("type"), r.param("id"), r.param("size"), r.param("color"),
				r.param("buyNum"));
		if (lines == null) {
			return Reply.fail(1, "商品不存在");
		}
		return Reply.ok("").put(key, details(r.server, lines));
	}

	/** The dates of the next days with their hours ("trytime"). */
	private static Reply tryTimes(Req r) {
		JsonObject conf = conf(r.server);
		JsonArray times = new JsonArray();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 1; i <= conf.get("tryDays").getAsInt(); i++) {
			JsonObject t = new JsonObject();
			t.addProperty("dates", day.format(new Date(System.currentTimeMillis() + i * 86400000L)));
			t.add("hours", conf.get("tryHours").deepCopy());
			times.add(t);
		}
		return Reply.ok("").put("trytime", times);
	}

	/** The stylist types as [{typeName}]: type n of the order is the n-th. */
	private static JsonArray typeNames(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : conf(r.server).getAsJsonArray("sendTypes")) {
			JsonObject t = new JsonObject();
			t.add("typeName", e);
			out.add(t);
		}
		return out;
	}

	// ---- commits ----

	/**
	 * {type, goodsIds, buyNum, size, color, shopsList:[{shopId, addrId, orderType, couponId}]}: one
	 * order per shop entry; orderType "1" express to the user's address addrId, "2" pickup at the
	 * shop (addrId is the shop id). Cart lines (type "2") leave the cart.
	 */
	private static Reply confirOrder(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject body = r.jsonObject();
		if (body == null || !body.has("shopsList")) {
			return Reply.fail(1, "订单信息不完整");
		}
		List<JsonObject> lines = lines(r, text(body, "type"), text(body, "goodsIds"), text(body, "size"),
				text(body, "color"), text(body, "buyNum"));
		if (lines == null) {
			return Reply.fail(1, "商品不存在");
		}
		Map<String, List<JsonObject>> byShop = byShop(lines);
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement e : body.getAsJsonArray("shopsList")) {
			JsonObject entry = e.getAsJsonObject();
			String shopId = text(entry, "shopId");
			List<JsonObject> shopLines = byShop.remove(shopId);
			if (shopLines == null) {
				return Reply.fail(1, "店铺信息有误");
			}
			String type = text(entry, "orderType");
			JsonObject order = newOrder(r, shopId, shopLines, type.equals("2") ? "2" : "1");
			if (type.equals("2")) {
				order.addProperty("addrId", shopId);
				order.addProperty("takeAddr", text(r.server.find("shops", "shopId", shopId), "shopAddr"));
			} else {
				JsonObject addr = address(r, text(entry, "addrId"));
				if (addr == null) {
					return Reply.fail(2, "请添加收货地址");
				}
				order.addProperty("addrId", text(addr, "addrId"));
				order.addProperty("postFree", conf(r.server).get("postFree").getAsDouble());
			}
			orders.add(order);
			if (!setCoupon(r, order, text(entry, "couponId"), orders)) {
				return Reply.fail(3, "优惠券不可用");
			}
		}
		if (!byShop.isEmpty()) {
			return Reply.fail(4, "请选择配送方式");
		}
		return commit(r, orders, lines);
	}

	/**
	 * {type, id, size, color, buyNum, tryTime, sendType, addressId, remark, shopsList:[{shopId,
	 * couponId}]}: one try-on order per shop of the goods (id is the goods id for type "1", the
	 * try cart's ids for "2"), each with the shop's try-on fee, its door time (onDoorTime) and the
	 * end of its pay time (deadline: tryPayTime seconds after it is made).
	 */
	private static Reply tryCommitOrder(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject body = r.jsonObject();
		if (body == null) {
			return Reply.fail(1, "订单信息不完整");
		}
		JsonObject addr = address(r, text(body, "addressId"));
		if (addr == null) {
			return Reply.fail(2, "请选择派送地址");
		}
		JsonArray types = conf(r.server).getAsJsonArray("sendTypes");
		int sendType = toInt(text(body, "sendType"), 0);
		if (sendType < 1 || sendType > types.size()) {
			return Reply.fail(5, "请选择摩范师类型");
		}
		if (text(body, "tryTime").isEmpty()) {
			return Reply.fail(6, "请选择派送时间");
		}
		List<JsonObject> lines = lines(r, text(body, "type"), text(body, "id"), text(body, "size"), text(body, "color"),
				text(body, "buyNum"));
		if (lines == null) {
			return Reply.fail(1, "商品不存在");
		}
		Map<String, String> coupons = new LinkedHashMap<String, String>();
		if (body.has("shopsList")) {
			for (JsonElement e : body.getAsJsonArray("shopsList")) {
				coupons.put(text(e.getAsJsonObject(), "shopId"), text(e.getAsJsonObject(), "couponId"));
			}
		}
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> shop : byShop(lines).entrySet()) {
			JsonObject order = newOrder(r, shop.getKey(), shop.getValue(), "3");
			order.addProperty("status", 15);
			order.addProperty("addrId", text(addr, "addrId"));
			order.addProperty("tryMoney", conf(r.server).get("tryMoney").getAsDouble());
			order.addProperty("onDoorTime", TryOrderPaths.doorTime(text(body, "tryTime")));
			order.addProperty("deadline", order.get("createTime").getAsLong() + conf(r.server).get("tryPayTime").getAsLong());
			order.addProperty("sendType", String.valueOf(sendType));
			order.addProperty("sendTypeName", types.get(sendType - 1).getAsString());
			order.addProperty("remark", text(body, "remark"));
			orders.add(order);
			if (!setCoupon(r, order, coupons.containsKey(shop.getKey()) ? coupons.get(shop.getKey()) : "", orders)) {
				return Reply.fail(3, "优惠券不可用");
			}
		}
		return commit(r, orders, lines);
	}

	/** Adds the orders, marks their coupons used, empties the cart lines; replies orderIds "a,b". */
	private static Reply commit(Req r, List<JsonObject> orders, List<JsonObject> lines) {
		JsonArray all = list(r.server, "orders");
		StringBuilder ids = new StringBuilder();
		for (JsonObject order : orders) {
			order.addProperty("orderId", r.server.nextId("orders", "orderId"));
			order.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%06d", order.get("orderId").getAsInt()));
			all.add(order);
			JsonObject coupon = coupon(r, text(order, "couponId"));
			if (coupon != null) {
				coupon.addProperty("state", 0);
			}
			ids.append(ids.length() == 0 ? "" : ",").append(order.get("orderId").getAsInt());
		}
		for (JsonObject line : lines) {
			if (line.has("cart")) {
				list(r.server, "carts").remove(line.get("cart"));
			}
		}
		return Reply.ok("下单成功").put("orderIds", ids.toString());
	}

	// ---- pay ----

	/**
	 * orderId "a,b" (a trailing comma allowed), couponId (optional: put on the order of its shop
	 * when none of the orders has it yet): a pay for the unpaid orders.
	 */
	private static Reply orderPay(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		if (r.has("pay_type")) {
			// DoororderPay's form: the door try-on detail pays its fee or the goods bought at the door
			return TryOrderPaths.doorPay(r);
		}
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (String id : (r.has("orderId") ? r.param("orderId") : "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JsonObject order = r.server.find("orders", "orderId", id.trim());
			if (order == null || !text(order, "userId").equals(text(r.user(), "id"))) {
				return Reply.fail(1, "订单不存在");
			}
			if (paidStatus(order) == 0) {
				return Reply.fail(2, "订单不是待付款状态");
			}
			orders.add(order);
		}
		if (orders.isEmpty()) {
			return Reply.fail(1, "订单不存在");
		}
		String couponId = r.has("couponId") ? r.param("couponId") : "";
		boolean held = false;
		for (JsonObject order : orders) {
			held |= !couponId.isEmpty() && text(order, "couponId").equals(couponId);
		}
		if (!couponId.isEmpty() && !held) {
			JsonObject coupon = coupon(r, couponId);
			JsonObject order = null;
			for (JsonObject o : orders) {
				if (coupon != null && text(o, "couponId").isEmpty() && text(o, "shopId").equals(text(coupon, "shopId"))) {
					order = o;
				}
			}
			if (order == null || !setCoupon(r, order, couponId, orders)) {
				return Reply.fail(3, "优惠券不可用");
			}
			coupon.addProperty("state", 0);
		}
		JsonArray pays = list(r.server, "pays");
		String payNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", pays.size() + 1);
		double amount = 0;
		JsonArray orderIds = new JsonArray();
		for (JsonObject order : orders) {
			amount += num(order, "totalMoney");
			orderIds.add(order.get("orderId").getAsInt());
			order.addProperty("payNo", payNo);
		}
		JsonObject pay = new JsonObject();
		pay.addProperty("payNo", payNo);
		pay.add("orderIds", orderIds);
		pay.addProperty("amount", round(amount));
		pay.addProperty("paid", false);
		pay.addProperty("userId", r.user().get("id").getAsInt());
		pays.add(pay);
		return Reply.ok("").put("order_pay_no", payNo).put("pay_amount", round(amount))
				.put("orderType", toInt(text(orders.get(0), "orderType"), 0));
	}

	/** A pay of amount 0 is paid without money; a missing or unknown pay number is refused. */
	private static Reply freeOrder(Req r) {
		JsonObject pay = pay(r);
		Reply refused = notPayable(pay);
		if (refused != null) {
			return refused;
		}
		if (pay.get("amount").getAsDouble() > 0) {
			return Reply.fail(3, "订单需要支付");
		}
		paid(r, pay, "0");
		return Reply.ok("下单成功");
	}

	/** WeChat's prepay parameters for an unpaid pay. */
	private static Reply wxUnifiedOrder(Req r) {
		JsonObject pay = pay(r);
		Reply refused = notPayable(pay);
		if (refused != null) {
			return refused;
		}
		String prepayId = "wx" + text(pay, "payNo");
		return Reply.ok("").put("appid", "wxstandin").put("partnerid", "1000000000").put("prepayid", prepayId)
				.put("noncestr", Integer.toHexString(prepayId.hashCode())).put("package", "Sign=WXPay")
				.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "standin");
	}

	/** After a payment (pay_way 1 Alipay, 2 WeChat, 3 balance, 4 points): the pay's orders are paid. */
	private static Reply orderPayBack(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject pay = pay(r);
		Reply refused = notPayable(pay);
		if (refused != null) {
			return refused;
		}
		String way = r.has("pay_way") ? r.param("pay_way") : "";
		if (way.equals("3") || way.equals("4")) {
			String key = way.equals("3") ? "balance" : "points";
			double have = r.user().has(key) ? r.user().get(key).getAsDouble() : 0;
			if (have < pay.get("amount").getAsDouble()) {
				return Reply.fail(4, way.equals("3") ? "余额不足" : "积分不足");
			}
			r.user().addProperty(key, round(have - pay.get("amount").getAsDouble()));
		} else if (!way.equals("1") && !way.equals("2")) {
			return Reply.fail(3, "请选择支付方式");
		}
		paid(r, pay, way);
		return Reply.ok("支付成功");
	}

	/** The refusal of a pay that is missing or paid already, else null. */
	private static Reply notPayable(JsonObject pay) {
		if (pay == null) {
			return Reply.fail(1, "支付单号不存在");
		}
		return pay.get("paid").getAsBoolean() ? Reply.fail(2, "订单已支付") : null;
	}

	/** Marks the pay and its orders paid. */
	private static void paid(Req r, JsonObject pay, String way) {
		pay.addProperty("paid", true);
		pay.addProperty("payWay", way);
		for (JsonElement id : pay.getAsJsonArray("orderIds")) {
			JsonObject order = r.server.find("orders", "orderId", id.getAsString());
			if (order == null || paidStatus(order) == 0) {
				continue;
			}
			order.addProperty("status", paidStatus(order));
			order.addProperty("payTime", System.currentTimeMillis() / 1000);
			if (text(order, "orderType").equals("2")) {
				order.addProperty("barcode", text(order, "orderNo"));
				order.addProperty("barcodeUrl", r.server.baseUrl() + "img/barcode_" + text(order, "orderNo") + ".png");
			}
		}
	}

	// ---- helpers ----

	/**
	 * The goods lines {goods, buyNum, size, color[, cart]}: type "1" the one goods bought now, "2"
	 * the user's cart lines of the ids "5,9,". Null when a goods or cart line is not found.
	 */
	private static List<JsonObject> lines(Req r, String type, String ids, String size, String color, String buyNum) {
		StandInServer s = r.server;
		List<JsonObject> lines = new ArrayList<JsonObject>();
		if ("2".equals(type)) {
			for (String id : (ids == null ? "" : ids).split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				JsonObject cart = s.state().has("carts") ? s.find("carts", "cartId", id.trim()) : null;
				if (cart == null || !text(cart, "userId").equals(text(r.user(), "id"))) {
					return null;
				}
				JsonObject goods = s.find("goods", "goodsId", text(cart, "goodsId"));
				if (goods == null) {
					return null;
				}
				JsonObject line = line(goods, text(cart, "buyNum"), text(cart, "size"), text(cart, "color"));
				line.addProperty("cartId", text(cart, "cartId"));
				line.add("cart", cart);
				lines.add(line);
			}
		} else {
			JsonObject goods = ids == null ? null : s.find("goods", "goodsId", ids);
			if (goods == null) {
				return null;
			}
			lines.add(line(goods, buyNum, size, color));
		}
		return lines.isEmpty() ? null : lines;
	}

	private static JsonObject line(JsonObject goods, String buyNum, String size, String color) {
		JsonObject line = new JsonObject();
		line.add("goods", goods);
		line.addProperty("buyNum", Math.max(1, toInt(buyNum, 0)));
		line.addProperty("size", size == null ? "" : size);
		line.addProperty("color", color == null ? "" : color);
		return line;
	}

	/** The lines grouped by shop id, in the lines' order. */
	private static Map<String, List<JsonObject>> byShop(List<JsonObject> lines) {
		Map<String, List<JsonObject>> byShop = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject line : lines) {
			String shopId = text(line.getAsJsonObject("goods"), "shopId");
			if (!byShop.containsKey(shopId)) {
				byShop.put(shopId, new ArrayList<JsonObject>());
			}
			byShop.get(shopId).add(line);
		}
		return byShop;
	}

	/** One CardOrderDetails per shop, with its goods (CardGoodBean). */
	private static JsonArray details(StandInServer s, List<JsonObject> lines) {
		JsonObject conf = conf(s);
		JsonArray out = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> e : byShop(lines).entrySet()) {
			JsonObject shop = s.find("shops", "shopId", e.getKey());
			JsonObject d = new JsonObject();
			d.addProperty("shopId", e.getKey());
			d.addProperty("shopName", text(shop, "shopName"));
			d.addProperty("shopAddress", text(shop, "shopAddr"));
			JsonObject contact = s.find("shopContacts", "shopId", e.getKey());
			String hours = contact == null ? "" : text(contact, "shopTime");
			d.addProperty("shopOperaTime", hours);
			JsonArray shopList = new JsonArray();
			JsonObject place = new JsonObject();
			place.addProperty("shopAddr", text(shop, "shopAddr"));
			place.addProperty("shopOpenTime", hours);
			shopList.add(place);
			d.add("shopList", shopList);
			d.addProperty("postFree", conf.get("postFree").getAsDouble());
			d.addProperty("tryMoney", conf.get("tryMoney").getAsDouble());
			JsonArray goodsList = new JsonArray();
			double money = 0;
			for (JsonObject line : e.getValue()) {
				JsonObject g = item(line);
				if (line.has("cartId")) {
					g.addProperty("cartId", text(line, "cartId"));
				}
				g.addProperty("totalPrice", round(money(line)));
				g.addProperty("postFree", conf.get("postFree").getAsDouble());
				g.addProperty("shopId", e.getKey());
				goodsList.add(g);
				money += money(line);
			}
			d.addProperty("orderMoney", round(money));
			d.add("goodsList", goodsList);
			out.add(d);
		}
		return out;
	}

	/** A goods line as the orders and the previews carry it. */
	private static JsonObject item(JsonObject line) {
		JsonObject goods = line.getAsJsonObject("goods");
		JsonObject item = new JsonObject();
		item.addProperty("goodsId", goods.get("goodsId").getAsInt());
		item.addProperty("goodsName", text(goods, "goodsName"));
		item.addProperty("goodsAvatar", text(goods, "goodsAvatar"));
		item.addProperty("goodsColor", text(line, "color"));
		item.addProperty("goodsSize", text(line, "size"));
		item.addProperty("buyNum", line.get("buyNum").getAsInt());
		item.addProperty("price", price(goods));
		return item;
	}

	/** What a goods line costs. */
	private static double money(JsonObject line) {
		return price(line.getAsJsonObject("goods")) * line.get("buyNum").getAsInt();
	}

	/** A new unpaid order of the shop's lines (no id yet). */
	private static JsonObject newOrder(Req r, String shopId, List<JsonObject> lines, String orderType) {
		JsonObject order = new JsonObject();
		order.addProperty("userId", r.user().get("id").getAsInt());
		order.addProperty("orderType", orderType);
		order.addProperty("status", 1);
		order.addProperty("shopId", toInt(shopId, 0));
		JsonArray goods = new JsonArray();
		double money = 0;
		for (JsonObject line : lines) {
			goods.add(item(line));
			money += money(line);
		}
		order.add("goods", goods);
		order.addProperty("goodsMoney", round(money));
		order.addProperty("postFree", 0.0);
		order.addProperty("couponId", "");
		order.addProperty("couponMoney", 0.0);
		order.addProperty("createTime", System.currentTimeMillis() / 1000);
		order.addProperty("payNo", "");
		return order;
	}

	/**
	 * Puts the coupon (none when empty) on the order and sets its totalMoney: the user's usable
	 * coupon of the order's shop, whose quota the goods reach, not used by another of the orders;
	 * it takes at most what the order costs. False when the coupon can't be used.
	 */
	private static boolean setCoupon(Req r, JsonObject order, String couponId, List<JsonObject> orders) {
		double cost = text(order, "orderType").equals("3") ? num(order, "tryMoney")
				: num(order, "goodsMoney") + num(order, "postFree");
		double off = 0;
		if (couponId != null && !couponId.isEmpty()) {
			JsonObject coupon = coupon(r, couponId);
			if (coupon == null || coupon.get("state").getAsInt() != 1
					|| !text(coupon, "shopId").equals(text(order, "shopId"))
					|| num(order, "goodsMoney") < num(coupon, "quota")) {
				return false;
			}
			for (JsonObject other : orders) {
				if (other != order && text(other, "couponId").equals(couponId)) {
					return false;
				}
			}
			off = Math.min(coupon.get("value").getAsDouble(), cost);
			order.addProperty("couponId", couponId);
		}
		order.addProperty("couponMoney", round(off));
		order.addProperty("totalMoney", round(cost - off));
		return true;
	}

	/**
	 * The status an unpaid order takes when paid, or 0 when it is not waiting for a payment:
	 * express and pickup 1 → 2; try-on 15 (the try-on fee) → 1, 4 (the goods kept after trying,
	 * member/trynowbuy; their amount in totalMoney) → 6.
	 */
	private static int paidStatus(JsonObject order) {
		int status = (int) num(order, "status");
		if (text(order, "orderType").equals("3")) {
			return status == 15 ? 1 : status == 4 ? 6 : 0;
		}
		return status == 1 ? 2 : 0;
	}

	private static JsonObject coupon(Req r, String couponId) {
		JsonObject c = couponId == null || couponId.isEmpty() ? null : r.server.find("coupons", "couponId", couponId);
		return c != null && text(c, "userId").equals(text(r.user(), "id")) ? c : null;
	}

	/** The user's address of that id, or null. */
	private static JsonObject address(Req r, String addrId) {
		JsonObject a = addrId == null || addrId.isEmpty() ? null : r.server.find("addresses", "addrId", addrId);
		return a != null && text(a, "userId").equals(text(r.user(), "id")) ? a : null;
	}

	/** The user's default address, else the first one, or null. */
	private static JsonObject defaultAddress(Req r) {
		JsonObject first = null;
		for (JsonElement e : list(r.server, "addresses")) {
			JsonObject a = e.getAsJsonObject();
			if (text(a, "userId").equals(text(r.user(), "id"))) {
				if (text(a, "defaultState").equals("1")) {
					return a;
				}
				first = first == null ? a : first;
			}
		}
		return first;
	}

	/** The logged-in user's pay of the order_pay_no parameter, or null. */
	private static JsonObject pay(Req r) {
		String payNo = r.param("order_pay_no");
		JsonObject pay = payNo == null || list(r.server, "pays").size() == 0 ? null : r.server.find("pays", "payNo", payNo);
		return pay != null && r.user() != null && text(pay, "userId").equals(text(r.user(), "id")) ? pay : null;
	}

	private static JsonObject conf(StandInServer s) {
		return s.state().getAsJsonObject("commit");
	}

	/** A top-level list of the state, made empty when the seed has none. */
	private static JsonArray list(StandInServer s, String key) {
		if (!s.state().has(key)) {
			s.state().add(key, new JsonArray());
		}
		return s.list(key);
	}

	/** A number field, 0 when absent. */
	private static double num(JsonObject o, String key) {
		return text(o, key).isEmpty() ? 0 : Double.parseDouble(text(o, key));
	}

	private static double price(JsonObject goods) {
		return Double.parseDouble(text(goods, "price"));
	}

}
