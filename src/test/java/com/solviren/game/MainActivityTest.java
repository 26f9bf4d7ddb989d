/*
 * Robolectric tests of MainActivity, each starting from an activity built in launch() with a fake
 * service worker controller and a chosen WebView package. They check plugin registration, window
 * flags on focus changes, and the TapTapLogin replies. Plugin calls go through call(), which posts
 * a bridge message, waits for the bridge thread, then parses the JavaScript the WebView was last
 * asked to run.
 */
package com.solviren.game;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.*;
import com.getcapacitor.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * The shadow config swaps in the controller below wherever ServiceWorkerController.getInstance()
 * is called during these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowServiceWorkerController.class)
public class MainActivityTest {

    /** Stands in for the device's WebView, which Robolectric lacks. */
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            // The returned controller gives null settings and ignores the client, so calls on it
            // during activity creation do nothing.
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    private MainActivity activity;

    @Before
    public void launch() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130";
        // This is set before setupActivity so code that reads the current WebView package during
        // creation sees this package.
        ShadowWebView.setCurrentWebViewPackage(webView);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void start() {
        assertNotNull(activity.getBridge().getPlugin("TapTapLogin"));
        assertFalse(fullscreen());
        // Equality means LAYOUT_STABLE is the only system UI flag set after startup.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle());
    }

    @Test
    public void backInFocus() {
        activity.getWindow().addFlags(FLAG_FULLSCREEN);
        activity.onWindowFocusChanged(false);
        assertTrue(fullscreen());
        // Losing focus keeps FULLSCREEN; only regaining focus clears it.
        activity.onWindowFocusChanged(true);
        assertFalse(fullscreen());
    }

    @Test
    public void login() throws Exception {
        JSObject data = call("login");
        assertFalse(data.getBoolean("success"));
        assertEquals("TapTap Client ID 未配置，请在 TapTapLoginPlugin.java 中填入 TAP_CLIENT_ID", data.getString("error"));
    }

    @Test
    public void isConfigured() throws Exception {
        assertFalse(call("isConfigured").getBoolean("configured"));
    }

    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0;
    }

    /** Calls the plugin as the page does; returns the data it resolved with. */
    private JSObject call(String method) throws Exception {
        Bridge bridge = activity.getBridge();
        ShadowWebView webView = shadowOf(bridge.getWebView());
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage(
            "{\"type\":\"message\",\"callbackId\":\"7\",\"pluginId\":\"TapTapLogin\",\"methodName\":\"" + method + "\",\"options\":{}}");
        CountDownLatch done = new CountDownLatch(1);
        // The latch task runs on the bridge's executor after the posted message. Once it counts
        // down, the plugin call has been handled, or the 9-second wait fails the test.
        bridge.execute(done::countDown);
        assertTrue(done.await(9, TimeUnit.SECONDS));
        // Running the main looper lets the queued reply reach the WebView as evaluated JavaScript.
        ShadowLooper.idleMainLooper();
        String js = webView.getLastEvaluatedJavascript();
        // For example, window.Capacitor.fromNative({...}) becomes {...}. Text that does not match
        // stays whole, and the JSObject constructor then fails to parse it.
        JSObject reply = new JSObject(js.replaceFirst("^window\\.Capacitor\\.fromNative\\((.*)\\)$", "$1"));
        assertTrue(reply.getBoolean("success"));
        return reply.getJSObject("data");
    }
}
