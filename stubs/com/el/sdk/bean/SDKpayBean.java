package com.el.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the login and pay SDK's order: holds what the game sets. */
public class SDKpayBean {
	private final Map<String, Object> values = new HashMap<>();

	public void setServer_id(String value) { values.put("server_id", value); }
	public void setSname(String value) { values.put("sname", value); }
	public void setRole_id(String value) { values.put("role_id", value); }
	public void setRole_name(String value) { values.put("role_name", value); }
	public void setRole_level(String value) { values.put("role_level", value); }
	public void setVip_level(String value) { values.put("vip_level", value); }
	public void setProduct_dest(String value) { values.put("product_dest", value); }
	public void setProduct_id(String value) { values.put("product_id", value); }
	public void setProduct_name(String value) { values.put("product_name", value); }
	public void setProduct_num(String value) { values.put("product_num", value); }
	public void setMoney(String value) { values.put("money", value); }
	public void setCp_order_no(String value) { values.put("cp_order_no", value); }
	public void setCp_ext(String value) { values.put("cp_ext", value); }
	public String getMoney() { return (String) values.get("money"); }
	public String getCp_order_no() { return (String) values.get("cp_order_no"); }
}
