/*
 * Posts replies for handled complaints to a remote admin web site, then marks them as replied in
 * the database. Each run loads complaints that have a handling result but still have is_reply=0.
 * It logs in once, so the session cookies live on the one HttpClient reused for every post, then
 * posts one reply form per complaint. Failed posts are dropped and the rest get is_reply=1 in one
 * batch. Failed items keep is_reply=0, so a later run picks them up again.
 */
package cn.teltaren.xxt.apps.web.misc;

import cn.elam.util.db.comom.DBConnector;
import cn.teltaren.xxt.apps.web.AppLoger;
import cn.teltaren.xxt.apps.web.HttpClientUtil;

import com.elam.util.task.BaseTask;
import com.elam.util.task.TaskItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 投诉信自动回复
 *
 */
public class AutoReplyTask extends BaseTask {
	
	
	/**
	 * These fixed values go into every reply form; ICP_NAME is re-encoded per item before posting,
	 * the others are sent as they are.
	 */
	public static String CITY_ID="0";
	public static String ICP_ID_TRUE="YOUR_ICP_ID";
	public static String ICP_NAME="示例科技";
	public static String SERV_ID="0";
	public static String SERV_TYPE="2";
	
	public AutoReplyTask(TaskItem taskItem) {
		super(taskItem);
	}

	@Override
	protected void initialize() {
		AppLoger.getRuningLogger().info("初始化并启动 MISC 投诉自动回复程序。");
	}

	@Override
	protected void release() {
		AppLoger.getRuningLogger().info("MISC 投诉自动回复程序关闭");
	}

