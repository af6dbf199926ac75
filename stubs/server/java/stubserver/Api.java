package stubserver;

import static stubserver.Json.list;
import static stubserver.Json.map;
import static stubserver.Json.maps;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The API of the stand-in server: one method per kind of request, answering from the data files
 * and the state documents of a Store. Request keys are those com.mq.net.ApiJson builds, reply
 * shapes those its parsers read. Replies are JSON objects; ret 1 is success. The
 * caller holds the server lock. Only the "token" of the base fields is read.
 */
final class Api {
	/** Content kinds (the path segment after /ext/) and their data files. */
	static final Map<String, String> FILES = Map.of("news", "news.json", "joke", "jokes.json", "pic", "pics.json",
			"story", "stories.json", "information", "information.json", "cross_talk", "cross_talk.json", "novel",
			"novels.json");
	private static final Set<String> COMMENTED = Set.of("news", "information", "cross_talk");
	private static final Set<String> FAVOURED = Set.of("news", "information");
	/** Operation (last path segment of /ext/KIND/OP) -> the kinds that have it. */
	private static final Map<String, Set<String>> OPS = Map.ofEntries(
			Map.entry("category", Set.of("news", "joke", "pic", "story", "information", "novel")),
			Map.entry("list", FILES.keySet()),
			Map.entry("like", Set.of("news", "information", "pic", "story", "joke", "cross_talk")),
			Map.entry("forward", Set.of("cross_talk")),
			Map.entry("get_comments", COMMENTED), Map.entry("comment", COMMENTED),
			Map.entry("get_comments_count", COMMENTED),
			Map.entry("add_favorite", FAVOURED), Map.entry("remove_favorite", FAVOURED),
			Map.entry("get_favorite", FAVOURED),
			Map.entry("detail", Set.of("news", "story", "information", "pic")),
			Map.entry("chapter_list", Set.of("novel")));
	private static final String[] PROFILE = { "nickName", "sinaWeibo", "email", "qq", "headImage", "mobileNo", "mood" };
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store st;

	Api(Store store) {
		this.st = store;
	}

	/** Answers a POST to PATH (below the API prefix); null for an unknown path. res = resource base URL. */
	Map<String, Object> call(String path, Map<String, Object> q, String res) {
		String[] p = path.split("/");
		if (p.length == 4 && p[0].isEmpty() && p[1].equals("ext") && OPS.containsKey(p[3])
				&& OPS.get(p[3]).contains(p[2]))
			return kindCall(p[2], p[3], q, res);
		switch (path) {
		case "/user/register": return register(q);
		case "/user/show": return login(q);
		case "/user/update": return update(q);
		case "/user/find_pwd": return findPassword(q);
		case "/feedback/post": return record("feedback", q, "content", "name", "email", "qq", "content");
		case "/pay/upload_exception": return record("exceptions", q, "exception", "exception");
		case "/ext/network": return upgrade();
		case "/ext/top_module": return topModules();
		case "/ext/upload_module": return uploadModules(q);
		case "/ext/download_module": return downloadModules(q);
		case "/ext/link_stat": return stats(q, "items", "link", "name");
		case "/ext/product/show": return products(q, res, true);
		case "/ext/product/list": return products(q, res, false);
		case "/ext/product/stat":
			stats(q, "brand", "brand", "id");
			stats(q, "ads", "ad", "id");
			return stats(q, "items", "product", "id");
		default: return null;
		}
	}

	private static Map<String, Object> fail(String msg) {
		return obj("ret", 0, "retMsg", msg);
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = obj("ret", 1);
		m.putAll(obj(kv));
		return m;
	}

	// ---------------------------------------------------------------- content kinds

