/*
 * Serializes a request object to JSON text with the shared Gson and wraps it as a UTF-8 JSON
 * request body.
 */
package com.elrovan.into_android.utils.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 描述: 将@Body实体转为json请求体。Gson leaves out null fields.
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;
    private final Type type;

    public GsonRequestBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public RequestBody convert(T value) {
        // Passing the declared type rather than the value's runtime class keeps generic
        // parameters, such as a list's element type, in the serialization.
        return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
    }
}
