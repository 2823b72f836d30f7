// Stand-in server part for the staff directory (service "directorio"): the areas, an area's staff
// and the staff whose name holds a text, read from the made-up file stubs/data/directorio.txt.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Directorio {

	/** Every query answered, in order (read by tests). */
	public static final List<String> PEDIDOS = Collections.synchronizedList(new ArrayList<String>());

	static void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		if (!"5".equals(q.get("di"))) {
			StandInServer.send(ex, 400, "text/plain", "di".getBytes());
			return;
		}
		StringBuilder sb = new StringBuilder("<directorio>");
		if (q.containsKey("a")) {
			String area = q.get("a");
			PEDIDOS.add("a=" + area);
			boolean known = area.equals("0");
			for (String[] r : StandInServer.rows("directorio.txt")) {
				if (area.equals("0") && r[0].equals("a")) {
					sb.append(item("a", r[2], r[3], r[1], r[4], r[5], r[6]));
				} else if (r[0].equals("a") && r[1].equals(area)) {
					known = true;
				} else if (r[0].equals("f") && r[1].equals(area)) {
					sb.append(item("f", r[3], r[4], r[2], r[5], r[6], r[7]));
				}
			}
			if (!known) {
				StandInServer.send(ex, 404, "text/plain", "area".getBytes());
				return;
			}
		} else if (q.containsKey("n")) {
			String texto = StandInServer.llano(q.get("n").trim());
			PEDIDOS.add("n=" + q.get("n"));
			for (String[] r : StandInServer.rows("directorio.txt")) {
				if (r[0].equals("f") && !texto.isEmpty() && StandInServer.llano(r[3]).contains(texto)) {
					sb.append(item("f", r[3], r[4], r[2], r[5], r[6], r[7]));
				}
			}
		} else {
			StandInServer.send(ex, 400, "text/plain", "a o n".getBytes());
			return;
		}
		StandInServer.xml(ex, sb.append("</directorio>").toString());
	}

	private static String item(String tag, String n, String d, String i, String t, String c, String m) {
		return "<" + tag + " n=\"" + StandInServer.esc(n) + "\" d=\"" + StandInServer.esc(d) + "\" i=\""
				+ StandInServer.esc(i) + "\" t=\"" + StandInServer.esc(t) + "\" c=\"" + StandInServer.esc(c)
				+ "\" m=\"" + StandInServer.esc(m) + "\"/>";
	}
}