	private Map<String, Object> kindCall(String kind, String op, Map<String, Object> q, String res) {
		long id = num(q.get("id"), num(q.get("storyId"), num(q.get("newsId"), num(q.get("listId"), 0))));
		Map<String, Object> item = find(kind, id, kind.equals("pic") && op.equals("like"));
		Map<String, Object> user = user(q);
		switch (op) {
		case "category":
			return ok("categories", st.items("categories/" + kind + ".json"));
		case "list": {
			long cat = num(q.get("categoryId"), 0);
			String kw = str(q.get("keyword"), "").trim().toLowerCase();
			List<Map<String, Object>> views = new ArrayList<>();
			for (Map<String, Object> it : st.items(FILES.get(kind)))
				if ((cat <= 0 || num(it.get("categoryId"), 0) == cat) && (kw.isEmpty() || matches(it, kw)))
					views.add(view(kind, it, res));
			return page(views, q, "list");
		}
		case "like":
		case "forward":
			if (item == null)
				return fail("内容不存在");
			st.bump(kind, String.valueOf(id), op.equals("like") ? "likeTimes" : "forwardTimes", 1);
			return withSinaMid(ok(), item);
		case "get_comments": {
			List<Map<String, Object>> cs = item == null ? new ArrayList<>() : comments(kind, item, res);
			Map<String, Object> r = page(cs, obj("page", q.get("page"), "pageSize", q.get("pageSize"), "lastId",
					q.get("lastId")), "list");
			r.put("count", (long) cs.size());
			return r;
		}
		case "comment": {
			if (user == null)
				return fail("请先登录");
			if (item == null)
				return fail("内容不存在");
			String text = str(q.get("content"), "").trim();
			if (text.isEmpty())
				return fail("评论内容不能为空");
			Map<String, Object> doc = st.doc("comments");
			long cid = num(doc.get("seq"), 100000) + 1;
			doc.put("seq", cid);
			Store.childList(Store.child(Store.child(doc, "items"), kind), String.valueOf(id)).add(obj("id", cid,
					"userName", first(q.get("userName"), user.get("nickName"), user.get("username")),
					"userImage", first(q.get("userImage"), user.get("headImage")), "content", text,
					"regionName", "", "updateTime", System.currentTimeMillis(), "username", user.get("username")));
			st.save("comments");
			return withSinaMid(ok("id", cid), item);
		}
		case "get_comments_count": {
			long cat = num(q.get("categoryId"), 0), total = 0;
			for (Map<String, Object> it : st.items(FILES.get(kind)))
				if (cat <= 0 || num(it.get("categoryId"), 0) == cat)
					total += comments(kind, it, res).size();
			return ok("commentsCount", total);
		}
		case "add_favorite":
		case "remove_favorite":
		case "get_favorite": {
			if (user == null)
				return fail("请先登录");
			List<Object> favs = Store.childList(Store.child(st.doc("favorites"), str(user.get("username"), "")), kind);
			if (op.equals("get_favorite")) {
				List<Map<String, Object>> views = new ArrayList<>();
				for (Object f : favs) {
					Map<String, Object> it = find(kind, num(f, 0), false);
					if (it != null)
						views.add(view(kind, it, res));
				}
				return ok("pageEnd", true, "list", views);
			}
			if (op.equals("add_favorite") && item == null)
				return fail("内容不存在");
			favs.remove(Long.valueOf(id));
			if (op.equals("add_favorite"))
				favs.add(0, id);
			st.save("favorites");
			return ok();
		}
		case "detail": {
			if (item == null)
				return fail("内容不存在");
			st.bump(kind, String.valueOf(id), "readTimes", 1);
			if (kind.equals("pic")) {
				List<Map<String, Object>> pics = new ArrayList<>();
				for (Map<String, Object> p : maps(item.get("pictures")))
					pics.add(view("pic", p, res));
				return ok("list", pics);
			}
			return ok("content", st.resText(str(item.get("contentUrl"), "")), "commentCount",
					(long) comments(kind, item, res).size());
		}
		case "chapter_list": {
			if (item == null)
				for (Map<String, Object> b : st.items(FILES.get(kind)))
					for (Map<String, Object> c : maps(b.get("chapters")))
						if (num(c.get("id"), -1) == id)
							item = b;
			if (item == null)
				return fail("书不存在");
			List<Map<String, Object>> chapters = new ArrayList<>();
			for (Map<String, Object> c : maps(item.get("chapters")))
				chapters.add(defaults(new LinkedHashMap<>(c), "title", ""));
			return ok("list", chapters);
		}
		default:
			return null;
		}
	}

