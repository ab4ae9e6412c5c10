/*
 * Stand-in for the app's API server (the light-app portal's backend, see ../shared/API.md) and for
 * its SMS gateway: each SMS code is printed to stdout and kept for lastCode(). Test code only; it
 * listens on 127.0.0.1 and keeps everything in memory. Data: /stub-data.json (stubs/data).
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ApiServer {
	public static final String GUEST = "abc999999999";
	public static final int PAGE_SIZE = 6;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RND = new SecureRandom();
	static final Object NONE = new Object(); // meta only
	static final List<String> SNS = List.of("qq", "weixin", "weibo");

	static class App {
		String aid, cid, name, intro, hasvideo;
		int comments;
		double stars;
	}

	static class Card {
		String id, price, start, end, content;
		List<String> codes, passwords;
	}

	static class User {
		String memid, token, mobile = "", password = "", nickname, headimg, gender = "", birthday = "";
		Map<String, String> sns = new HashMap<>(); // login_type -> openid
		Map<String, String> cards = new HashMap<>(); // card_id -> card password
		List<String> desk, cats;
		List<Map<String, String>> messages = new ArrayList<>(), diaries = new ArrayList<>();
	}

	static class Sms {
		String code;
		long until;
	}

	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base;
	private final List<Map<String, String>> cats = new ArrayList<>();
	private final Map<String, String> defaultCat = new LinkedHashMap<>();
	private final List<String> defaultMemCat, defaultDesk, hot;
	private final Map<String, App> apps = new LinkedHashMap<>();
	private final Map<String, Card> cards = new LinkedHashMap<>();
	private final List<Map<String, String>> msgTemplates = new ArrayList<>();
	private final String adJs, adTime;
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> byMobile = new HashMap<>(), bySns = new HashMap<>();
	private final Map<String, Sms> codes = new HashMap<>();
	private final Map<String, String> sent = new HashMap<>(), resetTokens = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>(), pngs = new HashMap<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private int nextMemid = 10001, nextMid = 1, nextDid = 1, nextImg = 1;

	public static void main(String[] args) throws Exception {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Stub API server at " + s.baseUrl() + " (SMS codes are printed here; Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port). */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	private ApiServer(int port) throws IOException {
		JsonObject d;
		try (InputStream in = ApiServer.class.getResourceAsStream("/stub-data.json")) {
			if (in == null)
				throw new IOException("/stub-data.json is not on the classpath (stubs/data)");
			d = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement e : d.getAsJsonArray("categories"))
			cats.add(strings(e.getAsJsonObject()));
		defaultCat.putAll(strings(d.getAsJsonObject("default_cat")));
		defaultMemCat = list(d, "default_mem_cat");
		defaultDesk = list(d, "default_desk");
		hot = list(d, "hot_words");
		for (JsonElement e : d.getAsJsonArray("apps")) {
			Map<String, String> m = strings(e.getAsJsonObject());
			App a = new App();
			a.aid = m.get("aid");
			a.cid = m.get("cid");
			a.name = m.get("name");
			a.intro = m.getOrDefault("intro", "");
			a.hasvideo = m.getOrDefault("hasvideo", "0");
			a.comments = Integer.parseInt(m.getOrDefault("comment", "0"));
			String sc = m.getOrDefault("score", "");
			a.stars = sc.isEmpty() ? 0 : Double.parseDouble(sc) * a.comments;
			apps.put(a.aid, a);
		}
		for (JsonElement e : d.getAsJsonArray("cards")) {
			JsonObject o = e.getAsJsonObject();
			Map<String, String> m = strings(o);
			Card c = new Card();
			c.id = m.get("card_id");
			c.price = m.get("price");
			c.start = m.get("start");
			c.end = m.get("end");
			c.content = m.get("content");
			c.codes = list(o, "codes");
			c.passwords = list(o, "passwords");
			cards.put(c.id, c);
		}
		for (JsonElement e : d.getAsJsonArray("messages"))
			msgTemplates.add(strings(e.getAsJsonObject()));
		Map<String, String> ad = strings(d.getAsJsonObject("ad_remove"));
		adJs = ad.get("js");
		adTime = ad.get("lasttime");

		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:port/" */
	public String baseUrl() {
		return base;
	}

	/** The last SMS code sent to this phone (null if none), as the SMS gateway would deliver it. */
	public synchronized String lastCode(String mobile) {
		return sent.get(mobile);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("static/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", png(path));
				return;
			}
			if (path.startsWith("upload/") && !path.equals("upload/image")) {
				byte[] img;
				synchronized (this) {
					img = uploads.get(path.substring(7));
				}
				send(ex, img == null ? 404 : 200, img == null ? "text/plain" : "image/jpeg", img == null ? new byte[0] : img);
				return;
			}
			if (path.matches("(app|card)/\\d+")) {
				String page = page(path);
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (ct == null || ct.contains("x-www-form-urlencoded")))
				parse(new String(body, StandardCharsets.ISO_8859_1), p);
			p.remove("kk");
			Map<String, Object> meta = new LinkedHashMap<>(), out = new LinkedHashMap<>();
			out.put("meta", meta);
			int status = 200;
			try {
				Object data;
				synchronized (this) {
					data = api(path, p);
				}
				meta.put("code", 10000);
				meta.put("msg", "ok");
				if (data != NONE)
					out.put("data", data);
			} catch (Fail f) {
				meta.put("code", f.code);
				meta.put("msg", f.getMessage());
				if (f.code == 10404)
					status = 404;
			} catch (RuntimeException e) {
				e.printStackTrace();
				meta.put("code", 10500);
				meta.put("msg", "server error");
			}
			send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
	}

	/** Lenient form/query decoding: bad % escapes stay literal, raw non-ASCII is taken as UTF-8. */
	static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int h = i + 2 < s.length() && c == '%' ? hex(s.charAt(i + 1)) : -1, l = h < 0 ? -1 : hex(s.charAt(i + 2));
			if (l >= 0) {
				b.write(h * 16 + l);
				i += 2;
			} else if (c == '+')
				b.write(' ');
			else if (c < 0x100)
				b.write(c);
			else
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	static int hex(char c) {
		return Character.digit(c, 16);
	}

	// ---- API ----

	private Object api(String path, Map<String, String> p) {
		switch (path) {
		case "lightapp/category": {
			User u = who(p);
			return map("clist", cats, "mem_cat", catList(u == null ? defaultMemCat : u.cats), "default_cat", defaultCat);
		}
		case "lightapp/datalist": {
			User u = who(p);
			String cid = s(p, "cid");
			int page = Math.max(1, num(s(p, "page"), 1));
			List<App> l = new ArrayList<>();
			for (App a : apps.values())
				if (cid.isEmpty() || cid.equals(defaultCat.get("cid")) || cid.equals(a.cid))
					l.add(a);
			int from = (page - 1) * PAGE_SIZE, to = Math.min(l.size(), from + PAGE_SIZE);
			List<Object> r = new ArrayList<>();
			for (int i = from; i < to; i++)
				r.add(app(l.get(i), u));
			return map("app_list", r, "next_page", String.valueOf(to < l.size() ? page + 1 : 0));
		}
		case "lightapp/detail":
			return app(findApp(p), who(p));
		case "lightapp/comment": {
			need(p);
			App a = findApp(p);
			int star = num(s(p, "star"), 0);
			if (star < 1 || star > 5)
				throw fail("star error");
			a.comments++;
			a.stars += star;
			return NONE;
		}
		case "user/light_cat_fav": {
			User u = need(p);
			List<String> known = new ArrayList<>();
			for (Map<String, String> c : cats)
				known.add(c.get("cid"));
			u.cats = ids(s(p, "cats"), known);
			return NONE;
		}
		case "desktop/index": {
			User u = who(p);
			List<Object> r = new ArrayList<>();
			for (String aid : u == null ? defaultDesk : u.desk)
				r.add(app(apps.get(aid), u));
			return map("list", List.of(r));
		}
		case "desktop/index/update": {
			User u = who(p);
			if (u != null)
				u.desk = ids(s(p, "desktop"), apps.keySet());
			return NONE;
		}
		case "search": {
			User u = who(p);
			String k = s(p, "k").trim().toLowerCase(Locale.ROOT);
			List<Object> r = new ArrayList<>();
			for (App a : apps.values())
				if (!k.isEmpty() && (a.name.toLowerCase(Locale.ROOT).contains(k) || a.intro.toLowerCase(Locale.ROOT).contains(k)))
					r.add(app(a, u));
			return map("light_app", r);
		}
		case "search/hot": {
			List<Object> r = new ArrayList<>();
			for (String k : hot)
				r.add(map("key", k));
			return r;
		}
		case "app/ad_remove":
			return map("js", adJs, "lasttime", adTime);
		case "app/check_ad_rule":
			return map("lasttime", adTime);
		case "app/feedback": // the app sends no token here
			if (s(p, "content").trim().isEmpty())
				throw fail("content empty");
			feedback.add(map("memid", s(p, "memid"), "content", s(p, "content"), "addtime", now()));
			return NONE;
		case "upload/image": {
			who(p);
			String h = s(p, "img");
			if (h.isEmpty() || h.length() % 2 != 0 || !h.matches("[0-9a-fA-F]+"))
				throw fail("upload error");
			byte[] b = new byte[h.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
			String name = (nextImg++) + ".jpg";
			uploads.put(name, b);
			return map("img_url", base + "upload/" + name);
		}
		case "user/login": {
			User u = users.get(byMobile.get(s(p, "mobile")));
			if (u == null)
				throw fail("user not exist");
			if (u.password.isEmpty() || !u.password.equals(s(p, "password")))
				throw fail("login error");
			return login(u);
		}
		case "user/sns_login": {
			String type = snsType(p, "login error"), key = type + ":" + s(p, "openid");
			User u = users.get(bySns.get(key));
			boolean first = u == null;
			if (first) {
				u = newUser(s(p, "nickname").isEmpty() ? type + " user" : s(p, "nickname"), s(p, "headimg"));
				u.sns.put(type, s(p, "openid"));
				bySns.put(key, u.memid);
			}
			Map<String, String> r = login(u);
			r.put("firstlogin", first ? "1" : "0");
			return r;
		}
		case "user/reg": {
			String m = s(p, "mobile"), pw = password(p);
			if (!isMobile(m) || byMobile.containsKey(m))
				throw fail("reg failed");
			User u = newUser("user" + m.substring(7), "");
			u.mobile = m;
			u.password = pw;
			byMobile.put(m, u.memid);
			return login(u);
		}
		case "user/info": {
			User u = need(p);
			return map("memid", u.memid, "nickname", u.nickname, "headimg", u.headimg, "gender", u.gender, "birthday", u.birthday, "mobile", u.mobile);
		}
		case "user/update_info": {
			User u = need(p);
			String type = s(p, "type"), v = s(p, type);
			switch (type) {
			case "nickname":
				if (v.trim().isEmpty())
					throw fail("nickname error");
				u.nickname = v;
				break;
			case "gender":
				u.gender = v;
				break;
			case "birthday":
				u.birthday = v;
				break;
			case "headimg":
				u.headimg = v;
				break;
			default:
				throw fail("type error");
			}
			return NONE;
		}
		case "user/cardbag": {
			User u = need(p);
			List<Object> r = new ArrayList<>();
			for (Card c : cards.values()) {
				String pw = u.cards.get(c.id);
				r.add(map("card_id", c.id, "pic", base + "static/card/" + c.id + ".png", "price", c.price, "start", c.start, "end", c.end,
						"password", pw == null ? "" : pw, "status", pw == null ? "0" : "1", "content", base + "card/" + c.id));
			}
			return r;
		}
		case "user/card_active": {
			User u = need(p);
			Card c = cards.get(s(p, "card_id"));
			if (c == null)
				throw fail("card not exist");
			if (u.cards.containsKey(c.id))
				throw fail("card is actived");
			if (Long.parseLong(c.end) < System.currentTimeMillis() / 1000 || c.passwords.isEmpty())
				throw fail("card finished");
			if (!c.codes.remove(s(p, "key").trim()))
				throw fail("active_code error");
			u.cards.put(c.id, c.passwords.remove(0));
			return map();
		}
		case "user/sns_status": {
			User u = need(p);
			Map<String, String> b = map("mobile", u.mobile.isEmpty() ? "0" : "1");
			for (String t : List.of("weibo", "weixin", "qq"))
				b.put(t, u.sns.containsKey(t) ? "1" : "0");
			return map("bindding", b);
		}
		case "user/sns_bind": {
			User u = need(p);
			String type = snsType(p, "no bind"), key = type + ":" + s(p, "openid");
			if (u.sns.containsKey(type) || bySns.containsKey(key))
				throw fail("has binded");
			u.sns.put(type, s(p, "openid"));
			bySns.put(key, u.memid);
			return map();
		}
		case "user/sns_unbind": {
			User u = need(p);
			String type = s(p, "login_type");
			if (!u.sns.containsKey(type))
				throw fail("no bind");
			if (u.mobile.isEmpty() && u.sns.size() == 1)
				throw fail("Cannot remove the last binding");
			bySns.remove(type + ":" + u.sns.remove(type));
			return NONE;
		}
		case "user/message": {
			List<Object> r = new ArrayList<>();
			for (Map<String, String> m : need(p).messages)
				r.add(new LinkedHashMap<>(m));
			return map("list", r);
		}
		case "user/message/read": {
			for (Map<String, String> m : need(p).messages)
				if (m.get("mid").equals(s(p, "mid"))) {
					m.put("status", "1");
					return NONE;
				}
			throw fail("message not exist");
		}
		case "diary/listview": {
			List<Object> r = new ArrayList<>();
			for (Map<String, String> m : need(p).diaries)
				r.add(0, new LinkedHashMap<>(m)); // newest first
			return map("diaries", r);
		}
		case "diary/add": {
			User u = need(p);
			if (s(p, "title").trim().isEmpty())
				throw fail("title empty");
			u.diaries.add(map("did", String.valueOf(nextDid++), "title", s(p, "title"), "pic", s(p, "pic"), "content", s(p, "content"),
					"addtime", now(), "link", s(p, "link"), "link_text", s(p, "link_text")));
			return NONE;
		}
		case "user/send_captcha": {
			String m = s(p, "mobile");
			if (!isMobile(m))
				throw fail("mobile error");
			Sms c = new Sms();
			StringBuilder b = new StringBuilder();
			for (int i = 4 + RND.nextInt(3); i > 0; i--)
				b.append(RND.nextInt(10));
			c.code = b.toString();
			c.until = System.currentTimeMillis() + 10 * 60 * 1000;
			codes.put(m, c);
			sent.put(m, c.code);
			System.out.println("[SMS] code for " + m + ": " + c.code);
			return NONE;
		}
		case "user/verify_captcha": {
			String m = s(p, "mobile");
			checkCode(m, s(p, "captcha"), "verify failed");
			if (byMobile.containsKey(m))
				throw fail("mobile exist");
			codes.remove(m);
			return NONE;
		}
		case "user/check_mobile": {
			if (!byMobile.containsKey(s(p, "mobile")))
				throw fail("user not exist");
			return map("mobile", s(p, "mobile"));
		}
		case "user/verify_reset_captcha": {
			String m = s(p, "mobile");
			if (!byMobile.containsKey(m))
				throw fail("user not exist");
			checkCode(m, s(p, "captcha"), "verify error");
			codes.remove(m);
			String t = token();
			resetTokens.put(m, t);
			return map("token", t);
		}
		case "user/reset_password": {
			String m = s(p, "mobile");
			User u = users.get(byMobile.get(m));
			if (u == null || !s(p, "token").equals(resetTokens.get(m)))
				throw fail("verify error");
			u.password = password(p);
			resetTokens.remove(m);
			return NONE;
		}
		case "user/bind_mobile": {
			User u = need(p);
			String m = s(p, "mobile"), pw = password(p);
			if (!isMobile(m))
				throw fail("mobile error");
			if (byMobile.containsKey(m))
				throw fail("mobile exist");
			if (!u.mobile.isEmpty())
				throw fail("has binded");
			u.mobile = m;
			u.password = pw;
			byMobile.put(m, u.memid);
			return NONE;
		}
		case "user/change_mobile": {
			User u = need(p);
			String m = s(p, "mobile");
			if (byMobile.containsKey(m))
				throw fail("mobile exist");
			checkCode(m, s(p, "captcha"), "verify error");
			codes.remove(m);
			byMobile.remove(u.mobile);
			u.mobile = m;
			byMobile.put(m, u.memid);
			return NONE;
		}
		case "user/change_password": {
			User u = need(p);
			if (u.password.isEmpty() || !u.password.equals(s(p, "old_password")))
				throw fail("old password not right");
			u.password = password(p);
			return NONE;
		}
		default:
			throw new Fail(10404, "no such path: " + path);
		}
	}

	// ---- helpers ----

	private static Fail fail(String msg) {
		return new Fail(10001, msg);
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String token() {
		byte[] b = new byte[16];
		RND.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	private static boolean isMobile(String m) {
		return m.matches("1\\d{10}");
	}

	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return (Map<String, V>) m;
	}

	private static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (e.getValue().isJsonPrimitive())
				m.put(e.getKey(), e.getValue().getAsString());
		return m;
	}

	private static List<String> list(JsonObject o, String k) {
		List<String> l = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(k))
			l.add(e.getAsString());
		return l;
	}

	/** "3,7" or ",3,7": known ids in the given order, once each. */
	private static List<String> ids(String s, java.util.Collection<String> known) {
		LinkedHashSet<String> r = new LinkedHashSet<>();
		for (String x : s.split(","))
			if (known.contains(x.trim()))
				r.add(x.trim());
		return new ArrayList<>(r);
	}

	/** The caller: null for a guest (or an unknown memid); a real user must bring its token. */
	private User who(Map<String, String> p) {
		User u = users.get(s(p, "memid"));
		if (u != null && !u.token.equals(s(p, "access_token")))
			throw new Fail(10002, "token error");
		return u;
	}

	private User need(Map<String, String> p) {
		User u = who(p);
		if (u == null)
			throw fail("user not exist");
		return u;
	}

	private User newUser(String nickname, String headimg) {
		User u = new User();
		u.memid = String.valueOf(nextMemid++);
		u.token = token();
		u.nickname = nickname;
		u.headimg = headimg.isEmpty() ? base + "static/head/" + u.memid + ".png" : headimg;
		u.desk = new ArrayList<>(defaultDesk);
		u.cats = new ArrayList<>(defaultMemCat);
		for (Map<String, String> t : msgTemplates)
			u.messages.add(map("mid", String.valueOf(nextMid++), "title", t.get("title"),
					"content", t.get("content").replace("{nickname}", nickname), "status", "0", "addtime", now()));
		users.put(u.memid, u);
		return u;
	}

	private static Map<String, String> login(User u) {
		return map("memid", u.memid, "access_token", u.token, "nickname", u.nickname, "headimg", u.headimg);
	}

	private static String password(Map<String, String> p) {
		String pw = s(p, "password");
		if (pw.isEmpty() || !pw.equals(s(p, "re_password")))
			throw fail("password error");
		return pw;
	}

	private static String snsType(Map<String, String> p, String msg) {
		String t = s(p, "login_type");
		if (!SNS.contains(t) || s(p, "openid").isEmpty())
			throw fail(msg);
		return t;
	}

	private void checkCode(String mobile, String code, String wrong) {
		Sms c = codes.get(mobile);
		if (c == null || c.until < System.currentTimeMillis())
			throw fail("verify error");
		if (!c.code.equals(code.trim()))
			throw fail(wrong);
	}

	private List<Map<String, String>> catList(List<String> cids) {
		List<Map<String, String>> r = new ArrayList<>();
		for (String cid : cids)
			for (Map<String, String> c : cats)
				if (c.get("cid").equals(cid))
					r.add(c);
		return r;
	}

	private App findApp(Map<String, String> p) {
		App a = apps.get(s(p, "aid"));
		if (a == null)
			throw fail("app not exist");
		return a;
	}

	private Map<String, String> app(App a, User u) {
		boolean follow = (u == null ? defaultDesk : u.desk).contains(a.aid);
		return map("aid", a.aid, "name", a.name, "icon", base + "static/icon/" + a.aid + ".png", "link", base + "app/" + a.aid,
				"intro", a.intro, "hasvideo", a.hasvideo, "comment", String.valueOf(a.comments),
				"score", a.comments == 0 ? "" : String.format(Locale.ROOT, "%.1f", a.stars / a.comments),
				"isfollow", follow ? "1" : "0", "top_pic", base + "static/top/" + a.aid + ".png");
	}

	/** A plain page per app (app/aid) and per card (card/id). */
	private synchronized String page(String path) {
		String id = path.substring(path.indexOf('/') + 1), title, text;
		if (path.startsWith("app/")) {
			App a = apps.get(id);
			if (a == null)
				return null;
			title = a.name;
			text = a.intro.replace("<br>", " ");
		} else {
			Card c = cards.get(id);
			if (c == null)
				return null;
			title = "Card " + c.id;
			text = c.content;
		}
		title = esc(title);
		text = esc(text);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><meta name=\"description\" content=\""
				+ text + "\"></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A solid-colour placeholder PNG; the colour follows the name (for an app: its aid). */
	private synchronized byte[] png(String path) throws IOException {
		byte[] b = pngs.get(path);
		if (b != null)
			return b;
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
		double hue = (name.matches("\\d{1,9}") ? Integer.parseInt(name) : name.hashCode() & 0xffff) * 0.618034;
		int rgb = Color.HSBtoRGB((float) (hue - Math.floor(hue)), 0.6f, 0.85f);
		boolean top = path.startsWith("static/top/");
		BufferedImage img = new BufferedImage(top ? 480 : 96, top ? 200 : 96, BufferedImage.TYPE_INT_RGB);
		int[] row = new int[img.getWidth()];
		Arrays.fill(row, rgb);
		for (int y = 0; y < img.getHeight(); y++)
			img.setRGB(0, y, row.length, 1, row, 0, 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		b = out.toByteArray();
		pngs.put(path, b);
		return b;
	}
}
