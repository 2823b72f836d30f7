// Stand-in for the mp_transparente service (detained persons search): ?ac=2&di=5&n=..&ap=..&am=..&e=..
// searches stubs/data/detenidos.txt and answers one <p n e a s c><da d nf na nfi t r tr u/></p> per match.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Detenidos {

	/** Every search asked, as its decoded parameters, in order. */
	public static final List<Map<String, String>> CONSULTAS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	static void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		String n = norm(q.get("n")), ap = norm(q.get("ap")), am = norm(q.get("am")), e = norm(q.get("e"));
		if (!"2".equals(q.get("ac")) || n.isEmpty() && ap.isEmpty() && am.isEmpty()) {
			StandInServer.send(ex, 400, "text/plain; charset=utf-8",
					"se necesita ac=2 y un nombre o apellido".getBytes(StandardCharsets.UTF_8));
			return;
		}
		CONSULTAS.add(new LinkedHashMap<String, String>(q));
		StringBuilder sb = new StringBuilder("<personas>");
		for (String[] r : StandInServer.rows("detenidos.txt")) {
			boolean match = norm(r[0]).contains(n) && norm(r[1]).startsWith(ap) && norm(r[2]).startsWith(am)
					&& (e.isEmpty() || e.equals(r[3]));
			if (!match) {
				continue;
			}
			// The map link carries "ll=LAT,LON" followed by an escaped "&amp;spn=", as the app expects.
			String u = StandInServer.BASE + "/mp_transparente/mapa?q=" + r[9].replace(' ', '+') + "&ll=" + r[14] + ","
					+ r[15] + "&amp;spn=0.005,0.005";
			sb.append("<p n=\"").append(StandInServer.esc(r[0] + " " + r[1] + " " + r[2]))
					.append("\" e=\"").append(r[3])
					.append("\" a=\"").append(StandInServer.esc(r[6]))
					.append("\" s=\"").append(StandInServer.esc(r[4]))
					.append("\" c=\"").append(r[5]).append("\">")
					.append("<da d=\"").append(StandInServer.esc(r[7]))
					.append("\" nf=\"").append(StandInServer.esc(r[8]))
					.append("\" na=\"").append(StandInServer.esc(r[9]))
					.append("\" nfi=\"").append(StandInServer.esc(r[10]))
					.append("\" t=\"").append(StandInServer.esc(r[11]))
					.append("\" r=\"").append(StandInServer.esc(r[12]))
					.append("\" tr=\"").append(StandInServer.esc(r[13]))
					.append("\" u=\"").append(StandInServer.esc(u)).append("\"/></p>");
		}
		StandInServer.xml(ex, sb.append("</personas>").toString());
	}

	/** Lower case, without accents and repeated spaces; "" for a missing value. */
	static String norm(String s) {
		if (s == null) {
			return "";
		}
		return StandInServer.llano(s).trim().replaceAll("\\s+", " ");
	}
}