	/** An item of a kind by id; with nested, pictures inside the picture groups count too. */
	private Map<String, Object> find(String kind, long id, boolean nested) {
		String file = FILES.get(kind);
		if (file == null)
			return null;
		for (Map<String, Object> it : st.items(file)) {
			if (num(it.get("id"), -1) == id)
				return it;
			if (nested)
				for (Map<String, Object> p : maps(it.get("pictures")))
					if (num(p.get("id"), -1) == id)
						return p;
		}
		return null;
	}

	private static boolean matches(Map<String, Object> item, String kw) {
		for (String k : new String[] { "title", "text", "content", "from", "author", "summary", "description" })
			if (item.get(k) instanceof String && ((String) item.get(k)).toLowerCase().contains(kw))
				return true;
		return false;
	}

	/** An item as the lists send it: counters added, computed fields filled, nested data left out. */
	private Map<String, Object> view(String kind, Map<String, Object> item, String res) {
		Map<String, Object> v = new LinkedHashMap<>(item);
		for (Map.Entry<String, Object> c : st.counters(kind, str(item.get("id"), "0")).entrySet())
			v.put(c.getKey(), num(v.get(c.getKey()), 0) + num(c.getValue(), 0));
		if (Set.of("joke", "story", "information", "novel").contains(kind))
			defaults(v, "title", "", "likeTimes", 0L); // required by their parsers
		if (COMMENTED.contains(kind)) {
			List<Map<String, Object>> cs = comments(kind, item, res);
			v.put(kind.equals("cross_talk") ? "commentTimes" : "commentCount", (long) cs.size());
			if (kind.equals("news") && !cs.isEmpty())
				v.put("comment", cs.get(0));
		}
		if (kind.equals("joke")) // the app decodes it with AppUtils.decodeText: Base64 of UTF-8
			v.put("content", Base64.getEncoder().encodeToString(str(item.get("text"), "").getBytes(StandardCharsets.UTF_8)));
		if (kind.equals("pic") && item.containsKey("pictures")) {
			long likes = num(v.get("likeTimes"), 0);
			for (Map<String, Object> p : maps(item.get("pictures")))
				likes += num(view("pic", p, res).get("likeTimes"), 0);
			v.put("likeTimes", likes);
			v.put("picCount", (long) list(item.get("pictures")).size());
		}
		absolute(v, res, "image", "linkUrl", "extUrl", "originalUrl");
		for (String k : new String[] { "comments", "pictures", "chapters", "text", "items", "ads" })
			v.remove(k);
		return v;
	}

	/** Fields the parsers keep as sent: a relative path becomes a URL under the resource base. */
	private static void absolute(Map<String, Object> v, String res, String... keys) {
		for (String k : keys) {
			String s = str(v.get(k), "");
			if (!s.isEmpty() && !s.matches("(?i)https?://.*"))
				v.put(k, res + s);
		}
	}

