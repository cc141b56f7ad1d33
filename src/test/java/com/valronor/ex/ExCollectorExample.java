/*
 * Plays ExCollector's caller against a real server on 127.0.0.1. It sets the app id, the user and
 * the server URL, calls init, lets one exception go uncaught on a worker thread and reports one
 * caught exception. It then calls startup and polls until uploadIndex reaches pendingLogs.size()
 * or about 5 s pass (100 × 50 ms), then prints how many entries were uploaded.
 */
package com.valronor.ex;

import com.valronor.User;
import com.valronor.entity.UserInfo;
import com.valronor.net.Connect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays ExCollector's caller; run alone, as the README says. */
@RunWith(RobolectricTestRunner.class)
public class ExCollectorExample {
    @Test
    public void run() throws Exception {
        ExCollector.appId = "example-app";
        User.getInstance().setUserInfo(new UserInfo("u1001", "alice"));
        // The port comes from -Dport, defaulting to 8686, and must match the port the server was
        // started with.
        Connect.serverUrl = "http://127.0.0.1:" + System.getProperty("port", "8686") + "/";
        ExCollector.init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("left uncaught on a worker thread");
        }, "worker");
        worker.start();
        // The uncaught handler runs on the worker before it ends, so join makes that entry saved
        // before the caught one below.
        worker.join();
        ExCollector.reportError(new IllegalArgumentException("caught by the caller"), new ExNode("ExCollectorExample.run"));
        ExCollector.startup();
        for (int i = 0; i < 100 && ExCollector.uploadIndex < ExCollector.pendingLogs.size(); i++) {
            Thread.sleep(50);
        }
        System.out.println("uploaded " + ExCollector.uploadIndex + " of " + ExCollector.pendingLogs.size());
    }
}
