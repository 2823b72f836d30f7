// Stand-in server part: the virtual MP (mp_virtual): querella (tavp=1) and acta especial (tavp=2)
// reports posted as raw XML, each given a new folio; the appointment of a querella; the agencies
// (stubs/data/agencias_mpv.txt), a picture of an agency's place and the confirmation of the agency
// chosen for an acta; and mp_virtual_barcode, a PNG barcode drawn from a folio's digits.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class MpVirtual {

	/** Every report received, by folio: the raw XML as posted. */
	public static final Map<String, String> REPORTES = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** The appointment booked for each querella folio: the business days chosen (1, 3, 5 or 10). */
	public static final Map<String, Integer> CITAS = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
	/** Confirmation requests of actas: folio, mail, agency id. */
	public static final List<String[]> CONFIRMACIONES = Collections.synchronizedList(new ArrayList<String[]>());
	/** Business days of each appointment option the app sends (cita=1..4). */
	private static final int[] DIAS = { 0, 1, 3, 5, 10 };
	private static int consecutivo = 0;

	static void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		String tavp = q.getOrDefault("tavp", "");
		if ("POST".equals(ex.getRequestMethod()) && (tavp.equals("1") || tavp.equals("2"))) {
			reporte(ex, tavp);
		} else if ("setFechaCita".equals(q.get("metodo"))) {
			cita(ex, q);
		} else if ("correo".equals(q.get("metodo"))) {
			correo(ex, q);
		} else if (tavp.equals("0") && "fisc".equals(q.get("cat"))) {
			StringBuilder sb = new StringBuilder("<r>");
			for (String[] row : StandInServer.rows("agencias_mpv.txt")) {
				sb.append("<f i=\"").append(row[0]).append("\" d=\"").append(StandInServer.esc(row[1])).append("\"/>");
			}
			StandInServer.xml(ex, sb.append("</r>").toString());
		} else if (tavp.equals("0") && "fisc".equals(q.get("img"))) {
			String[] agencia = agencia(q.get("cvefisc"));
			if (agencia == null) {
				StandInServer.send(ex, 404, "text/plain", "agencia desconocida".getBytes(StandardCharsets.UTF_8));
				return;
			}
			StandInServer.send(ex, 200, "image/png", lugar(agencia));
		} else {
			StandInServer.send(ex, 400, "text/plain", "solicitud desconocida".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A report: its tipodenuncia must match the kind asked for; it is kept under a new folio. */
	private static void reporte(HttpExchange ex, String tavp) throws IOException {
		String xml = new String(StandInServer.body(ex), StandardCharsets.UTF_8);
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		} catch (Exception e) {
			StandInServer.xml(ex, "<r mensaje=\"El reporte no se pudo leer.\" folio=\"\"/>");
			return;
		}
		if (!root.getTagName().equals("denuncia") || !tavp.equals(valor(root, "tipodenuncia"))) {
			StandInServer.xml(ex, "<r mensaje=\"El tipo de reporte no corresponde al trámite.\" folio=\"\"/>");
			return;
		}
		Element denunciante = (Element) root.getElementsByTagName("denunciante").item(0);
		String nombre = valor(denunciante, "nombre") + " " + valor(denunciante, "apellidopaterno");
		String folio;
		synchronized (MpVirtual.class) {
			consecutivo++;
			folio = (tavp.equals("1") ? "1" : "2") + LocalDate.now().getYear() + String.format("%05d", consecutivo);
		}
		REPORTES.put(folio, xml);
		String mensaje = tavp.equals("1")
				? nombre.trim() + ", recibimos tu querella. Preséntate con una identificación oficial a ratificarla en la fecha que elijas."
				: nombre.trim() + ", tu acta especial quedó registrada. Elige la agencia donde la recogerás.";
		StandInServer.xml(ex, "<r mensaje=\"" + StandInServer.esc(mensaje) + "\" folio=\"" + folio + "\"/>");
	}

	/** Books the appointment of a querella folio: cita 1..4 is 1, 3, 5 or 10 business days from today. */
	private static void cita(HttpExchange ex, Map<String, String> q) throws IOException {
		String folio = q.getOrDefault("folio", "");
		String xml = REPORTES.get(folio);
		if (xml == null || !folio.startsWith("1")) {
			StandInServer.send(ex, 404, "text/plain", "folio desconocido".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int cita;
		try {
			cita = Integer.parseInt(q.getOrDefault("cita", ""));
		} catch (NumberFormatException e) {
			cita = 0;
		}
		if (cita < 1 || cita >= DIAS.length) {
			StandInServer.send(ex, 400, "text/plain", "cita desconocida".getBytes(StandardCharsets.UTF_8));
			return;
		}
		CITAS.put(folio, cita);
		LocalDate fecha = LocalDate.now();
		for (int n = 0; n < DIAS[cita];) {
			fecha = fecha.plusDays(1);
			if (fecha.getDayOfWeek() != DayOfWeek.SATURDAY && fecha.getDayOfWeek() != DayOfWeek.SUNDAY) {
				n++;
			}
		}
		String m = "Cita asignada al folio " + folio + " para el " + fecha.getDayOfMonth() + "/" + fecha.getMonthValue()
				+ "/" + fecha.getYear() + ".";
		StandInServer.xml(ex, "<r m=\"" + StandInServer.esc(m) + "\"/>");
	}

	/** Records the confirmation of the agency chosen for an acta folio. */
	private static void correo(HttpExchange ex, Map<String, String> q) throws IOException {
		String folio = q.getOrDefault("folio", "");
		String[] agencia = agencia(q.get("cvefisc"));
		if (!REPORTES.containsKey(folio) || !folio.startsWith("2")) {
			StandInServer.send(ex, 404, "text/plain", "folio desconocido".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (agencia == null) {
			StandInServer.send(ex, 404, "text/plain", "agencia desconocida".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String correo = q.getOrDefault("correo", "");
		CONFIRMACIONES.add(new String[] { folio, correo, agencia[0] });
		String m = "Enviamos a " + correo + " la confirmación del folio " + folio + " para recoger tu acta en la "
				+ agencia[1] + ", " + agencia[2] + ".";
		StandInServer.xml(ex, "<r m=\"" + StandInServer.esc(m) + "\"/>");
	}

	/** mp_virtual_barcode ?c=FOLIO: the folio's digits as bars (each digit four bars, wide for 1 bits). */
	static void barcode(HttpExchange ex, Map<String, String> q) throws IOException {
		String folio = q.getOrDefault("c", "");
		if (!REPORTES.containsKey(folio)) {
			StandInServer.send(ex, 404, "text/plain", "folio desconocido".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String digitos = folio.replaceAll("[^0-9]", "");
		int ancho = 20 + digitos.length() * 4 * 5 + 20;
		BufferedImage img = new BufferedImage(ancho, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, ancho, 80);
		g.setColor(Color.BLACK);
		int x = 10;
		g.fillRect(x, 4, 2, 56);
		x += 4;
		for (char c : digitos.toCharArray()) {
			int d = c - '0';
			for (int bit = 3; bit >= 0; bit--) {
				int w = ((d >> bit) & 1) == 1 ? 3 : 1;
				g.fillRect(x, 4, w, 56);
				x += w + 2;
			}
			x += 1;
		}
		g.fillRect(x, 4, 2, 56);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		g.drawString(folio, 10, 76);
		g.dispose();
		StandInServer.send(ex, 200, "image/png", png(img));
	}

	/** A plain picture of an agency's place: a block with its name and address. */
	private static byte[] lugar(String[] agencia) throws IOException {
		BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xE8F0E0));
		g.fillRect(0, 0, 320, 160);
		g.setColor(new Color(0xB0B0B0));
		g.fillRect(0, 70, 320, 20);
		g.setColor(new Color(0x7B241C));
		g.fillRect(140, 40, 40, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
		g.drawString(agencia[1], 10, 20);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		g.drawString(agencia[2], 10, 120);
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String[] agencia(String id) {
		for (String[] row : StandInServer.rows("agencias_mpv.txt")) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	/** The value attribute of the first element of that tag under parent. */
	private static String valor(Element parent, String tag) {
		NodeList list = parent == null ? null : parent.getElementsByTagName(tag);
		return list == null || list.getLength() == 0 ? "" : ((Element) list.item(0)).getAttribute("value");
	}

	/** A kept report, parsed. For tests. */
	public static Document reporte(String folio) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(REPORTES.get(folio).getBytes(StandardCharsets.UTF_8)));
	}
}