	private static Map<String, Object> defaults(Map<String, Object> m, Object... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (m.get((String) kv[i]) == null)
				m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> withSinaMid(Map<String, Object> r, Map<String, Object> item) {
		if (item.get("sinaMid") != null)
			r.put("sinaMid", str(item.get("sinaMid"), ""));
		return r;
	}

	/**
	 * Comments of an item, newest first: the seed comments of the data file plus the posted ones.
	 * The parser keeps userImage as sent, so a relative one becomes a URL under res.
	 */
	private List<Map<String, Object>> comments(String kind, Map<String, Object> item, String res) {
		List<Map<String, Object>> all = new ArrayList<>(maps(item.get("comments")));
		Map<String, Object> posted = map(map(st.doc("comments").get("items")).get(kind));
		all.addAll(maps(posted.get(str(item.get("id"), "0"))));
		Collections.reverse(all);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : all) {
			out.add(obj("id", num(c.get("id"), 0), "userName", str(c.get("userName"), ""), "userImage",
					str(c.get("userImage"), ""), "content", str(c.get("content"), ""), "regionName",
					str(c.get("regionName"), ""), "updateTime", num(c.get("updateTime"), 0)));
			absolute(out.get(out.size() - 1), res, "userImage");
		}
		out.sort(Comparator.comparingLong((Map<String, Object> c) -> num(c.get("updateTime"), 0)).reversed());
		return out;
	}

	/**
	 * The one paging routine: sorts by orderBy (0 newest, 1 most liked, 2 most commented, 3 most
	 * read; ties keep file order), starts at (page-1)*pageSize, or right after lastId when that
	 * item lies further on, and computes pageEnd.
	 */
	static Map<String, Object> page(List<Map<String, Object>> all, Map<String, Object> q, String key) {
		int order = (int) num(q.get("orderBy"), 0);
		all.sort(Comparator.comparingLong((Map<String, Object> m) -> sortValue(m, order)).reversed());
		int size = (int) Math.max(1, Math.min(200, num(q.get("pageSize"), 20)));
		int start = (int) Math.min(Integer.MAX_VALUE / 2, (Math.max(1, num(q.get("page"), 1)) - 1) * size);
		long lastId = num(q.get("lastId"), 0);
		for (int i = 0; lastId > 0 && i < all.size(); i++)
			if (num(all.get(i).get("id"), -1) == lastId)
				start = Math.max(start, i + 1);
		int from = Math.min(start, all.size()), to = Math.min(start + size, all.size());
		return ok("pageEnd", to >= all.size(), key, new ArrayList<>(all.subList(from, to)));
	}

	private static long sortValue(Map<String, Object> m, int order) {
		switch (order) {
		case 1: return num(m.get("likeTimes"), 0);
		case 2: return num(m.get("commentCount"), num(m.get("commentTimes"), 0));
		case 3: return num(m.get("readTimes"), 0);
		default: return num(m.get("updateTime"), num(m.get("date"), 0));
		}
	}

	/** A GET of a resource that is an item's contentUrl counts as a read of that item. */
	void countRead(String rel) {
		for (String kind : new String[] { "news", "information", "story", "cross_talk" })
			for (Map<String, Object> it : st.items(FILES.get(kind)))
				if (rel.equals(it.get("contentUrl")))
					st.bump(kind, str(it.get("id"), "0"), "readTimes", 1);
	}

	// ---------------------------------------------------------------- accounts

	private Map<String, Object> users() {
		return Store.child(st.doc("users"), "users");
	}

	/** The user whose token the request carries, or null. */
	private Map<String, Object> user(Map<String, Object> q) {
		String name = str(Store.child(st.doc("users"), "tokens").get(str(q.get("token"), "")), null);
		return name == null ? null : map(users().get(name));
	}

	private static boolean isMd5(String s) {
		return s.matches("[0-9a-fA-F]{32}");
	}

	private Map<String, Object> register(Map<String, Object> q) {
		String name = str(q.get("username"), "").trim(), pw = str(q.get("password"), "");
		if (name.isEmpty())
			return fail("用户名不能为空");
		// A sign-in service (accountType 2-5) vouches for the user, who has no password here.
		if (!isMd5(pw) && !(pw.isEmpty() && num(q.get("accountType"), 0) != 0))
			return fail("密码格式错误");
		if (users().containsKey(name))
			return fail("用户名已被注册");
		Map<String, Object> u = obj("userId", (long) users().size() + 1, "username", name, "password",
				pw.toLowerCase(), "accountType", num(q.get("accountType"), 0), "cash", 0L, "point", 0L, "gender", 0L,
				"created", System.currentTimeMillis());
		for (String k : PROFILE)
			u.put(k, str(q.get(k), ""));
		u.put("gender", num(q.get("gender"), 0));
		users().put(name, u);
		return userReply(u);
	}

