package com.el.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the login and pay SDK's role report: holds what the game sets. */
public class SdkRoleBean {
	private final Map<String, Object> values = new HashMap<>();

	public void setType(int value) { values.put("type", value); }
	public void setRole_id(String value) { values.put("role_id", value); }
	public void setRole_name(String value) { values.put("role_name", value); }
	public void setRole_level(int value) { values.put("role_level", value); }
	public void setServer_id(String value) { values.put("server_id", value); }
	public void setSname(String value) { values.put("sname", value); }
	public void setParty_name(String value) { values.put("party_name", value); }
	public void setPower(int value) { values.put("power", value); }
	public void setLast_login_time(int value) { values.put("last_login_time", value); }
	public void setVip_level(int value) { values.put("vip_level", value); }
	public String getRole_name() { return (String) values.get("role_name"); }
}
