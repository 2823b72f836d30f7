// Stand-in server part: PLACEHOLDER, completed in its section's issue.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

class Rapi {

	static void handle(HttpExchange ex, Map<String, String> q) throws IOException {
		StandInServer.send(ex, 404, "text/plain", new byte[0]);
	}
}
