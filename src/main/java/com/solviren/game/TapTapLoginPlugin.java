/*
 * Exposes a JavaScript plugin named "TapTapLogin" with two methods: isConfigured reports whether
 * the client ID constant is non-empty, and login resolves with success false and an error message
 * in either branch, choosing the message by that same check.
 */
package com.solviren.game;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * TapTap 登录插件占位实现
 *
 * 检测 TAP_CLIENT_ID 是否配置，未配置则友好提示。
 */
@CapacitorPlugin(name = "TapTapLogin")
public class TapTapLoginPlugin extends Plugin {

    // TapTap Android Client ID，为空表示未配置
    private static final String TAP_CLIENT_ID = "";

    private boolean initialized = false;

    @PluginMethod
    public void login(PluginCall call) {
        // 检查 Client ID 是否已配置
        if (TAP_CLIENT_ID.isEmpty()) {
            // The call resolves rather than rejects, so callers must read the outcome from the
            // success and error fields.
            JSObject result = new JSObject();
            result.put("success", false);
            result.put("error", "TapTap Client ID 未配置，请在 TapTapLoginPlugin.java 中填入 TAP_CLIENT_ID");
            call.resolve(result);
            return;
        }

        // 初始化 SDK
        initSdk();

        JSObject result = new JSObject();
        result.put("success", false);
        result.put("error", "TapTap 登录功能尚未启用，请填入 Client ID 并取消注释登录代码");
        call.resolve(result);
    }

    @PluginMethod
    public void isConfigured(PluginCall call) {
        JSObject result = new JSObject();
        // Configured here means only that the constant is non-empty; its content is not checked.
        result.put("configured", !TAP_CLIENT_ID.isEmpty());
        call.resolve(result);
    }

    private void initSdk() {
    }
}