	private Map<String, Object> login(Map<String, Object> q) {
		String name = str(q.get("username"), "").trim(), pw = str(q.get("password"), "");
		Map<String, Object> u = map(users().get(name));
		if (u.isEmpty())
			// accountType 2-5 (Sina, QQ, WeChat): the provider vouched for the account; make it here.
			return num(q.get("accountType"), 0) != 0 ? register(q) : fail("用户不存在");
		if (!pw.equalsIgnoreCase(str(u.get("password"), "")))
			return fail("密码错误");
		return userReply(u);
	}

	private Map<String, Object> update(Map<String, Object> q) {
		Map<String, Object> u = user(q);
		if (u == null)
			return fail("请先登录");
		String pw = str(q.get("password"), "");
		if (!pw.isEmpty() && !isMd5(pw))
			return fail("密码格式错误");
		if (!pw.isEmpty())
			u.put("password", pw.toLowerCase());
		for (String k : PROFILE)
			if (q.get(k) != null)
				u.put(k, str(q.get(k), ""));
		if (q.get("gender") != null)
			u.put("gender", num(q.get("gender"), 0));
		st.save("users");
		return userReply(u, str(q.get("token"), ""));
	}

	/** A new token for the user, then the USER reply. */
	private Map<String, Object> userReply(Map<String, Object> u) {
		String token = hex(16);
		Store.child(st.doc("users"), "tokens").put(token, u.get("username"));
		st.save("users");
		return userReply(u, token);
	}

	private static Map<String, Object> userReply(Map<String, Object> u, String token) {
		Map<String, Object> user = obj("token", token, "userId", num(u.get("userId"), 0), "username",
				str(u.get("username"), ""), "cash", num(u.get("cash"), 0), "point", num(u.get("point"), 0), "points",
				num(u.get("point"), 0), "gender", num(u.get("gender"), 0));
		for (String k : PROFILE)
			user.put(k, str(u.get(k), ""));
		return ok("retMsg", "", "user", user);
	}

	private Map<String, Object> findPassword(Map<String, Object> q) {
		Map<String, Object> u = map(users().get(str(q.get("username"), "").trim()));
		if (u.isEmpty())
			return fail("用户不存在");
		return ok("retMsg", "找回密码的邮件已发送至 " + first(u.get("email"), u.get("username")));
	}

	/** Stores a record of the named keys in STATE/DOC.json (feedback, crash reports); REQUIRED must not be blank. */
	private Map<String, Object> record(String doc, Map<String, Object> q, String required, String... keys) {
		if (str(q.get(required), "").isBlank())
			return fail("内容不能为空");
		Map<String, Object> r = obj("time", System.currentTimeMillis());
		for (String k : keys)
			r.put(k, str(q.get(k), ""));
		Map<String, Object> u = user(q);
		if (u != null)
			r.put("username", u.get("username"));
		st.append(doc, r);
		return ok("retMsg", "");
	}

