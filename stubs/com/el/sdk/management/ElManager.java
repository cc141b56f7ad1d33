package com.el.sdk.management;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.el.sdk.bean.CpuserDao;
import com.el.sdk.bean.SDKpayBean;
import com.el.sdk.bean.SdkRoleBean;
import com.el.sdk.interfaces.SDKDockingInterface;

import java.util.UUID;

/** Stand-in for the login and pay SDK: answers at once through the listener; pay always answers unpaid. */
public class ElManager {
	private static final ElManager instance = new ElManager();
	private SDKDockingInterface listener;

	public static ElManager getInstance() { return instance; }
	public String getCustChannelid() { return "standin"; }

	public void SDKinit(Activity activity, boolean debug, SDKDockingInterface listener) {
		log(activity, "SDKinit");
		this.listener = listener;
		listener.sdk_initOnSuccess(0);
	}

	public void SDKlogin(Activity activity) {
		log(activity, "SDKlogin");
		listener.sdk_loginOnSuccess(new CpuserDao("guest01", "guest", UUID.randomUUID().toString()));
	}

	public void SDKloguot(Activity activity) {
		log(activity, "SDKloguot");
		listener.sdk_loginoutOnsuccess(0);
	}

	public void SDKupRoleInfo(Activity activity, SdkRoleBean role) {
		log(activity, "SDKupRoleInfo " + role.getRole_name());
		listener.sdk_releOnsuccess(0);
	}

	public void SDKpay(Activity activity, SDKpayBean pay) {
		log(activity, "SDKpay " + pay.getCp_order_no());
		listener.sdk_payOnsuccess(1, pay.getCp_order_no(), pay.getMoney());
	}

	public void SDKexit(Activity activity) {
		log(activity, "SDKexit");
		activity.finish();
	}

	public void onCreate(Activity activity) { log(activity, "onCreate"); }
	public void onStart(Activity activity) { log(activity, "onStart"); }
	public void onResume(Activity activity) { log(activity, "onResume"); }
	public void onPause(Activity activity) { log(activity, "onPause"); }
	public void onStop(Activity activity) { log(activity, "onStop"); }
	public void onRestart(Activity activity) { log(activity, "onRestart"); }
	public void onDestroy(Activity activity) { log(activity, "onDestroy"); }
	public void onNewIntent(Activity activity, Intent intent) { log(activity, "onNewIntent"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log(activity, "onActivityResult"); }
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { log(activity, "onRequestPermissionsResult"); }
	public void onConfigurationChanged(Activity activity, Configuration newConfig) { log(activity, "onConfigurationChanged"); }

	private static void log(Activity activity, String event) {
		Log.i("ElManager", activity + " " + event);
	}
}
