/*
 * Drives GameActivity the way Unity would, through SendActivity.CallMethodByCmd, with a JSON
 * string naming the Unity target object, its method and the payload. Answers are read back from
 * ShadowLog: the UnityPlayer stub logs each message under UnitySendMessage, and the ElManager stub
 * logs each SDK call and lifecycle event under ElManager. Every test starts by launching the
 * activity and sending INIT, because the SDK stub's SDKinit stores the listener that all later SDK
 * calls answer through. Payloads are written with single quotes, which call turns into double
 * quotes.
 */
package com.pp51.dsmjjuyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Unity's calls to GameActivity as Android launches it; answers read where Unity gets them. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
	/**
	 * Holds every key the role report reads. The missing-key test renames power to show that one
	 * absent key stops the whole report.
	 */
	private static final String ROLE = "{'type':1,'playerId':'p7','playerName':'Ann','playerLv':12,'serverId':'s1','serverName':'E',"
			+ "'legionName':'W','power':9,'vipLv':3}";
	private ActivityController<GameActivity> game;

	@Before
	public void launchAndInit() throws Exception {
		// setup() runs onCreate, onStart and onResume, and the UnityPlayerActivity stub's onCreate
		// makes this activity UnityPlayer.currentActivity.
		game = Robolectric.buildActivity(GameActivity.class).setup();
		call(SDK_CMD_PARAM.INIT, "");
	}

	private static void call(int cmd, String payload) throws Exception {
		// jsonInfo is sent as a JSON string, not a nested object. The u3d names come back as the
		// "Bridge.OnSdk" prefix that lastAnswer checks.
		SendActivity.CallMethodByCmd(new JSONObject().put("u3dObjName", "Bridge").put("u3dMethodName", "OnSdk")
				.put("jsonInfo", payload.replace('\'', '"')).toString(), cmd);
	}

	private static int answers() {
		// Each UnitySendMessage call adds one entry under this tag, so after the setup's INIT the
		// count is 1.
		return ShadowLog.getLogsForTag("UnitySendMessage").size();
	}

	/** The last answer, its double quotes shown as single ones. */
	private static String lastAnswer() {
		String last = ShadowLog.getLogsForTag("UnitySendMessage").get(answers() - 1).msg;
		assertTrue(last, last.startsWith("Bridge.OnSdk <- "));
		// 16 is the length of the prefix "Bridge.OnSdk <- ". Swapping the quotes back lets the
		// expected answers below be written with single quotes.
		return last.substring(16).replace('"', '\'');
	}

	private static String sdkLog() {
		// Takes the whole log list as one string, so checks below test it with contains or split.
		return ShadowLog.getLogsForTag("ElManager").toString();
	}

	@Test
	public void initAnswersWithChannelId() throws Exception {
		// 'standin' is the value the ElManager stub's getCustChannelid returns.
		assertEquals("{'isSucc':'true','ChannelId':'standin','cmd':'1'}", lastAnswer());
	}

	@Test
	public void repeatInitAnswersAtOnceWithoutChannelId() throws Exception {
		call(SDK_CMD_PARAM.INIT, "");
		assertEquals("{'isSucc':'true','cmd':'1'}", lastAnswer());
		// Splitting around "SDKinit" gives n+1 pieces for n occurrences. Two pieces means the
		// second INIT answered without calling the SDK again.
		assertEquals(2, sdkLog().split("SDKinit").length);
	}

	@Test
	public void loginAnswersUidAndToken() throws Exception {
		call(SDK_CMD_PARAM.LOGIN, "");
		// The token is a fresh random UUID from the stub, so only its character set is matched;
		// Uid guest01 is fixed in the stub.
		assertTrue(lastAnswer(), lastAnswer().matches("\\{'isSucc':'true','Uid':'guest01', 'Token':'[-0-9a-f]+','cmd':'2'}"));
	}

	@Test
	public void logoutAnswersCmd3() throws Exception {
		call(SDK_CMD_PARAM.LOGOUT, "");
		assertEquals("{'isSucc':'true','cmd':'3'}", lastAnswer());
	}

	@Test
	public void roleReportReachesSdk() throws Exception {
		call(SDK_CMD_PARAM.SEND_ROLE_MSG, ROLE);
		assertEquals("{'isSucc':'true','cmd':'5'}", lastAnswer());
		// The stub logs the role's name, so "Ann" here shows that playerName reached
		// SdkRoleBean.setRole_name.
		assertTrue(sdkLog(), sdkLog().contains("SDKupRoleInfo Ann"));
	}

	@Test
	public void roleReportWithMissingKeyNeverReachesSdk() throws Exception {
		call(SDK_CMD_PARAM.SEND_ROLE_MSG, ROLE.replace("power", "strength"));
		// 1 is INIT's answer alone, so a report with a missing key gets no answer at all.
		assertEquals(1, answers());
		assertFalse(sdkLog(), sdkLog().contains("SDKupRoleInfo"));
	}

	@Test
	public void payIsLoggedUnpaidWithOrderAndAmount() throws Exception {
		call(SDK_CMD_PARAM.PAY, "{'serverId':'s1','serverName':'East','playerId':'p7','playerName':'Ann','playerLv':'12','vipLv':'3',"
				+ "'productDesc':'60 gems','productId':'gem60','productName':'Gems','productNum':'1','money':'6.00','cpOrderNo':'CP-42','cpExt':''}");
		// The SDK stub always answers pay with code 1, the order number and the amount. The game
		// logs that under elang_pay_failed, with CP-42 and 6.00 taken from the payload.
		assertEquals("支付失败,code:1 [充值OrderId]:CP-42 [充值金额]:6.00", ShadowLog.getLogsForTag("elang_pay_failed").get(0).msg);
	}

	@Test
	public void quitFinishesTheGame() throws Exception {
		call(SDK_CMD_PARAM.QUIT, "");
		// The stub's SDKexit calls finish() on the activity it is given.
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void copyTextPutsDataOnClipboard() throws Exception {
		call(SDK_CMD_PARAM.COPY_TEXT, "{'Data':'invite 77'}");
		ClipboardManager clip = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite 77", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// The copy answer carries only the command number, with no isSucc field.
		assertEquals("{'cmd':'8'}", lastAnswer());
	}

	@Test
	public void unknownCmdDoesNothing() throws Exception {
		call(4, "{'Data':'x'}");
		// Still only INIT's answer: a command number with no handler sends nothing back.
		assertEquals(1, answers());
	}

	@Test
	public void lifecycleEventsReachElManagerWithTheActivity() {
		GameActivity activity = game.get();
		// The controller drives the activity through a full pause-to-resume cycle and a new
		// intent. The three callbacks below have no controller step, so they are called on the
		// activity directly.
		game.pause().stop().restart().start().resume().newIntent(new Intent());
		activity.onActivityResult(1, 0, null);
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		activity.onConfigurationChanged(new Configuration());
		game.pause().stop().destroy();
		for (String event : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
				"onActivityResult", "onRequestPermissionsResult", "onConfigurationChanged", "onDestroy"}) {
			// The stub logs the activity's toString before each event name, so every event must
			// reach ElManager with this same activity instance.
			assertTrue(event, sdkLog().contains(activity + " " + event + "'"));
		}
	}
}
