package cn.quaronor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the real server is not available). One small program on the
 * JDK's com.sun.net.httpserver and Gson: the state is the JSON tree of stubs/server/seed.json,
 * kept in memory and changed by the paths. Every reply is HTTP 200; API replies are
 * {"code":int,"msg":String, ...payload}. Sessions ride on the cookie SID. SMS codes go to the log
 * (System.out) and to smsCode(mobile) for the tests.
 *
 * Adding an area: write a class XxxPaths with {@code static void register(StandInServer s)} that
 * calls {@code s.path("member/xxx", r -> ...)} for each of its paths, and add one line to
 * registerAreas() below. A path registered as "member/setdefaut" also answers
 * "member/setdefaut/12" (longest registered prefix wins, at "/" boundaries) with r.rest = "12".
 */
public class StandInServer {

	/** The seed data file, relative to the working directory (the project root for tests). */
	public static final String SEED = "stubs/server/seed.json";

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Handler> paths = new HashMap<String, Handler>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, Req.Upload> uploads = new ConcurrentHashMap<String, Req.Upload>();
	private final Random random = new Random();
	private HttpServer http;
	private String base;
	private JsonObject state;

	/** Each area's paths; add a line here for a new area. */
	private void registerAreas() {
		FilePaths.register(this);
		MemberPaths.register(this);
		HomePaths.register(this);
		ShoppingPaths.register(this);
		AttentionPaths.register(this);
		GoodsPaths.register(this);
		CartPaths.register(this);
		CommitPaths.register(this);
		OrderPaths.register(this);
		TryOrderPaths.register(this);
	}

	/** Starts on 127.0.0.1 at that port (0 = a free port). */
	public static StandInServer start(int port) {
		StandInServer s = new StandInServer();
		String seed;
		try {
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
		s.state = JsonParser.parseString(seed.replace("{base}", s.base)).getAsJsonObject();
		s.registerAreas();
		s.http.createContext("/", s::exchange);
		s.http.start();
		System.out.println("Stand-in server at " + s.base);
		return s;
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	/** "http://127.0.0.1:<port>/" */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a path (no leading "/"), e.g. "member/login". */
	public void path(String path, Handler handler) {
		paths.put(path, handler);
	}

	/** The whole state (the seed's tree). Paths run one at a time while holding this server's lock. */
	public JsonObject state() {
		return state;
	}

	/** A top-level list of the state, e.g. list("users"). */
	public JsonArray list(String key) {
		return state.getAsJsonArray(key);
	}

	/** The first object of the list whose field, as text, equals value; or null. */
	public JsonObject find(String listKey, String field, String value) {
		for (JsonElement e : list(listKey)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** One more than the largest int of that field in the list (1 for an empty list). */
	public int nextId(String listKey, String field) {
		int max = 0;
		for (JsonElement e : list(listKey)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field)) {
				max = Math.max(max, o.get(field).getAsInt());
			}
		}
		return max + 1;
	}

	public Gson gson() {
		return gson;
	}

	/** Makes a random 6-digit code for the mobile, writes it to the log and keeps it. */
	public String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS code for " + mobile + ": " + code);
		return code;
	}

	/** The last code sent to the mobile, or null. */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Keeps an uploaded file in memory; returns its URL (served under upload/<name>). */
	public String saveUpload(Req.Upload file) {
		String name = UUID.randomUUID().toString().replace("-", "");
		String fileName = file.fileName == null ? "" : file.fileName;
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0) {
			name += fileName.substring(dot);
		}
		uploads.put(name, file);
		return base + "upload/" + name;
	}

	/** The uploaded file of that name (as in its URL), or null. */
	public Req.Upload upload(String name) {
		return uploads.get(name);
	}

	// ---- one request ----

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			System.out.println("[stand-in] " + method + " " + path);
			byte[] body = ex.getRequestBody().readAllBytes();
			Session session = session(ex);
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, Req.Upload> files = new HashMap<String, Req.Upload>();
			JsonElement json = null;
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String lower = type == null ? "" : type.toLowerCase();
			String text = new String(body, StandardCharsets.UTF_8);
			if (lower.contains("multipart/form-data")) {
				parseMultipart(body, boundary(type), params, files);
			} else if (lower.contains("json")) {
				json = JsonParser.parseString(text);
			} else if (text.trim().startsWith("{") || text.trim().startsWith("[")) {
				try {
					json = JsonParser.parseString(text);
				} catch (RuntimeException e) {
					parseForm(text, params);
				}
			} else {
				parseForm(text, params);
			}
			Handler handler = paths.get(path);
			String rest = "";
			String prefix = path;
			while (handler == null && prefix.lastIndexOf('/') > 0) {
				prefix = prefix.substring(0, prefix.lastIndexOf('/'));
				handler = paths.get(prefix);
				rest = path.substring(prefix.length() + 1);
			}
			if (handler == null) {
				reply = Reply.fail(-1, "接口不存在：" + path);
			} else {
				Req r = new Req(this, method, path, rest, session, params, files, json);
				synchronized (this) {
					reply = handler.handle(r);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			reply = Reply.fail(-1, "服务器错误");
		}
		byte[] out = reply.json != null ? gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8) : reply.bytes;
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The session of the request's SID cookie; a new one (sent with Set-Cookie) if none is valid. */
	private Session session(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String c : header.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("SID") && sessions.containsKey(kv[1])) {
						return sessions.get(kv[1]);
					}
				}
			}
		}
		Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
		sessions.put(s.id, s);
		ex.getResponseHeaders().add("Set-Cookie", "SID=" + s.id + "; Path=/");
		return s;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static String boundary(String contentType) {
		Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
		return m.find() ? m.group(2) : "";
	}

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
	private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

	/** Splits a multipart/form-data body into text parameters and file parts. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, Req.Upload> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			if (start < body.length && body[start] == '\r') {
				start++;
			}
			if (start < body.length && body[start] == '\n') {
				start++;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end > start && body[end - 1] == '\n') {
				end--;
			}
			if (end > start && body[end - 1] == '\r') {
				end--;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int dataStart = headerEnd + 4;
			if (headerEnd < 0 || headerEnd > end) {
				headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				dataStart = headerEnd + 2;
			}
			if (headerEnd >= 0 && headerEnd <= end) {
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				String disposition = "";
				for (String line : headers.split("\r?\n")) {
					if (line.toLowerCase().startsWith("content-disposition:")) {
						disposition = line.substring("content-disposition:".length());
					}
				}
				Matcher name = NAME.matcher(disposition);
				Matcher fileName = FILE_NAME.matcher(disposition);
				Matcher partType = PART_TYPE.matcher(headers);
				byte[] data = java.util.Arrays.copyOfRange(body, Math.min(dataStart, end), end);
				if (name.find()) {
					if (fileName.find()) {
						files.put(name.group(1), new Req.Upload(name.group(1), fileName.group(1),
								partType.find() ? partType.group(1) : "application/octet-stream", data));
					} else {
						params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The text of a field, "" when the object or the field is missing or null. */
	public static String text(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	public static int toInt(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	public static double toDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Money to two decimals. */
	public static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
