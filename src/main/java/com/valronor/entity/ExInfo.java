/*
 * Wraps one JSONObject holding seven named fields. The public constructor builds it from values,
 * fromJson rebuilds it from one saved line, and toJson turns it back into that line. The getters
 * use optString and optLong, so a key that is missing, for example one whose value was null when
 * put, reads back as an empty string or 0 rather than throwing.
 */
package com.valronor.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** One exception entry; saved as one JSON line in the app's internal storage. */
public class ExInfo {
    private final JSONObject fields;

    public ExInfo(String message, String crashNode, String appId, String uid, String userName, String version, long time)
            throws JSONException {
        this(new JSONObject().put("message", message).put("crashNode", crashNode).put("appId", appId).put("uid", uid)
                .put("userName", userName).put("version", version).put("time", time));
    }

    private ExInfo(JSONObject fields) {
        this.fields = fields;
    }

    /**
     * Throws JSONException when the line is not a JSON object, so a damaged saved line stops the
     * read here.
     */
    public static ExInfo fromJson(String line) throws JSONException {
        return new ExInfo(new JSONObject(line));
    }

    /**
     * org.json escapes newlines inside values, so a multi-line stack trace in message still gives
     * one line.
     */
    public String toJson() {
        return fields.toString();
    }

    public String getMessage() { return fields.optString("message"); }
    public String getCrashNode() { return fields.optString("crashNode"); }
    public String getAppId() { return fields.optString("appId"); }
    public String getUid() { return fields.optString("uid"); }
    public String getUserName() { return fields.optString("userName"); }
    public String getVersion() { return fields.optString("version"); }
    public long getTime() { return fields.optLong("time"); }
}
