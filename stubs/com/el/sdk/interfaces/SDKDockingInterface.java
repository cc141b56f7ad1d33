package com.el.sdk.interfaces;

import com.el.sdk.bean.CpuserDao;

/** Stand-in for the login and pay SDK's listener: the five callbacks that the game implements. */
public interface SDKDockingInterface {
	void sdk_initOnSuccess(int initCode);
	void sdk_loginOnSuccess(CpuserDao udao);
	void sdk_releOnsuccess(int ReleCode);
	void sdk_loginoutOnsuccess(int code);
	void sdk_payOnsuccess(int code, String orderId, String amount);
}
