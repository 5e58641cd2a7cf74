/*
 * Replaces each JNiHelper method listed here with a recorder, so nothing reaches Lua. An entry is
 * the name plus each argument after a space, e.g. voiceOnError(7) is kept as "voiceOnError 7".
 */
package com.ixmeno.engine;

import com.ixmeno.main.JNiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game engine: JNiHelper's natives print "lua <- name args" and keep it in calls.
 */
@Implements(JNiHelper.class)
public class ShadowJNiHelper {
    public static final List<String> calls = new ArrayList<String>();

    private static void lua(String name, Object... args) {
        for (Object arg : args) {
            name += " " + arg;
        }
        System.out.println("lua <- " + name);
        calls.add(name);
    }

    @Implementation
    protected static void callLuaBack(String fun, String value) {
        lua("callLuaBack", fun, value);
    }

    @Implementation
    protected static void connectionChange() {
        lua("connectionChange");
    }

    @Implementation
    protected static void voiceOnBeginningOfSpeech() {
        lua("voiceOnBeginningOfSpeech");
    }

    @Implementation
    protected static void voiceOnBufferReceived(byte[] buffer) {
        lua("voiceOnBufferReceived", Arrays.toString(buffer));
    }

    @Implementation
    protected static void voiceOnEndOfSpeech() {
        lua("voiceOnEndOfSpeech");
    }

    @Implementation
    protected static void voiceOnError(int error) {
        lua("voiceOnError", error);
    }

    @Implementation
    protected static void voiceOnEvent(int eventType, String params) {
        lua("voiceOnEvent", eventType, params);
    }

    @Implementation
    protected static void voiceOnPartialResults(String results) {
        lua("voiceOnPartialResults", results);
    }

    @Implementation
    protected static void voiceOnReadyForSpeech() {
        lua("voiceOnReadyForSpeech");
    }

    @Implementation
    protected static void voiceOnResults(String results) {
        lua("voiceOnResults", results);
    }

    @Implementation
    protected static void voiceOnRmsChanged(float rmsdB) {
        lua("voiceOnRmsChanged", rmsdB);
    }
}
