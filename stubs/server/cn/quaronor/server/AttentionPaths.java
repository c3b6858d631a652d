package cn.quaronor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: the social feed (attention/, member/myattention, member/unattention).
 * State (seed.json):
 * <ul>
 * <li>"articles" {id, shopId (the publisher, type 1 shop), content, img_url [{thumb, src, width,
 * height}], created_at (unix seconds), latitude, longitude, likeNum}; name, avatar and sell_address
 * come from the shop.</li>
 * <li>"articleComments" {id, articleId, userId, nickname, avatar, comment_content, created_at}.</li>
 * <li>"articleLikes" {userId, articleId}: a like per user; like/unlike moves the article's likeNum.</li>
 * <li>"attentions" {id, userId, type ("1" shop), attentionId}: the follows (the goods area reads them
 * for attentionState). The app follows shops only; other types are refused, unfollowing them is a
 * no-op.</li>
 * </ul>
 * Lists are pages of 10, page 0 first; "order" 1 (热评) puts the most commented first, else newest
 * first.
 */
public class AttentionPaths {

	static final int PAGE_SIZE = 10;

	/** Articles and comments, newest first. */
	static final Comparator<JsonObject> NEWEST = Comparator
			.comparingLong((JsonObject o) -> o.get("created_at").getAsLong()).reversed();

	static void register(StandInServer s) {
		s.path("attention/alllist", AttentionPaths::allList);
		s.path("attention/myattention", AttentionPaths::myArticles);
		s.path("attention/publish", AttentionPaths::publish);
		s.path("attention/info", AttentionPaths::info);
		s.path("attention/isattention", AttentionPaths::isAttention);
		s.path("attention/attention", AttentionPaths::attention);
		s.path("attention/like", AttentionPaths::like);
		s.path("attention/commentlist", AttentionPaths::commentList);
		s.path("attention/addcomment", AttentionPaths::addComment);
		s.path("member/myattention", AttentionPaths::myAttentions);
		s.path("member/unattention", AttentionPaths::unAttention);
	}

	/** All articles; order 1 most commented first, else newest first. */
	private static Reply allList(Req r) {
		List<JsonObject> articles = objects(r.server.list("articles"));
		if ("1".equals(r.param("order"))) {
			articles.sort(Comparator.comparingInt((JsonObject a) -> comments(r.server, a).size()).reversed()
					.thenComparing(NEWEST));
		} else {
			articles.sort(NEWEST);
		}
		return Reply.ok("").put("list", articles(r, articles));
	}

	/** The articles of the publishers the user follows, newest first. */
	private static Reply myArticles(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		List<JsonObject> articles = new ArrayList<JsonObject>();
		for (JsonObject a : objects(r.server.list("articles"))) {
			if (follow(r, "1", a.get("shopId").getAsString()) != null) {
				articles.add(a);
			}
		}
		articles.sort(NEWEST);
		return Reply.ok("").put("list", articles(r, articles));
	}

	/** The articles of one publisher (type 1 shop), newest first. */
	private static Reply publish(Req r) {
		String id = r.param("attention_id");
		List<JsonObject> articles = new ArrayList<JsonObject>();
		for (JsonObject a : objects(r.server.list("articles"))) {
			if ("1".equals(r.param("type")) && a.get("shopId").getAsString().equals(id)) {
				articles.add(a);
			}
		}
		articles.sort(NEWEST);
		return Reply.ok("").put("list", articles(r, articles));
	}

	/** One article as FocuesDetial (key articledetail; like_num in snake case). */
	private static Reply info(Req r) {
		JsonObject a = article(r.server, r.param("attention_article_id"));
		if (a == null) {
			return Reply.fail(1, "文章不存在");
		}
		JsonObject d = mainFocus(r, a);
		d.addProperty("like_num", d.get("likeNum").getAsString());
		return Reply.ok("").put("articledetail", d);
	}

