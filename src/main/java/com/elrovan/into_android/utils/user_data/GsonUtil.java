/*
 * Keeps one Gson instance with default settings, shared by both static methods, for converting
 * objects to JSON text and back.
 */
package com.elrovan.into_android.utils.user_data;

import com.google.gson.Gson;

/**
 * 描述: 对象与json字符串互转, used by PubSharedPreferences to keep the user bean.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 转成json. A null object gives the string "null".
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * 转成bean. null, "" and "null" all give null.
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        // Malformed text passes this check and reaches Gson, which throws JsonSyntaxException.
        if (gsonString == null || gsonString.isEmpty()) {
            return null;
        }
        return gson.fromJson(gsonString, cls);
    }
}
