/*
 * Hands out java.util.logging loggers by fixed name, so all callers asking for one channel share
 * one logger, and turns an exception's printed stack trace into a string for logging.
 */
package cn.teltaren.xxt.apps.web;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

public class AppLoger {
	public static Logger getRuningLogger(){
		return Logger.getLogger("runing");
	}

	public static Logger getAutoReplyBusinessLogger(){
		return Logger.getLogger("autoReplyBusiness");
	}

	public static Logger getSQLLogger(){
		return Logger.getLogger("sql");
	}

	public static String getTrace(Exception e){
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