	private static Reply isAttention(Req r) {
		boolean on = r.user() != null && follow(r, r.param("type"), r.param("attention_id")) != null;
		return Reply.ok("").put("isattention", on ? 1 : 0);
	}

	/** state "1" follows, "0" unfollows (sets the follow to the state). */
	private static Reply attention(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		String type = r.param("type");
		String id = r.param("attention_id");
		JsonObject record = follow(r, type, id);
		if ("1".equals(r.param("state"))) {
			if (target(r.server, type, id) == null) {
				return Reply.fail(1, "摩拜的对象不存在");
			}
			if (record == null) {
				record = new JsonObject();
				record.addProperty("id", r.server.nextId("attentions", "id"));
				record.add("userId", r.user().get("id"));
				record.addProperty("type", type);
				record.addProperty("attentionId", id);
				r.server.list("attentions").add(record);
			}
			return Reply.ok("摩拜成功");
		}
		if (record != null) {
			r.server.list("attentions").remove(record);
		}
		return Reply.ok("已取消摩拜");
	}

	/** state "1" likes, "0" takes the like back; likeNum follows. */
	private static Reply like(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject a = article(r.server, r.param("attention_article_id"));
		if (a == null) {
			return Reply.fail(1, "文章不存在");
		}
		JsonObject like = like(r, a);
		if ("1".equals(r.param("state"))) {
			if (like == null) {
				like = new JsonObject();
				like.add("userId", r.user().get("id"));
				like.add("articleId", a.get("id"));
				r.server.list("articleLikes").add(like);
				a.addProperty("likeNum", a.get("likeNum").getAsInt() + 1);
			}
			return Reply.ok("点赞成功");
		}
		if (like != null) {
			r.server.list("articleLikes").remove(like);
			a.addProperty("likeNum", a.get("likeNum").getAsInt() - 1);
		}
		return Reply.ok("已取消点赞");
	}

	/** The article's comments, newest first. */
	private static Reply commentList(Req r) {
		JsonObject a = article(r.server, r.param("attention_article_id"));
		if (a == null) {
			return Reply.fail(1, "文章不存在");
		}
		return Reply.ok("").put("comments", page(r, comments(r.server, a)));
	}

