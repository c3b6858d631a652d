package cn.quaronor.server;

import static cn.quaronor.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in for the app's server: express and self-pickup orders, order comments and refunds.
 * Orders are the seed's "orders" (orderType "1" express, "2" self-pickup); the ready user's seed
 * orders sit in every status, since no client call ships an order. Express status: 1 待付款,
 * 2 待发货, 3 待收货, 4 已收货 (to comment), 5 已评价, 6 退款中, 7 已退款, 8 已取消, 9 已超时.
 * Self-pickup status: 1 待付款, 2 待取货, 3 待评价, 4 已点评, 5 已超时, 6 退款中, 7 已退款.
 * An order may carry "logistics" {expressName, expressNo, expressTel, traces [{time, context}]},
 * "refund" {applicaType, reasonType, content, logisticsId, shippingSn, picture, prevStatus},
 * "cancelInfo" and "barcode". Saved comments go to "goodsComments" {commentId, goodsId, userId,
 * orderId, commentName, commentAvatar, content, commentScore, sendScore, contentImg [url],
 * created_at}, which goods/goodscommentlist shows.
 * Courier companies are "postCompanies", refund reasons "refundReasons" (reasonType 1..5 in the
 * order the app lists them), shop phone and hours "shopContacts".
 */
public class OrderPaths {

	/** Seconds a new order may wait for its payment. */
	static final long PAY_WINDOW = 30 * 60;
	static final int PAGE_SIZE = 20;

	static final String[] EXPRESS_STATES = { "", "待付款", "待发货", "待收货", "已收货", "已评价", "退款中", "已退款",
			"已取消", "已超时", "未评价" };
	static final String[] PICKUP_STATES = { "", "待付款", "待取货", "待评价", "已点评", "已超时", "退款中", "已退款" };

