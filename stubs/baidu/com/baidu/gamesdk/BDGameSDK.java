/*
 * Answers each callback at once on the caller's thread with codes tests set, keeping state in
 * static fields tests read; init always succeeds and login code 0 makes uid guest1, guest2 and so
 * on.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Stand-in for the Baidu game SDK.not rebuilt): login signs in a new guest, pay answers unpaid
 * (-31) unless a test sets payCode.
 */
public class BDGameSDK {
    public static int loginCode = 0;
    public static int payCode = -31;
    public static String uid = null, token = null;
    public static PayOrderInfo lastOrder = null;
    public static boolean floatViewShown = false;
    public static IResponse<Void> changeAccountListener = null, sessionInvalidListener = null;
    private static int guests = 0;

    public static void initApplication(Context app) {
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        response.onResponse(0, "init success", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void login(IResponse<Void> response) {
        if (loginCode == 0) {
            uid = "guest" + (++guests);
            token = UUID.randomUUID().toString();
        }
        response.onResponse(loginCode, "login " + loginCode, null);
    }

    public static boolean isLogined() {
        return uid != null;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return token;
    }

    public static void pay(PayOrderInfo order, String debugNotifyUrl, IResponse<PayOrderInfo> response) {
        System.out.println("BDGameSDK pay " + order);
        lastOrder = order;
        response.onResponse(payCode, "pay " + payCode, order);
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }
}
