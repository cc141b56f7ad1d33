/*
 * Collects crash reports into a line-per-entry JSON file in internal storage and uploads them
 * later. init stores the context and installs ExHandler once; startup and reportError return early
 * while the context is null, so init must come first. reportError builds an ExInfo with the stack
 * trace, node, app id, user fields, version name and time, then appends it to the file. startup
 * reloads the file into pendingLogs and uploads the entries in order, each success callback
 * starting the next. After the last success it trims the uploaded count from the front of the
 * file. The file helpers are synchronized on the class, so appends do not interleave with reads or
 * trims.
 */
package com.valronor.ex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valronor.User;
import com.valronor.entity.ExInfo;
import com.valronor.entity.UserInfo;
import com.valronor.net.Connect;
import com.valronor.notifier.UploadCallback;
import com.valronor.utility.LogHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExCollector {
    private static final String TAG = "BaseLib ExC";
    /**
     * Set once the first non-null context arrives, even if no handler could be obtained. Later
     * init calls therefore change nothing.
     */
    private static boolean initialized = false;
    public static long lastUploadTime = 0;
    public static final int TIMEOUT_MILLIS = 5 * 60 * 1000;

    static Context context = null;
    /**
     * These two are shared between startup and the upload callbacks. startup resets both before a
     * new chain begins.
     */
    static ArrayList<ExInfo> pendingLogs = new ArrayList<>();
    static int uploadIndex = 0;

    /**
     * Passed to every upload as its own argument, beside each entry's stored uid. reportError's
     * local uid shadows it and does not change it.
     */
    public static String uid = "";
    public static String appId = "";

    public static void init(Context context) {
        try {
            if (context == null) {
                Log.e(TAG, "=>ExCollector init context is null");
                return;
            }
            if (!initialized) {
                ExCollector.context = context;
                ExHandler exHandler = ExHandler.getInstance(context);
                if (exHandler != null) {
                    exHandler.install();
                } else {
                    Log.e(TAG, "=>ExCollector init exHandler is null");
                }
                initialized = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "=>ExCollector init Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
        }
    }

    /** Loads the saved entries and uploads them one after another. */
    public static void startup() {
        try {
            if (context == null) {
                LogHelper.debug(TAG, "=>startup...return");
                return;
            }
            pendingLogs.clear();
            // Any exception while reading or converting the lines lands in the catch below, and
            // startup ends before anything is uploaded.
            for (String line : readSavedLogs()) {
                pendingLogs.add(ExInfo.fromJson(line));
            }
            uploadIndex = 0;
            if (!pendingLogs.isEmpty()) {
                uploadLog(pendingLogs.get(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "=>startup Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
        }
    }

    /**
     * 记录捕捉到的异常节点信息
     *
     * @param ex
     *            异常
     * @param exNode
     *            异常节点
     */
    public static void reportError(Throwable ex, ExNode exNode) {
        try {
            LogHelper.debug(TAG, "=>reportError");
            if (context == null) {
                LogHelper.debug(TAG, "=>reportError...return");
                return;
            }
            String crashNode = exNode.toString();
            UserInfo uf = User.getInstance().getUserInfo();
            LogHelper.debug(TAG, "=>reportError...crashNode:" + crashNode);

            // Both default to "" when there is no user info or when its fields are null or empty.
            String uid = "";
            String username = "";
            if (uf != null) {
                if (uf.getUID() != null && !TextUtils.isEmpty(uf.getUID())) {
                    uid = uf.getUID();
                }
                if (uf.getUserName() != null && !TextUtils.isEmpty(uf.getUserName())) {
                    username = uf.getUserName();
                }
            }

            LogHelper.debug(TAG, "=>reportError...saveExLog2Internal");
            // Reading the version name can throw. The catch below then drops this report without
            // saving it.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            saveExLog2Internal(new ExInfo(Log.getStackTraceString(ex), crashNode, appId, uid, username, version,
                    System.currentTimeMillis()));
        } catch (Exception e) {
            Log.e(TAG, "=>reportError Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
        }
    }

    private static void uploadLog(ExInfo ei) {
        try {
            LogHelper.debug(TAG, "=>doExLogUpload");
            if (context == null || ei == null) {
                LogHelper.debug(TAG, "=>doExLogUpload...return");
                return;
            }

            // The chain stops at the first onFailed call. The failed entry and all later ones stay
            // in the file until the next startup.
            Connect.getInstance().uploadExLog(context, ei.getMessage(), ei.getCrashNode(), uid, ei.getAppId(), ei.getUid(), ei.getUserName(), ei.getVersion(), ei.getTime(), new UploadCallback() {
                @Override
                public final void onSuccess() {
                    Log.d(TAG, "doExLogUpload...onSuccess");

                    // upload the next pending log, one after another
                    uploadIndex++;
                    // onFailed leaves the index unchanged, so a failure stops the chain at that
                    // entry.
                    if (uploadIndex < pendingLogs.size()) {
                        uploadLog(pendingLogs.get(uploadIndex));
                    } else {
                        // Example: three lines are loaded. After the third success the index is 3,
                        // which equals the size, so the first three lines are removed. Entries
                        // appended during the uploads stay in the file.
                        removeSavedLogs(pendingLogs.size());
                    }
                }

                @Override
                public final void onFailed() {
                    LogHelper.debug(TAG, "doExLogUpload...onFailed");
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "=>doExLogUpload Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
        }
    }

    private static Path savedLogs() {
        return context.getFilesDir().toPath().resolve("exlogs");
    }

    /** Appends one entry, a JSON line, to the app's internal storage. */
    private static synchronized void saveExLog2Internal(ExInfo ei) throws Exception {
        // CREATE with APPEND makes the file on the first report and adds one line per entry after
        // that.
        Files.write(savedLogs(), Collections.singletonList(ei.toJson()), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static synchronized List<String> readSavedLogs() throws IOException {
        // When the file is missing the list is empty, so startup uploads nothing.
        return Files.exists(savedLogs()) ? Files.readAllLines(savedLogs()) : new ArrayList<>();
    }

    /** Removes the first count saved entries, which have been uploaded; later ones stay. */
    private static synchronized void removeSavedLogs(int count) {
        try {
            List<String> lines = readSavedLogs();
            // The min keeps subList within range. If the file now has fewer lines than count, it
            // is rewritten empty instead of throwing.
            Files.write(savedLogs(), lines.subList(Math.min(count, lines.size()), lines.size()));
        } catch (IOException e) {
            ExUtils.printThrowableInfo(e);
        }
    }
}
