/*
 * Application class that sets up the Gifex library at startup on API levels above 20. The setup
 * passes a shared OkHttpClient, a 300 MB disk cache, no image prefetch and no search bar. The
 * client is built once into a static field; it adds a Referer header to each request and uses
 * fixed timeouts.
 */
package com.obrivio.hindikeyboardforandroid;

import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ramanugen.gifex.Gifex;

public class HindiKeyboardApplication extends MultiDexApplication
{


    @Override
    public void onCreate()
    {
        super.onCreate();


        // for api version more than 20
        try {
            if (Build.VERSION.SDK_INT > 20) {
                initGifskey();
            }
        }
        catch (Exception e)
        {
            // Setup failures are only logged, so the app still starts without GIF support.
            Log.e("Gifskey Crash::", e.toString());
        }
    }

    private void initGifskey() {
        // The disk cache limit is 300 * 1024 * 1024 = 314,572,800 bytes.
        org.ramanugen.gifex.Gifex.init(new Gifex.Configuration()
                .httpClient(getExternalOkHttpClient())
                .diskCacheLimit(300 * 1024 * 1024)
                .prefetchImages(false)
                .showSearchBar(false));
    }

    //OkHttpClient singleton
    private static OkHttpClient okHttpClient;

    //Get App's OkHttpClient
    public OkHttpClient getExternalOkHttpClient() {
        // The client is created lazily without locking. In this class it is first requested from
        // onCreate on the main thread.
        if (null == HindiKeyboardApplication.okHttpClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request()
                            .newBuilder()
                            .addHeader("Referer", "http://app.example")
                            .build();
                    return chain.proceed(request);
                }
            });
            // Connecting and writing may each take up to 10 seconds, and reading up to 30 seconds.
            builder.connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            HindiKeyboardApplication.okHttpClient = builder.build();
        }
        return HindiKeyboardApplication.okHttpClient;
    }
}
