/*
 * Converts objects to org.json values, and JSON text back to objects, using Gson. Conversion
 * failures print a stack trace and produce a null result.
 */
package com.zallezo.japistore.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter {

    public static JSONArray toJsonArray(Object object) {
        final Gson gson = new Gson();
        JSONArray json = null;
        try {
            // Serializes with Gson and reparses the text, so an object whose JSON is not an array
            // throws here and yields null.
            json = new JSONArray(gson.toJson(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject toJsonObject(Object object) {
        final Gson gson = new Gson();
        JSONObject json = null;
        try {
            json = new JSONObject(gson.toJson(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static Object fromJson(String body, Class<?> resultType) {
        final Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(body, resultType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
