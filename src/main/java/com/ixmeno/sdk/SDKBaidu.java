/*
 * Singleton adapter between the game and the Baidu game SDK that reports each SDK outcome through
 * callLuaBack as an event name plus a string map. init configures and starts the SDK, and the
 * account-switch and session listeners are registered only after init reports success. A
 * successful login or account switch stores the Baidu uid in mBaiduUid, which doPay later sends as
 * the CP uid. The static callLogin and callPay wrappers post their work to the UI thread of
 * KingdomsActivity.MainActivity, and the lifecycle hooks forward to the SDK with that same
 * activity.
 */
package com.ixmeno.sdk;

import android.content.Intent;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixmeno.main.KingdomsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKBaidu extends Sdk {
    private static final int AppId = 0; // YOUR_APP_ID
    private static final String AppKey = "YOUR_APP_KEY";

    /**
     * Created on the first instance() call; the null check is not synchronized, and the static
     * wrappers below reach it from the UI thread.
     */
    private static SDKBaidu _ins = null;

    /**
     * Uid from the last successful login or account switch; it stays empty until one of those
     * callbacks succeeds, and doPay passes it as is.
     */
    private String mBaiduUid = "";

    public static SDKBaidu instance() {
        if (_ins == null) {
            _ins = new SDKBaidu();
        }
        return _ins;
    }

    @Override
    public void onResume() {
        BDGameSDK.onResume(KingdomsActivity.MainActivity);
    }

    @Override
    public void onPause() {
        BDGameSDK.onPause(KingdomsActivity.MainActivity);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Removes the floating view that onLoginSuccess shows.
        BDGameSDK.closeFloatView(KingdomsActivity.MainActivity);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the SDK's exit flow calls onGameExit, so pressing back
        // alone does not close the game.
        BDGameSDK.gameExit(KingdomsActivity.MainActivity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                KingdomsActivity.MainActivity.finish();
            }
        });
    }

    @Override
    public void init() {
        // Cleared first so the flag reads false until the SDK confirms init in the callback below.
        mHasInit = false;
        doSDKInit();
    }

    //sdk初始化
    private void doSDKInit() {
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(AppId);
        setting.setAppKey(AppKey);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);   // 线上模式
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);   // 横屏模式
        BDGameSDK.init(KingdomsActivity.MainActivity, setting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 is success; any other code starts the whole init again, with no count of
                // attempts, so init repeats until code 0 arrives.
                switch (resultCode) {
                    // 初始化成功
                    case 0: {
                        BDGameSDK.getAnnouncementInfo(KingdomsActivity.MainActivity); //屏幕公告
                        mHasInit = true;
                        // Registering here means account and session events are only reported once
                        // init has succeeded.
                        onListenUserStatus(); //监听登录状态
                    }
                    break;
                    // 初始化失败
                    default: {
                        //若初始化失败，再次尝试初始化操作
                        doSDKInit();
                    }
                    break;
                }
            }
        });
    }

    //切换账号和Session失效监听
    private void onListenUserStatus() {
        //切换账号
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Each branch fills this map, and it is sent once after the switch whatever the
                // result.
                Map<String, String> params = new HashMap<String, String>();

                switch (resultCode) {
                    case 0: {
                        // 切换账号成功
                        String uid = BDGameSDK.getLoginUid();
                        String token = BDGameSDK.getLoginAccessToken();

                        // Updating the uid here ties later pay orders to the switched account.
                        mBaiduUid = uid;

                        params.put("evt", "success");
                        params.put("uid", uid);
                        params.put("token", token);
                    }
                    break;
                    // A cancelled switch (-20) still sends code and desc, unlike a cancelled
                    // login, which sends only evt.
                    case -20: {
                        // 切换账号被取消
                        params.put("evt", "cancel");
                        params.put("code", String.valueOf(resultCode));
                        params.put("desc", resultDesc);
                    }
                    break;
                    // 切换账号失败
                    default: {
                        params.put("evt", "failed");
                        params.put("code", String.valueOf(resultCode));
                        params.put("desc", resultDesc);
                    }
                    break;
                }

                callLuaBack("BaiduSDKOnChangeAccount", params);
            }
        });

        //session失败
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 is reported; any other code returns without a callback, so
                // the map always carries code "0".
                if (resultCode != 0) {
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("code", String.valueOf(resultCode));
                params.put("desc", resultDesc);

                callLuaBack("BaiduSDKOnSessionInvalid", params);
            }
        });
    }

    private void onLoginSuccess() {
        // 显示悬浮按钮
        KingdomsActivity.MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.showFloatView(KingdomsActivity.MainActivity);
            }
        });
    }

    @Override
    public void doLogin() {
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("login", "this resultCode is "+resultCode);

                // Always sent after the switch below; codes other than 0 and -20 land in the
                // failed branch with code and desc.
                Map<String, String> params = new HashMap<String, String>();

                switch (resultCode) {
                    // 登录成功
                    case 0: {
                        onLoginSuccess();

                        String uid = BDGameSDK.getLoginUid();
                        String token = BDGameSDK.getLoginAccessToken();

                        mBaiduUid = uid;

                        params.put("evt", "success");
                        params.put("uid", uid);
                        params.put("token", token);
                    }
                    break;
                    // 登录被取消
                    case -20: {
                        params.put("evt", "cancel");
                    }
                    break;
                    // 登录失败
                    default: {
                        params.put("evt", "failed");
                        params.put("code", String.valueOf(resultCode));
                        params.put("desc", resultDesc);
                    }
                    break;
                }

                callLuaBack("BaiduSDKOnLoginResult", params);
            }
        });
    }

    @Override
    public void doPay(String payInfo) {
        // Without a logged-in SDK session nothing is sent, and no pay callback fires.
        if (BDGameSDK.isLogined()) {
            try {
                // A malformed payInfo throws here and ends in the catch below, also without any
                // callback.
                JSONObject json = new JSONObject(payInfo);

                PayOrderInfo payOrderInfo = new PayOrderInfo();
                // The opt getters do not throw on missing keys: a missing string becomes empty and
                // a missing number becomes 0.
                payOrderInfo.setCooperatorOrderSerial(json.optString("OrderId"));// 设置CP订单号
                payOrderInfo.setProductName(json.optString("ProductName"));
                payOrderInfo.setTotalPriceCent(json.optLong("TotalPriceCent"));// 设置支付总金额,以分为单位
                // Example: TotalPriceCent 600 is 6 yuan, and with Ratio 10 that is worth 60 game
                // coins.
                payOrderInfo.setRatio(json.optInt("Ratio"));   // 设置游戏币与人民币的比率,ratio=10,说明10 游戏币=1元人民币
                payOrderInfo.setExtInfo(json.optString("ExtInfo"));      // 透传字段,推荐使用JSONObject的字符串形式

                payOrderInfo.setCpUid(mBaiduUid); // 设置支付透传参数,会在支付结果通知中返回, 会在支付结果通知中返回的字段, 如果是账号相关,建议采用BDGameSDK.getLoginUid()的返回值来作为此参数的value

                String debugNotifyUrl = "";   // 只支持调试渠道（127.0.0.1视为本机,可以填写http://127.0.0.1:8080/test）

                BDGameSDK.pay(payOrderInfo, debugNotifyUrl, new IResponse<PayOrderInfo>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                        Map<String, String> params = new HashMap<String, String>();

                        // Only 0, -31 and -30 put an evt in the map; any other code falls to
                        // default and the callback still fires with an empty map.
                        switch (resultCode) {
                            case 0:
                                // 支付成功
                                params.put("evt", "success");
                                break;
                            case -31:
                                // 支付失败
                                params.put("evt", "failed");
                                params.put("code", String.valueOf(resultCode));
                                params.put("desc", resultDesc);
                                break;
                            case -30:
                                // 支付被取消
                                params.put("evt", "cancel");
                                break;
                            default:
                                break;
                        }

                        callLuaBack("BaiduSDKOnPayResult", params);
                    }
                });
            } catch (JSONException e) {
                // Parse errors are only printed; the caller gets no BaiduSDKOnPayResult.
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty, so role info passed here has no effect for this channel.
     */
    @Override
    public void doSendRoleInfo(String jsonInfo) {
    }

    public static void callLogin() {
        // Posts the login to the UI thread and goes through tryLogin(1) on the singleton rather
        // than calling doLogin directly.
        KingdomsActivity.MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKBaidu.instance().tryLogin(1);
            }
        });
    }

    /**
     * Posts doPay on the singleton to the UI thread; payInfo is final so the runnable can capture
     * it.
     */
    public static void callPay(final String payInfo) {
        KingdomsActivity.MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKBaidu.instance().doPay(payInfo);
            }
        });
    }
}
