/*
 * Builds the Retrofit-backed HttpServer. Each build creates an OkHttpClient that adds an
 * Authorization bearer header and a versionId header, plus a Retrofit instance that uses
 * HTTP_START, the shared custom Gson converter and the RxJava2 adapter. getHttpServer keeps one
 * cached instance for a non-empty token and builds a fresh, uncached one otherwise.
 */
package com.telvebex.sxs.network;

import com.telvebex.sxs.tools.StringUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description:网络管理类
 */
public class NetWorkManager {
    /** 网络请求超时时间（秒）*/
    public static final int DEFAULT_TIMEOUT = 15;

    /*登陆信息过期的错误code*/
    public static final int TOKEN_EXPRIED = 700;


    /*主机地址，可由系统属性sxs.server指定*/
    public static final String HTTP_START = System.getProperty("sxs.server", "https://app.delivery-service.example/");


    /*图片地址*/
    public static final String HTTP_IMG_START = HTTP_START + "kaptcha/";

    /**
     * Created once at class load and shared by every Retrofit instance built below.
     */
    private static final Converter.Factory gsonConverterFactory = CustomGsonConverterFactory.create();

    private static final CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Cache for the non-empty-token case; it is reset to null whenever an empty token is passed.
     */
    private static HttpServer httpServer;

    public static HttpServer getHttpServer(String access_token) {
        if (StringUtil.isEmpty(access_token)) {
            httpServer = null;
            return getRetrofit(access_token, HTTP_START).create(HttpServer.class);
        }
        // The cache ignores the token value. getHttpServer("a") caches a client for "a", and a
        // later getHttpServer("b") still returns that client until an empty-token call clears the
        // cache.
        if (httpServer == null) {
            httpServer = getRetrofit(access_token, HTTP_START).create(HttpServer.class);
        }
        return httpServer;
    }

    /**
     * access_token is captured by the interceptor below, so every request from the returned
     * Retrofit carries the token given here.
     */
    private static Retrofit getRetrofit(final String access_token, String httpStart) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing until the level is raised.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        Interceptor tokenInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // header() replaces any existing Authorization value; the method and body are
                // copied so only the header changes.
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + access_token)
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };


        Interceptor versionInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .header("versionId", "1.0.0")
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        // Application interceptors run in the order they were added, logging first and then
        // version. The token network interceptor runs after them, once the request goes to the
        // network, so the logger sees neither added header.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        /**日志输出，可以看到请求参数及返回值 有必要 可以打开*/
        builder.addInterceptor(httpLoggingInterceptor);
        /*添加token参数*/
        builder.addNetworkInterceptor(tokenInterceptor);
        /*当前版本号*/
        builder.addInterceptor(versionInterceptor);
        /** 构造OkHttpClient 创建网络客户端 **/
        OkHttpClient client = builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();


        /**这里创建Retrofit**/
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(httpStart)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
    }
}