	private static String first(Object... values) {
		for (Object v : values)
			if (v != null && !v.toString().isBlank())
				return v.toString();
		return "";
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	/** Stores an uploaded image (kept in STATE/upload/, served under /res/upload/); it becomes the avatar of the token's user. */
	Map<String, Object> upload(byte[] image, String token) throws IOException {
		String ext = image == null ? null : imageType(image);
		if (ext == null)
			return fail("不是图片");
		String rel = "upload/" + hex(12) + "." + ext;
		Files.write(new File(st.stateDir, rel).toPath(), image);
		Map<String, Object> u = user(obj("token", token));
		if (u != null) {
			u.put("headImage", rel);
			st.save("users");
		}
		return ok("imageUrl", rel);
	}

	private static String imageType(byte[] b) {
		if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "png";
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "jpg";
		if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "gif";
		if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E')
			return "webp";
		if (b.length > 2 && b[0] == 'B' && b[1] == 'M')
			return "bmp";
		return null;
	}

	// ---------------------------------------------------------------- modules, upgrade, statistics

	private Map<String, Object> upgrade() {
		Map<String, Object> data = new LinkedHashMap<>(map(st.data("upgrade.json")));
		if (data.isEmpty())
			return fail("no upgrade.json");
		defaults(data, "list", new ArrayList<>(), "extlist", new ArrayList<>());
		return ok("data", data);
	}

	private static Map<String, Object> module(Map<String, Object> m) {
		return obj("type", num(m.get("type"), 0), "id", num(m.get("id"), 0), "title", str(m.get("title"), ""),
				"icon", str(m.get("icon"), ""), "extUrl", str(m.get("extUrl"), ""));
	}

	/** Top modules; totalTimes = the file's count plus the users whose module list holds the module. */
	private Map<String, Object> topModules() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : st.items("top_modules.json")) {
			long n = num(t.get("totalTimes"), 0);
			for (Object l : st.doc("modules").values())
				for (Map<String, Object> m : maps(l))
					if (num(m.get("type"), -1) == num(t.get("type"), -2) && num(m.get("id"), -1) == num(t.get("id"), -2))
						n++;
			Map<String, Object> v = defaults(new LinkedHashMap<>(t), "title", "", "type", 99L);
			v.put("totalTimes", n);
			out.add(v);
		}
		return ok("categories", out);
	}

	private Map<String, Object> uploadModules(Map<String, Object> q) {
		Map<String, Object> u = user(q);
		if (u == null)
			return fail("请先登录");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> m : maps(q.get("list")))
			list.add(module(m));
		st.doc("modules").put(str(u.get("username"), ""), list);
		st.save("modules");
		return ok();
	}

	/** The user's uploaded module list, or the default list of upgrade.json. */
	private Map<String, Object> downloadModules(Map<String, Object> q) {
		Map<String, Object> u = user(q);
		Object saved = u == null ? null : st.doc("modules").get(str(u.get("username"), ""));
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> m : maps(saved != null ? saved : map(st.data("upgrade.json")).get("list")))
			list.add(module(m));
		return ok("list", list);
	}

	/** Adds the numeric fields of each entry of q[KEY] to the counters of KIND, keyed by the entry's ID field. */
	private Map<String, Object> stats(Map<String, Object> q, String key, String kind, String idKey) {
		for (Map<String, Object> e : maps(q.get(key)))
			for (Map.Entry<String, Object> f : e.entrySet())
				if (!f.getKey().equals(idKey) && e.get(idKey) != null)
					st.bump(kind, str(e.get(idKey), ""), f.getKey(), num(f.getValue(), 0));
		return ok();
	}

	/** Brand page (show: header, ads and the first items) or a page of its items (list). */
	private Map<String, Object> products(Map<String, Object> q, String res, boolean show) {
		long id = num(q.get("id"), 0);
		Map<String, Object> brand = null;
		for (Map<String, Object> b : st.items("products.json"))
			if (num(b.get("id"), -1) == id)
				brand = b;
		if (brand == null)
			return fail("品牌不存在");
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> it : maps(brand.get("items")))
			items.add(defaults(view("product", it, res), "linkType", 0L, "hotItem", false, "newItem", false,
					"discountItem", false));
		Map<String, Object> r = page(items, obj("page", show ? 1 : q.get("page"), "pageSize", q.get("pageSize")),
				"items");
		if (show) {
			for (String k : new String[] { "brandLogo", "brandName", "brandPhoneNo", "brandSmsNo" })
				r.put(k, str(brand.get(k), ""));
			List<Map<String, Object>> ads = new ArrayList<>();
			for (Map<String, Object> a : maps(brand.get("ads")))
				ads.add(defaults(view("ad", a, res), "adType", 0L));
			r.put("ads", ads);
		}
		return r;
	}
}
