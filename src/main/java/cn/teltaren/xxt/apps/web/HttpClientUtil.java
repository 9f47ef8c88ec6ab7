/*
 * Builds commons-httpclient objects: a client bound to one host and port, and a POST carrying
 * User-Agent, Referer and form fields.
 */
package cn.teltaren.xxt.apps.web;

import java.net.URI;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientUtil {
	public static HttpClient newHttpClient(String site, int port){
		HttpClient client = new HttpClient();
		// Only the host of site is kept; its scheme and port are dropped and the port argument is
		// used instead.
		client.getHostConfiguration().setHost(URI.create(site).getHost(), port);
		return client;
	}

	public static PostMethod newPostMethod(String url, String userAgent, String hrefUrl, String[][] params){
		PostMethod post = new PostMethod(url);
		post.setRequestHeader("User-Agent", userAgent);
		post.setRequestHeader("Referer", hrefUrl);
		for(int i=0;i<params.length;i++){
			// Each row is a name and value pair; a row with fewer than two entries throws.
			post.addParameter(params[i][0], params[i][1]);
		}
		return post;
	}

	// 服务器设置的 cookie 留在 client 的状态里, 下次请求带上
	public static Cookie[] addCookies(HttpClient client){
		return client.getState().getCookies();
	}
}
