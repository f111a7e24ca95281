/*
 * Starts the login-validate server script once per class as a child JVM on a free local port, with
 * app id 2882303761517, secret "secret" and age 20. Before each test, VerifySession is pointed at
 * the server through the verify.url system property. Each test posts a fixed form body signed with
 * a chosen secret, waits on a latch for the first callback, then checks that exactly one of
 * success or failure was counted.
 */
package com.ixtenix.talkingfriends.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs VerifySession against the stand-in login-validate server (stubs/LoginValidateServer.java). */
@RunWith(RobolectricTestRunner.class)
public class VerifySessionTest {

    /**
     * The appId here must equal the id the server is started with, or the server answers errcode
     * 1515 instead of checking the signature.
     */
    private static final String BODY = "appId=2882303761517&session=s1&uid=42";
    private static Process server;
    private static String url;

    /**
     * JUnit creates a new instance for each test, so the counters start at zero and the latch at
     * one every time.
     */
    private final AtomicInteger successes = new AtomicInteger();
    private final AtomicInteger failures = new AtomicInteger();
    private final CountDownLatch answered = new CountDownLatch(1);

    private static int freePort() throws Exception {
        // Port 0 lets the OS choose an unused port; the socket is closed so the child server, or
        // nothing, can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        int port = freePort();
        // Runs the file with the current JDK's java launcher in single-file source mode; the
        // relative script path means tests must run from the project root.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/LoginValidateServer.java", String.valueOf(port),
                "2882303761517", "secret", "20").redirectErrorStream(true).start();
        // Blocks until the server prints its first line. stderr is merged into that stream, so a
        // startup error becomes the assertion message, and "listening" shows the socket is bound
        // before any post.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line != null && line.startsWith("listening"));
        url = "http://127.0.0.1:" + port + "/api/biz/service/loginvalidate";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        System.clearProperty("verify.url");
    }

    @Before
    public void pointAtServer() {
        // Reset before each test because noServerFailsOnce overrides the URL.
        System.setProperty("verify.url", url);
    }

    private void post(String secret) throws Exception {
        VerifySession.Init().doPost(BODY, secret, new VerifySession.VerifyState() {
            @Override
            public void Successful() {
                successes.incrementAndGet();
                answered.countDown();
            }

            @Override
            public void Failure() {
                failures.incrementAndGet();
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // The extra pause lets a second, unwanted callback arrive, so the exact counts catch a
        // duplicate answer.
        Thread.sleep(300);
    }

    @Test
    public void goodSignatureSucceedsAndSavesTheAge() throws Exception {
        post("secret");
        assertEquals(1, successes.get());
        assertEquals(0, failures.get());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("limit", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("verified", false));
        // The server was started with age 20, so the saved age must match it.
        assertEquals(20, prefs.getInt("age", 0));
    }

    @Test
    public void wrongSecretFailsOnce() throws Exception {
        post("wrong");
        assertEquals(0, successes.get());
        assertEquals(1, failures.get());
    }

    @Test
    public void noServerFailsOnce() throws Exception {
        // A freshly freed port has nothing listening, so the connection fails and exactly one
        // failure callback is expected.
        System.setProperty("verify.url", "http://127.0.0.1:" + freePort() + "/api/biz/service/loginvalidate");
        post("secret");
        assertEquals(0, successes.get());
        assertEquals(1, failures.get());
    }
}