	/**
	 * Runs the same steps as task() without the scheduler, with extra log lines.
	 */
	public static void main(String[] args) {
		AppLoger.getAutoReplyBusinessLogger().info("获取自动回复数据");
		List<ComplaintItem>list=getData();
		AppLoger.getAutoReplyBusinessLogger().info("成功获取自动回复数据");
		List<String> list_fail=new ArrayList<String>();
		HttpClient client=null;
		AppLoger.getAutoReplyBusinessLogger().info("登录到移动系统");
		client=login();
		// A null client means the login post threw, so nothing is submitted and no row is marked.
		if(client==null){
			return;
		}
		AppLoger.getAutoReplyBusinessLogger().info("成功登录到移动系统");
		for(int i=0;i<list.size();i++){
			String cityName=list.get(i).getArea_name();//待转换编码  市
			String content=list.get(i).getHandle_result();//待转换编码
			String indictId=list.get(i).getId();
			String icpName="";
			try {
				// If the charset were missing, strings converted before the failure stay
				// converted, the rest keep their original text, and icpName stays empty.
				cityName=new String(cityName.getBytes("gb2312"),"iso8859-1");
				content=new String(content.getBytes("gb2312"),"iso8859-1");
				icpName=new String(ICP_NAME.getBytes("gb2312"),"iso8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			// submit returns the complaint id when the post fails and null when it succeeds.
			String id=submit(client,CITY_ID,cityName,content,	ICP_ID_TRUE,icpName,indictId,SERV_ID,SERV_TYPE);
			if(id!=null){
				list_fail.add(id);
			}
		}
		// Only successfully posted complaints reach updateData, so failures stay unreplied for the
		// next run.
		list=delete_fail_data(list,list_fail);
		updateData(list);
	}

	/**
	 * Scheduled body of the task; login must come before any submit because the posts rely on the
	 * client's session.
	 */
	@Override
	protected void task() {
		List<ComplaintItem>list=getData();
		List<String> list_fail=new ArrayList<String>();
		HttpClient client=null;
		client=login();
		if(client==null){
			return;
		}
		AppLoger.getAutoReplyBusinessLogger().info("开始提交数据到移动系统");
		for(int i=0;i<list.size();i++){
			String cityName=list.get(i).getArea_name();
			String content=list.get(i).getHandle_result();//待转换编码
			String indictId=list.get(i).getId();
			String icpName="";
			try {
				cityName=new String(cityName.getBytes("gb2312"),"iso8859-1");
				content=new String(content.getBytes("gb2312"),"iso8859-1");
				icpName=new String(ICP_NAME.getBytes("gb2312"),"iso8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			String id=submit(client,CITY_ID,cityName,content,	ICP_ID_TRUE,icpName,indictId,SERV_ID,SERV_TYPE);
			if(id!=null){
				list_fail.add(id);
			}
		}
		list=delete_fail_data(list,list_fail);
		updateData(list);
	}
	
	/**
	 * Keeps the items whose id is not in listFail. For example, ids A, B, C with failures [B]
	 * gives A, C. An empty listFail keeps every item.
	 */
	private static List<ComplaintItem> delete_fail_data(List<ComplaintItem> list,List<String> listFail){
		List<ComplaintItem> list_success=new ArrayList<ComplaintItem>();
		for(int i=0;i<list.size();i++){
			ComplaintItem item=list.get(i);
			int j=0;
			for(j=0;j<listFail.size();j++){
				String id=listFail.get(j);
				if(id.equals(item.getId())){
					break;
				}
			}
			// j reaches listFail.size() only when the inner loop found no matching id and never
			// hit break.
			if(j==listFail.size()){
				list_success.add(item);
			}
		}
		return list_success;
	}
	
	/**
	 * Builds and posts one reply form for a complaint. It reports failure by returning indictId,
	 * whether execute threw or answered with a status other than 200.
	 */
	private static String submit(HttpClient client,String cityId,String cityName,String content,String icpIdTrue,String icpName,String indictId,String servId,String servType){
		String replyReq = "http://admin.zj.monternet.com:8080/sp/indict/sp_bbs_add_doICD.jsp?spMonitorConfig=1&bbsType=1";
		String UserAgent="Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)";
		String hrefUrl = "/sp/index.jsp";
		PostMethod post = HttpClientUtil.newPostMethod(replyReq,UserAgent,hrefUrl,	new String[][]
		{	
			{"cityId", cityId},
			{"cityName",cityName },//CITY 待转换编码
			{"content",content },//CONTENT 待转换编码
			{"icpIdTrue",icpIdTrue },
			{"icpName",icpName },
			{"indictId",indictId },//流水号
			{"servId",servId },//业务id
			{"servType",servType }
		});
		int status=0;
		try {
			// If execute throws, status is never set and the id is returned straight away.
			status=client.executeMethod(post);
		} catch (HttpException e) {
			AppLoger.getAutoReplyBusinessLogger().info("未能成功提交数据到移动系统失败   流水号为:"+indictId+",地区为:"+cityName+",回复内容为:"+content);
			e.printStackTrace();
			return indictId;
		} catch (IOException e) {
			e.printStackTrace();
			return indictId;
		}
		HttpClientUtil.addCookies(client);
		post.releaseConnection();
		// Any status except 200, redirects included, counts as a failed submit.
		if(status!=HttpStatus.SC_OK){
			return indictId;
		}
		AppLoger.getAutoReplyBusinessLogger().info("提交数据到移动系统  流水号为:"+indictId+",地区为:"+cityName+",回复内容为:"+content);
		return null;
	}
	

	
	/**
	 * Logs in with the account from SysCfg and returns the client holding the session, or null if
	 * the post threw. A completed response yields the client whatever its status.
	 */
	private static HttpClient login(){
		String	LOGON_SITE = "http://admin.zj.monternet.com:8080/sp/index.jsp";
		int LOGON_PORT = 8080;
		String loginReq = "http://admin.zj.monternet.com:8080/sp/SPLogin";
		String UserAgent="Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)";
		String hrefUrl = "/sp/index.jsp";
		HttpClient client=null;
		PostMethod post=null;
		 client = HttpClientUtil.newHttpClient(LOGON_SITE,LOGON_PORT);
		 post = HttpClientUtil.newPostMethod(loginReq,UserAgent,hrefUrl,	new String[][]
		 {
			{"selectAccount", "SPPREREG"},
			{"USER",SysCfg.MISC_USER_NAME },//帐号
			{"PASSWORD",SysCfg.MISC_USER_PWD }//password 密码
		 });
		try {
			client.executeMethod(post);
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		HttpClientUtil.addCookies(client);
		post.releaseConnection(); 
		return client;
	}
	
	
	/**
	 * Loads every complaint that has an order number and a handling result and is not yet replied,
	 * joined to its area name. The order number becomes the item id used for posting and updating.
	 */
	private static List<ComplaintItem> getData(){
		AppLoger.getAutoReplyBusinessLogger().info("获取自动回复数据");
		List<ComplaintItem>list=new ArrayList<ComplaintItem>();
		Connection _conn=null;
		try {
			 _conn=DBConnector.getConnection(SysCfg.DB_POOL_NAME);
			 PreparedStatement stmt=null;
			 ResultSet rs=null;
			 
			 String sql="select y.order_number order_number,y.handle_result handle_result,y.remark remark,a.name area_name  from YW_COMPLAINT y,area a where a.id=y.area_id and handle_result is not null and is_reply=0 and order_number is not null";
			 stmt=_conn.prepareStatement(sql);
			 rs=stmt.executeQuery();
			 
			while(rs.next()){
				ComplaintItem item=new ComplaintItem();
				item.setId(rs.getString("order_number"));
				item.setHandle_result(rs.getString("handle_result"));
				item.setContent(rs.getString("remark"));
				// The 市 suffix is added to every area name before it is posted as cityName.
				item.setArea_name(rs.getString("area_name")+"市");
				list.add(item);
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			AppLoger.getSQLLogger().info(AppLoger.getTrace(e));
		}finally{
			try {
				if(_conn!=null && !_conn.isClosed()){
					_conn.close();
				}
				_conn = null;
			}
			catch (SQLException e) {
			}
		}
		return list;
	}

	
	/**
	 * Sets is_reply=1 for each given complaint in one JDBC batch; an empty list adds no statements
	 * to the batch.
	 */
	private static void updateData(List<ComplaintItem> list){
		Connection _conn=null;
		AppLoger.getAutoReplyBusinessLogger().info("更新投诉回复状态");
		try {
			 _conn=DBConnector.getConnection(SysCfg.DB_POOL_NAME);
			 PreparedStatement stmt=null;

			 // Rows are matched by order_number, the same value getData stored as the item id.
			 String sql="update YW_COMPLAINT set is_reply=1 where order_number=?";
			 stmt=_conn.prepareStatement(sql);
			 
			 for(int i=0;i<list.size();i++){
				 stmt.setString(1, list.get(i).getId());
				 stmt.addBatch();
			 }
			 stmt.executeBatch();
			 stmt.close();
		} catch (Exception e) {
			AppLoger.getSQLLogger().info(AppLoger.getTrace(e));
		}finally{
			try {
				if(_conn!=null && !_conn.isClosed()){
					_conn.close();
				}
				_conn = null;
			}
			catch (SQLException e) {
			}
		}
		AppLoger.getAutoReplyBusinessLogger().info("成功更新投诉回复状态");
	}
}
