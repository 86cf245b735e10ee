/*
 * Collects the settings for building an OkHttp client and a Retrofit instance, one chained call at
 * a time, since every setter and add method returns this same object. Single values are replaced
 * by the last set call, while interceptors, converter factories and call-adapter factories are
 * appended to lists created with the object and kept in call order. Getters hand back the stored
 * values and the live lists as they are, with nothing checked.
 */
package me.peltazo.app.bean.api;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * What RetrofitFactory builds its client and Retrofit from. Timeouts are in milliseconds; -1
 * leaves OkHttp's default.
 */
public class ApiConfig {
    private String baseUrl;
    /**
     * Each timeout is stored and read on its own, so a config that only sets the read timeout
     * still reports -1 for connect and write.
     */
    private long readTimeout = -1;
    private long connectTimeout = -1;
    private long writeTimeout = -1;
    /**
     * Final and never replaced, so a list taken from getOkHttpInterceptors stays the one that
     * later addOkHttpInterceptor calls append to.
     */
    private final List<Interceptor> okHttpInterceptors = new ArrayList<>();
    private Interceptor networkInterceptor;
    private EventListener.Factory okHttpEventListener;
    private ConnectionPool connectionPool;
    private Dns dns;
    private CookieJar cookieJar;
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

    public ApiConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public ApiConfig setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public ApiConfig setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ApiConfig setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * Appends without checking, so the same interceptor added twice appears twice, and a null is
     * stored as well.
     */
    public ApiConfig addOkHttpInterceptor(Interceptor interceptor) {
        okHttpInterceptors.add(interceptor);
        return this;
    }

    public ApiConfig setOkHttpEventListener(EventListener.Factory okHttpEventListener) {
        this.okHttpEventListener = okHttpEventListener;
        return this;
    }

    public ApiConfig setConnectionPool(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
        return this;
    }

    /**
     * Appended after earlier factories: adding factory A, then B, gives getConverterFactories()
     * the list [A, B].
     */
    public ApiConfig addConverter(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public ApiConfig addCallAdapter(CallAdapter.Factory factory) {
        callAdapterFactories.add(factory);
        return this;
    }

    public ApiConfig setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public List<Interceptor> getOkHttpInterceptors() {
        return okHttpInterceptors;
    }

    public Interceptor getNetworkInterceptor() {
        return networkInterceptor;
    }

    public EventListener.Factory getOkHttpEventListener() {
        return okHttpEventListener;
    }

    public ConnectionPool getConnectionPool() {
        return connectionPool;
    }

    public Dns getDns() {
        return dns;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    public List<CallAdapter.Factory> getCallAdapterFactories() {
        return callAdapterFactories;
    }
}
