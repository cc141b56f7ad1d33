/*
 * Bridges Unity and the SDK activity. Unity calls CallMethodByCmd with an envelope JSON and a
 * command code. GetJsonInfo stores the envelope's target object and method names in static fields
 * and returns its inner jsonInfo text. The command is then dispatched to GameActivity.instance or
 * handled here. Replies from either class go through SendMessageToUnity, which addresses the names
 * stored by the most recent envelope.
 */
package com.pp51.dsmjjuyou;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class SendActivity {

    /**
     * Unknown codes are ignored. Copy-text is the only command answered here, with {"cmd":"8"};
     * the others reply later through GameActivity's SDK callbacks. Init always passes true as the
     * debug flag.
     */
    public static void CallMethodByCmd(String strJson, int cmd) {
        String info = GetJsonInfo(strJson);
        Log.e("jinds Call Cmd", String.valueOf(cmd));
        Log.e("jinds Call Info", info);
        if (cmd == SDK_CMD_PARAM.COPY_TEXT) {
            CopyStringToClipboard(info);
            SendMessageToUnity("{\"cmd\":\"" + cmd + "\"}");
        }
        else if (cmd == SDK_CMD_PARAM.INIT)
            GameActivity.instance.SDKInit(true);
        else if (cmd == SDK_CMD_PARAM.LOGIN)
            GameActivity.instance.SDKLogin();
        else if (cmd == SDK_CMD_PARAM.LOGOUT)
            GameActivity.instance.SDKLoginOut();
        else if (cmd == SDK_CMD_PARAM.SEND_ROLE_MSG)
            GameActivity.instance.SDKUpRoleInfo(info);
        else if (cmd == SDK_CMD_PARAM.PAY)
            GameActivity.instance.SDKPay(info);
        else if (cmd == SDK_CMD_PARAM.QUIT)
            GameActivity.instance.SDKQuitGame();
    }



    public static String m_u3dObjName;
    public static String m_u3dObjmethod;
    public static String m_jsonFromLua;

    public static String GetJsonInfo(String _strJson) {
        try {
            JSONObject obj = new JSONObject(_strJson);
            m_u3dObjName = obj.getString("u3dObjName");
            m_u3dObjmethod = obj.getString("u3dMethodName");
            m_jsonFromLua = obj.getString("jsonInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fields are static and kept between calls. If an envelope fails to parse, the value
        // left from the previous envelope is returned. The empty string is returned only when no
        // jsonInfo has ever been read.
        String jsonFromLua = m_jsonFromLua;
        if (jsonFromLua == null) {
            Log.e("ErrorJson", "从lua传过来的json对象有误");
            jsonFromLua = "";
        }
        return jsonFromLua;
    }


    /**
     * The inner JSON must hold the text under the key "Data". A parse or clipboard error is
     * printed and the copy is skipped, but CallMethodByCmd still sends its reply.
     */
    public static void CopyStringToClipboard(String strInfo){
        try {
            JSONObject obj = new JSONObject(strInfo);
            String text = obj.getString("Data");
            ClipboardManager clip = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("lable",text);
            clip.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Until a first envelope has been parsed, both target names are null.
     */
    public static void SendMessageToUnity(String _msg) {
        Log.e("SendMessageToUnity", _msg);
        UnityPlayer.UnitySendMessage(m_u3dObjName, m_u3dObjmethod, _msg);
    }
}
