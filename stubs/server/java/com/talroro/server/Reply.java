// Part of the stand-in for the game's web service (stubs/server): the reply envelope.
package com.talroro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;

/**
 * The body of {"d": {...}}: ErrorCode is always written (0 success, -10 the app's "empty state",
 * anything else a toast of Message); Result is any object Gson can write (a Map, a List, a POJO).
 */
public class Reply {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public int ErrorCode;
    public String Message, MessageTitle;
    public int ActionId;
    public String ActionText;
    public Object Result;

    public static Reply ok(Object result) {
        return ok(result, null);
    }

    public static Reply ok(Object result, String message) {
        Reply r = new Reply();
        r.Result = result;
        r.Message = message;
        return r;
    }

    public static Reply error(String message) {
        return error(1, message);
    }

    public static Reply error(int code, String message) {
        Reply r = new Reply();
        r.ErrorCode = code;
        r.Message = message;
        return r;
    }

    /** ErrorCode -10: the screen shows title and message, and a button when actionId > 0. */
    public static Reply empty(String title, String message, int actionId, String actionText) {
        Reply r = error(-10, message);
        r.MessageTitle = title;
        r.ActionId = actionId;
        r.ActionText = actionText;
        return r;
    }

    public String toJson() {
        return GSON.toJson(Collections.singletonMap("d", this));
    }
}
