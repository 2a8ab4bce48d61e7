// Part of the stand-in for the game's web service (stubs/server): the parameters of one request.
package com.talroro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request's parameters, from the query string and from a form-encoded or JSON body. Values
 * that are absent, empty or the text "null" all read as null.
 */
public class Request {
    public final Map<String, String> params = new LinkedHashMap<>();

    public Request(String query, String contentType, String body) {
        form(query);
        String text = body == null ? "" : body.trim();
        if (text.startsWith("{")) {
            json(JsonParser.parseString(text).getAsJsonObject());
        } else if (contentType == null || !contentType.toLowerCase().contains("json")) {
            form(text);
        }
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A flat object, or one key whose value is the object (or a string holding it). */
    private void json(JsonObject o) {
        if (!o.has("action") && o.size() == 1) {
            JsonElement inner = o.entrySet().iterator().next().getValue();
            if (inner.isJsonPrimitive() && inner.getAsString().trim().startsWith("{")) {
                inner = JsonParser.parseString(inner.getAsString());
            }
            if (inner.isJsonObject()) {
                o = inner.getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    public String action() {
        return str("action");
    }

    /** The value, or null when absent, empty or "null". */
    public String str(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    public int integer(String key, int fallback) {
        String v = str(key);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean bool(String key) {
        String v = str(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }
}
