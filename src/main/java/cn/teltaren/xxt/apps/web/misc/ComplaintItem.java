/*
 * Plain mutable bean for one complaint: id, handling result, text and area name, each held as a
 * string and set through a setter.
 */
package cn.teltaren.xxt.apps.web.misc;

public class ComplaintItem {
	private String id;
	private String handle_result;
	private String content;
	private String area_name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHandle_result() {
		return handle_result;
	}
	public void setHandle_result(String handle_result) {
		this.handle_result = handle_result;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
