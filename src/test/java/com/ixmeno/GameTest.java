/*
 * Robolectric tests that drive KingdomsActivity, SDKBaidu, JNiHelper and Util against the Baidu
 * stub, reading what reached Lua from ShadowJNiHelper's recorded calls. Each test begins with
 * reset stub statics, an empty list and a freshly set-up activity. Tests idle the main looper so
 * work the code posts there runs before they check. last pops the newest entry and checks its
 * function name, so tests assert the list is empty to prove nothing else was sent.
 */
package com.ixmeno;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.ixmeno.engine.ShadowJNiHelper;
import com.ixmeno.main.BaiduSDKApplication;
import com.ixmeno.main.JNiHelper;
import com.ixmeno.main.KingdomsActivity;
import com.ixmeno.sdk.SDKBaidu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The shadow's static list, shared by every test, which is why start clears it.
     */
    private final List<String> lua = ShadowJNiHelper.calls;
    private ActivityController<KingdomsActivity> game;

    @Before
    public void start() {
        lua.clear();
        // Stub statics outlive each test, so they are reset before the activity is built. Clearing
        // the listener lets a test see that setup registers a new one.
        BDGameSDK.uid = null;
        BDGameSDK.loginCode = 0;
        BDGameSDK.payCode = -31;
        BDGameSDK.changeAccountListener = null;
        // setup runs create, start, postCreate, resume and visible, so onCreate's JNiHelper and
        // SDK init are done before any test body.
        game = Robolectric.buildActivity(KingdomsActivity.class).setup();
    }

    private void idle(int seconds) {
        // Runs every main-looper task due within the span, advancing the fake clock; 0 runs only
        // what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private JSONObject last(String fun) throws Exception {
        // Entries read "callLuaBack <function> <json>", and the limit of 3 keeps spaces inside the
        // JSON in call[2]. An empty list throws here, failing the test.
        String[] call = lua.remove(lua.size() - 1).split(" ", 3);
        assertEquals(fun, call[1]);
        return new JSONObject(call[2]);
    }

    private JSONObject login(int code) throws Exception {
        BDGameSDK.loginCode = code;
        // idle(0) lets main-thread work posted by the login path run before its result is read.
        SDKBaidu.callLogin();
        idle(0);
        return last("BaiduSDKOnLoginResult");
    }

    private JSONObject pay(int code) throws Exception {
        BDGameSDK.payCode = code;
        // Order 7 for 600 cents; the stub answers with payCode and keeps the order in lastOrder
        // for the cpUid checks.
        SDKBaidu.callPay("{\"OrderId\":\"7\",\"TotalPriceCent\":600}");
        idle(0);
        return last("BaiduSDKOnPayResult");
    }

    @Test
    public void startsFromManifestAndFollowsLifecycle() throws Exception {
        // Robolectric builds the application the manifest names, so this checks the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaiduSDKApplication);
        assertSame(game.get(), KingdomsActivity.MainActivity);
        assertNotNull(BDGameSDK.changeAccountListener);
        login(0);
        // With default back handling skipped, finishing here has to come from SDKBaidu's back
        // path.
        game.get().onBackPressed();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        assertFalse(BDGameSDK.floatViewShown);
    }

    @Test
    public void loginSuccessCancelAndFailure() throws Exception {
        JSONObject ok = login(0);
        assertEquals("success", ok.getString("evt"));
        // The glue must pass on the guest uid and random token the stub just made.
        assertEquals(BDGameSDK.uid, ok.getString("uid"));
        assertEquals(BDGameSDK.token, ok.getString("token"));
        assertTrue(BDGameSDK.floatViewShown);
        // The whole object is compared, so a cancel result with any field beyond evt fails.
        assertEquals("{\"evt\":\"cancel\"}", login(-20).toString());
        assertEquals("failed", login(-21).getString("evt"));
    }

    @Test
    public void tryLoginWaitsForInit() throws Exception {
        // Both start at times 1. waiting sees init at its check 6 seconds in and logs in. late
        // gives up after its tenth check at 9 seconds, so its init at 10 comes too late and
        // exactly one result reaches Lua.
        SDKBaidu waiting = new SDKBaidu(), late = new SDKBaidu();
        waiting.tryLogin(1);
        late.tryLogin(1);
        idle(5);
        waiting.init();
        idle(5);
        late.init();
        idle(5);
        assertEquals("success", last("BaiduSDKOnLoginResult").getString("evt"));
        assertTrue(lua.isEmpty());
    }

    @Test
    public void payAnswersAndCarriesAccountUid() throws Exception {
        // Neither a pay before login nor one with unparseable order JSON may send anything;
        // login's own result is popped in between.
        SDKBaidu.callPay("{}");
        idle(0);
        login(0);
        SDKBaidu.callPay("not json");
        idle(0);
        assertTrue(lua.isEmpty());
        assertEquals("failed", pay(-31).getString("evt"));
        assertTrue(BDGameSDK.lastOrder.toString().contains("cpUid=" + BDGameSDK.uid));
        assertEquals("success", pay(0).getString("evt"));
        assertEquals("cancel", pay(-30).getString("evt"));
        // A code outside success, cancel and failed still gets an answer, but an object with no
        // fields.
        assertEquals(0, pay(-1).length());
    }

    @Test
    public void accountSwitchAndSessionInvalidReachLua() throws Exception {
        // Acts as the SDK's account switch: the stub uid changes and the listener registered at
        // setup fires; later orders must carry the new uid.
        BDGameSDK.uid = "switched";
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertEquals("switched", last("BaiduSDKOnChangeAccount").getString("uid"));
        pay(0);
        assertTrue(BDGameSDK.lastOrder.toString().contains("cpUid=switched"));
        // Session-invalid code 1 must send nothing, while code 0 is reported with its code as a
        // string.
        BDGameSDK.sessionInvalidListener.onResponse(1, "other", null);
        assertTrue(lua.isEmpty());
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        assertEquals("0", last("BaiduSDKOnSessionInvalid").getString("code"));
    }

    @Test
    public void deviceCallsFollowNetworkState() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertFalse(JNiHelper.isWifiConnected());
        // Robolectric's default active network is a connected mobile one, hence mobile before the
        // shadow switches its type to Wi-Fi.
        assertEquals("mobile", new JSONObject(JNiHelper.getDeviceInfo()).getString("network"));
        shadowOf(cm.getActiveNetworkInfo()).setConnectionType(ConnectivityManager.TYPE_WIFI);
        assertTrue(JNiHelper.isWifiConnected());
        JNiHelper.initGetIp();
        JSONObject info = new JSONObject(JNiHelper.getDeviceInfo());
        assertEquals("wifi", info.getString("network"));
        // initGetIp reads the host machine's interfaces here; an empty ip also passes.
        assertFalse(info.getString("ip").startsWith("127."));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(JNiHelper.isNetworkConnected());
        assertEquals("none", new JSONObject(JNiHelper.getDeviceInfo()).getString("network"));
        // The receiver that setContext registered runs after an idle, and its ping is the only
        // call the whole test sends.
        game.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals(Arrays.asList("connectionChange"), lua);
    }

    @Test
    public void vibrateUrlAndWebview() {
        JNiHelper.beginVibrate(300);
        assertEquals(300, shadowOf((Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        JNiHelper.openUrl("http://localhost/news");
        Intent view = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/news", view.getDataString());
        // The dialog must show the URL in a WebView and close 2000 ms later: still showing at 1
        // second, gone at 2.
        JNiHelper.openMyWebview("http://localhost/notice", 2000);
        idle(1);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("http://localhost/notice", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void voiceEventsReachLua() throws Exception {
        // String, int and boolean values must arrive as extras of the same types.
        JNiHelper.voiceStart("{\"lang\":\"zh-CN\",\"max\":3,\"partial\":true}");
        idle(0);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent intent = recognizer.getLastRecognizerIntent();
        assertEquals("zh-CN", intent.getStringExtra("lang"));
        assertEquals(3, intent.getIntExtra("max", 0));
        assertTrue(intent.getBooleanExtra("partial", false));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("attack", "retreat")));
        recognizer.triggerOnResults(results);
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        JNiHelper.voiceStart("{bad");
        JNiHelper.voiceStop();
        JNiHelper.voiceCancel();
        idle(0);
        // Results, NO_MATCH (7) and the bad-JSON client error (5), in that order; stop and cancel
        // themselves send nothing.
        assertEquals(Arrays.asList("voiceOnResults [\"attack\",\"retreat\"]", "voiceOnError 7", "voiceOnError 5"), lua);
    }
}
