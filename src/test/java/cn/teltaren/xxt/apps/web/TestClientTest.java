/*
 * Runs TestClient.main against HttpStub while capturing System.out, restoring both afterwards,
 * then checks what was printed.
 */
package cn.teltaren.xxt.apps.web;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.HttpStub;

public class TestClientTest {
	@Test
	public void printsSessionCookieAndReply() throws Exception {
		HttpServer server = HttpStub.start();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			TestClient.main();
		} finally {
			System.setOut(out);
			server.stop(0);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed, printed.contains("\nJSESSIONID="));
		// The leading newline makes the echoed form start a line, so this matches the client's
		// printed reply, not the stub's log line, which begins with path and status.
		assertTrue(printed, printed.contains("\n{source=13800000000, dest=106570000000, data=Z＠小一（1）班×小一（2）班#测试信, time=2011-04-28 16:00:00}"));
	}
}
