package com.el.sdk.bean;

/** Stand-in for the login and pay SDK's signed-in user. */
public class CpuserDao {
	private final String uid;
	private final String uname;
	private final String token;

	public CpuserDao(String uid, String uname, String token) {
		this.uid = uid;
		this.uname = uname;
		this.token = token;
	}

	public String getUid() { return uid; }
	public String getUname() { return uname; }
	public String getToken() { return token; }
}
