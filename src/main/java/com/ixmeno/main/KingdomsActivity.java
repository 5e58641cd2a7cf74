/*
 * Sets itself as the static MainActivity and starts the JNiHelper bridge and the SDKBaidu
 * singleton in onCreate. It then forwards each lifecycle, activity-result and back-key event to
 * that singleton. Each forward comes after the framework's own handling, except back.
 */
package com.ixmeno.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixmeno.sdk.SDKBaidu;

/**
 * The game's activity; hands its lifecycle to the channel SDK.
 */
public class KingdomsActivity extends Activity {
    public static KingdomsActivity MainActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before JNiHelper.init and the SDK's init, so code they start can already find
        // the activity through this field.
        MainActivity = this;
        JNiHelper.init(this);
        SDKBaidu.instance().init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKBaidu.instance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKBaidu.instance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKBaidu.instance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKBaidu.instance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKBaidu.instance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKBaidu.instance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is skipped, so whether the activity finishes is up to
        // SDKBaidu.onBackPressed.
        SDKBaidu.instance().onBackPressed();
    }
}
