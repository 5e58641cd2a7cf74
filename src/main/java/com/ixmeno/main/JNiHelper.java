/*
 * Static entry points that forward to Util and VoiceSDK, plus native method declarations whose
 * bodies come from a native library through JNI. init must run first, because it stores the
 * activity as the shared context and creates the Util singleton and VoiceSDK that the other
 * methods use. Most methods are one-line forwards; the URL and web view helpers use the stored
 * context directly.
 */
package com.ixmeno.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;

import com.ixmeno.sdk.VoiceSDK;
import com.ixmeno.util.Util;

import org.json.JSONObject;

public class JNiHelper {
	public static native void callLuaBack(String fun, String value);

	private static String TAG	= JNiHelper.class.getSimpleName();
	private static Context sContext 	= null;
	private static Util myUtil = null;
	private static VoiceSDK mVoice= null;

	/**
	 * Must run before any other method here, since it sets the context, Util and VoiceSDK fields
	 * they read; a second call replaces all three.
	 */
	public static void init(Activity c){
		sContext = c;
		myUtil = Util.getInstance();
		myUtil.setContext(c);
		mVoice = new VoiceSDK(c);
		mVoice.init();
	}

	public static void initGetIp(){
		myUtil.initGetIp();
	}

	public static void beginVibrate(int mtime){
		myUtil.beginVibrate(mtime);
	}
	
	public static boolean isNetworkConnected(){
		return myUtil.isNetworkConnected();
	}
	
	public static boolean isWifiConnected(){
		return myUtil.isWifiConnected();
	}

	public static void ungreisterMiPush()
	{
		System.out.println("java ungreisterMiPush...1111111 ");
	}

	//////////////////////////////////////////////////Xiaomi
	public static void setMiPushAccount(String account) {
		System.out.println("setMiPushAccount  account = " + account);
	}

	public static void openUrl(String url) {
		// ACTION_VIEW hands the parsed URI to whichever app handles it; starting it from the
		// stored activity means no new-task flag is needed.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		sContext.startActivity(intent);
	}
	
	// Closes after mtime ms.
	public static void openMyWebview(final String url, final int mtime) {
		// WebView and Dialog have to be built on the UI thread, so the work is posted to the main
		// activity.
		KingdomsActivity.MainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView web = new WebView(sContext);
				web.loadUrl(url);
				final Dialog dialog = new Dialog(sContext);
				dialog.setContentView(web);
				dialog.show();
				// This Handler is created inside the UI-thread runnable, so it binds to the main
				// looper and the dismiss also runs there, mtime milliseconds after show.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, mtime);
			}
		});
	}
	
    public static String getVersion(){
    	return "1.01";
    }

    public static String getDeviceInfo(){
    	// The JSON object from Util is serialized so the caller receives a plain string.
    	JSONObject ret = myUtil.getDeviceInfo();
    	return ret.toString();
    }

	public static void voiceStart(String jsonStr){
		mVoice.start(jsonStr);
	}
	
	public static void voiceStop(){
		mVoice.stop();
	}
	
	public static void voiceCancel(){
		mVoice.cancel();
	}
    
	public static native void Test1Callback(String a);
	public static native void Test2Callback(int b, int c);

	public static native void connectionChange();

	public static native void voiceOnBeginningOfSpeech();
	public static native void voiceOnBufferReceived(byte[] buffer);
	public static native void voiceOnEndOfSpeech();
	public static native void voiceOnError(int error);
	public static native void voiceOnEvent(int eventType, String params);
	public static native void voiceOnPartialResults(String results);
	public static native void voiceOnReadyForSpeech();
	public static native void voiceOnResults(String results);
	public static native void voiceOnRmsChanged(float rmsdB);

}
