/*
 * Base for a channel's glue: the activity's lifecycle calls land on the abstract hooks. tryLogin
 * polls mHasInit on the main looper until it turns true, then calls doLogin.
 */
package com.ixmeno.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixmeno.main.JNiHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of a channel's SDK glue; KingdomsActivity forwards its lifecycle here.
 */
public abstract class Sdk {
    protected boolean mHasInit = false;

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onBackPressed();

    public abstract void init();

    public abstract void doLogin();

    public abstract void doPay(String payInfo);

    public abstract void doSendRoleInfo(String jsonInfo);

    // Logs in once init has succeeded; until then tries again each second, up to 10 tries.
    public void tryLogin(final int times) {
        // Started at 1, checks run with times 1 to 10, nine seconds end to end; if init is still
        // pending at the tenth, nothing more is posted and no login happens.
        if (mHasInit) {
            doLogin();
        } else if (times < 10) {
            // Posting to the main looper makes every retry, and any doLogin one triggers, run on
            // the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryLogin(times + 1);
                }
            }, 1000);
        }
    }

    protected void callLuaBack(String fun, Map<String, String> params) {
        // The map becomes one JSON object string, e.g. evt=cancel gives {"evt":"cancel"}, sent
        // with the Lua function's name.
        JNiHelper.callLuaBack(fun, new JSONObject(params).toString());
    }
}
