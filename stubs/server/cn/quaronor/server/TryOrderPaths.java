package cn.quaronor.server;

import static cn.quaronor.server.StandInServer.round;
import static cn.quaronor.server.StandInServer.text;
import static cn.quaronor.server.StandInServer.toDouble;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's server: door try-on orders, the shared "orders" of orderType "3".
 * Statuses: 15 待付款 (the delivery fee), 1 待接单, 2 已接单, 3 配送中, 4 试衣中 (the stylist has
 * come: buy or say "not suitable"), 5 不合适, 6 已收货, 7 已超时, 8 交易关闭, 9 退款中, 10 已退款,
 * 11 已评价. A try-on order carries, beside the shared fields: tryMoney, onDoorTime, sendType and
 * fashioner (the stylist type, 1-based in the seed's "stylistTypes"), remark, tryLongTime,
 * deadline (unix seconds: end of the pay time at 15, of the choosing time at 4), deliveryId (the
 * seed's "deliveryMen"), deliveryState, unReason, cancelInfo; buying at the door adds buyGoods,
 * buyMoney, rewardMoney. The seed's try-on orders give createTime and deadline as seconds from the
 * start (below 1000000000; negative: before it); register() makes them unix seconds, so countdowns run.
 */
public class TryOrderPaths {

	static final String TRY = "3";
	static final int PAGE_SIZE = 10;
	/** Statuses in which time, stylist type and remark may still change. */
	static final int[] WAITING = { 15, 1, 2, 12 };

	static void register(StandInServer s) {
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : s.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			for (String key : new String[] { "createTime", "deadline" }) {
				if (TRY.equals(text(o, "orderType")) && o.has(key) && o.get(key).getAsLong() < 1000000000L) {
					o.addProperty(key, now + o.get(key).getAsLong());
				}
			}
		}
		s.path("member/tryorderlistv", TryOrderPaths::list);
		for (String detail : new String[] { "getacceptorderdetail", "tryshiporderdetail", "tryorderdetail",
				"gettrywaitpay", "gettrycomment" }) {
			s.path("member/" + detail, order(TryOrderPaths::detail));
		}
		s.path("member/getunreason", r -> Reply.ok("").put("UnReason", r.server.list("unReasons")));
		s.path("member/unsuitable", order(TryOrderPaths::unsuitable));
		s.path("member/uptryorder", order(TryOrderPaths::update));
		s.path("member/trynowbuy", order(TryOrderPaths::nowBuy));
		s.path("member/cancelcoupon", order(TryOrderPaths::cancelCoupon));
		s.path("member/ordertracking", order(TryOrderPaths::tracking));
	}

	/** state (0 all, else a status), page (from 0, ten a page): {tryOrders, count, page_count, page}. */
	private static Reply list(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		int state = toInt(r.param("state"));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (mine(r, o) && (state == 0 || o.get("status").getAsInt() == state)) {
				mine.add(o);
			}
		}
		mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
		int page = Math.max(0, toInt(r.param("page")));
		JsonArray rows = new JsonArray();
		for (int i = page * PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * PAGE_SIZE); i++) {
			rows.add(row(r.server, mine.get(i)));
		}
		return Reply.ok("").put("tryOrders", rows).put("count", String.valueOf(mine.size()))
				.put("page_count", String.valueOf((mine.size() + PAGE_SIZE - 1) / PAGE_SIZE))
				.put("page", String.valueOf(page));
	}

	/** One row of the list (bean.TryOrder): the first goods item stands for the order. */
	private static JsonObject row(StandInServer s, JsonObject o) {
		JsonObject first = o.getAsJsonArray("goods").get(0).getAsJsonObject();
		int status = o.get("status").getAsInt();
		JsonObject row = new JsonObject();
		row.addProperty("orderId", text(o, "orderId"));
		row.addProperty("status", status);
		row.addProperty("state", stateText(status));
		row.addProperty("shopName", text(shop(s, o), "shopName"));
		row.addProperty("goodsName", text(first, "goodsName"));
		row.addProperty("goodsImg", text(first, "goodsAvatar"));
		row.addProperty("size", text(first, "goodsSize"));
		row.addProperty("color", text(first, "goodsColor"));
		row.addProperty("piece", String.valueOf(pieces(o)));
		row.addProperty("price", money(goodsMoney(o)));
		row.addProperty("tryMoney", money(num(o, "tryMoney")));
		row.addProperty("tryTime", text(o, "onDoorTime"));
		// 4 and 15 count down (milliseconds left); the others carry the creation time
		row.addProperty("creatTime", status == 4 || status == 15 ? left(o) : o.get("createTime").getAsLong());
		return row;
	}

	/** The five detail paths answer the same: {orderdetails} (res.DoorFittingOrderRes). */
	private static Reply detail(Req r, JsonObject o) {
		StandInServer s = r.server;
		JsonObject shop = shop(s, o);
		JsonObject addr = s.find("addresses", "addrId", text(o, "addrId"));
		int status = o.get("status").getAsInt();
		JsonObject d = new JsonObject();
		copy(o, d, "orderId", "orderNo", "onDoorTime", "sendType", "fashioner", "remark", "tryLongTime", "unReason",
				"cancelInfo");
		d.addProperty("status", status);
		d.addProperty("orderState", stateText(status));
		d.addProperty("createTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.get("createTime").getAsLong() * 1000)));
		d.addProperty("countdown", status == 15 || status == 4 ? left(o) : 0);
		if (addr != null) {
			d.addProperty("receiver", text(addr, "name"));
			d.addProperty("mobile", text(addr, "mobile"));
			d.addProperty("takeAddress", text(addr, "proStr") + text(addr, "cityStr") + text(addr, "areaStr")
					+ text(addr, "address"));
		}
		copy(shop, d, "shopName", "shopAddr", "shopContant");
		d.addProperty("shopAvatar", text(shop, "shopLogo"));
		d.addProperty("tryMoney", num(o, "tryMoney"));
		d.addProperty("couponMoney", num(o, "couponMoney"));
		d.addProperty("totalPrice", money(goodsMoney(o)));
		d.addProperty("totalMoney", money(o.has("totalMoney") ? num(o, "totalMoney") : goodsMoney(o)));
		d.addProperty("totalPc", String.valueOf(pieces(o)));
		JsonObject man = s.find("deliveryMen", "deliveryId", text(o, "deliveryId"));
		if (man != null) {
			d.addProperty("deliveryMan", text(man, "shippingName"));
			d.addProperty("deliveryMobile", text(man, "mobile"));
			d.addProperty("deliveryState", text(o, "deliveryState"));
		}
		d.add("shippingPhoto", new JsonArray());
		JsonArray goods = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			copy(g, item, "goodsId", "goodsName", "goodsAvatar", "goodsSize", "goodsColor", "price", "buyNum");
			item.addProperty("goods_id", text(g, "goodsId"));
			item.addProperty("postFree", "0");
			item.addProperty("totalPrice", money(num(g, "price") * num(g, "buyNum")));
			item.add("img_url", new JsonArray());
			item.add("shippingPhoto", new JsonArray());
			item.add("comment", g.has("comment") ? g.get("comment") : new JsonObject());
			goods.add(item);
		}
		d.add("goodsList", goods);
		return Reply.ok("").put("orderdetails", d);
	}

	/** orderId, onDoorTime ("<date><hours>", a space put between), sendType (1-based), remark. */
	private static Reply update(Req r, JsonObject o) {
		if (!waiting(o.get("status").getAsInt())) {
			return Reply.fail(2, "订单已在配送，不能修改");
		}
		JsonArray types = r.server.list("stylistTypes");
		String sendType = r.param("sendType");
		if (sendType != null && !sendType.equals("0")) {
			int i = toInt(sendType);
			if (i < 1 || i > types.size()) {
				return Reply.fail(3, "请选择派送师类型");
			}
			o.addProperty("sendType", String.valueOf(i));
			o.addProperty("fashioner", text(types.get(i - 1).getAsJsonObject(), "typeName"));
		}
		String time = r.param("onDoorTime");
		if (time != null) {
			o.addProperty("onDoorTime", doorTime(time));
		}
		if (r.param("remark") != null) {
			o.addProperty("remark", r.param("remark"));
		}
		return Reply.ok("修改成功");
	}

	/** The door time "<date> <hours>", a space put between where the app sends none. */
	static String doorTime(String time) {
		return time.length() > 10 && time.charAt(10) != ' ' ? time.substring(0, 10) + " " + time.substring(10) : time;
	}

	/** orderId, goodsIds ("12" or "12,13,"), rewardMoney (tip, may be ""), couponId: records the purchase. */
	private static Reply nowBuy(Req r, JsonObject o) {
		if (o.get("status").getAsInt() != 4) {
			return Reply.fail(2, "订单不在试衣中，不能购买");
		}
		JsonArray bought = new JsonArray();
		double money = 0;
		String ids = r.param("goodsIds");
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			if (id.trim().isEmpty() || id.trim().equals("null")) {
				continue;
			}
			JsonObject g = null;
			for (JsonElement e : o.getAsJsonArray("goods")) {
				if (text(e.getAsJsonObject(), "goodsId").equals(id.trim())) {
					g = e.getAsJsonObject();
				}
			}
			if (g == null) {
				return Reply.fail(3, "商品不在此订单中");
			}
			bought.add(toInt(id.trim()));
			money += num(g, "price") * num(g, "buyNum");
		}
		if (bought.size() == 0) {
			return Reply.fail(4, "请选择购买的商品");
		}
		String couponId = r.param("couponId");
		if (couponId != null && !couponId.isEmpty() && !couponId.equals("0")) {
			JsonObject c = r.server.find("coupons", "couponId", couponId);
			if (c == null || !text(c, "userId").equals(text(r.user(), "id")) || c.get("state").getAsInt() != 1) {
				return Reply.fail(5, "代金券不可用");
			}
			o.addProperty("couponId", couponId);
			o.addProperty("couponMoney", num(c, "value"));
		}
		double reward = toDouble(r.param("rewardMoney"));
		o.add("buyGoods", bought);
		o.addProperty("buyMoney", round(money));
		o.addProperty("rewardMoney", reward);
		o.addProperty("totalMoney", round(money + reward));
		return Reply.ok("提交成功").put("orderIds", text(o, "orderId"));
	}

	/** orderId, coisfittingde: takes the coupon off the order. */
	private static Reply cancelCoupon(Req r, JsonObject o) {
		o.addProperty("couponId", "");
		o.addProperty("couponMoney", 0);
		return Reply.ok("已取消代金券");
	}

	/** orderId, unreasonId: the stylist has come and nothing fits: 4 → 5 with the reason. */
	private static Reply unsuitable(Req r, JsonObject o) {
		if (o.get("status").getAsInt() != 4) {
			return Reply.fail(2, "订单不在试衣中");
		}
		JsonObject reason = r.server.find("unReasons", "id", String.valueOf(r.param("unreasonId")));
		if (reason == null) {
			return Reply.fail(3, "请选择原因");
		}
		o.addProperty("status", 5);
		o.addProperty("unReason", text(reason, "name"));
		return Reply.ok("提交成功");
	}

	/** orderId: {shippingInfo} (res.OrderTrackRes): the order's delivery person as the seed has it, with the position. */
	private static Reply tracking(Req r, JsonObject o) {
		JsonObject man = r.server.find("deliveryMen", "deliveryId", text(o, "deliveryId"));
		if (man == null) {
			return Reply.fail(2, "暂无配送信息");
		}
		JsonObject info = man.deepCopy();
		info.remove("deliveryId");
		return Reply.ok("").put("shippingInfo", info);
	}

	/**
	 * pay/orderpay as QuaroNorApi.DoororderPay sends it (orderId, couponId, pay_type, rewardMoney,
	 * updatecoupon): a "pays" record for the try-on orders: the delivery fee of an order at 15, the
	 * goods bought at the door (and the tip) at 4, less the coupon. Answers res.PayRes.
	 */
	static Reply doorPay(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		String ids = String.valueOf(r.param("orderId"));
		JsonArray orderIds = new JsonArray();
		double amount = 0;
		for (String id : ids.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JsonObject o = r.server.find("orders", "orderId", id.trim());
			if (o == null || !mine(r, o)) {
				return Reply.fail(1, "订单不存在");
			}
			int status = o.get("status").getAsInt();
			if (status == 15) {
				amount += num(o, "tryMoney") + toDouble(r.param("rewardMoney"));
			} else if (status == 4 && o.has("buyGoods")) {
				amount += num(o, "buyMoney") + num(o, "rewardMoney");
			} else {
				return Reply.fail(2, "订单无需支付");
			}
			amount -= num(o, "couponMoney");
			orderIds.add(toInt(id.trim()));
		}
		if (orderIds.size() == 0) {
			return Reply.fail(1, "订单不存在");
		}
		JsonObject state = r.server.state();
		if (!state.has("pays")) {
			state.add("pays", new JsonArray());
		}
		String payNo = "P" + System.currentTimeMillis() + state.getAsJsonArray("pays").size();
		JsonObject pay = new JsonObject();
		pay.addProperty("payNo", payNo);
		pay.add("orderIds", orderIds);
		pay.addProperty("amount", round(Math.max(0, amount)));
		pay.addProperty("paid", false);
		state.getAsJsonArray("pays").add(pay);
		for (JsonElement id : orderIds) {
			r.server.find("orders", "orderId", id.getAsString()).addProperty("payNo", payNo);
		}
		return Reply.ok("").put("order_pay_no", payNo).put("pay_amount", round(Math.max(0, amount)))
				.put("pay_type", r.has("pay_type") ? r.param("pay_type") : "").put("orderType", 3);
	}

	// ---- helpers ----

	/** A path on one try-on order of the logged-in user, the orderId parameter. */
	interface OnOrder {
		Reply handle(Req r, JsonObject order);
	}

	private static Handler order(OnOrder path) {
		return r -> {
			Reply no = r.requireLogin();
			if (no != null) {
				return no;
			}
			JsonObject o = r.server.find("orders", "orderId", String.valueOf(r.param("orderId")));
			if (o == null || !mine(r, o)) {
				return Reply.fail(1, "订单不存在");
			}
			return path.handle(r, o);
		};
	}

	private static boolean mine(Req r, JsonObject o) {
		return TRY.equals(text(o, "orderType")) && text(o, "userId").equals(text(r.user(), "id"));
	}

	/** Copies those fields, as text, from one object to the other. */
	private static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String key : keys) {
			to.addProperty(key, text(from, key));
		}
	}

	private static JsonObject shop(StandInServer s, JsonObject o) {
		JsonObject shop = s.find("shops", "shopId", text(o, "shopId"));
		return shop == null ? new JsonObject() : shop;
	}

	static String stateText(int status) {
		switch (status) {
		case 1:
			return "待接单";
		case 2:
			return "已接单";
		case 3:
			return "配送中";
		case 4:
			return "试衣中";
		case 5:
			return "不合适";
		case 6:
			return "已收货";
		case 7:
			return "已超时";
		case 8:
			return "交易关闭";
		case 9:
			return "退款中";
		case 10:
			return "已退款";
		case 11:
			return "已评价";
		case 15:
			return "待付款";
		default:
			return "";
		}
	}

	private static boolean waiting(int status) {
		for (int w : WAITING) {
			if (w == status) {
				return true;
			}
		}
		return false;
	}

	private static long left(JsonObject o) {
		long end = o.has("deadline") ? o.get("deadline").getAsLong() : 0;
		return Math.max(0, end * 1000 - System.currentTimeMillis());
	}

	private static double goodsMoney(JsonObject o) {
		double sum = 0;
		for (JsonElement e : o.getAsJsonArray("goods")) {
			sum += num(e.getAsJsonObject(), "price") * num(e.getAsJsonObject(), "buyNum");
		}
		return sum;
	}

	private static int pieces(JsonObject o) {
		int n = 0;
		for (JsonElement e : o.getAsJsonArray("goods")) {
			n += (int) num(e.getAsJsonObject(), "buyNum");
		}
		return n;
	}

	private static double num(JsonObject o, String key) {
		return toDouble(text(o, key));
	}

	private static int toInt(String s) {
		return (int) toDouble(s);
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}
}
