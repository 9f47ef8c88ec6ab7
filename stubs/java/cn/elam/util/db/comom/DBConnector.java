// Stand-in for the maker's connection pool (cn.elam.util.db.comom): opens a plain JDBC connection
// from <pool>.url, <pool>.user and <pool>.password in the classpath resource db.properties.
package cn.elam.util.db.comom;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DBConnector {
	public static Connection getConnection(String poolName) throws Exception {
		Properties p = new Properties();
		InputStream in = DBConnector.class.getResourceAsStream("/db.properties");
		p.load(in);
		in.close();
		return DriverManager.getConnection(p.getProperty(poolName + ".url"), p.getProperty(poolName + ".user"), p.getProperty(poolName + ".password"));
	}
}
