/*
 * Buffers the whole body as text and parses it twice: first as HttpStatus to read the result code,
 * then into T with the adapter, but only when that code is 0. A nonzero code becomes an
 * ApiException carrying the code and message from the response.
 */
package com.telvebex.sxs.network;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义response 的实体类BaseRespBean，一般都带有服务器返回的请求结果信息，
 * 所以在ResponseBody转类的时候，需要先将ResponseBody转成HttpStatus，如果返回成功，
 * 再将ResponseBody转成对应的类；code不为0时抛出自定义的ApiException，
 * 由自定义的错误处理Observer在onError中处理。
 */

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the stream, so the text is kept here for both parses.
        String response = value.string();
        HttpStatus httpStatus = gson.fromJson(response, HttpStatus.class);
        if (httpStatus.getCode() != 0) {
            throw new ApiException(httpStatus.getCode(), httpStatus.getMessage());
        } else {
            MediaType mediaType = value.contentType();
            // Uses the same charset rule that string() used to decode the body, so the text is
            // re-encoded the way it was read; with no declared charset it falls back to UTF-8.
            Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
            InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                T result = adapter.read(jsonReader);
                // Rejects trailing data after the value, e.g. a second JSON object that follows
                // the first.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                // Runs even when the adapter or the completeness check throws.
                value.close();
            }
        }
    }
}
