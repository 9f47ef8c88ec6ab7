/*
 * Seeds four complaints and checks which complaint numbers end flagged as replied after
 * AutoReplyTask runs with the portal up, with login refused, and with no portal.
 */
package cn.teltaren.xxt.apps.web.misc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

import cn.elam.util.db.comom.DBConnector;

import com.elam.util.task.BaseTask;
import com.sun.net.httpserver.HttpServer;

import stubs.HttpStub;

public class AutoReplyTaskTest {
	@Before
	public void complaints() throws Exception {
		Connection conn = DBConnector.getConnection(SysCfg.DB_POOL_NAME);
		Statement stmt = conn.createStatement();
		stmt.execute("delete from YW_COMPLAINT");
		stmt.execute("delete from area");
		stmt.execute("insert into area values (1,'杭州'),(2,'宁波')");
		// A1 and A2 carry a handling result, A3 none, and A4 is already flagged, so A4 alone stays
		// flagged when nothing is sent.
		stmt.execute("insert into YW_COMPLAINT values ('A1',1,'短信收不到','已为您恢复发送',0),('A2',2,'扣费有误','已退还费用',0),"
				+ "('A3',1,'未处理',null,0),('A4',2,'已回复过','已回复',1)");
		conn.close();
	}

	private static String replied() throws Exception {
		Connection conn = DBConnector.getConnection(SysCfg.DB_POOL_NAME);
		ResultSet rs = conn.createStatement().executeQuery("select order_number from YW_COMPLAINT where is_reply=1 order by order_number");
		// Each id is followed by a space, e.g. "A1 A2 A4 "; no rows give an empty string.
		String ids = "";
		while (rs.next()) {
			ids = ids + rs.getString(1) + " ";
		}
		conn.close();
		return ids;
	}

	@Test
	public void mainRepliesToHandledComplaints() throws Exception {
		HttpServer server = HttpStub.start();
		try {
			AutoReplyTask.main(new String[0]);
		} finally {
			server.stop(0);
		}
		assertEquals("A1 A2 A4 ", replied());
	}

	@Test
	public void mainLeavesComplaintsUnrepliedWhenPortalRefusesReplies() throws Exception {
		String pwd = SysCfg.MISC_USER_PWD;
		// An empty password makes the stub's login answer 403.
		SysCfg.MISC_USER_PWD = "";
		HttpServer server = HttpStub.start();
		try {
			AutoReplyTask.main(new String[0]);
		} finally {
			server.stop(0);
			SysCfg.MISC_USER_PWD = pwd;
		}
		assertEquals("A4 ", replied());
	}

	@Test
	public void taskLeavesComplaintsUnrepliedWhenPortalIsDown() throws Exception {
		// No stub is started, so requests to port 8080 meet no listener; the stub host runs
		// initialize, task and release once.
		BaseTask.main(new String[] { AutoReplyTask.class.getName() });
		assertEquals("A4 ", replied());
	}
}
