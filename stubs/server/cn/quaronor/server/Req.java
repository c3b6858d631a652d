package cn.quaronor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the app's server: one request as a path sees it. Parameters are the GET query
 * and the POST form (application/x-www-form-urlencoded or multipart/form-data, UTF-8); a raw
 * JSON body (postJsonUpServer) is in json(). The client sends a null value as the text "null"
 * (x + ""), so param() treats "null" as absent.
 */
public class Req {

	/** One file part of a multipart request. */
	public static class Upload {
		public final String name;
		public final String fileName;
		public final String contentType;
		public final byte[] data;

		Upload(String name, String fileName, String contentType, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final StandInServer server;
	/** "GET", "POST". */
	public final String method;
	/** The whole path without the leading "/", e.g. "member/setdefaut/12". */
	public final String path;
	/** What follows the registered path, e.g. "12" for "member/setdefaut"; "" on an exact match. */
	public final String rest;
	public final Session session;
	private final Map<String, String> params;
	private final Map<String, Upload> files;
	private final JsonElement json;

	Req(StandInServer server, String method, String path, String rest, Session session,
			Map<String, String> params, Map<String, Upload> files, JsonElement json) {
		this.server = server;
		this.method = method;
		this.path = path;
		this.rest = rest;
		this.session = session;
		this.params = params;
		this.files = files;
		this.json = json;
	}

	/** The parameter's value, or null when it is absent or the text "null". */
	public String param(String name) {
		String v = params.get(name);
		if (v == null || v.equals("null")) {
			return null;
		}
		return v;
	}

	public boolean has(String name) {
		return param(name) != null;
	}

	/** All parameters as sent (the text "null" included). */
	public Map<String, String> params() {
		return params;
	}

	/** The file part of that name, or null. */
	public Upload file(String name) {
		return files.get(name);
	}

	/** The JSON body, or null when the body was not JSON. */
	public JsonElement json() {
		return json;
	}

	/** The JSON body when it is an object, else null. */
	public JsonObject jsonObject() {
		return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
	}

	/** The session's logged-in user (the state's own object), or null. */
	public JsonObject user() {
		return session.user;
	}

	/**
	 * The -99 reply when nobody is logged in, else null:
	 * {@code Reply no = r.requireLogin(); if (no != null) return no;}
	 */
	public Reply requireLogin() {
		return session.user == null ? Reply.notLoggedIn() : null;
	}
}
