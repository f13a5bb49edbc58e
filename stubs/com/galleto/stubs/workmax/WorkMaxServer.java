// Stand-in for the WorkMax cloud service (data service + message dispatcher), which cannot be reached here.
// A small HTTP server on localhost that ConnectMax's WebApi talks to when the APP entry of ./wmEnvs and ./wMaxProps
// point at http://localhost:PORT (both dsEndpoint and mdEndpoint) and ./wMaxProps carries the token.
//   REST   GET /[vX.Y/]<Collection>?$filter=..&$orderby=..&$select=..&includeInactiveData=true&includeDeletedData=true
//          GET /Time?from=..&to=..   (open time only, in- or out-time between from and to; batched time is in CompletedShift)
//   Hub    /signalr/negotiate|connect|poll|reconnect|send|abort  (SignalR 1.3 long polling, hub method "request")
//   Media  GET /Media/PresignedUrl?key=<uuid.ext> -> {"presignedUrl"}; GET /media/<key>?sig=.. -> bytes
//   Map    GET /Map/Image?latitude=..&longitude=..&mapType=.. -> PNG drawn for that position
//   AWS    GET /Aws/TokenIdentity -> {"token","identity"}
// Every call except a presigned download needs "Authorization: Bearer <token>" (the data file's "token"); otherwise 401.
// Data comes from a JSON file {"token", "awsIdentity", "collections":{Name:[records]}, "media":[{key,mimeType,base64}]};
// changes made through the hub live in memory only. An integrated record's inline "address" becomes an Address
// record linked through address_id, and a status of 0 (none given) leaves a new record active.
// Run: java -cp <classes>:gson.jar com.galleto.stubs.workmax.WorkMaxServer PORT stubs/com/galleto/stubs/workmax/workmax-data.json
package com.galleto.stubs.workmax;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class WorkMaxServer {

	private static final long POLL_HOLD_MS = 5000;

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "workmax-stand-in");
		t.setDaemon(true);
		return t;
	});
	private final String token;
	private final String awsIdentity;
	/** collection name (lower case) -> records */
	private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
	private final Map<String, JsonObject> media = new HashMap<>();
	private final Map<String, String> signatures = new ConcurrentHashMap<>();
	/** commitId -> staged operations (collection name or "#status", items) */
	private final Map<String, List<Object[]>> transactions = new HashMap<>();
	private final Set<String> hubConnections = ConcurrentHashMap.newKeySet();
	private volatile boolean running = true;

	private WorkMaxServer(int port, Path dataFile) throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
		token = data.get("token").getAsString();
		awsIdentity = data.has("awsIdentity") ? data.get("awsIdentity").getAsString() : "local:" + UUID.randomUUID();
		for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("collections").entrySet()) {
			List<JsonObject> records = new ArrayList<>();
			for (JsonElement e : entry.getValue().getAsJsonArray()) {
				records.add(e.getAsJsonObject());
			}
			collections.put(entry.getKey().toLowerCase(), records);
		}
		if (data.has("media")) {
			for (JsonElement e : data.getAsJsonArray("media")) {
				JsonObject m = e.getAsJsonObject();
				media.put(uuidPart(m.get("key").getAsString()), m);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on localhost:port (0 = any free port). */
	public static WorkMaxServer start(int port, Path dataFile) throws IOException {
		return new WorkMaxServer(port, dataFile);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: WorkMaxServer PORT DATA_FILE");
			System.exit(2);
		}
		WorkMaxServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("WorkMax stand-in listening on " + s.getBaseUrl() + " (token from " + args[1] + ")");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://localhost:" + getPort();
	}

	public String getToken() {
		return token;
	}

	public void stop() {
		running = false;
		server.stop(0);
		executor.shutdownNow();
	}

	// ------------------------------------------------------------------ dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/media/")) {
				serveMedia(ex, URLDecoder.decode(path.substring(7), "UTF-8"), query.get("sig"));
				return;
			}
			if (!authorized(ex)) {
				send(ex, 401, "application/json", "{\"message\":\"Authorization has been denied for this request.\"}");
				return;
			}
			String lower = path.toLowerCase();
			if (lower.startsWith("/signalr/")) {
				hub(ex, lower.substring("/signalr/".length()), query);
			} else if (lower.equals("/media/presignedurl")) {
				presign(ex, query.get("key"));
			} else if (lower.equals("/map/image")) {
				mapImage(ex, query);
			} else if (lower.equals("/aws/tokenidentity")) {
				JsonObject o = new JsonObject();
				o.addProperty("token", Base64.getUrlEncoder().withoutPadding().encodeToString(("wm:" + token).getBytes(StandardCharsets.UTF_8)));
				o.addProperty("identity", awsIdentity);
				send(ex, 200, "application/json", o.toString());
			} else {
				rest(ex, path, query);
			}
		} catch (InterruptedException e) {
			// stopping
		} catch (IOException e) {
			// the client went away
		} catch (IllegalArgumentException e) {
			send(ex, 400, "application/json", message(e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json", message(String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private boolean authorized(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		return auth != null && auth.trim().equals("Bearer " + token);
	}

	// ------------------------------------------------------------------ REST

	private void rest(HttpExchange ex, String path, Map<String, String> query) throws IOException {
		String name = path.replaceFirst("^/+", "").replaceFirst("^[vV]\\d+(\\.\\d+)?/", "");
		List<JsonObject> records;
		synchronized (this) {
			List<JsonObject> all = collections.get(name.toLowerCase());
			if (all == null) {
				send(ex, 404, "application/json", message("No such collection: " + name));
				return;
			}
			records = new ArrayList<>();
			for (JsonObject r : all) {
				records.add(r.deepCopy());
			}
		}
		boolean inactive = "true".equalsIgnoreCase(query.get("includeInactiveData"));
		boolean deleted = "true".equalsIgnoreCase(query.get("includeDeletedData"));
		records.removeIf(r -> {
			String status = ODataFilter.value(r, "status");
			return (!inactive && "2".equals(status)) || (!deleted && "3".equals(status));
		});
		if (name.equalsIgnoreCase("Time")) {
			records.removeIf(r -> ODataFilter.value(r, "timeBatch_id") != null);
		}
		if (name.equalsIgnoreCase("Time") && (query.containsKey("from") || query.containsKey("to"))) {
			Instant from = query.containsKey("from") ? parseDate(query.get("from")) : Instant.MIN;
			Instant to = query.containsKey("to") ? parseDate(query.get("to")) : Instant.MAX;
			records.removeIf(r -> {
				String when = ODataFilter.value(r, "inTimeStamp");
				if (when == null) {
					when = ODataFilter.value(r, "outTimeStamp");
				}
				Instant at = when == null ? null : ODataFilter.instant(when);
				return at == null || at.isBefore(from) || at.isAfter(to);
			});
		}
		String filter = query.get("$filter");
		if (filter != null && !filter.trim().isEmpty()) {
			Predicate<JsonObject> predicate = ODataFilter.parse(filter);
			records.removeIf(predicate.negate());
		}
		String orderBy = query.get("$orderby");
		if (orderBy != null && !orderBy.trim().isEmpty()) {
			records.sort(orderComparator(orderBy));
		}
		String select = query.get("$select");
		JsonArray out = new JsonArray();
		for (JsonObject r : records) {
			if (select != null && !select.trim().isEmpty()) {
				JsonObject projected = new JsonObject();
				for (String field : select.split(",")) {
					if (r.has(field.trim())) {
						projected.add(field.trim(), r.get(field.trim()));
					}
				}
				r = projected;
			}
			out.add(r);
		}
		// Other OData query options, such as $top, $skip, $count and $expand, are never read, so
		// every record that passes the filters above comes back.
		send(ex, 200, "application/json", out.toString());
	}

	private static Comparator<JsonObject> orderComparator(String orderBy) {
		Comparator<JsonObject> comparator = null;
		for (String part : orderBy.split(",")) {
			String[] words = part.trim().split("\\s+");
			String field = words[0];
			boolean desc = words.length > 1 && words[1].equalsIgnoreCase("desc");
			Comparator<JsonObject> c = (a, b) -> {
				String va = ODataFilter.value(a, field);
				String vb = ODataFilter.value(b, field);
				if (va == null || vb == null) {
					return va == null ? (vb == null ? 0 : -1) : 1;
				}
				return ODataFilter.compare(va, vb);
			};
			if (desc) {
				c = c.reversed();
			}
			comparator = comparator == null ? c : comparator.thenComparing(c);
		}
		return comparator;
	}

	private static Instant parseDate(String text) {
		String t = text.trim();
		Instant instant = ODataFilter.instant(t);
		if (instant != null) {
			return instant;
		}
		for (String pattern : new String[] { "yyyy-MM-dd", "MM-dd-yyyy", "MM/dd/yyyy" }) {
			try {
				return LocalDate.parse(t, DateTimeFormatter.ofPattern(pattern)).atStartOfDay().toInstant(ZoneOffset.UTC);
			} catch (Exception e) {
				// next form
			}
		}
		try {
			return LocalDateTime.parse(t).toInstant(ZoneOffset.UTC);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unreadable date: " + text);
		}
	}

	// ------------------------------------------------------------------ media, map

	private void presign(HttpExchange ex, String key) throws IOException {
		if (key == null || !media.containsKey(uuidPart(key))) {
			send(ex, 404, "application/json", message("No such media: " + key));
			return;
		}
		// A signature here never expires and can be used any number of times, unlike a presigned
		// URL, which carries an expiry time.
		String sig = UUID.randomUUID().toString().replace("-", "");
		signatures.put(sig, uuidPart(key));
		JsonObject o = new JsonObject();
		o.addProperty("presignedUrl", getBaseUrl() + "/media/" + URLEncoder.encode(key, "UTF-8") + "?sig=" + sig);
		send(ex, 200, "application/json", o.toString());
	}

	private void serveMedia(HttpExchange ex, String key, String sig) throws IOException {
		String uuid = uuidPart(key);
		if (sig == null || !uuid.equals(signatures.get(sig))) {
			send(ex, 403, "text/plain", "Signature does not match");
			return;
		}
		JsonObject m = media.get(uuid);
		byte[] bytes = Base64.getDecoder().decode(m.get("base64").getAsString());
		ex.getResponseHeaders().set("Content-Type", m.has("mimeType") ? m.get("mimeType").getAsString() : "application/octet-stream");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String uuidPart(String key) {
		int dot = key.indexOf('.');
		return dot < 0 ? key : key.substring(0, dot);
	}

	private void mapImage(HttpExchange ex, Map<String, String> query) throws IOException {
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(query.get("latitude"));
			lon = Double.parseDouble(query.get("longitude"));
		} catch (Exception e) {
			throw new IllegalArgumentException("latitude and longitude are required");
		}
		String type = query.getOrDefault("mapType", "roadmap");
		Color background;
		switch (type.toLowerCase()) {
		case "satellite":
			background = new Color(60, 80, 60);
			break;
		case "terrain":
			background = new Color(222, 214, 180);
			break;
		case "hybrid":
			background = new Color(90, 110, 90);
			break;
		default:
			background = new Color(236, 236, 230);
		}
		int w = 400;
		int h = 300;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, w, h);
		// a grid line every 0.01 degree around the position
		g.setColor(background.darker());
		double scale = 4000; // pixels per degree
		for (int i = -30; i <= 30; i++) {
			int x = (int) (w / 2 + ((Math.floor(lon * 100) + i) / 100 - lon) * scale);
			int y = (int) (h / 2 - ((Math.floor(lat * 100) + i) / 100 - lat) * scale);
			g.drawLine(x, 0, x, h);
			g.drawLine(0, y, w, y);
		}
		g.setColor(Color.RED);
		g.setStroke(new BasicStroke(3));
		g.drawOval(w / 2 - 8, h / 2 - 8, 16, 16);
		g.fillOval(w / 2 - 3, h / 2 - 3, 6, 6);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		g.drawString(String.format("%.6f, %.6f (%s)", lat, lon, type), 8, h - 10);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "PNG", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		try (OutputStream os = ex.getResponseBody()) {
			os.write(png.toByteArray());
		}
	}

	// ------------------------------------------------------------------ SignalR long polling hub

	private void hub(HttpExchange ex, String op, Map<String, String> query) throws IOException, InterruptedException {
		switch (op) {
		case "negotiate": {
			String connectionToken = UUID.randomUUID().toString();
			hubConnections.add(connectionToken);
			JsonObject o = new JsonObject();
			o.addProperty("Url", "/signalr");
			o.addProperty("ConnectionToken", connectionToken);
			o.addProperty("ConnectionId", UUID.randomUUID().toString());
			o.addProperty("KeepAliveTimeout", 20.0);
			o.addProperty("DisconnectTimeout", 30.0);
			o.addProperty("TryWebSockets", false);
			o.addProperty("ProtocolVersion", "1.3");
			o.addProperty("TransportConnectTimeout", 5.0);
			send(ex, 200, "application/json", o.toString());
			return;
		}
		case "connect":
			requireConnection(query);
			send(ex, 200, "application/json", "{\"C\":\"m-1\",\"S\":1,\"M\":[]}");
			return;
		case "poll":
		case "reconnect": {
			String connectionToken = requireConnection(query);
			long until = System.currentTimeMillis() + POLL_HOLD_MS;
			while (running && hubConnections.contains(connectionToken) && System.currentTimeMillis() < until) {
				Thread.sleep(100);
			}
			send(ex, 200, "application/json", "{\"C\":\"m-1\",\"M\":[]}");
			return;
		}
		case "send": {
			requireConnection(query);
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			String data = parseQuery(body).get("data");
			JsonObject invocation = JsonParser.parseString(data).getAsJsonObject();
			JsonObject result = new JsonObject();
			result.add("I", invocation.get("I"));
			if (!"request".equalsIgnoreCase(invocation.get("M").getAsString())) {
				result.addProperty("E", "'" + invocation.get("M").getAsString() + "' method could not be resolved.");
			} else {
				JsonArray args = invocation.getAsJsonArray("A");
				result.add("R", request(arg(args, 0), arg(args, 1), arg(args, 2)));
			}
			send(ex, 200, "application/json", result.toString());
			return;
		}
		case "abort":
			hubConnections.remove(query.get("connectionToken"));
			send(ex, 200, "application/json", "");
			return;
		case "start":
			send(ex, 200, "application/json", "{\"Response\":\"started\"}");
			return;
		default:
			send(ex, 404, "application/json", message("Unknown SignalR operation " + op));
		}
	}

	private String requireConnection(Map<String, String> query) {
		String connectionToken = query.get("connectionToken");
		if (connectionToken == null || !hubConnections.contains(connectionToken)) {
			throw new IllegalArgumentException("The connection id is in the incorrect format.");
		}
		return connectionToken;
	}

	private static String arg(JsonArray args, int i) {
		if (args == null || args.size() <= i || args.get(i).isJsonNull()) {
			return "";
		}
		return args.get(i).getAsString();
	}

	/** The hub method "request"(entity, action, data): returns the status object {success, data, message}. */
	synchronized JsonObject request(String entity, String action, String data) {
		try {
			if (entity.equalsIgnoreCase("integration") && action.equalsIgnoreCase("run")) {
				if (data.trim().isEmpty()) {
					String commitId = UUID.randomUUID().toString();
					transactions.put(commitId, new ArrayList<>());
					JsonObject d = new JsonObject();
					d.addProperty("commitId", commitId);
					return status(true, d.toString(), "Integration opened");
				}
				JsonElement commitElement = JsonParser.parseString(data).getAsJsonObject().get("commitId");
				String commitId = commitElement == null ? "" : commitElement.getAsString();
				List<Object[]> staged = transactions.remove(commitId);
				if (staged == null) {
					return status(false, "", "Unknown commitId " + commitId);
				}
				int applied = 0;
				for (Object[] op : staged) {
					applied += apply((String) op[0], (JsonArray) op[1]);
				}
				JsonObject d = new JsonObject();
				d.addProperty("commitId", commitId);
				d.addProperty("processed", applied);
				return status(true, d.toString(), "Committed");
			}
			boolean isStatus = entity.equalsIgnoreCase("status") && action.equalsIgnoreCase("update");
			if (!isStatus && !action.equalsIgnoreCase("integrate")) {
				return status(false, "", "Unsupported request " + entity + "/" + action);
			}
			String collection = isStatus ? "#status" : collectionFor(entity);
			if (collection == null) {
				return status(false, "", "Unknown entity " + entity);
			}
			JsonArray items = JsonParser.parseString(data).getAsJsonArray();
			String transactionId = null;
			for (JsonElement item : items) {
				JsonElement t = item.getAsJsonObject().remove("transactionId");
				if (t != null && !t.isJsonNull()) {
					transactionId = t.getAsString();
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("received", items.size());
			if (transactionId == null && isStatus) {
				apply(collection, items);
				return status(true, d.toString(), "Status updated");
			}
			List<Object[]> staged = transactions.get(transactionId);
			if (staged == null) {
				return status(false, "", "Unknown or missing transactionId " + transactionId);
			}
			staged.add(new Object[] { collection, items });
			return status(true, d.toString(), "Staged");
		} catch (RuntimeException e) {
			return status(false, "", "Malformed request: " + e.getMessage());
		}
	}

	private String collectionFor(String entity) {
		String key = entity.replace(" ", "").toLowerCase();
		if (collections.containsKey(key)) {
			return key;
		}
		if (key.endsWith("s") && collections.containsKey(key.substring(0, key.length() - 1))) {
			return key.substring(0, key.length() - 1); // "forms"
		}
		return null;
	}

	private int apply(String collection, JsonArray items) {
		int count = 0;
		String now = Instant.now().toString();
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			if (collection.equals("#status")) {
				JsonObject record = findAnywhere(ODataFilter.value(item, "id"));
				if (record != null && item.has("status")) {
					record.add("status", item.get("status"));
					record.addProperty("updatedTimeStamp", now);
					count++;
				}
				continue;
			}
			List<JsonObject> records = collections.get(collection);
			String id = ODataFilter.value(item, "id");
			String externalId = ODataFilter.value(item, "externalId");
			JsonObject record = find(records, "id", id);
			if (record == null) {
				record = find(records, "externalId", id);
			}
			if (record == null) {
				record = find(records, "externalId", externalId);
			}
			String parent = ODataFilter.value(item, "parent_id");
			if (parent != null && find(records, "id", parent) == null) {
				JsonObject parentRecord = find(records, "externalId", parent);
				if (parentRecord != null) {
					item.addProperty("parent_id", parentRecord.get("id").getAsString());
				}
			}
			if (record == null) {
				record = new JsonObject();
				record.addProperty("id", UUID.randomUUID().toString());
				if (externalId == null && id != null) {
					record.addProperty("externalId", id);
				}
				record.addProperty("status", 1);
				record.add("customFields", new JsonArray());
				if (collection.equals("asset")) {
					record.addProperty("condition", 4); // like WorkMax, a new asset is "Working" unless the sender says otherwise
				}
				record.addProperty("createdTimeStamp", now);
				records.add(record);
			}
			if (item.has("address") && item.get("address").isJsonObject() && collections.containsKey("address")) {
				// like WorkMax, keep an inline address as an Address record linked through address_id
				JsonObject inline = item.remove("address").getAsJsonObject();
				String addressId = ODataFilter.value(record, "address_id");
				JsonObject address = find(collections.get("address"), "id", addressId);
				if (address == null) {
					address = new JsonObject();
					address.addProperty("id", UUID.randomUUID().toString());
					address.addProperty("status", 1);
					address.addProperty("createdTimeStamp", now);
					collections.get("address").add(address);
				}
				for (Map.Entry<String, JsonElement> field : inline.entrySet()) {
					if (!field.getKey().equals("id")) {
						address.add(field.getKey(), field.getValue());
					}
				}
				address.addProperty("updatedTimeStamp", now);
				item.add("address_id", address.get("id"));
			}
			if ("0".equals(ODataFilter.value(item, "status"))) {
				item.remove("status"); // 0 is no WorkMax status: a new record stays active, an existing one keeps its own
			}
			for (Map.Entry<String, JsonElement> field : item.entrySet()) {
				if (!field.getKey().equals("id") && !field.getValue().isJsonNull()) {
					record.add(fieldName(record, field.getKey()), field.getValue());
				}
			}
			record.addProperty("updatedTimeStamp", now);
			count++;
		}
		return count;
	}

	/** Like WorkMax, field names are matched ignoring case ("FirstName" is firstName); a new field starts lower-case. */
	private static String fieldName(JsonObject record, String key) {
		for (String existing : record.keySet()) {
			if (existing.equalsIgnoreCase(key)) {
				return existing;
			}
		}
		return Character.toLowerCase(key.charAt(0)) + key.substring(1);
	}

	private JsonObject findAnywhere(String id) {
		for (List<JsonObject> records : collections.values()) {
			JsonObject r = find(records, "id", id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject find(List<JsonObject> records, String field, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		return records.stream().filter(r -> value.equals(ODataFilter.value(r, field))).findFirst().orElse(null);
	}

	private static JsonObject status(boolean success, String data, String message) {
		JsonObject s = new JsonObject();
		s.addProperty("success", success);
		s.addProperty("data", data);
		s.addProperty("message", message);
		return s;
	}

	// ------------------------------------------------------------------ HTTP helpers

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			map.put(key, value);
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String message(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("message", text);
		return o.toString();
	}

	private static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}
	}

}
