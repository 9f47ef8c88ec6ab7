/*
 * Sends one hand-built test message to a local endpoint as a form POST and prints what comes back.
 * The hard-coded type picks the message body, which is re-encoded and sent with fixed source,
 * destination and time fields. The client and request come from HttpClientUtil. The first cookie
 * and the response body are printed, and the request is released only after its body has been
 * read.
 */
package cn.teltaren.xxt.apps.web;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class TestClient {
	 public static void main(String ... args){
		  try {
			  String  LOGON_SITE = "http://localhost:8080/test.do";
			  int LOGON_PORT = 8080;
			 
			 String	loginReq = "http://localhost:8080/test.do";
			 
			 String UserAgent="Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)";
			  String hrefUrl = "/system";
			
			  String source = "13800000000";
			  String dest = "106570000000";
			
			  String data = "";
			
			  String time = "2011-04-28 16:00:00";
			  
			  // 指令类型(t@年级(1)班*年级(2)班#内容) 0
			  // 指令类型(t@年级(1)班#内容) 1
			  // 指令类型(t@年级(2)班#内容) 2
			  // 指令类型(z@年级(2)班#内容) 3
			  int type = 6;
			  // Each type value selects one sample body. With 6, the branch uses full-width @,
			  // brackets and × where branch 4 uses the ASCII ones. Any value with no branch below
			  // leaves data as the empty string, and that is what gets posted.
			  if(type == 0){
				  data = "T@小一(1)班*小一(2)班#测试短信";
				  // The GB2312 bytes are read back as ISO-8859-1, one char per byte, so encoding
				  // the string again as ISO-8859-1 gives back exactly the GB2312 bytes. For
				  // example, 测试短信 is four characters of two bytes each, so it becomes eight chars.
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 1){
				  data = "T@小一(1)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 2){
				  data = "T@小一(2)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 3){
				  data = "Z@小一(2)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 4){
				  data = "Z@小一(1)班*小一(2)班#测试信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 5){
				  data = "小一(1)班*小一(2)班@Z#测试信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 6){
				  data = "Z＠小一（1）班×小一（2）班#测试信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 10){
				  data = "小一(1)班*小一(2)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 11){
				  data = "小一(2)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 12){
				  data = "小一(1)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 20){
				  data = "测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 21){
				  data = "Z#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 22){
				  data = "T#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 40){
				  data = "J#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 41){
				  data = "J#小一(1)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 42){
				  data = "J#小一(1)班*小一(2)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 43){
				  data = "T@J@小一(1)班*小一(2)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 44){
				  data = "T@J@小一(1)班#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 45){
				  data = "小一(1)班@T@J#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }else if(type == 46){
				  data = "@T@J#测试短信";
				  data = new String(data.getBytes("gb2312"), "iso8859-1");
			  }
			 
			 // LOGON_SITE and LOGON_PORT configure the client; the request itself targets
			 // loginReq.
			 HttpClient client = HttpClientUtil.newHttpClient(LOGON_SITE,LOGON_PORT);
			 // Each inner array is one form name/value pair; UserAgent and hrefUrl are handed to
			 // HttpClientUtil alongside them.
			 PostMethod post = HttpClientUtil.newPostMethod(loginReq,UserAgent,hrefUrl,
					 									new String[][]	  
					 									{
					 										{"source", source},//mobile
					 										{"dest", dest},//长号码加短号码
					 										{"data", data},
					 										{"time", time}//sendtime
					 									}
							 						);

			 client.executeMethod(post);
			 
			 Cookie[] cookies = HttpClientUtil.addCookies(client);
			 // If addCookies returns an empty array, indexing element 0 throws, and the catch
			 // below prints the trace.
			 System.out.println(cookies[0]);
			 
			 // The body must be read here, before releaseConnection returns the connection and
			 // discards the unread response.
			 System.out.println( post.getResponseBodyAsString());
			 
			 post.releaseConnection();

		} catch (Exception e) {
			// Any failure, from an unsupported charset to a network error, only prints the trace
			// and main ends.
			e.printStackTrace();
		}
	 }
}