	static void register(StandInServer s) {
		// The seed's unpaid orders were placed just now, so that their pay countdown runs.
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : s.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("status").getAsInt() == 1 && !type(o).equals("3")) {
				o.addProperty("createTime", now - 60);
			}
		}
		s.path("member/postorderlist", r -> list(r, "1", "postOrders"));
		s.path("member/takeorderlist", r -> list(r, "2", "takeOrders"));
		for (String detail : new String[] { "orderdetail", "getcomment", "refundorderdatail", "takeorderdetail",
				"gettakecomment", "takerefunddetail" }) {
			s.path("member/" + detail, mine(OrderPaths::detail));
		}
		s.path("member/cancelorder", mine(OrderPaths::cancel));
		s.path("member/remindshipping", mine(OrderPaths::remind));
		s.path("member/viewlogistics", mine(OrderPaths::logistics));
		s.path("member/confirgoods", mine(OrderPaths::confirm));
		s.path("member/deleteorder", mine(OrderPaths::delete));
		s.path("member/refundorder", mine(OrderPaths::refund));
		s.path("member/cancelrefundorder", mine(OrderPaths::cancelRefund));
		s.path("member/getpostcompany", r -> Reply.ok("").put("result", r.server.list("postCompanies")));
		s.path("upload/upcommentpic", OrderPaths::upload);
		s.path("member/savecomment", mine(OrderPaths::saveComment));
	}

	static String type(JsonObject o) {
		return o.get("orderType").getAsString();
	}

	static int status(JsonObject o) {
		return o.get("status").getAsInt();
	}

	/** The session user's order named by orderId (orderid for viewlogistics), or null. */
	static JsonObject order(Req r) {
		String id = r.has("orderId") ? r.param("orderId") : r.param("orderid");
		JsonObject json = r.jsonObject();
		if (id == null && json != null && json.has("orderId")) {
			id = json.get("orderId").getAsString();
		}
		JsonObject o = id == null ? null : r.server.find("orders", "orderId", id);
		if (o == null || !text(o, "userId").equals(text(r.user(), "id"))) {
			return null;
		}
		return o;
	}

	/** postorderlist / takeorderlist: the user's orders of that type, state 0 all, newest first. */
	private static Reply list(Req r, String type, String key) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		int state = r.has("state") ? Integer.parseInt(r.param("state")) : 0;
		int page = r.has("page") ? Integer.parseInt(r.param("page")) : 0;
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : r.server.list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (text(o, "userId").equals(text(r.user(), "id")) && type(o).equals(type)
					&& (state == 0 || status(o) == state)) {
				mine.add(o);
			}
		}
		mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
		JsonArray items = new JsonArray();
		for (int i = page * PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * PAGE_SIZE); i++) {
			items.add(listItem(r.server, mine.get(i)));
		}
		return Reply.ok("").put(key, items).put("count", String.valueOf(mine.size()))
				.put("page_count", String.valueOf((mine.size() + PAGE_SIZE - 1) / PAGE_SIZE))
				.put("page", String.valueOf(page));
	}

	/** One row of a list: the first goods item stands for the order, piece counts them all. */
	static JsonObject listItem(StandInServer s, JsonObject o) {
		JsonObject first = o.getAsJsonArray("goods").get(0).getAsJsonObject();
		JsonObject shop = s.find("shops", "shopId", text(o, "shopId"));
		JsonObject item = new JsonObject();
		item.addProperty("id", o.get("orderId").getAsInt());
		item.addProperty("orderId", text(o, "orderId"));
		item.addProperty("status", status(o));
		item.addProperty("state", stateText(o));
		item.addProperty("shopName", shop == null ? "" : text(shop, "shopName"));
		item.addProperty("goodsName", text(first, "goodsName"));
		item.addProperty("goodsImg", text(first, "goodsAvatar"));
		item.addProperty("size", text(first, "goodsSize"));
		item.addProperty("color", text(first, "goodsColor"));
		item.addProperty("piece", String.valueOf(pieces(o)));
		item.addProperty("price", text(first, "price"));
		item.addProperty("totalMoney", text(o, "totalMoney"));
		item.addProperty("postFee", text(o, "postFree"));
		item.addProperty("takeaddr", shop == null ? "" : text(shop, "shopAddr"));
		// 待付款: the countdown in milliseconds; otherwise the creation time in seconds
		item.addProperty("creatTime", String.valueOf(status(o) == 1 ? countdown(o) : o.get("createTime").getAsLong()));
		return item;
	}

	static String stateText(JsonObject o) {
		String[] states = type(o).equals("2") ? PICKUP_STATES : EXPRESS_STATES;
		int st = status(o);
		return st > 0 && st < states.length ? states[st] : "";
	}

	static int pieces(JsonObject o) {
		int n = 0;
		for (JsonElement g : o.getAsJsonArray("goods")) {
			n += g.getAsJsonObject().get("buyNum").getAsInt();
		}
		return n;
	}

	static long countdown(JsonObject o) {
		long left = o.get("createTime").getAsLong() + PAY_WINDOW - System.currentTimeMillis() / 1000;
		return Math.max(0, left) * 1000;
	}

	static String time(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(seconds * 1000));
	}

	/**
	 * Every detail path (orderdetail, getcomment, refundorderdatail, takeorderdetail, gettakecomment,
	 * takerefunddetail): one "orderdetails". An express detail's status is the display text, a
	 * pickup detail's the code; orderState is always the code.
	 */
	private static Reply detail(Req r, JsonObject o) {
		StandInServer s = r.server;
		JsonObject shop = s.find("shops", "shopId", text(o, "shopId"));
		JsonObject contact = s.find("shopContacts", "shopId", text(o, "shopId"));
		JsonObject addr = o.has("addrId") ? s.find("addresses", "addrId", text(o, "addrId")) : null;
		JsonObject d = new JsonObject();
		d.addProperty("id", o.get("orderId").getAsInt());
		d.addProperty("orderId", text(o, "orderId"));
		d.addProperty("orderNo", text(o, "orderNo"));
		d.addProperty("status", type(o).equals("2") ? String.valueOf(status(o)) : stateText(o));
		d.addProperty("orderState", String.valueOf(status(o)));
		d.addProperty("createTime", time(o.get("createTime").getAsLong()));
		d.addProperty("countdownTime", status(o) == 1 ? countdown(o) : 0);
		if (addr != null) {
			d.addProperty("receiver", text(addr, "name"));
			d.addProperty("mobile", text(addr, "mobile"));
			d.addProperty("takeAddress", text(addr, "proStr") + text(addr, "cityStr") + text(addr, "areaStr")
					+ text(addr, "address"));
		} else {
			d.addProperty("receiver", text(r.user(), "nickname"));
			d.addProperty("mobile", text(r.user(), "mobile"));
			d.addProperty("takeAddress", shop == null ? "" : text(shop, "shopAddr"));
		}
		d.addProperty("takeAddr", shop == null ? "" : text(shop, "shopAddr"));
		d.addProperty("shopName", shop == null ? "" : text(shop, "shopName"));
		d.addProperty("shopContant", contact == null ? "" : text(contact, "shopContant"));
		d.addProperty("shopTime", contact == null ? "" : text(contact, "shopTime"));
		double total = Double.parseDouble(text(o, "totalMoney"));
		double coupon = o.has("couponMoney") && !o.get("couponMoney").isJsonNull() ? o.get("couponMoney").getAsDouble()
				: 0;
		d.addProperty("totalPrice", total);
		d.addProperty("totalMoney", text(o, "totalMoney"));
		d.addProperty("couponMoney", coupon);
		d.addProperty("totalPc", String.valueOf(pieces(o)));
		d.addProperty("postFree", text(o, "postFree"));
		if (o.has("cancelInfo")) {
			d.addProperty("cancelInfo", text(o, "cancelInfo"));
		}
		if (o.has("barcode")) {
			d.addProperty("barcode", text(o, "barcode"));
			d.addProperty("barcodeUrl", s.baseUrl() + "img/barcode" + text(o, "barcode") + ".png");
		}
		if (o.has("refund")) {
			JsonObject refund = o.getAsJsonObject("refund");
			d.addProperty("applicaType", text(refund, "applicaType").equals("2") ? "仅退款" : "退货退款");
			JsonArray reasons = s.list("refundReasons");
			int reason = refund.has("reasonType") ? Integer.parseInt(text(refund, "reasonType")) : 0;
			d.addProperty("reasonType", reason > 0 && reason <= reasons.size() ? reasons.get(reason - 1).getAsString() : "");
			d.addProperty("content", text(refund, "content"));
			JsonObject company = s.find("postCompanies", "logisticsId", text(refund, "logisticsId"));
			d.addProperty("expressName", company == null ? "" : text(company, "postName"));
			d.addProperty("expressNo", text(refund, "shippingSn"));
		}
		JsonArray goods = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			g.addProperty("goodsId", text(g, "goodsId"));
			g.addProperty("buyNum", text(g, "buyNum"));
			g.add("comment", comment(s, o, text(g, "goodsId")));
			goods.add(g);
		}
		d.add("goodsList", goods);
		return Reply.ok("").put("orderdetails", d);
	}

	/** The order's comment on that goods item: {content, commentScore, img_url}, empty if none. */
	static JsonObject comment(StandInServer s, JsonObject o, String goodsId) {
		JsonObject c = new JsonObject();
		c.addProperty("content", "");
		c.addProperty("commentScore", "0");
		JsonArray imgs = new JsonArray();
		for (JsonElement e : s.list("goodsComments")) {
			JsonObject saved = e.getAsJsonObject();
			if (text(saved, "orderId").equals(text(o, "orderId")) && text(saved, "goodsId").equals(goodsId)) {
				c.addProperty("content", text(saved, "content"));
				c.addProperty("commentScore", text(saved, "commentScore"));
				for (JsonElement url : saved.getAsJsonArray("contentImg")) {
					JsonObject img = new JsonObject();
					img.addProperty("src", url.getAsString());
					img.addProperty("thumb", url.getAsString());
					img.addProperty("width", 64);
					img.addProperty("height", 64);
					imgs.add(img);
				}
			}
		}
		c.add("img_url", imgs);
		return c;
	}

	/** A path's logic on the session user's order that the request names. */
	interface OrderAction {
		Reply on(Req r, JsonObject o);
	}

	/** Runs the action on the user's order; answers -99 without a login, a failure without the order. */
	static Handler mine(OrderAction action) {
		return r -> {
			Reply no = r.requireLogin();
			if (no != null) {
				return no;
			}
			JsonObject o = order(r);
			return o == null ? Reply.fail(1, "订单不存在") : action.on(r, o);
		};
	}

	/** Express 1 → 8 (已取消); try-on 15 → 8, 1 and 2 (paid) → 9; the reason is kept. */
	private static Reply cancel(Req r, JsonObject o) {
		String reason = r.param("cancelReason");
		if (reason == null || reason.trim().isEmpty()) {
			return Reply.fail(2, "请输入取消原因");
		}
		int st = status(o);
		if (type(o).equals("1") && st == 1 || type(o).equals("3") && st == 15) {
			o.addProperty("status", 8);
		} else if (type(o).equals("3") && (st == 1 || st == 2)) {
			o.addProperty("status", 9);
		} else {
			return Reply.fail(3, "该订单不能取消");
		}
		o.addProperty("cancelInfo", reason);
		return Reply.ok("订单已取消");
	}

	/** Express 2: the shop is reminded; state "1" = reminded. */
	private static Reply remind(Req r, JsonObject o) {
		if (!type(o).equals("1") || status(o) != 2) {
			return Reply.fail(3, "该订单不需要提醒发货");
		}
		o.addProperty("remindCount", (o.has("remindCount") ? o.get("remindCount").getAsInt() : 0) + 1);
		return Reply.ok("已提醒商家尽快发货").put("state", "1");
	}

	private static Reply logistics(Req r, JsonObject o) {
		JsonObject shop = r.server.find("shops", "shopId", text(o, "shopId"));
		JsonObject l = o.has("logistics") ? o.getAsJsonObject("logistics") : new JsonObject();
		return Reply.ok("").put("shop_name", shop == null ? "" : text(shop, "shopName"))
				.put("express_name", text(l, "expressName")).put("express_no", text(l, "expressNo"))
				.put("express_tel", text(l, "expressTel"))
				.put("logistics", l.has("traces") ? l.getAsJsonArray("traces") : new JsonArray());
	}

	/** Express 3 → 4 (received, to comment). */
	private static Reply confirm(Req r, JsonObject o) {
		if (!type(o).equals("1") || status(o) != 3) {
			return Reply.fail(3, "该订单不能确认收货");
		}
		o.addProperty("status", 4);
		return Reply.ok("已确认收货");
	}

	/** A finished order is taken out of the state. */
	private static Reply delete(Req r, JsonObject o) {
		List<Integer> finished = type(o).equals("1") ? Arrays.asList(5, 7, 8, 9)
				: type(o).equals("2") ? Arrays.asList(4, 5, 7) : Arrays.asList(5, 7, 8, 10, 11);
		if (!finished.contains(status(o))) {
			return Reply.fail(3, "该订单还没有完成，不能删除");
		}
		r.server.list("orders").remove(o);
		return Reply.ok("订单已删除");
	}

	/**
	 * JSON {orderId, applicaType, reasonType, content, logisticsId, shippingSn, picture}: express 4
	 * or pickup 2 → 6 (退款中); a return (applicaType 1) names its courier and number.
	 */
	private static Reply refund(Req r, JsonObject o) {
		JsonObject body = r.jsonObject();
		if (!(type(o).equals("1") && status(o) == 4 || type(o).equals("2") && status(o) == 2)) {
			return Reply.fail(3, "该订单不能申请退款");
		}
		if (text(body, "content").trim().isEmpty()) {
			return Reply.fail(2, "请输入退款原因");
		}
		if (text(body, "applicaType").equals("1")) {
			if (r.server.find("postCompanies", "logisticsId", text(body, "logisticsId")) == null) {
				return Reply.fail(2, "请选择快递公司");
			}
			if (text(body, "shippingSn").trim().isEmpty()) {
				return Reply.fail(2, "请输入快递号");
			}
		}
		JsonObject refund = new JsonObject();
		for (String key : new String[] { "applicaType", "reasonType", "content", "logisticsId", "shippingSn",
				"picture" }) {
			if (body.has(key)) {
				refund.addProperty(key, text(body, key));
			}
		}
		refund.addProperty("prevStatus", status(o));
		o.add("refund", refund);
		o.addProperty("status", 6);
		return Reply.ok("退款申请已提交");
	}

	/** 6 → the status the refund was asked from. */
	private static Reply cancelRefund(Req r, JsonObject o) {
		if (status(o) != 6 || !o.has("refund")) {
			return Reply.fail(3, "该订单没有退款申请");
		}
		o.addProperty("status", o.getAsJsonObject("refund").get("prevStatus").getAsInt());
		o.remove("refund");
		return Reply.ok("已取消退款");
	}

	/** Multipart fileData (+ imageId): keeps the file, answers its absolute URL. */
	private static Reply upload(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		Req.Upload file = r.file("fileData");
		if (file == null) {
			return Reply.fail(1, "请选择图片");
		}
		String url = r.server.saveUpload(file);
		JsonObject data = new JsonObject();
		data.addProperty("imgUrl", url);
		data.addProperty("imgsrc", url);
		return Reply.ok("上传成功").put("imageId", r.param("imageId")).put("resultData", data);
	}

	/**
	 * JSON {orderId, commentList [{goodsId, commentScore, sendScore, content, contentImg []}]}: each
	 * goods' comment is kept in goodsComments; express 4 → 5, pickup 3 → 4, try-on 6 → 11.
	 */
	private static Reply saveComment(Req r, JsonObject o) {
		String type = type(o);
		int st = status(o);
		int done = type.equals("1") && st == 4 ? 5 : type.equals("2") && st == 3 ? 4 : type.equals("3") && st == 6 ? 11 : 0;
		if (done == 0) {
			return Reply.fail(3, "该订单不能评价");
		}
		JsonObject body = r.jsonObject();
		JsonArray list = body.has("commentList") ? body.getAsJsonArray("commentList") : new JsonArray();
		if (list.size() == 0) {
			return Reply.fail(2, "请填写评价");
		}
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : list) {
			JsonObject c = e.getAsJsonObject();
			JsonObject saved = new JsonObject();
			saved.addProperty("commentId", r.server.nextId("goodsComments", "commentId"));
			saved.addProperty("goodsId", Integer.parseInt(text(c, "goodsId")));
			saved.addProperty("userId", r.user().get("id").getAsInt());
			saved.addProperty("orderId", o.get("orderId").getAsInt());
			saved.add("commentName", r.user().get("nickname"));
			saved.add("commentAvatar", r.user().get("avatar"));
			saved.addProperty("content", text(c, "content"));
			saved.addProperty("commentScore", text(c, "commentScore").isEmpty() ? "5" : text(c, "commentScore"));
			saved.addProperty("sendScore", text(c, "sendScore").isEmpty() ? "5" : text(c, "sendScore"));
			saved.add("contentImg", c.has("contentImg") ? c.getAsJsonArray("contentImg") : new JsonArray());
			saved.addProperty("created_at", now);
			r.server.list("goodsComments").add(saved);
		}
		o.addProperty("status", done);
		return Reply.ok("评价成功");
	}
}
