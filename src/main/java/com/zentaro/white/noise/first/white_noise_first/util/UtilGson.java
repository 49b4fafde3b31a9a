/*
 * Converts objects to and from JSON through one shared default Gson that is reused across calls
 * and threads; fromJson throws on malformed text.
 */
package com.zentaro.white.noise.first.white_noise_first.util;

import com.google.gson.Gson;

public class UtilGson {

    private static final Gson gson = new Gson();

    /**
     * 对象转 json
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 转对象，json 为 null 时返回 null
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
