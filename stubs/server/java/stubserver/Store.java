package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files of the stand-in server: the data folder it reads (re-read when a file changes) and the
 * state folder it writes. Each state document is one JSON object in STATE/NAME.json, loaded on
 * first use and rewritten atomically after each change. Callers hold the server's lock.
 */
final class Store {
	final File dataDir;
	final File stateDir;
	private final Map<String, Map<String, Object>> docs = new HashMap<>();
	private final Map<String, Object[]> cache = new HashMap<>();

	Store(File dataDir, File stateDir) {
		this.dataDir = dataDir;
		this.stateDir = stateDir;
		new File(stateDir, "upload").mkdirs();
	}

	/** A data file (path relative to the data folder) parsed as JSON; null if it is absent. */
	Object data(String rel) {
		File f = new File(dataDir, rel);
		if (!f.isFile())
			return null;
		Object[] c = cache.get(rel);
		if (c != null && (Long) c[0] == f.lastModified() && (Long) c[1] == f.length())
			return c[2];
		try {
			Object v = Json.parse(Files.readString(f.toPath(), StandardCharsets.UTF_8));
			cache.put(rel, new Object[] { f.lastModified(), f.length(), v });
			return v;
		} catch (IOException | IllegalArgumentException e) {
			throw new IllegalStateException("data file " + f + ": " + e.getMessage(), e);
		}
	}

	/** The objects of a data file holding a JSON array. */
	List<Map<String, Object>> items(String rel) {
		return Json.maps(data(rel));
	}

	/** A text file under data/res/, "" when absent. */
	String resText(String rel) {
		File f = resFile(rel);
		try {
			return f != null && f.isFile() ? Files.readString(f.toPath(), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			return "";
		}
	}

	/** The file a resource path names (uploads live in the state folder), or null if it leaves the folders. */
	File resFile(String rel) {
		if (rel == null || rel.isEmpty() || rel.startsWith("/") || rel.contains("\\"))
			return null;
		for (String part : rel.split("/"))
			if (part.equals("..") || part.equals("."))
				return null;
		return rel.startsWith("upload/") ? new File(stateDir, rel) : new File(new File(dataDir, "res"), rel);
	}

	/** A state document; created empty when its file does not exist. */
	Map<String, Object> doc(String name) {
		Map<String, Object> d = docs.get(name);
		if (d == null) {
			File f = new File(stateDir, name + ".json");
			try {
				d = f.isFile() ? Json.map(Json.parse(Files.readString(f.toPath(), StandardCharsets.UTF_8)))
						: new LinkedHashMap<>();
			} catch (IOException | IllegalArgumentException e) {
				throw new IllegalStateException("state file " + f + ": " + e.getMessage(), e);
			}
			docs.put(name, d);
		}
		return d;
	}

	void save(String name) {
		File f = new File(stateDir, name + ".json");
		File tmp = new File(stateDir, name + ".json.tmp");
		try {
			Files.writeString(tmp.toPath(), Json.write(doc(name), true), StandardCharsets.UTF_8);
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + f, e);
		}
	}

	/** m[key] as an object, created when absent. */
	static Map<String, Object> child(Map<String, Object> m, String key) {
		Object o = m.get(key);
		if (!(o instanceof Map)) {
			o = new LinkedHashMap<String, Object>();
			m.put(key, o);
		}
		return Json.map(o);
	}

	/** m[key] as an array, created when absent. */
	static List<Object> childList(Map<String, Object> m, String key) {
		Object o = m.get(key);
		if (!(o instanceof List)) {
			o = new ArrayList<Object>();
			m.put(key, o);
		}
		return Json.list(o);
	}

	/** The counters of one item: counters.json {kind: {id: {field: n}}}. */
	Map<String, Object> counters(String kind, String id) {
		return Json.map(Json.map(doc("counters").get(kind)).get(id));
	}

	void bump(String kind, String id, String field, long n) {
		if (n == 0)
			return;
		Map<String, Object> c = child(child(doc("counters"), kind), id);
		c.put(field, Json.num(c.get(field), 0) + n);
		save("counters");
	}

	/** Appends a record to STATE/NAME.json {"items": [...]}. */
	void append(String name, Map<String, Object> record) {
		childList(doc(name), "items").add(record);
		save(name);
	}
}
