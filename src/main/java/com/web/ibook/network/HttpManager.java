/*
 * Holds one shared OkHttp builder and the Retrofit built from it, and hands out API services
 * through createService. The constructor builds the interceptor chain in order: cache and offline
 * rewriting, the product query parameter, JSON headers, then logging. Retrofit then uses that
 * chain with BASE_URL. setBaseUrl swaps in a new Retrofit built from the same builder.
 * fetchBookContent builds its own separate client for chapter content, with the response-decoding
 * interceptor and CONTENT_BASE_URL and without the shared cache or rewriting interceptors.
 */
package com.web.ibook.network;

import io.reactivex.Observable;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.NetworkState;
import com.web.ibook.utils.common.SpUtils;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {
    public String logTag = "RxHttpManager";
    private static volatile HttpManager instance;
    private int requestCount = 0;
    /**
     * Kept so that setBaseUrl can build a new client with the same cache, interceptors and
     * timeouts. Each build() makes a new client.
     */
    private OkHttpClient.Builder clientBuilder;
    private volatile Retrofit retrofit;
    private HttpManager() {
        this.clientBuilder = new OkHttpClient.Builder();
        final File cacheFile = new File(BaseApplication.getInstance().getCacheDir(), "HttpCache");
        // The cache is 1024 * 1024 * 100 = 104,857,600 bytes, stored in HttpCache under the app
        // cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);
        // Interceptors run in the order they are added, so this one sees the URL before
        // headerInterceptor appends the product parameter.
        Interceptor cacheInterceptor = new Interceptor() {
            //request/response拦截器
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                //如果网络不可用，强制缓存，数据会从缓存中获得
                if (!NetworkState.isNetworkAvailable()) {
                    // Under FORCE_CACHE, OkHttp answers only from the cache and returns a 504
                    // response on a miss.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                // Any URL containing "dc_points" is sent to the points endpoint of the server setting, with
                // the stored auth token sent as "ibook <token>" in a BeeAuthorization header.
                if (request.url().toString().contains("dc_points")){
                    // This builder replaces any FORCE_CACHE set above, so these requests go to the
                    // network even when offline.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .url(ApiConstants.POINTS_URL)
                            .header("BeeAuthorization","ibook "+SpUtils.getString(BaseApplication.getContext(), ApiConstants.KEY_TOKEN))
                            .build();
                }

                // The URL is read again because the dc_points branch may have replaced it.
                String urlStr = request.url().toString();
                if(urlStr.contains("gender") && urlStr.contains("picked")){//强制走网络，避免读取到缓存数据
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                }

                Response response = chain.proceed(request);

                // Online responses are marked max-age=0, so they are always revalidated. Offline
                // responses are marked only-if-cached with a max-stale of 60 * 60 * 24 * 7 =
                // 604,800 seconds, which is seven days.
                int maxAge = 0;
                int maxStale = 60 * 60 * 24 * 7;

                if (NetworkState.isNetworkAvailable()) {
                    response = response.newBuilder().header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    response = response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
        // Adds product=qingyan to every request, using "&" if the URL already has a "?" anywhere.
        // For example, /list?page=2 becomes /list?page=2&product=qingyan and /list becomes
        // /list?product=qingyan. It also applies to the dc_points URL set above.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String urlStr = request.url().toString();
                //请求都加上product参数
                if(urlStr.contains("?")){
                    urlStr = urlStr + "&product=qingyan";
                }else{
                    urlStr = urlStr + "?product=qingyan";
                }
                Request newRequest = request.newBuilder()
                        .url(urlStr)
                        .build();
                return chain.proceed(newRequest);
            }
        };
        //添加拦截器
        this.clientBuilder.cache(cache).addInterceptor(cacheInterceptor).addInterceptor(headerInterceptor);

        // Sets JSON Accept and Content-Type headers on every request and keeps the original method
        // and body.
        this.clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder()
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json; charset=utf-8")
                        .method(original.method(), original.body());

                Request request = builder.build();
                return chain.proceed(request);
            }
        });

        //OkHttp进行添加拦截器loggingInterceptor
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> logHttpMessage(message));
        // Bodies are logged only when DEBUG is set. The logger is added last, so it sees each
        // request after all the rewrites above.
        if(ApiConstants.DEBUG) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }else{
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        this.clientBuilder.addInterceptor(loggingInterceptor);
        this.clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        this.clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        this.clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Connect, read and write each time out after 30 seconds, and failed connections are
        // retried.
        this.clientBuilder.retryOnConnectionFailure(true);

        this.retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstants.BASE_URL)
                .build();
    }



    /**
     * Double-checked locking on a volatile field, so the constructor runs at most once.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private void logHttpMessage(String message){
        LogUtil.debug(logTag,message);
    }

    private void logHttpBodyMessage(String message){
        LogUtil.debug(logTag,message);
    }

    /**
     * Builds a new client and Retrofit on every call. It has OkHttp's default timeouts and no
     * cache, product parameter or JSON headers. DecodeResponseInterceptor is added first, so it
     * wraps the logger, and the logger sees the body before it is decoded.
     */
    public Observable fetchBookContent(String bookId,String chapterId){

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> logHttpBodyMessage(message));
        if(ApiConstants.DEBUG) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }else{
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        OkHttpClient.Builder clientBuilder=new OkHttpClient().newBuilder();
        clientBuilder.addInterceptor(new DecodeResponseInterceptor()).addInterceptor(loggingInterceptor);
        Retrofit contentRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConstants.CONTENT_BASE_URL)
                .build();

        BookService bookService = contentRetrofit.create(BookService.class);
        return bookService.bookContent(bookId,chapterId);
    }

    private Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Later createService calls use the new base URL. Services created earlier stay bound to the
     * previous Retrofit.
     */
    public void setBaseUrl(String url) {
        this.retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();
    }

    public <T> T createService(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }
}
