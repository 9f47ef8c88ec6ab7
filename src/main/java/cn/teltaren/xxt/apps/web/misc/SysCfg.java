/*
 * Mutable global settings: the database pool name and the portal login credentials, which tests
 * overwrite.
 */
package cn.teltaren.xxt.apps.web.misc;

public class SysCfg {
	public static String DB_POOL_NAME="xxt";
	public static String MISC_USER_NAME="YOUR_MISC_USER";
	public static String MISC_USER_PWD="YOUR_MISC_PWD";
}
