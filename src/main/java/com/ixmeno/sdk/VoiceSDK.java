/*
 * Wraps one platform SpeechRecognizer for Lua. init creates it and registers this object as its
 * listener; start, stop and cancel hop to the UI thread to drive it. Each recognizer callback goes
 * to the matching JNiHelper call, with result lists and event bundles turned into JSON strings.
 * init has to run first, since the recognizer field stays null until then.
 */
package com.ixmeno.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.ixmeno.main.JNiHelper;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice input through Android's speech recognizer; each event reaches Lua through a voiceOn native.
 */
public class VoiceSDK implements RecognitionListener {
    private final Activity mActivity;
    private SpeechRecognizer mRecognizer = null;

    public VoiceSDK(Activity activity) {
        mActivity = activity;
    }

    public void init() {
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
        mRecognizer.setRecognitionListener(this);
    }

    // The JSON's keys and values become the intent's extras.
    public void start(final String jsonStr) {
        // SpeechRecognizer's methods must be called on the main thread, so building the intent and
        // starting to listen happen inside runOnUiThread. A call made on the UI thread runs at
        // once; others are queued.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = json.get(key);
                        // org.json gives Integer for whole numbers that fit an int, so max 3,
                        // partial true and lang zh-CN become int, boolean and string extras.
                        // Larger or fractional numbers, nested objects, arrays and JSON null (as
                        // "null") go in as strings.
                        if (value instanceof Integer) {
                            intent.putExtra(key, (Integer) value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, (Boolean) value);
                        } else {
                            intent.putExtra(key, value.toString());
                        }
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is reported as ERROR_CLIENT (5), and listening is not
                    // started.
                    JNiHelper.voiceOnError(SpeechRecognizer.ERROR_CLIENT);
                    return;
                }
                mRecognizer.startListening(intent);
            }
        });
    }

    /**
     * stopListening ends capture but still lets what was heard be recognized, so results may
     * follow; cancel drops it.
     */
    public void stop() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecognizer.stopListening();
            }
        });
    }

    public void cancel() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecognizer.cancel();
            }
        });
    }

    private static String texts(Bundle results) {
        // The candidate texts become a JSON array, e.g. attack and retreat give
        // ["attack","retreat"].
        return new JSONArray(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)).toString();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        JNiHelper.voiceOnReadyForSpeech();
    }

    @Override
    public void onBeginningOfSpeech() {
        JNiHelper.voiceOnBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        JNiHelper.voiceOnRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        JNiHelper.voiceOnBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        JNiHelper.voiceOnEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        JNiHelper.voiceOnError(error);
    }

    @Override
    public void onResults(Bundle results) {
        JNiHelper.voiceOnResults(texts(results));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        JNiHelper.voiceOnPartialResults(texts(partialResults));
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        // JSONObject.wrap turns strings, numbers, booleans, arrays, collections and maps into JSON
        // values. It gives null where wrapping fails, and put with a null value leaves that key
        // out.
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                json.put(key, JSONObject.wrap(params.get(key)));
            }
        } catch (JSONException e) {
            // put rejects NaN or infinite numbers; such an entry stops the copy, but the keys
            // copied so far are still sent.
            e.printStackTrace();
        }
        JNiHelper.voiceOnEvent(eventType, json.toString());
    }
}
