package com.belsavex.ehome.stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the app's two back ends, which cannot be had: the "ehome" server
 * (http://app-server.example:8083/ehome/...) and the shop server
 * (http://app-server.example:8082/ezShop/...). It is test code, not part of the app. Both
 * ports listen on 127.0.0.1; surefire maps every *.example host the app names to 127.0.0.1
 * through stubs/server/hosts (-Djdk.net.hosts.file).
 *
 * <p>Each path that a job calls answers {stateCode, errMsg, version, datas} in the shape the
 * calling code parses, built from the records of a JSON data file ({@link DataStore}): by default
 * the resource /stubserver/data.json, or the file named by the system property
 * {@value #DATA_PROPERTY}. What the app sends changes those records in memory, so the next read
 * shows it. No reply is canned per test: a test puts the records it needs, e.g.
 * {@code StubServer.get().start().store().put("users", "[{...}]")}.
 *
 * <p>GET of any path containing /files/ serves the file of that name from the data's "files"
 * folder (images and other files that records name). Routes are a table path → {@link Route}
 * ({@link Routes} installs them); {@link #route(String, Route)} adds one.
 */
public final class StubServer {

	/** System property naming another data file (its "files" folder sits beside it). */
	public static final String DATA_PROPERTY = "ehome.server.data";
	/** The shipped data file, a test resource. */
	public static final String DEFAULT_DATA = "/stubserver/data.json";
	/** The shipped files folder, a test resource. */
	public static final String DEFAULT_FILES = "/stubserver/files/";
	public static final String HOST = "127.0.0.1";
	public static final int EHOME_PORT = 8083;
	public static final int SHOP_PORT = 8082;
	/** The session cookie set by login. */
	public static final String SESSION_COOKIE = "JSESSIONID";

	/**
	 * Robolectric loads test classes in its own class loader, so a JVM may hold more than one
	 * copy of this class. The copy that starts last takes the ports: it stops the one before
	 * through this JVM-wide management bean, which every loader sees.
	 */
	private static final String OWNER_BEAN = "com.belsavex.ehome.stubserver:type=StubServer";

	/** Handles one path. */
	public interface Route {
		Reply handle(Request req) throws Exception;
	}

	private static StubServer shared;

	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private DataStore store;
	private HttpServer ehome;
	private HttpServer shop;
	private final Runnable stopper = this::stop;
	private boolean ownsBean;
	private volatile String lastSession;

	private StubServer() {
		Routes.install(this);
	}

	/** The one server of this class loader (not started). */
	public static synchronized StubServer get() {
		if (shared == null) {
			shared = new StubServer();
		}
		return shared;
	}

	/** Starts both ports on 127.0.0.1, loading the data on first use. Does nothing when running. */
	public synchronized StubServer start() {
		if (ehome != null) {
			return this;
		}
		store();
		stopOtherCopy();
		try {
			ehome = listen(EHOME_PORT);
			shop = listen(SHOP_PORT);
		} catch (IOException e) {
			stop();
			throw new IllegalStateException("stand-in server: cannot listen on " + HOST + ":" + EHOME_PORT + "/" + SHOP_PORT, e);
		}
		registerOwner();
		return this;
	}

	/** Stops both ports (the records stay as they are). */
	public synchronized void stop() {
		if (ehome != null) {
			ehome.stop(0);
			ehome = null;
		}
		if (shop != null) {
			shop.stop(0);
			shop = null;
		}
		unregisterOwner();
	}

	private static ObjectName ownerName() throws MalformedObjectNameException {
		return new ObjectName(OWNER_BEAN);
	}

	private void stopOtherCopy() {
		try {
			MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
			if (beans.isRegistered(ownerName())) {
				beans.invoke(ownerName(), "run", new Object[0], new String[0]);
			}
		} catch (Exception e) {
			System.err.println("[stub-server] could not stop the previous server: " + e);
		}
	}

	private void registerOwner() {
		try {
			ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(stopper, Runnable.class), ownerName());
			ownsBean = true;
		} catch (Exception e) {
			System.err.println("[stub-server] could not register: " + e);
		}
	}

	private void unregisterOwner() {
		try {
			MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
			if (beans.isRegistered(ownerName()) && ownsBean) {
				beans.unregisterMBean(ownerName());
			}
		} catch (Exception e) {
			System.err.println("[stub-server] could not unregister: " + e);
		}
		ownsBean = false;
	}

	public synchronized boolean isRunning() {
		return ehome != null;
	}

	/** The records, loaded from the data file on first use. */
	public synchronized DataStore store() {
		if (store == null) {
			store = DataStore.load();
		}
		return store;
	}

	/**
	 * Reads the data file again, puts back the first routes (dropping those a caller added or
	 * replaced), and forgets sessions and the request log.
	 */
	public synchronized StubServer reset() {
		store().reload();
		routes.clear();
		Routes.install(this);
		sessions.clear();
		lastSession = null;
		requests.clear();
		return this;
	}

	/** Adds or replaces the route for a full path, e.g. "/ehome/loginEHome.do". */
	public synchronized StubServer route(String path, Route route) {
		routes.put(path, route);
		return this;
	}

	public synchronized List<String> paths() {
		return new ArrayList<String>(routes.keySet());
	}

	/** The requests received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The requests whose path ends with the given text, oldest first. */
	public List<Request> requests(String pathSuffix) {
		List<Request> out = new ArrayList<Request>();
		for (Request r : requests()) {
			if (r.path.endsWith(pathSuffix)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Opens a session for the user and returns the Set-Cookie value to send. */
	public String openSession(String userId) {
		String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
		sessions.put(id, userId);
		lastSession = id;
		return SESSION_COOKIE + "=" + id + "; Path=/";
	}

	public void closeSession(Request req) {
		String id = sessionId(req);
		if (id != null) {
			sessions.remove(id);
			if (id.equals(lastSession)) {
				lastSession = null;
			}
		}
	}

	/** The userId of the request's session, or null. */
	public String sessionUserId(Request req) {
		String id = sessionId(req);
		return id == null ? null : sessions.get(id);
	}

	/**
	 * The request's open session: its cookie, else the latest login still open. The app's HTTP
	 * client shares one context between parallel requests, so a session cookie may be stored
	 * under another host of the app's and not come back; the stand-in serves one app at a time.
	 */
	private String sessionId(Request req) {
		String id = req.cookie(SESSION_COOKIE);
		if (id != null && sessions.containsKey(id)) {
			return id;
		}
		String last = lastSession;
		return last != null && sessions.containsKey(last) ? last : null;
	}

	/** The user record of the request's session, or null. */
	public JSONObject sessionUser(Request req) {
		String userId = sessionUserId(req);
		return userId == null ? null : store().find("users", "userId", userId);
	}

	/** The bytes of a file of the data's "files" folder, or null. */
	public byte[] file(String name) throws IOException {
		if (name == null || name.isEmpty() || name.contains("..") || name.startsWith("/") || name.contains("\\")) {
			return null;
		}
		File dir = store().filesDir();
		if (dir != null) {
			File f = new File(dir, name);
			if (f.isFile()) {
				return Files.readAllBytes(f.toPath());
			}
		}
		try (InputStream in = StubServer.class.getResourceAsStream(DEFAULT_FILES + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** The content type for a file name. */
	public static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		if (n.endsWith(".zip")) {
			return "application/zip";
		}
		if (n.endsWith(".json")) {
			return "application/json;charset=UTF-8";
		}
		if (n.endsWith(".html") || n.endsWith(".htm")) {
			return "text/html;charset=UTF-8";
		}
		return "application/octet-stream";
	}

	/** Answers one request as the server would (used by the ports, and usable by tests). */
	public Reply dispatch(Request req) {
		requests.add(req);
		Route route;
		synchronized (this) {
			route = routes.get(req.path);
		}
		try {
			if (route != null) {
				synchronized (store()) {
					return route.handle(req);
				}
			}
			int at = req.path.indexOf("/files/");
			if (at >= 0 && ("GET".equals(req.method) || "HEAD".equals(req.method))) {
				String name = req.path.substring(at + "/files/".length());
				byte[] data = file(name);
				if (data != null) {
					return Reply.bytes(contentType(name), data);
				}
			}
			System.err.println("[stub-server] no route: " + req);
			return Reply.error(404, "no route for " + req.path);
		} catch (Exception e) {
			System.err.println("[stub-server] route failed: " + req);
			e.printStackTrace();
			return Reply.error(500, String.valueOf(e));
		}
	}

	private HttpServer listen(int port) throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
		} catch (BindException e) {
			throw new BindException("port " + port + " is taken: " + e.getMessage());
		}
		server.createContext("/", this::exchange);
		server.start();
		return server;
	}

	/** Requests being answered now; with {@link #lastActivity()} tells a test when the app's calls are done. */
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	private volatile long lastActivity = System.currentTimeMillis();

	public int inFlight() {
		return inFlight.get();
	}

	/** When the last request came in or was answered (System.currentTimeMillis()). */
	public long lastActivity() {
		return lastActivity;
	}

	private void exchange(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		lastActivity = System.currentTimeMillis();
		try {
			Reply reply = dispatch(Request.read(ex));
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			}
			ex.getResponseHeaders().set("Content-Type", reply.contentType);
			boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
			ex.sendResponseHeaders(reply.status, head ? -1 : (reply.body.length == 0 ? -1 : reply.body.length));
			if (!head && reply.body.length > 0) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(reply.body);
				}
			}
		} finally {
			ex.close();
			lastActivity = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}
}
