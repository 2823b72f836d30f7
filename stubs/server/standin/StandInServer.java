// Stand-in server for the app's remote services (the real ones can't be had here): one small
// program on the JDK's HTTP server, on 127.0.0.1 at the port the app's settings name. Every
// answer is computed from the request and the small data files in stubs/data; what is posted is
// kept in memory. Each section's services are in the classes beside this one.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	public static final int PORT = 18089;
	public static final String BASE = "http://127.0.0.1:" + PORT;
	/** The services of the sections feed, each under its own path. */
	public static final String[] SERVICES = { "mp_virtual", "mp_virtual_barcode", "service_info",
			"directorio", "rapi", "mp_transparente", "fiscalias", "denuncia_anonima", "compra_segura" };
	/** Each app's current and minimum version: app 74 is the app, app 75 the fiscalías data. */
	public static final Map<String, String[]> VERSIONS = new LinkedHashMap<String, String[]>();

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server on " + BASE);
	}

	/** Starts the server once; later calls find it running. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		VERSIONS.put("74", new String[] { "1.0", "1.0" });
		VERSIONS.put("75", new String[] { fiscaliasVersion(), "0" });
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (java.net.BindException e) {
			// Already started in this JVM by another test sandbox, whose copy answers.
			return;
		}
		handle("/vcs/GetVersion.aspx", StandInServer::version);
		handle("/feed", StandInServer::feed);
		handle("/fiscalias", ex -> send(ex, 200, "text/xml; charset=utf-8", data("fiscalias.xml")));
		handle("/service_info", ex -> Catalogos.serviceInfo(ex, query(ex)));
		handle("/mp_virtual", ex -> {
			Map<String, String> q = query(ex);
			if (!Catalogos.lugares(ex, q)) {
				MpVirtual.handle(ex, q);
			}
		});
		handle("/mp_virtual_barcode", ex -> MpVirtual.barcode(ex, query(ex)));
		handle("/denuncia_anonima", ex -> DenunciaAnonima.handle(ex, query(ex)));
		handle("/mp_transparente", ex -> Detenidos.handle(ex, query(ex)));
		handle("/rapi", ex -> Rapi.handle(ex, query(ex)));
		handle("/directorio", ex -> Directorio.handle(ex, query(ex)));
		handle("/compra_segura", ex -> CompraSegura.handle(ex, query(ex)));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static void handle(String path, HttpHandler handler) {
		server.createContext(path, ex -> {
			try {
				handler.handle(ex);
			} catch (RuntimeException e) {
				send(ex, 400, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
	}

	/** The version check: the status follows the asked version against the app's own versions. */
	private static void version(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String app = q.get("app");
		String[] known = VERSIONS.get(app);
		if (known == null) {
			send(ex, 404, "text/plain", "unknown app".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String asked = q.getOrDefault("version", "0");
		String status, message;
		if (compare(asked, known[1]) < 0) {
			status = "MANDATORY";
			message = "Es necesario actualizar a la versión " + known[0] + " para continuar.";
		} else if (compare(asked, known[0]) < 0) {
			status = "RECOMMENDED";
			message = "Hay una nueva versión " + known[0] + " disponible.";
		} else {
			status = "NOTHINGTODO";
			message = "Versión " + known[0] + " vigente.";
		}
		String link = app.equals("75") ? BASE + "/fiscalias?di=[di]" : BASE + "/descargas/app" + app;
		xml(ex, "<root>\n  <status>" + status + "</status>\n  <message>" + esc(message) + "</message>\n  <app_download_link>"
				+ esc(link) + "</app_download_link>\n</root>");
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int r = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != r) {
				return Integer.compare(p, r);
			}
		}
		return 0;
	}

	/** The sections feed: each service's base URL on this server. */
	private static void feed(HttpExchange ex) throws IOException {
		StringBuilder sb = new StringBuilder("{\"services\":{");
		for (int i = 0; i < SERVICES.length; i++) {
			sb.append(i == 0 ? "" : ",").append('"').append(SERVICES[i]).append("\":\"").append(BASE).append('/')
					.append(SERVICES[i]).append('"');
		}
		send(ex, 200, "application/json", sb.append("}}").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String fiscaliasVersion() {
		String xml = new String(data("fiscalias.xml"), StandardCharsets.UTF_8);
		int at = xml.indexOf("version=\"") + 9;
		return xml.substring(at, xml.indexOf('"', at));
	}

	// ---- helpers for the services ----

	/** The query's parameters, URL-decoded. */
	public static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	/** The request's body. */
	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** Answers an XML document. */
	public static void xml(HttpExchange ex, String xml) throws IOException {
		send(ex, 200, "text/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}

	/** Answers with a Content-Length. */
	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Escapes a text for an XML attribute or element. */
	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Lower case without accents, so "lopez" finds "López". */
	public static String llano(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** A data file of stubs/data, from the class path. */
	public static byte[] data(String name) {
		try (InputStream in = StandInServer.class.getResourceAsStream("/" + name)) {
			return in.readAllBytes();
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("missing data file " + name, e);
		}
	}

	/** The lines of a data file, split at '|', blank lines and '#' comments left out. */
	public static List<String[]> rows(String name) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : new String(data(name), StandardCharsets.UTF_8).split("\n")) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.trim().split("\\|", -1));
			}
		}
		return rows;
	}
}
