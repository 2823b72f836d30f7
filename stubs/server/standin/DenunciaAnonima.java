// Stand-in server part: the anonymous-report service (denuncia_anonima). A posted <denuncia> XML is
// kept under a new running folio; a photo posted with ?folio=F is kept beside that report.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DenunciaAnonima {

	/** The reports received, folio → parsed report. */
	public static final Map<String, Document> DENUNCIAS = new LinkedHashMap<String, Document>();
	/** The photos received, folio → the photos posted with it, in order. */
	public static final Map<String, List<byte[]>> FOTOS = new LinkedHashMap<String, List<byte[]>>();

	private static int siguiente = -1;

	static synchronized void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		byte[] body = StandInServer.body(ex);
		String folio = q.get("folio");
		if (folio != null) {
			if (!DENUNCIAS.containsKey(folio) || body.length == 0) {
				respuesta(ex, 404, texto("sin_folio"), "");
				return;
			}
			FOTOS.computeIfAbsent(folio, f -> new ArrayList<byte[]>()).add(body);
			respuesta(ex, 200, texto("foto"), folio);
			return;
		}
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			doc = null;
		}
		if (doc == null || !doc.getDocumentElement().getTagName().equals("denuncia")) {
			respuesta(ex, 400, texto("no_denuncia"), "");
			return;
		}
		String[] f = fila("folio");
		if (siguiente < 0) {
			siguiente = Integer.parseInt(f[2]);
		}
		String nuevo = f[1] + (++siguiente);
		DENUNCIAS.put(nuevo, doc);
		respuesta(ex, 200, texto("recibida"), nuevo);
	}

	private static void respuesta(HttpExchange ex, int code, String mensaje, String folio) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><respuesta mensaje=\"" + StandInServer.esc(mensaje)
				+ "\" folio=\"" + StandInServer.esc(folio) + "\"/>";
		StandInServer.send(ex, code, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String texto(String clave) {
		return fila(clave)[1];
	}

	private static String[] fila(String clave) {
		for (String[] row : StandInServer.rows("denuncia_anonima.txt")) {
			if (row[0].equals(clave)) {
				return row;
			}
		}
		throw new IllegalStateException("sin " + clave);
	}
}
