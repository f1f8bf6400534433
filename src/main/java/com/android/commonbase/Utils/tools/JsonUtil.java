/*
 * Converts objects to and from JSON with one shared Gson instance, which is thread-safe.
 */
package com.android.commonbase.Utils.tools;

import com.android.commonbase.Utils.log.Logger;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson round trips. fromJson gives null for input that does not parse.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * type may be a generic Type, such as one from a TypeToken; the caller casts the Object
     * result.
     */
    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}
