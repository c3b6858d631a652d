package cn.quaronor.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's server: accounts and profile (member/register, login, islogin, logout,
 * forgetpwd, upmember, uppassword, upavatar), feedback (member/feedback, kept in the state's
 * "feedbacks") and the version check (common/getver, the seed's "version"). Users are the seed's
 * "users" list; a user object carries the fields bean.User reads (id, mobile, nickname, avatar,
 * signature, gender, brithday, register_place) plus its password, which member() leaves out of
 * replies.
 */
public class MemberPaths {

	/** Session key: the mobile member/register sent a code to. */
	static final String REGISTER_MOBILE = "registerMobile";
	/** Session key: the mobile forgetpwd step 1 sent a code to. */
	static final String FORGET_MOBILE = "forgetMobile";
	/** Session key: the mobile forgetpwd step 2 verified. */
	static final String FORGET_VERIFIED = "forgetVerified";

	static void register(StandInServer s) {
		s.path("member/register", MemberPaths::register);
		s.path("member/login", MemberPaths::login);
		s.path("member/islogin", MemberPaths::isLogin);
		s.path("member/logout", MemberPaths::logout);
		s.path("member/forgetpwd", MemberPaths::forgetpwd);
		s.path("member/upmember", MemberPaths::upmember);
		s.path("member/uppassword", MemberPaths::uppassword);
		s.path("member/upavatar", MemberPaths::upavatar);
		s.path("member/feedback", MemberPaths::feedback);
		s.path("common/getver", MemberPaths::getver);
	}

	/** The user of that mobile, or null. */
	public static JsonObject user(StandInServer s, String mobile) {
		return mobile == null ? null : s.find("users", "mobile", mobile);
	}

	/** A copy of the user for replies (the "member" key), without the password. */
	public static JsonObject member(JsonObject user) {
		JsonObject m = user.deepCopy();
		m.remove("password");
		return m;
	}

	/**
	 * getCode sends only mobile: send a code and remember the mobile in the session. register
	 * sends password, code, uuid and registerPlace (no mobile): register the session's mobile.
	 */
	private static Reply register(Req r) {
		StandInServer s = r.server;
		if (!r.has("password") && !r.has("code")) {
			String mobile = r.param("mobile");
			if (mobile == null || mobile.isEmpty()) {
				return Reply.fail(1, "请输入手机号");
			}
			if (user(s, mobile) != null) {
				return Reply.fail(2, "该手机号已注册");
			}
			s.sendSms(mobile);
			r.session.values.put(REGISTER_MOBILE, mobile);
			return Reply.ok("验证码已发送");
		}
		String mobile = (String) r.session.values.get(REGISTER_MOBILE);
		if (mobile == null) {
			return Reply.fail(3, "请先获取验证码");
		}
		if (user(s, mobile) != null) {
			return Reply.fail(2, "该手机号已注册");
		}
		String code = r.param("code");
		if (code == null || !code.equals(s.smsCode(mobile))) {
			return Reply.fail(4, "验证码错误");
		}
		String password = r.param("password");
		if (password == null || password.isEmpty()) {
			return Reply.fail(5, "请输入密码");
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", s.nextId("users", "id"));
		user.addProperty("mobile", mobile);
		user.addProperty("password", password);
		user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
		user.addProperty("avatar", s.baseUrl() + "img/avatar_default.png");
		user.addProperty("signature", "");
		user.addProperty("gender", 0);
		user.addProperty("brithday", "");
		user.addProperty("register_place", r.has("registerPlace") ? r.param("registerPlace") : "");
		s.list("users").add(user);
		r.session.values.remove(REGISTER_MOBILE);
		return Reply.ok("注册成功");
	}

	private static Reply login(Req r) {
		JsonObject user = user(r.server, r.param("mobile"));
		if (user == null) {
			return Reply.fail(1, "该手机号未注册");
		}
		if (!user.get("password").getAsString().equals(r.param("password"))) {
			return Reply.fail(2, "密码错误");
		}
		r.session.user = user;
		return Reply.ok("登录成功").put("member", member(user));
	}

	private static Reply isLogin(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		return Reply.ok("已登录").put("member", member(r.user()));
	}

	private static Reply logout(Req r) {
		r.session.user = null;
		return Reply.ok("已退出登录");
	}

	/**
	 * Three steps on one path, told apart by what is sent: mobile only (ForgetPwdActivity, get
	 * code) sends a code; mobile + code (ForgetPwdActivity, next) verifies it; mobile + password
	 * (CommitPassActivity) sets the new password of the mobile verified in this session.
	 */
	private static Reply forgetpwd(Req r) {
		StandInServer s = r.server;
		String mobile = r.param("mobile");
		JsonObject user = user(s, mobile);
		if (user == null) {
			return Reply.fail(1, "该手机号未注册");
		}
		if (r.has("password")) {
			if (!mobile.equals(r.session.values.get(FORGET_VERIFIED))) {
				return Reply.fail(2, "请先验证手机号");
			}
			user.addProperty("password", r.param("password"));
			r.session.values.remove(FORGET_VERIFIED);
			return Reply.ok("密码修改成功");
		}
		if (r.has("code")) {
			if (!mobile.equals(r.session.values.get(FORGET_MOBILE))) {
				return Reply.fail(3, "请先获取验证码");
			}
			if (!r.param("code").equals(s.smsCode(mobile))) {
				return Reply.fail(4, "验证码错误");
			}
			r.session.values.remove(FORGET_MOBILE);
			r.session.values.put(FORGET_VERIFIED, mobile);
			return Reply.ok("验证成功");
		}
		s.sendSms(mobile);
		r.session.values.put(FORGET_MOBILE, mobile);
		r.session.values.remove(FORGET_VERIFIED);
		return Reply.ok("验证码已发送");
	}

	/** Updates the fields sent (gender only as "1" or "2"); returns member. */
	private static Reply upmember(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject user = r.user();
		for (String key : new String[] { "avatar", "nickname", "signature", "brithday" }) {
			if (r.has(key)) {
				user.addProperty(key, r.param(key));
			}
		}
		String gender = r.param("gender");
		if ("1".equals(gender) || "2".equals(gender)) {
			user.addProperty("gender", Integer.parseInt(gender));
		}
		return Reply.ok("修改成功").put("member", member(user));
	}

	/** ChangePWDActivity: oldPwd must be the user's password; newPwd becomes it. */
	private static Reply uppassword(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		JsonObject user = r.user();
		if (!user.get("password").getAsString().equals(r.param("oldPwd"))) {
			return Reply.fail(1, "原密码错误");
		}
		String password = r.param("newPwd");
		if (password == null || password.isEmpty()) {
			return Reply.fail(2, "请输入新密码");
		}
		user.addProperty("password", password);
		return Reply.ok("密码修改成功");
	}

	/** Multipart part "avatar": kept as an upload whose URL becomes the user's avatar (res.MemberRes). */
	private static Reply upavatar(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		Req.Upload file = r.file("avatar");
		if (file == null || file.data.length == 0) {
			return Reply.fail(1, "请选择头像");
		}
		JsonObject user = r.user();
		user.addProperty("avatar", r.server.saveUpload(file));
		return Reply.ok("头像修改成功").put("member", member(user));
	}

	/** FeedbackFragment: the content is kept in "feedbacks" with the user and the time. */
	private static Reply feedback(Req r) {
		Reply no = r.requireLogin();
		if (no != null) {
			return no;
		}
		String content = r.param("content");
		if (content == null || content.trim().isEmpty()) {
			return Reply.fail(1, "请输入反馈内容");
		}
		JsonObject item = new JsonObject();
		item.addProperty("id", r.server.nextId("feedbacks", "id"));
		item.add("userId", r.user().get("id"));
		item.addProperty("content", content);
		item.addProperty("createTime", System.currentTimeMillis() / 1000);
		r.server.list("feedbacks").add(item);
		return Reply.ok("感谢您的反馈");
	}

	/** SettingActivity's update check: the seed's "version" of the newest client. */
	private static Reply getver(Req r) {
		JsonObject version = r.server.state().getAsJsonObject("version");
		return Reply.ok("最新版本为 " + version.get("versionName").getAsString()).put("version", version.deepCopy());
	}
}
