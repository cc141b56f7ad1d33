/*
 * Runs ExCollector as its caller would. setUp resets its static state and starts an HttpServer on
 * a free port that records each decoded body and answers with the current status. tearDown stops
 * the server and restores the JVM's default handler that init replaced. The upload tests wait on
 * the received list and on the saved file, because uploads finish on other threads.
 */
package com.valronor.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valronor.User;
import com.valronor.entity.UserInfo;
import com.valronor.net.Connect;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

/** ExCollector as its caller uses it, with an exception-log server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ExCollectorTest {
    /**
     * Captured when each test instance is built, so before any init installs ExHandler, and
     * restored in tearDown.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * The saved entries are read from this file, one JSON object per line.
     */
    private final File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exlogs");
    /**
     * Vector, because the server's thread adds to it while the test thread reads it.
     */
    private final List<String> received = new Vector<>();
    /**
     * Volatile, because the server's thread reads the status that the test thread sets.
     */
    private volatile int status = 200;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // ExCollector's state is static: start each test as a fresh process would.
        Field initialized = ExCollector.class.getDeclaredField("initialized");
        // initialized is not accessible from the test, so reflection opens it before resetting it.
        initialized.setAccessible(true);
        initialized.set(null, false);
        ExCollector.context = null;
        ExCollector.appId = "app-9";
        User.getInstance().setUserInfo(new UserInfo("u42", "Mia"));
        // Port 0 lets the system pick a free port, which is read back below to build serverUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The whole body is decoded at once, so the asserts can compare fields as plain text.
            received.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), "UTF-8"));
            // -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        Connect.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    private JSONObject savedEntry(int index) throws Exception {
        return new JSONObject(Files.readAllLines(saved.toPath()).get(index));
    }

    private void reportTwoAndStartup() throws Exception {
        ExCollector.init(RuntimeEnvironment.getApplication());
        ExCollector.reportError(new RuntimeException("first"), new ExNode("node A"));
        ExCollector.reportError(new RuntimeException("second"), new ExNode("node B"));
        ExCollector.startup();
        // Waits up to about 5 s while nothing has arrived, or while uploads are succeeding and the
        // file still holds entries.
        for (int i = 0; i < 100 && (received.isEmpty() || status == 200 && saved.length() > 0); i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms lets any further upload land, so the 500 test can show that none came.
        Thread.sleep(200);
    }

    @Test
    public void initInstallsHandlerThatSavesUncaughtExceptions() throws Exception {
        // With a null context, init installs no handler.
        ExCollector.init(null);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof ExHandler);
        ExCollector.init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        }, "worker-1");
        worker.start();
        worker.join();
        // Comes from ExHandler's "uncaught in thread " prefix followed by the thread's name.
        assertEquals("uncaught in thread worker-1", savedEntry(0).getString("crashNode"));
        // The message starts with the throwable's class name and text, and a stack trace may
        // follow.
        assertTrue(savedEntry(0).getString("message").startsWith("java.lang.IllegalStateException: worker broke"));
    }

    @Test
    public void reportErrorSavesUserAndAppIdButNotBeforeInit() throws Exception {
        ExCollector.reportError(new RuntimeException("too early"), new ExNode("before init"));
        // A report before init writes no file at all.
        assertFalse(saved.exists());
        ExCollector.init(RuntimeEnvironment.getApplication());
        ExCollector.reportError(new RuntimeException("caught"), new ExNode("shop"));
        JSONObject entry = savedEntry(0);
        assertEquals("shop app-9 u42 Mia", entry.getString("crashNode") + " " + entry.getString("appId") + " "
                + entry.getString("uid") + " " + entry.getString("userName"));
    }

    @Test
    public void startupUploadsEverySavedEntryOnce() throws Exception {
        reportTwoAndStartup();
        assertEquals(2, received.size());
        // The upload sends uid empty and puts the user's id in userId; appId and userName pass
        // through unchanged.
        assertTrue(received.get(0), received.get(0).contains("&crashNode=node A&uid=&appId=app-9&userId=u42&userName=Mia&"));
        assertTrue(received.get(1), received.get(1).contains("&crashNode=node B&"));
        // After every entry is accepted, the saved file is left empty.
        assertEquals(0, saved.length());
        ExCollector.startup();
        Thread.sleep(200);
        // A second startup finds nothing left to send, so the count stays at 2.
        assertEquals(2, received.size());
    }

    @Test
    public void failedUploadStopsTheChainAndKeepsEntries() throws Exception {
        status = 500;
        reportTwoAndStartup();
        // The 500 on the first entry stops the chain, so the second is never sent.
        assertEquals(1, received.size());
        // Both entries stay saved, with the unsent second one still at index 1.
        assertEquals("node B", savedEntry(1).getString("crashNode"));
    }
}
