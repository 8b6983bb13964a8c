/*
 * Stand-in for the board's web API (its real server can't be had here): a small HTTP server on
 * this machine, built on the JDK's com.sun.net.httpserver. It answers every path the app calls,
 * computing each answer from the request and from its records, JSON files in stubs/server/data
 * (or the folder named by the system property stub.data), loaded at start. Logins, registrations
 * and submissions are kept in memory while it runs.
 *
 * Envelope: {"status_code":200,"status_reason":"...","cidb":...}; paged answers add "page" and
 * "total_page". 200 = found/done, 300 = no record, anything else carries a reason for the user.
 */
package my.gov.pridanex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

	/** The port of the base URL in the app's string resource cidb_base_url. */
	public static final int PORT = 18080;
	public static final String BASE = "/api/";
	public static final int PER_PAGE = 10;

	/** Answers one path. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** A request: its form fields (the last value of each name, and all values) and its files. */
	public static class Request {
		public final String path;
		public final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String path) {
			this.path = path;
		}

		/** The field's value, "" when it was not sent. */
		public String get(String name) {
			List<String> values = fields.get(name);
			return values == null || values.isEmpty() ? "" : values.get(values.size() - 1);
		}

		public List<String> all(String name) {
			List<String> values = fields.get(name);
			return values == null ? new ArrayList<String>() : values;
		}

		public int page() {
			String page = get("page");
			return page.isEmpty() ? 1 : Integer.parseInt(page);
		}

		void add(String name, String value) {
			List<String> values = fields.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				fields.put(name, values);
			}
			values.add(value);
		}
	}

	/** A raw answer (not the JSON envelope): bytes with their content type. */
	public static class Raw {
		final String type;
		final byte[] body;

		public Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final File data;
	/** The parts of the API, each with the records it keeps. */
	public GeneralApi general;
	public NewsApi news;
	public ContractorApi contractor;
	public RenewalApi renewal;
	public CorporateApi corporate;
	public EventsApi events;
	public GreenCardApi greenCard;
	public GreenCardRenewalApi greenCardRenewal;
	/** Every request received, for a look at what the app sent. */
	public final List<Request> received = new ArrayList<Request>();

	private StubServer(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(BASE, exchange -> serve(exchange));
	}

	public static StubServer start() throws Exception {
		return start(PORT);
	}

	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
		s.route("images/", request -> new Raw("image/jpeg", placeholderJpeg(request.path)));
		s.general = new GeneralApi(s);
		s.news = new NewsApi(s);
		s.contractor = new ContractorApi(s);
		s.renewal = new RenewalApi(s);
		s.corporate = new CorporateApi(s);
		s.events = new EventsApi(s);
		s.greenCard = new GreenCardApi(s);
		s.greenCardRenewal = new GreenCardRenewalApi(s);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** Routes a path; a path ending in "/" answers every path under it. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The URL of a path of this server, as the app would fetch it. */
	public static String url(String path) {
		return "http://localhost:" + PORT + BASE + path;
	}

	public JSONArray loadArray(String file) throws IOException, JSONException {
		return new JSONArray(read(file));
	}

	public JSONObject loadObject(String file) throws IOException, JSONException {
		return new JSONObject(read(file));
	}

	private String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
	}

	/** The records of an array as a list. */
	public static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	// ---- answers ----

	public static JSONObject status(int code, String reason) throws JSONException {
		return new JSONObject().put("status_code", code).put("status_reason", reason);
	}

	public static JSONObject ok(Object cidb) throws JSONException {
		return status(200, "OK").put("cidb", cidb);
	}

	public static JSONObject ok(JSONObject record) throws JSONException {
		return ok(new JSONArray().put(record));
	}

	public static JSONObject noRecord(String reason) throws JSONException {
		return status(300, reason).put("cidb", new JSONArray());
	}

	/** The request's page of the records, or 300 with the reason when there are none. */
	public static JSONObject page(List<JSONObject> records, Request request, String noRecordReason) throws JSONException {
		if (records.isEmpty()) {
			return noRecord(noRecordReason);
		}
		int totalPage = (records.size() + PER_PAGE - 1) / PER_PAGE;
		int page = request.page();
		if (page < 1 || page > totalPage) {
			return status(300, "No more records").put("page", page).put("total_page", totalPage).put("cidb", new JSONArray());
		}
		JSONArray cidb = new JSONArray();
		for (JSONObject record : records.subList((page - 1) * PER_PAGE, Math.min(records.size(), page * PER_PAGE))) {
			cidb.put(record);
		}
		return ok(cidb).put("page", page).put("total_page", totalPage);
	}

	/** Whether a filter value is unset ("" or not sent) or equals the record's value. */
	public static boolean matches(String filter, String value) {
		return filter.isEmpty() || filter.equalsIgnoreCase(value);
	}

	/** Great-circle distance in km. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A plain one-colour JPEG, its colour taken from the name, for the image URLs handed out. */
	static byte[] placeholderJpeg(String name) throws IOException {
		BufferedImage image = new BufferedImage(120, 150, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
		g.fillRect(0, 0, 120, 150);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	// ---- transport ----

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Request request = parse(exchange);
			synchronized (received) {
				received.add(request);
			}
			Route route = routes.get(request.path);
			for (int i = request.path.lastIndexOf('/'); route == null && i >= 0; i = request.path.lastIndexOf('/', i - 1)) {
				route = routes.get(request.path.substring(0, i + 1));
			}
			Object answer;
			if (route == null) {
				answer = status(404, "Unknown path " + request.path);
			} else {
				synchronized (this) {
					answer = route.handle(request);
				}
			}
			if (answer instanceof Raw) {
				type = ((Raw) answer).type;
				body = ((Raw) answer).body;
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = ("{\"status_code\":500,\"status_reason\":\"Server error: " + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestURI().getPath().substring(BASE.length()));
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(request, query);
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(request, body, contentType.substring(contentType.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			parseForm(request, new String(body, StandardCharsets.UTF_8));
		}
		return request;
	}

	private static void parseForm(Request request, String form) {
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				request.add(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(Request request, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary.replace("\"", "");
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				request.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.add(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
