/*
 * Retrofit converter factory built around one shared Gson instance. Request objects are turned
 * into JSON bodies, and response bodies go to the custom response converter. Each converter gets
 * the Gson type adapter looked up for the exact declared type of the call.
 */
package com.telvebex.sxs.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求体转JSON，返回先检查code再转为对应的类
 */
public final class CustomGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * This is the only way to build the factory, and it uses a default-configured Gson.
     */
    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new CustomGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new CustomGsonRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
