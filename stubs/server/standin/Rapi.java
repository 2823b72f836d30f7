// Stand-in for the rapi service (reported vehicles): ?di=5&metodo=placa|serie|motor|permiso|nip&<metodo>=X
// looks X up in stubs/data/rapi.txt; found gives one <p1 .../>, not found a root whose m says so.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Rapi {

	/** Every search asked, as its decoded parameters, in order. */
	public static final List<Map<String, String>> CONSULTAS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static final List<String> METODOS = Arrays.asList("placa", "serie", "motor", "permiso", "nip");
	/** The data file's column for each method, in METODOS order. */
	private static final int[] COLUMNAS = { 0, 7, 8, 2, 19 };
	/** The answer's attributes, in the data file's column order. */
	private static final String[] ATRIBUTOS = { "pl", "ppl", "nop", "m", "sm", "mo", "c", "ns", "nm", "cv", "sp",
			"ov", "np", "co", "d", "st", "fr", "fe", "a" };

	static void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		String metodo = q.getOrDefault("metodo", "");
		String valor = q.getOrDefault(metodo, "").trim();
		if (!METODOS.contains(metodo) || valor.isEmpty()) {
			StandInServer.send(ex, 400, "text/plain; charset=utf-8",
					"se necesita metodo=placa|serie|motor|permiso|nip y su valor".getBytes(StandardCharsets.UTF_8));
			return;
		}
		CONSULTAS.add(new LinkedHashMap<String, String>(q));
		int col = COLUMNAS[METODOS.indexOf(metodo)];
		for (String[] r : StandInServer.rows("rapi.txt")) {
			if (!r[col].isEmpty() && r[col].equalsIgnoreCase(valor)) {
				StringBuilder sb = new StringBuilder("<rapi><p1");
				for (int i = 0; i < ATRIBUTOS.length; i++) {
					sb.append(' ').append(ATRIBUTOS[i]).append("=\"").append(StandInServer.esc(r[i])).append('"');
				}
				StandInServer.xml(ex, sb.append("/></rapi>").toString());
				return;
			}
		}
		StandInServer.xml(ex, "<rapi m=\"" + StandInServer.esc("No existe reporte de robo con " + metodo + " " + valor + ".")
				+ "\"/>");
	}
}
