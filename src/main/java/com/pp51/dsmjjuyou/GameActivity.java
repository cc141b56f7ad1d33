/*
 * Connects the Unity player activity to the ElManager SDK. Each lifecycle override calls the
 * superclass first and then passes the same event and this activity to ElManager. The SDK* methods
 * are reached from SendActivity.CallMethodByCmd through the static instance field. They turn
 * Unity's JSON text into SDK beans, or start SDK flows directly. SDK results come back through the
 * sdkInterface callbacks, which send success replies to Unity as JSON strings carrying a cmd code
 * from SDK_CMD_PARAM; failures are only logged. Replies go through
 * SendActivity.SendMessageToUnity, so they reach Unity only after a command has stored the target
 * object and method names.
 */
package com.pp51.dsmjjuyou;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.el.sdk.bean.CpuserDao;
import com.el.sdk.bean.SDKpayBean;
import com.el.sdk.bean.SdkRoleBean;
import com.el.sdk.interfaces.SDKDockingInterface;
import com.el.sdk.management.ElManager;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity {

	/**
	 * Set by the constructor, so it holds the most recently constructed activity. SendActivity
	 * reaches every SDK call through this field without a null check, so the activity must exist
	 * before Unity sends any command.
	 */
	protected static GameActivity instance = null;

	public GameActivity() {
		instance = this;
	}

	/**
	 * Becomes true only when the init callback reports code 0. SDKInit reads it to avoid starting
	 * the SDK a second time.
	 */
	private boolean isInitSDK = false;


	/**
	 * Callback object handed to ElManager at init. Each success branch builds its reply by string
	 * concatenation: isSucc is the quoted text "true" and cmd is the quoted command number. No
	 * failure branch sends anything to Unity.
	 */
	SDKDockingInterface sdkInterface = new SDKDockingInterface() {

		/**
		 * 初始化回调 param: initCode 0=初始化成功，其他为失败
		 */
		@Override
		public void sdk_initOnSuccess(int initCode) {
			if (initCode == 0) {
				String ChanelId = ElManager.getInstance().getCustChannelid();
				Log.i("elang_init", "初始化成功:" + initCode);

				Log.i("elang_init_channel_id", "自定义渠道ID:" + ChanelId);
				isInitSDK = true;
				// Example reply for channel id X: {"isSucc":"true","ChannelId":"X","cmd":"1"}.
				String Msg="{\"isSucc\":\""+true+"\",\"ChannelId\":\""+ChanelId+"\",\"cmd\":\""+SDK_CMD_PARAM.INIT+"\"}";
				SendActivity.SendMessageToUnity(Msg);
			} else
				Log.e("elang_init_failed", "初始化失败,code:" + initCode);

		}

		/**
		 * 登录回调
		 */
		@Override
		public void sdk_loginOnSuccess(CpuserDao udao) {
			Log.i("elang_login_success", "SDK登录成功=>"
					+ new StringBuilder()
							.append("[登录玩家]:" + udao.getUname())
							.append(" [登录Uid]:" + udao.getUid()));
			// The login reply carries the SDK's uid and token so the Unity side can use them; its
			// cmd is 2.
			String Msg="{\"isSucc\":\""+true+"\",\"Uid\":\""+udao.getUid()+"\", \"Token\":\"" + udao.getToken()+"\"," +
					"\"cmd\":\""+SDK_CMD_PARAM.LOGIN+"\"}";
			SendActivity.SendMessageToUnity(Msg);
		}

		/**
		 * 0=发送成功，其他为发送失败
		 */
		@Override
		public void sdk_releOnsuccess(int ReleCode) {
			if (ReleCode == 0) {
				Log.i("elang_rele", "角色信息上报成功:" + ReleCode);
				// The role report reply has no payload beyond isSucc and cmd 5.
				String Msg="{\"isSucc\":\""+true+"\",\"cmd\":\""+SDK_CMD_PARAM.SEND_ROLE_MSG+"\"}";
				SendActivity.SendMessageToUnity(Msg);

			} else
				Log.e("elang_rele_failed", "角色信息上报失败,code:" + ReleCode);

		}

		/***
		 * 登出回调 0-为成功 其他为失败
		 */
		@Override
		public void sdk_loginoutOnsuccess(int code) {
			if (code == 0) {
				Log.i("elang_login_out", "退出登录成功:" + code);
				// The logout reply uses cmd 3.
				String Msg="{\"isSucc\":\""+true+"\",\"cmd\":\""+SDK_CMD_PARAM.LOGOUT+"\"}";
				SendActivity.SendMessageToUnity(Msg);
			} else
				Log.e("elang_login_out_failed", "退出登录失败,code:" + code);
		}

		/**
		 * 支付回调 payCode 0-支付成功，其他为支付失败 orderId=订单号 amount=金额
		 */
		@Override
		public void sdk_payOnsuccess(int payCode, String orderId, String amount) {
			StringBuilder strbuffer = new StringBuilder();
			strbuffer.append("[充值OrderId]:" + orderId);
			strbuffer.append(" [充值金额]:" + amount);

			// The pay result is only logged; Unity receives no message for a payment, whether it
			// succeeds or fails.
			if (payCode == 0)
				Log.d("elang_pay_success","支付成功:" + strbuffer);
			else
				Log.e("elang_pay_failed", "支付失败,code:" + payCode + " " +
						strbuffer);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElManager.getInstance().onCreate(GameActivity.this);
	}
	

	@Override
	protected void onStart() {
		
	    super.onStart();
		ElManager.getInstance().onStart(GameActivity.this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		ElManager.getInstance().onNewIntent(GameActivity.this,intent);
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		ElManager.getInstance().onDestroy(GameActivity.this);
		
	}
	@Override
	protected void onPause() {
		
		super.onPause();
		ElManager.getInstance().onPause(GameActivity.this);
	}
	@Override
	protected void onRestart() {
		
		super.onRestart();
		ElManager.getInstance().onRestart(GameActivity.this);
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		ElManager.getInstance().onStop(GameActivity.this);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		ElManager.getInstance().onResume(GameActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		ElManager.getInstance().onActivityResult(GameActivity.this,requestCode,resultCode,data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ElManager.getInstance().onRequestPermissionsResult(GameActivity.this,requestCode,permissions,grantResults);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ElManager.getInstance().onConfigurationChanged(GameActivity.this,newConfig);
	}
	
	public void SDKInit(boolean _debug)
	{
		// On a repeated request the SDK is not initialised again. Unity gets an immediate init
		// reply (cmd 1), but unlike the first reply it has no ChannelId field.
		if(!isInitSDK){
			ElManager.getInstance().SDKinit(GameActivity.this,_debug, sdkInterface);
		}
		else{
			Log.e("elang_sdk_init_again", "SDK已初始化一次，直接跳转");
			String Msg="{\"isSucc\":\""+true+"\",\"cmd\":\""+SDK_CMD_PARAM.INIT+"\"}";
			SendActivity.SendMessageToUnity(Msg);
		}
	}
	public void SDKLogin()
	{
		ElManager.getInstance().SDKlogin(GameActivity.this);
	}
	public  void SDKLoginOut()
	{
		ElManager.getInstance().SDKloguot(GameActivity.this);
	}
	/**
	 * Expects a JSON object with keys type, playerId, playerName, playerLv, serverId, serverName,
	 * legionName, power and vipLv. getInt and getString throw if a key is missing or has the wrong
	 * type. The catch only prints the error, so nothing is reported to the SDK and Unity gets no
	 * reply.
	 */
	public void SDKUpRoleInfo(String json)
	{
		try{
			JSONObject obj=new JSONObject(json);
			SdkRoleBean roleInfo=new SdkRoleBean();
			roleInfo.setType(obj.getInt("type"));
			roleInfo.setRole_id(obj.getString("playerId"));
			roleInfo.setRole_name(obj.getString("playerName"));
			roleInfo.setRole_level(obj.getInt("playerLv"));
			roleInfo.setServer_id(obj.getString("serverId"));
			roleInfo.setSname(obj.getString("serverName"));
			roleInfo.setParty_name(obj.getString("legionName"));
			roleInfo.setPower(obj.getInt("power"));
			// Login time is the current time in whole seconds since the epoch, cast to int.
			roleInfo.setLast_login_time((int)(System.currentTimeMillis()/1000));
			roleInfo.setVip_level(obj.getInt("vipLv"));
			ElManager.getInstance().SDKupRoleInfo(GameActivity.this,roleInfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Every field is read with getString, including level, VIP level, count and money, so the
	 * Unity side must supply all the listed keys. One missing key aborts the whole payment, with
	 * only a printed stack trace.
	 */
	public void SDKPay(String json)
	{
		try{
			JSONObject obj=new JSONObject(json);
			SDKpayBean payInfo=new SDKpayBean();
			payInfo.setServer_id(obj.getString("serverId"));
			payInfo.setSname(obj.getString("serverName"));
			payInfo.setRole_id(obj.getString("playerId"));
			payInfo.setRole_name(obj.getString("playerName"));
			payInfo.setRole_level(obj.getString("playerLv"));
			payInfo.setVip_level(obj.getString("vipLv"));
			payInfo.setProduct_dest(obj.getString("productDesc"));
			payInfo.setProduct_id(obj.getString("productId"));
			payInfo.setProduct_name(obj.getString("productName"));
			payInfo.setProduct_num(obj.getString("productNum"));
			payInfo.setMoney(obj.getString("money"));
			payInfo.setCp_order_no(obj.getString("cpOrderNo"));
			payInfo.setCp_ext(obj.getString("cpExt"));
			ElManager.getInstance().SDKpay(GameActivity.this,payInfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Exit goes straight to the SDK; no reply with the QUIT code is sent from here.
	 */
	public void SDKQuitGame(){
		//退出游戏
		ElManager.getInstance().SDKexit(GameActivity.this);

	}
	

}
