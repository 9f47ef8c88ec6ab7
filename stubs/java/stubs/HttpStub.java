// Stand-in for the servers the programs post to, on 127.0.0.1:8080: the back end's test.do and
// China Mobile's MISC portal (login and complaint reply). It checks the session and prints what it gets.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpStub implements HttpHandler {
	private static Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", new HttpStub());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("HttpStub listening on 127.0.0.1:8080");
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> form = decodeForm(ex.getRequestBody());
		int status = 200;
		String reply = form.toString();
		if (path.equals("/test.do")) {
			newSession(ex);
		} else if (path.equals("/sp/SPLogin")) {
			if (isEmpty(form.get("USER")) || isEmpty(form.get("PASSWORD"))) {
				status = 403;
			} else {
				newSession(ex);
			}
		} else if (path.equals("/sp/indict/sp_bbs_add_doICD.jsp")) {
			if (!sessions.contains(sessionOf(ex))) {
				status = 403;
			}
		} else {
			status = 404;
		}
		System.out.println(path + " " + status + " " + reply);
		byte[] body = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	// form fields, URL-encoded GB2312 bytes
	static Map<String, String> decodeForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : buf.toString("ISO-8859-1").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "GB2312"), URLDecoder.decode(pair.substring(eq + 1), "GB2312"));
			}
		}
		return form;
	}

	static void newSession(HttpExchange ex) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.add(id);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id);
	}

	static String sessionOf(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				if (c.trim().startsWith("JSESSIONID=")) {
					return c.trim().substring(11);
				}
			}
		}
		return null;
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
