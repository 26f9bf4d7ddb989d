/*
 * Hosts the Capacitor web app, registering the TapTap login plugin before the bridge is created
 * and keeping the window out of fullscreen both at creation and whenever it regains focus.
 */
package com.solviren.game;

import android.os.Bundle;
import android.view.WindowManager;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 注册 TapTap 登录插件（必须在 super.onCreate 之前）
        registerPlugin(TapTapLoginPlugin.class);

        super.onCreate(savedInstanceState);

        // Ensure app is NOT in fullscreen mode
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen flag is cleared again on every focus gain, not only once in onCreate.
        if (hasFocus) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
