/*
 * Start-up tests for SplashActivity driven through StartApp: launch(true) must end on
 * HomeActivity, and launch(false) must return null. Each test sets the server the app reaches:
 * Backend, a local HttpServer giving a chosen endpoint-list reply, or a port with nothing
 * listening. The tests check that start-up still reaches home, that install_app records an
 * accepted policy, and that an available endpoint list sets App.defult_public_oss. tearDown closes
 * StartApp's activities before stopping Backend.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalnoto.App;
import com.dalnoto.data.Login_sp;
import com.dalnoto.stub.Backend;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        StartApp.closeAll();
        Backend.stop();
    }

    @Test
    public void firstRunWithPolicyAcceptedReachesHome() throws Exception {
        Backend.start(0);
        Activity home = StartApp.launch(true);
        assertNotNull(home);
        assertTrue(home instanceof HomeActivity);
        // install_app is true once the policy has been accepted, and laterRunSkipsThePolicy starts
        // from that state.
        assertEquals(true, Login_sp.get(RuntimeEnvironment.getApplication(), "install_app", false));
        // the endpoint list of the backend was taken, the fastest endpoint chosen
        assertNotNull(App.defult_public_oss);
        assertEquals(Backend.ossEndpoint(), App.defult_public_oss.getEndpoint());
    }

    @Test
    public void laterRunSkipsThePolicy() throws Exception {
        Backend.start(0);
        // install_app is stored as true and storage is granted first, then the splash must start
        // HomeActivity within 20 s.
        Login_sp.put(RuntimeEnvironment.getApplication(), "install_app", true);
        StartApp.grantStorage();
        SplashActivity splash = StartApp.open(org.robolectric.Robolectric.buildActivity(SplashActivity.class));
        android.content.Intent next = StartApp.waitForStart(splash, 20000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancellingThePolicyDoesNotReachHome() throws Exception {
        Backend.start(0);
        assertNull(StartApp.launch(false));
        // Declining the policy leaves install_app false.
        assertEquals(false, Login_sp.get(RuntimeEnvironment.getApplication(), "install_app", false));
    }

    @Test
    public void noEndpointListStillReachesHome() throws Exception {
        // first an empty endpoint list, then a refused one: both launches go on with what is stored
        for (String list : new String[]{"{\"success\":true,\"data\":[]}", "{\"success\":false,\"code\":500}"}) {
            // Port 0 picks a free port, and a new server is made for each case.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                // Only /api/oss/list returns the case's body; every other path gets the refused
                // body, always with HTTP 200.
                byte[] body = (ex.getRequestURI().getPath().equals("/api/oss/list") ? list
                        : "{\"success\":false,\"code\":500}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
            // dalnoto.port is set to this server's port, the same property
            // backendDownStillReachesHome sets to a closed port.
            System.setProperty("dalnoto.port", String.valueOf(server.getAddress().getPort()));
            try {
                // The list string is the assertion message, which names the case that failed.
                assertTrue(list, StartApp.launch(true) instanceof HomeActivity);
            } finally {
                // finally closes the activities and stops the server even when the assertion
                // fails, so the second case starts fresh.
                StartApp.closeAll();
                server.stop(0);
            }
        }
    }

    @Test
    public void backendDownStillReachesHome() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once leaves a port whose listener has just gone
        // away.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("dalnoto.port", String.valueOf(closed));
        Activity home = StartApp.launch(true);
        assertTrue(home instanceof HomeActivity);
    }
}
