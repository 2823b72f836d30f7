// Stand-in server part: the safe-purchase services under /compra_segura. ServicioCS.asmx is SOAP
// as the app writes it (the SOAPAction header names the operation; answers use unprefixed element
// names): BuscarCodigoPostal answers the colonias of a postal code from catalogo.txt, GuardarCita
// books a slot for a folio, EnviarCorreo records the mail request. peticion.php takes the form
// field xmlData (a <registro>), keeps it and answers the new folio as plain text "N-N".
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Year;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CompraSegura {

	/** Registrations kept by folio, each as its fields (element name → text). */
	public static final Map<String, Map<String, String>> REGISTROS = new LinkedHashMap<String, Map<String, String>>();
	/** Booked appointments by folio: the fields of the <cita> element. */
	public static final Map<String, Map<String, String>> CITAS = new LinkedHashMap<String, Map<String, String>>();
	/** Mail requests by folio: the address (Para) and the fields of the <cita> element. */
	public static final Map<String, Map<String, String>> CORREOS = new LinkedHashMap<String, Map<String, String>>();

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://localhost/";
	/** The module's hourly slots: 1 is 09:00-10:00 … 10 is 18:00-19:00. */
	private static final int HORARIOS = 10;

	static void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.endsWith("/ServicioCS.asmx") && ex.getRequestMethod().equals("POST")) {
			servicio(ex);
		} else if (path.endsWith("/peticion.php") && ex.getRequestMethod().equals("POST")) {
			peticion(ex);
		} else {
			StandInServer.send(ex, 404, "text/plain; charset=utf-8", "no encontrado".getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- ServicioCS.asmx ----

	private static void servicio(HttpExchange ex) throws IOException {
		String action = ex.getRequestHeaders().getFirst("SOAPAction");
		action = action == null ? "" : action.replace("\"", "");
		action = action.substring(action.lastIndexOf('/') + 1);
		Document doc = parse(StandInServer.body(ex));
		if (doc == null) {
			fault(ex, "soap:Client", "La petición no es XML válido.");
			return;
		}
		switch (action) {
		case "BuscarCodigoPostal":
			buscarCodigoPostal(ex, doc);
			break;
		case "GuardarCita":
			guardarCita(ex, doc);
			break;
		case "EnviarCorreo":
			enviarCorreo(ex, doc);
			break;
		default:
			fault(ex, "soap:Client", "Operación desconocida: " + action);
		}
	}

	private static void buscarCodigoPostal(HttpExchange ex, Document doc) throws IOException {
		String cp = text(doc.getDocumentElement(), "CP");
		StringBuilder sb = new StringBuilder();
		for (String[] row : Catalogos.porCodigoPostal(cp)) {
			sb.append("<clsCodigoPostal>").append(el("CodigoPostal", row[6])).append(el("CveEstado", row[0]))
					.append(el("Estado", row[1])).append(el("CveDelegacion", row[2])).append(el("Delegacion", row[3]))
					.append(el("Colonia", row[5])).append("</clsCodigoPostal>");
		}
		answer(ex, "BuscarCodigoPostal", sb.toString());
	}

	private static void guardarCita(HttpExchange ex, Document doc) throws IOException {
		Map<String, String> cita = children(doc.getDocumentElement(), "cita");
		String folio = cita.getOrDefault("ControlFolio", "");
		String error = revisaCita(folio, cita);
		if (error != null) {
			fault(ex, "soap:Client", error);
			return;
		}
		synchronized (CITAS) {
			for (Map.Entry<String, Map<String, String>> otra : CITAS.entrySet()) {
				if (!otra.getKey().equals(folio) && dia(otra.getValue()).equals(dia(cita))
						&& otra.getValue().get("IdHorario").equals(cita.get("IdHorario"))) {
					fault(ex, "soap:Client", "El horario " + cita.get("Horario") + " ya está ocupado.");
					return;
				}
			}
			CITAS.put(folio, cita);
		}
		answer(ex, "GuardarCita", "true");
	}

	private static void enviarCorreo(HttpExchange ex, Document doc) throws IOException {
		Element root = doc.getDocumentElement();
		Map<String, String> correo = children(root, "cita");
		String folio = correo.getOrDefault("ControlFolio", "");
		String para = text(root, "Para");
		if (!REGISTROS.containsKey(folio)) {
			fault(ex, "soap:Client", "Folio desconocido: " + folio);
			return;
		}
		if (!CITAS.containsKey(folio)) {
			fault(ex, "soap:Client", "El folio " + folio + " no tiene cita.");
			return;
		}
		if (!para.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			fault(ex, "soap:Client", "Correo no válido: " + para);
			return;
		}
		correo.put("Para", para);
		CORREOS.put(folio, correo);
		answer(ex, "EnviarCorreo", "true");
	}

	/** Why a cita cannot be booked, or null: known folio, a date after today, a slot of the module. */
	private static String revisaCita(String folio, Map<String, String> cita) {
		if (!REGISTROS.containsKey(folio)) {
			return "Folio desconocido: " + folio;
		}
		LocalDate dia = dia(cita);
		if (dia == null) {
			return "Fecha no válida: " + cita.get("FechaInicio");
		}
		if (!dia.isAfter(LocalDate.now())) {
			return "La cita debe ser a partir de mañana.";
		}
		String id = cita.getOrDefault("IdHorario", "");
		if (!id.matches("[0-9]+") || Integer.parseInt(id) < 1 || Integer.parseInt(id) > HORARIOS) {
			return "Horario no válido: " + id;
		}
		return null;
	}

	/** The day of the cita's FechaInicio (year-month-day, each part with or without a leading zero). */
	private static LocalDate dia(Map<String, String> cita) {
		Matcher m = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(cita.getOrDefault("FechaInicio", ""));
		try {
			return m.find() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3))) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- peticion.php ----

	private static void peticion(HttpExchange ex) throws IOException {
		String xmlData = null;
		for (String pair : new String(StandInServer.body(ex), StandardCharsets.UTF_8).split("&")) {
			if (pair.startsWith("xmlData=")) {
				xmlData = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
			}
		}
		Document doc = xmlData == null ? null : parse(xmlData.getBytes(StandardCharsets.UTF_8));
		if (doc == null || !doc.getDocumentElement().getNodeName().equals("registro")) {
			texto(ex, 400, "Error: falta el registro (xmlData).");
			return;
		}
		Map<String, String> registro = children(doc.getDocumentElement(), "Generales");
		for (Map.Entry<String, String> v : children(doc.getDocumentElement(), "Vehiculo").entrySet()) {
			registro.put("Vehiculo." + v.getKey(), v.getValue());
		}
		String error = revisaRegistro(registro);
		if (error != null) {
			texto(ex, 200, "Error: " + error);
			return;
		}
		String folio;
		synchronized (REGISTROS) {
			folio = (REGISTROS.size() + 1) + "-" + Year.now().getValue();
			REGISTROS.put(folio, registro);
		}
		texto(ex, 200, folio);
	}

	/** Why a registration is refused, or null. */
	private static String revisaRegistro(Map<String, String> r) {
		for (String campo : new String[] { "Nombre", "Paterno", "Materno", "Domicilio", "NumExterior",
				"CorreoElectronico", "Vehiculo.Placas" }) {
			if (r.getOrDefault(campo, "").trim().isEmpty()) {
				return "falta " + campo;
			}
		}
		if (!r.get("CorreoElectronico").equals(r.get("ConfirmarCorreo"))) {
			return "los correos no coinciden";
		}
		String cp = r.getOrDefault("CodigoPostal", "");
		List<String[]> colonias = Catalogos.porCodigoPostal(cp);
		if (colonias.isEmpty()) {
			return "código postal desconocido " + cp;
		}
		String[] c = colonias.get(0);
		if (!c[0].equals(r.get("CveEstado")) || !c[2].equals(r.get("CveDelegacion"))) {
			return "el estado o la delegación no corresponden al código postal " + cp;
		}
		return null;
	}

	// ---- helpers ----

	private static Document parse(byte[] xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of the first element of that name, or "". */
	private static String text(Element root, String tag) {
		NodeList found = root.getElementsByTagName(tag);
		return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
	}

	/** The child elements of the first element of that name, as name → text. */
	private static Map<String, String> children(Element root, String tag) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NodeList found = root.getElementsByTagName(tag);
		if (found.getLength() > 0) {
			NodeList kids = found.item(0).getChildNodes();
			for (int i = 0; i < kids.getLength(); i++) {
				if (kids.item(i) instanceof Element) {
					map.put(kids.item(i).getNodeName(), kids.item(i).getTextContent().trim());
				}
			}
		}
		return map;
	}

	private static String el(String tag, String value) {
		return "<" + tag + ">" + StandInServer.esc(value) + "</" + tag + ">";
	}

	private static void answer(HttpExchange ex, String op, String result) throws IOException {
		StandInServer.xml(ex, "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><" + op + "Response xmlns=\"" + NS
				+ "\"><" + op + "Result>" + result + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>");
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		StandInServer.send(ex, 500, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\""
				+ SOAP + "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ StandInServer.esc(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void texto(HttpExchange ex, int code, String text) throws IOException {
		StandInServer.send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
