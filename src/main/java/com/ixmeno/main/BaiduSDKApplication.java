/*
 * Hands the application object to the Baidu game SDK when the process starts.
 */
package com.ixmeno.main;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class BaiduSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        BDGameSDK.initApplication(this);
    }
}