	private static Reply addComment(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject a = article(r.server, r.param("attention_article_id"));
		if (a == null) {
			return Reply.fail(1, "文章不存在");
		}
		String content = r.param("content");
		if (content == null || content.trim().isEmpty()) {
			return Reply.fail(2, "请输入评论内容");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", r.server.nextId("articleComments", "id"));
		c.add("articleId", a.get("id"));
		c.add("userId", r.user().get("id"));
		c.add("nickname", r.user().get("nickname"));
		c.add("avatar", r.user().get("avatar"));
		c.addProperty("comment_content", content);
		c.addProperty("created_at", System.currentTimeMillis() / 1000);
		r.server.list("articleComments").add(c);
		return Reply.ok("评论成功");
	}

	/** The user's follows as Focus {id (the record), attentId, type, name, avatar, content}. */
	private static Reply myAttentions(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonArray out = new JsonArray();
		for (JsonObject f : objects(r.server.list("attentions"))) {
			JsonObject t = target(r.server, f.get("type").getAsString(), f.get("attentionId").getAsString());
			if (f.get("userId").equals(r.user().get("id")) && t != null) {
				JsonObject o = new JsonObject();
				o.add("id", f.get("id"));
				o.add("attentId", f.get("attentionId"));
				o.add("type", f.get("type"));
				o.add("name", t.get("name"));
				o.add("avatar", t.get("avatar"));
				o.add("content", t.get("content"));
				out.add(o);
			}
		}
		return Reply.ok("").put("attentions", out);
	}

	/** member/unattention/{id}: deletes the user's follow record of that id. */
	private static Reply unAttention(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		for (JsonObject f : objects(r.server.list("attentions"))) {
			if (f.get("id").getAsString().equals(r.rest) && f.get("userId").equals(r.user().get("id"))) {
				r.server.list("attentions").remove(f);
				return Reply.ok("已取消关注");
			}
		}
		return Reply.fail(1, "没有这条关注");
	}

	// ---- helpers ----

	private static List<JsonObject> objects(JsonArray list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** The page the request asks for (page, 0 first). */
	private static List<JsonObject> page(Req r, List<JsonObject> items) {
		int page;
		try {
			page = Math.max(0, Integer.parseInt(r.param("page")));
		} catch (NumberFormatException e) {
			page = 0;
		}
		return items.subList(Math.min(items.size(), page * PAGE_SIZE), Math.min(items.size(), (page + 1) * PAGE_SIZE));
	}

	/** A page of articles as the viewer sees them (MainFocus). */
	private static JsonArray articles(Req r, List<JsonObject> articles) {
		JsonArray out = new JsonArray();
		for (JsonObject a : page(r, articles)) {
			out.add(mainFocus(r, a));
		}
		return out;
	}

	private static JsonObject article(StandInServer s, String id) {
		return id == null ? null : s.find("articles", "id", id);
	}

	/** An article as the viewer sees it (bean MainFocus). */
	private static JsonObject mainFocus(Req r, JsonObject a) {
		JsonObject shop = r.server.find("shops", "shopId", a.get("shopId").getAsString());
		String shopId = a.get("shopId").getAsString();
		JsonObject o = new JsonObject();
		o.add("id", a.get("id"));
		o.add("attention_id", a.get("shopId"));
		o.addProperty("type", "1");
		o.add("name", shop.get("shopName"));
		o.add("avatar", shop.get("shopLogo"));
		o.add("content", a.get("content"));
		o.add("sell_address", shop.get("shopAddr"));
		o.add("created_at", a.get("created_at"));
		o.add("likeNum", a.get("likeNum"));
		o.addProperty("comment_num", comments(r.server, a).size());
		o.addProperty("attention_num", String.valueOf(followers(r.server, "1", shopId)));
		o.add("latitude", a.get("latitude"));
		o.add("longitude", a.get("longitude"));
		o.add("img_url", a.get("img_url"));
		o.addProperty("isattention", r.user() != null && follow(r, "1", shopId) != null ? 1 : 0);
		o.addProperty("likeState", r.user() != null && like(r, a) != null ? 1 : 0);
		return o;
	}

	private static List<JsonObject> comments(StandInServer s, JsonObject a) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : objects(s.list("articleComments"))) {
			if (c.get("articleId").equals(a.get("id"))) {
				out.add(c);
			}
		}
		out.sort(NEWEST);
		return out;
	}

	/** The session user's follow of (type, id), or null. */
	private static JsonObject follow(Req r, String type, String id) {
		for (JsonObject f : objects(r.server.list("attentions"))) {
			if (r.user() != null && f.get("userId").equals(r.user().get("id"))
					&& f.get("type").getAsString().equals(type) && f.get("attentionId").getAsString().equals(id)) {
				return f;
			}
		}
		return null;
	}

	private static int followers(StandInServer s, String type, String id) {
		int n = 0;
		for (JsonObject f : objects(s.list("attentions"))) {
			if (f.get("type").getAsString().equals(type) && f.get("attentionId").getAsString().equals(id)) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject like(Req r, JsonObject a) {
		for (JsonObject l : objects(r.server.list("articleLikes"))) {
			if (l.get("userId").equals(r.user().get("id")) && l.get("articleId").equals(a.get("id"))) {
				return l;
			}
		}
		return null;
	}

	/** The shop a follow of type 1 points at, as {name, avatar, content}; null for anything else. */
	private static JsonObject target(StandInServer s, String type, String id) {
		JsonObject shop = "1".equals(type) && id != null ? s.find("shops", "shopId", id) : null;
		if (shop == null) {
			return null;
		}
		JsonObject t = new JsonObject();
		t.add("name", shop.get("shopName"));
		t.add("avatar", shop.get("shopLogo"));
		t.add("content", shop.get("shopIntro"));
		return t;
	}
}
