/*
 * Builds and caches Retrofit service proxies for a primary and a secondary base URL over one
 * shared OkHttp client. The URLs and host are plain static settings; createService and
 * createSecondaryService read the matching URL only when a service is first built, and after that
 * they return the cached proxy under cacheLock. The OkHttp client is created once, lazily, with a
 * network interceptor, SSL settings from SslHelper and 30-second read and write timeouts.
 */
package com.android.commonbase.Utils.http;

import android.content.Context;

import com.android.commonbase.Utils.tools.SslHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static String secondaryUrl = "" , baseUrl = "" , host = "" ;


    static private Context appContext ;
    static public void setHost(String host){
        RetrofitClient.host = host ;
    }
    static public String getHost(){
        return  host ;

    }

    /**
     * Changing the URL does not touch services already cached; call clearServiceCache so that the
     * next createService uses the new value.
     */
    static public void setBaseUrl(String url){
        baseUrl = url ;
    }
    static  public  String getBaseUrl(){
        return  baseUrl ;
    }
    static public void setSecondaryUrl(String url){
        secondaryUrl = url ;
    }
    static  public  String getSecondaryUrl(){
        return  secondaryUrl ;
    }



    /**
     * Keyed by interface class name; secondary services carry the "secondary:" prefix, so the
     * primary and secondary services of one interface are kept apart.
     */
    static private HashMap<String, Object> serviceCache = new HashMap<>();
    static private final Object cacheLock = new Object();
    static private OkHttpClient httpClient;

    /*
     * 清除service的缓存
     * */
    public static void clearServiceCache() {
        // Only the proxies are dropped; the OkHttp client is kept and reused.
        synchronized (cacheLock) {
            serviceCache.clear();
        }
    }

    private static OkHttpClient buildHttpClient() {
        // Called only inside cacheLock, so the client is built once; its SSL factory uses the
        // context passed to whichever create call first reached this point.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new RequestInterceptor())
                    .sslSocketFactory(SslHelper.getSslSocketFactory(appContext), SslHelper.getTrustManager())
                    .hostnameVerifier(SslHelper.getHostnameVerifier())
                    .readTimeout(30 , TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    @SuppressWarnings("unchecked")
    public static <T> T createService(Context context , Class<T> service) {
        // Stored on every call but read only when the shared client is first built.
        appContext = context;
        Object serviceObject;
        synchronized (cacheLock) {
            serviceObject = serviceCache.get(service.getName());
            if (serviceObject == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                serviceObject = builder.baseUrl(baseUrl)
                        .client(buildHttpClient())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(service);

                // Keyed by class name, so a later call for the same interface returns this proxy
                // even if the base URL has changed in the meantime.
                serviceCache.put(service.getName(), serviceObject);
            }
        }
        return (T) serviceObject;
    }
    @SuppressWarnings("unchecked")
    public static <T> T createSecondaryService(Context context , Class<T> service) {
        appContext = context;
        Object serviceObject;
        synchronized (cacheLock) {
            serviceObject = serviceCache.get("secondary:" + service.getName());
            if (serviceObject == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                serviceObject = builder.baseUrl(secondaryUrl)
                        .client(buildHttpClient())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(service);

                serviceCache.put("secondary:" + service.getName(), serviceObject);
            }
        }
        return (T) serviceObject;
    }
}
