package com.belsavex.ehome.stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * The stand-in server's records, held in memory. The data file is one JSON object: each key
 * names a collection (a JSON array of records) or a single settings record (a JSON object).
 * Routes read and change these records, so what the app sends shows in the next read; tests
 * put or replace the records they need with {@link #put(String, Object)} and
 * {@link #add(String, Object)}.
 *
 * <p>All methods lock the store; the server also holds this lock while a route runs.
 */
public final class DataStore {

	private final String source;
	private final File filesDir;
	private JSONObject root;

	private DataStore(String source, File filesDir, JSONObject root) {
		this.source = source;
		this.filesDir = filesDir;
		this.root = root;
	}

	/**
	 * Loads the file named by the system property {@link StubServer#DATA_PROPERTY}, else the
	 * resource {@link StubServer#DEFAULT_DATA}.
	 */
	static DataStore load() {
		String file = System.getProperty(StubServer.DATA_PROPERTY);
		if (file != null && !file.trim().isEmpty()) {
			return fromFile(new File(file.trim()));
		}
		return fromResource(StubServer.DEFAULT_DATA);
	}

	static DataStore fromFile(File file) {
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			return new DataStore(file.getAbsolutePath(), new File(file.getAbsoluteFile().getParentFile(), "files"), parse(text));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: cannot read data file " + file, e);
		}
	}

	static DataStore fromResource(String resource) {
		try (InputStream in = DataStore.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("stand-in server: no resource " + resource);
			}
			return new DataStore("classpath:" + resource, null, parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: cannot read " + resource, e);
		}
	}

	private static JSONObject parse(String text) {
		return JSON.parseObject(text, Feature.OrderedField);
	}

	/** Where the records came from (a path, or classpath:...). */
	public String source() {
		return source;
	}

	/**
	 * The "files" folder beside an outside data file, searched before the shipped resource
	 * folder /stubserver/files/; null for the shipped data.
	 */
	public File filesDir() {
		return filesDir;
	}

	/** Throws away all changes and reads the data file again. */
	public synchronized void reload() {
		DataStore fresh = source.startsWith("classpath:") ? fromResource(source.substring("classpath:".length()))
				: fromFile(new File(source));
		root = fresh.root;
	}

	/** The names of all collections and settings records. */
	public synchronized List<String> names() {
		return new ArrayList<String>(root.keySet());
	}

	/**
	 * Puts or replaces a collection or settings record. {@code records} may be a JSON text, a
	 * List or array of maps or beans, a Map or a bean; it is converted to JSON.
	 */
	public synchronized void put(String name, Object records) {
		root.put(name, toJson(records));
	}

	/** The live records of a collection (created empty when absent). */
	public synchronized JSONArray list(String name) {
		Object v = root.get(name);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		if (v != null) {
			throw new IllegalStateException("\"" + name + "\" is a settings record, not a collection");
		}
		JSONArray arr = new JSONArray();
		root.put(name, arr);
		return arr;
	}

	/** The live records of a collection, typed. */
	public synchronized List<JSONObject> records(String name) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list(name)) {
			if (o instanceof JSONObject) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** A settings record (created empty when absent). */
	public synchronized JSONObject object(String name) {
		Object v = root.get(name);
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		if (v != null) {
			throw new IllegalStateException("\"" + name + "\" is a collection, not a settings record");
		}
		JSONObject obj = new JSONObject(true);
		root.put(name, obj);
		return obj;
	}

	/** Appends a record (map, bean or JSON text) to a collection and returns the stored record. */
	public synchronized JSONObject add(String name, Object record) {
		Object json = toJson(record);
		if (!(json instanceof JSONObject)) {
			throw new IllegalArgumentException("a record must be a JSON object: " + record);
		}
		list(name).add(json);
		return (JSONObject) json;
	}

	/** The first record whose field equals value (compared as text), or null. */
	public synchronized JSONObject find(String name, String field, Object value) {
		for (JSONObject rec : records(name)) {
			if (matches(rec, field, value)) {
				return rec;
			}
		}
		return null;
	}

	/** All records whose field equals value (compared as text). */
	public synchronized List<JSONObject> findAll(String name, String field, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rec : records(name)) {
			if (matches(rec, field, value)) {
				out.add(rec);
			}
		}
		return out;
	}

	/** All records that pass the test. */
	public synchronized List<JSONObject> findAll(String name, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rec : records(name)) {
			if (test.test(rec)) {
				out.add(rec);
			}
		}
		return out;
	}

	/** Removes the records whose field equals value; returns how many went. */
	public synchronized int remove(String name, String field, Object value) {
		return remove(name, rec -> matches(rec, field, value));
	}

	/** Removes the records that pass the test; returns how many went. */
	public synchronized int remove(String name, Predicate<JSONObject> test) {
		int n = 0;
		for (Iterator<Object> it = list(name).iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof JSONObject && test.test((JSONObject) o)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** One more than the largest numeric value of field in the collection (1 when none). */
	public synchronized String nextId(String name, String field) {
		long max = 0;
		for (JSONObject rec : records(name)) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(rec.get(field)).trim()));
			} catch (NumberFormatException ignored) {
				// not a number: skip
			}
		}
		return String.valueOf(max + 1);
	}

	/** True when the record's field, as text, equals value as text. */
	public static boolean matches(JSONObject rec, String field, Object value) {
		Object v = rec.get(field);
		return v != null && value != null && String.valueOf(v).equals(String.valueOf(value));
	}

	/** A copy of a record without the named fields (e.g. a user without its password). */
	public static JSONObject without(JSONObject rec, String... fields) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(rec);
		for (String f : fields) {
			copy.remove(f);
		}
		return copy;
	}

	/** A copy of a record keeping only the named fields that it has. */
	public static JSONObject only(JSONObject rec, String... fields) {
		JSONObject copy = new JSONObject(true);
		for (String f : fields) {
			if (rec.containsKey(f)) {
				copy.put(f, rec.get(f));
			}
		}
		return copy;
	}

	static Object toJson(Object value) {
		if (value instanceof String) {
			return JSON.parse((String) value, Feature.OrderedField);
		}
		if (value instanceof JSONObject || value instanceof JSONArray) {
			return value;
		}
		Object json = JSON.toJSON(value);
		if (json instanceof Map && !(json instanceof JSONObject)) {
			JSONObject obj = new JSONObject(true);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
				obj.put(String.valueOf(e.getKey()), e.getValue());
			}
			return obj;
		}
		return json;
	}
}
