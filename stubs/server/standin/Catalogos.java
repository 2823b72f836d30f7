// Stand-in server part: the catalogs that several sections share, from stubs/data: states,
// municipalities, colonias and postal codes (catalogo.txt), and vehicle makes, sub-makes and
// colours (vehiculos.txt).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Catalogos {

	/** service_info: places (tavp=1) and vehicle catalogs (tavp=4). */
	static void serviceInfo(HttpExchange ex, Map<String, String> q) throws IOException {
		if (lugares(ex, q)) {
			return;
		}
		String cat = q.getOrDefault("cat", "");
		StringBuilder sb = new StringBuilder("<r>");
		for (String[] row : StandInServer.rows("vehiculos.txt")) {
			if (row[0].equals(cat) && cat.equals("mar")) {
				sb.append(item("m", row[1], row[2]));
			} else if (row[0].equals(cat) && cat.equals("submar") && row[1].equals(q.get("mar"))) {
				sb.append(item("s", row[2], row[3]));
			} else if (row[0].equals(cat) && cat.equals("colorv")) {
				sb.append(item("c", row[1], row[2]));
			}
		}
		StandInServer.xml(ex, sb.append("</r>").toString());
	}

	/**
	 * Answers tavp=1&e=..: e=0 the states, m=0 or none a state's municipalities, a=0 or none a
	 * municipality's colonias, else the colonia's postal code. False when the query is no place query.
	 */
	static boolean lugares(HttpExchange ex, Map<String, String> q) throws IOException {
		if (!"1".equals(q.get("tavp")) || !q.containsKey("e") || q.containsKey("metodo")) {
			return false;
		}
		String e = q.get("e"), m = q.getOrDefault("m", "0"), a = q.getOrDefault("a", "0");
		StringBuilder sb = new StringBuilder("<r>");
		Set<String> seen = new LinkedHashSet<String>();
		for (String[] row : StandInServer.rows("catalogo.txt")) {
			if (e.equals("0")) {
				if (seen.add(row[0])) {
					sb.append(item("e", row[0], row[1]));
				}
			} else if (!row[0].equals(e)) {
				continue;
			} else if (m.equals("0")) {
				if (seen.add(row[2])) {
					sb.append(item("m", row[2], row[3]));
				}
			} else if (!row[2].equals(m)) {
				continue;
			} else if (a.equals("0")) {
				sb.append(item("a", row[4], row[5]));
			} else if (row[4].equals(a)) {
				sb.append("<cp c=\"").append(row[6]).append("\"/>");
			}
		}
		StandInServer.xml(ex, sb.append("</r>").toString());
		return true;
	}

	/** The colonias of a postal code: state id, state, municipality id, municipality, colonia. */
	public static java.util.List<String[]> porCodigoPostal(String cp) {
		java.util.List<String[]> found = new java.util.ArrayList<String[]>();
		for (String[] row : StandInServer.rows("catalogo.txt")) {
			if (row[6].equals(cp)) {
				found.add(row);
			}
		}
		return found;
	}

	private static String item(String tag, String i, String d) {
		return "<" + tag + " i=\"" + i + "\" d=\"" + StandInServer.esc(d) + "\"/>";
	}
}
