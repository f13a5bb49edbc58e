// Stand-in for the Explorer Eclipse web service (another vendor's HTTPS server) that ExplorerManager calls:
// POST /service/login.ashx (form u, p, b) answers "auth=<session id>" for the user, password and data set of the
// data file, and "error=..." otherwise (ExplorerManager then gets no session); /service/exec.ashx with
// service=appData, appID, rt=JSON, d (record limit), auth and BESGroup answers {"response":{"data":{"record":[...]}}}
// with the data file's records for appID, or {"response":{"error":{...}}} for a bad session or unknown appID.
// It listens on the loopback address only, with a certificate for "localhost" made by keytool in a temp dir.
// Run: java -cp <classpath> explorer.ExplorerEclipseServer [dataFile] [port]; it prints the server name for the
// template (localhost:<port>) and the -Djavax.net.ssl.trustStore / trustStorePassword settings for the program.
package explorer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ExplorerEclipseServer {

	private static final String STORE_PASSWORD = "changeit";

	private final JsonObject data;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final File trustStore;
	private final HttpsServer server;

	/**
	 * Makes a certificate, starts the server on the loopback address (port 0 = any free port) and, when the JVM
	 * has no trust store setting yet, sets javax.net.ssl.trustStore to the new one (for a caller in the same JVM).
	 */
	public static ExplorerEclipseServer start(File dataFile, int port) throws Exception {
		ExplorerEclipseServer s = new ExplorerEclipseServer(dataFile, port);
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", s.trustStore.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
		}
		return s;
	}

	private ExplorerEclipseServer(File dataFile, int port) throws Exception {
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();

		File dir = Files.createTempDirectory("explorer-tls").toFile();
		File keyStore = new File(dir, "server.p12");
		File cert = new File(dir, "server.pem");
		trustStore = new File(dir, "truststore.jks");
		for (File f : new File[] { dir, keyStore, cert, trustStore })
			f.deleteOnExit(); // deleted in reverse order: the files, then the directory
		keytool("-genkeypair", "-alias", "explorer", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore", keyStore.getPath(),
				"-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
		keytool("-exportcert", "-rfc", "-alias", "explorer", "-keystore", keyStore.getPath(),
				"-storepass", STORE_PASSWORD, "-file", cert.getPath());
		keytool("-importcert", "-noprompt", "-alias", "explorer", "-file", cert.getPath(), "-keystore", trustStore.getPath(),
				"-storetype", "JKS", "-storepass", STORE_PASSWORD);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/service/login.ashx", this::login);
		server.createContext("/service/exec.ashx", this::exec);
		server.start();
	}

	private static void keytool(String... args) throws IOException, InterruptedException {
		String[] cmd = new String[args.length + 1];
		cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0)
			throw new IOException("keytool failed: " + out);
	}

	/** The server name a template gives ExplorerManager: localhost:port. */
	public String getServerName() {
		return "localhost:" + server.getAddress().getPort();
	}

	public File getTrustStore() {
		return trustStore;
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		if (text("userName").equals(p.get("u")) && text("password").equals(p.get("p")) && text("dataSet").equals(p.get("b"))) {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			reply(ex, "text/plain", "auth=" + session);
		} else {
			reply(ex, "text/plain", "error=Invalid user name, password or data set");
		}
	}

	private void exec(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		JsonObject response = new JsonObject();
		JsonElement records = data.getAsJsonObject("appData").get(String.valueOf(p.get("appID")));
		String error = null;
		if (!sessions.contains(p.get("auth")) || !text("dataSet").equals(p.get("BESGroup")))
			error = "Session is not valid";
		else if (!"appData".equals(p.get("service")))
			error = "Unknown service " + p.get("service");
		else if (records == null)
			error = "Unknown application " + p.get("appID");
		if (error != null) {
			JsonObject err = new JsonObject();
			err.addProperty("message", error);
			response.add("error", err);
		} else {
			int limit = p.containsKey("d") ? Integer.parseInt(p.get("d")) : Integer.MAX_VALUE;
			JsonArray out = new JsonArray();
			for (JsonElement r : records.getAsJsonArray())
				if (out.size() < limit)
					out.add(r);
			JsonObject dataObj = new JsonObject();
			dataObj.add("record", out);
			response.add("data", dataObj);
		}
		JsonObject body = new JsonObject();
		body.add("response", response);
		reply(ex, "application/json", new Gson().toJson(body));
	}

	private String text(String key) {
		return data.get(key).getAsString();
	}

	/** Form parameters from the query string and the request body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void reply(HttpExchange ex, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		File dataFile = new File(args.length > 0 ? args[0] : "stubs/explorer/data.json");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		ExplorerEclipseServer s = new ExplorerEclipseServer(dataFile, port);
		System.out.println("Explorer Eclipse stand-in: server " + s.getServerName());
		System.out.println("Program settings: -Djavax.net.ssl.trustStore=" + s.trustStore.getPath()
				+ " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD);
	}
}
