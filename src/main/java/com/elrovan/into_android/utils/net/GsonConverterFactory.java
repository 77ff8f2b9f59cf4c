/*
 * Plugs Gson into Retrofit. Retrofit asks this factory for a converter for each body type, and the
 * factory hands back one that shares the same Gson instance in both directions.
 */
package com.elrovan.into_android.utils.net;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 描述: Gson转换工厂。Replies go through GsonResponseBodyConverter, which checks the code first;
 * @Body beans are written as JSON by GsonRequestBodyConverter.
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory create() {
        // The no-argument form uses a default Gson, so custom type adapters or naming rules need
        // the overload that takes a Gson.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every reply type gets this converter. Because the factory never returns null, converter
        // factories registered after it are never consulted for response bodies.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Likewise every @Body type is accepted here, whatever its class.
        return new GsonRequestBodyConverter<>(gson, type);
    }
}
