/*
 * Shared helper behind JNiHelper's device calls. setContext stores the context that the vibrate,
 * network and device-info calls read, so it must come before them. It also registers a receiver
 * that pings Lua on each connectivity change. initGetIp caches an address that getDeviceInfo later
 * reports, so a report made before it shows an empty ip.
 */
package com.ixmeno.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.ixmeno.main.JNiHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device calls JNiHelper hands on.
 */
public class Util {
    private static Util sInstance = null;

    private Context mContext = null;
    private String mIp = "";

    /**
     * Created on first use; every caller shares one context and one cached ip.
     */
    public static Util getInstance() {
        if (sInstance == null) {
            sInstance = new Util();
        }
        return sInstance;
    }

    // Also tells Lua of each network change.
    public void setContext(Context c) {
        mContext = c;
        // connectionChange carries no details, so Lua must ask isNetworkConnected or
        // isWifiConnected for the new state. Each setContext call registers another receiver, so
        // calling it twice would ping Lua twice per change.
        c.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JNiHelper.connectionChange();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Keeps the first non-loopback IPv4 address.
    public void initGetIp() {
        try {
            // Interfaces and addresses come in the platform's order, so with Wi-Fi and mobile both
            // up, that order picks the address. The value is not refreshed on network changes.
            // With no match or a SocketException, mIp keeps its previous value, empty at first.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        mIp = address.getHostAddress();
                        return;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * mtime is in milliseconds, e.g. 300 gives a 0.3 second vibration.
     */
    public void beginVibrate(int mtime) {
        ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(mtime);
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is connecting or disconnected counts as none, so both public
        // checks share one meaning of connected.
        return info != null && info.isConnected() ? info : null;
    }

    public boolean isNetworkConnected() {
        return activeNetwork() != null;
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Only TYPE_WIFI counts, so a connected Ethernet or VPN network is reported by
        // getDeviceInfo as mobile.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("version", Build.VERSION.RELEASE);
            // A null ANDROID_ID leaves the androidId key out, because put with a null value
            // removes the key.
            info.put("androidId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("network", isWifiConnected() ? "wifi" : isNetworkConnected() ? "mobile" : "none");
            info.put("ip", mIp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
