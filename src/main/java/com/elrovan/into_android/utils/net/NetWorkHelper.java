/*
 * Builds and holds the app's Retrofit instance and hands out API service proxies. The OkHttp
 * client adds auth and app headers to each request, logs request and response headers with the
 * token masked, and passes traffic to Stetho. Retrofit targets NetConfig.BASEURL, adapts calls to
 * RxJava and converts bodies as plain scalars or JSON. getService can show the loading dialog that
 * the response converter later closes, and a helper builds a readable device model string.
 */
package com.elrovan.into_android.utils.net;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.utils.Toast.LottieLoadingDialog;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 描述：网络请求配置
 */
public class NetWorkHelper {
    private static NetWorkHelper instance;
    /**
     * Set by initRetrofit in the constructor and used by every getServices call.
     */
    private Retrofit mRetrofit;

    public static NetWorkHelper getInstance() {
        // Created lazily on first use; the constructor is public, so other instances can also be
        // built, each with its own Retrofit.
        if (instance == null)
            instance = new NetWorkHelper();
        return instance;
    }

    public NetWorkHelper() {
        initRetrofit();
    }

    //创建Retrofit
    private Retrofit initRetrofit() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        //设置超时
        client.connectTimeout(10, TimeUnit.SECONDS);
        client.readTimeout(30, TimeUnit.SECONDS);
        //日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                //不在日志中输出token
                if (message.startsWith("Authorization:")) {
                    // Only the header line's value is masked; every other header is logged
                    // unchanged.
                    message = "Authorization: <redacted>";
                }
                Platform.get().log(Platform.INFO, message, null);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS); //日志显示级别，不输出含令牌和个人资料的body
        // Network interceptors run after application interceptors such as the header one below, so
        // this logger sees the headers actually sent.
        client.addNetworkInterceptor(httpLoggingInterceptor);
        //header拦截器
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // With no saved user the header is sent as "Bearer " followed by an empty token.
                String token = "";
                UserInfoBean userInfoBean = PubSharedPreferences.getInstance().getUserBean();
                if (userInfoBean != null) {
                    token = userInfoBean.getToken();
                }
                String versionCode = "";
                try {
                    PackageManager packageManager = MainApplication.getContext().getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(MainApplication.getContext().getPackageName(), 0);
                    // If the package lookup fails, app_version is sent as an empty string.
                    versionCode = String.valueOf(packageInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // addHeader appends rather than replaces, so a request that already carries one of
                // these headers sends both values.
                Request request = chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .addHeader("app_client", MainApplication.getContext().getCid())
                        .addHeader("app_version", versionCode)
                        .addHeader("mac", "android")
                        .build();
                return chain.proceed(request);
            }

        });
        //Stetho调试拦截器
        client.addNetworkInterceptor(new StethoInterceptor());
        HttpLoggingInterceptor interceptorSimple = new HttpLoggingInterceptor();
        interceptorSimple.setLevel(HttpLoggingInterceptor.Level.BODY);
        new OkHttpClient.Builder().addInterceptor(interceptorSimple);

        OkHttpClient okHttpClient = client.build();

        // Converter factories are asked in order, so ScalarsConverterFactory takes String and
        // primitive types before any Gson factory sees them.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(NetConfig.BASEURL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //RxJavaCallAdapterFactory 适配RxJava
                .addConverterFactory(ScalarsConverterFactory.create()) //ScalarsConverterFactory 字符串
                .addConverterFactory(GsonConverterFactory.create()) //GsonConverterFactory 数据适配
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(okHttpClient)
                .build();
        return mRetrofit;
    }

    // 响应体为空时返回null
    public class NullOnEmptyConverterFactory extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory, so the delegate is whichever later
            // factory accepts the type.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(@NonNull ResponseBody body) throws IOException {
                    // Only a length of exactly 0 counts as empty; an unknown length (-1) is passed
                    // on to the delegate.
                    if (body.contentLength() == 0) {
                        return null;
                    }
                    return delegate.convert(body);
                }
            };
        }
    }

    /** 获取手机型号 */
    public static String getDeviceModel() {
        // Example: manufacturer "abc" with model "abc X1" gives "Abc X1", and model "X1" also
        // gives "Abc X1"; an empty model gives "". The prefix test is case-sensitive, so model
        // "ABC X1" gives "Abc ABC X1".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }
        return "";
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        // Only the first character changes: "x1" becomes "X1", and "X1" is returned as it is.
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /** 方便网络请求 */
    public static RetrofitService getService(boolean isDialog) {
        // GsonResponseBodyConverter dismisses this dialog when the response is converted.
        if (isDialog) {
            LottieLoadingDialog.showLoading(MainApplication.getCurrentActivity());
        }
        return getInstance().getServices();
    }

    public static RetrofitService getService() {
        // The no-argument form always shows the loading dialog.
        return getService(true);
    }

    private RetrofitService getServices() {
        // create builds a new proxy on every call; all proxies share the one configured client.
        return mRetrofit.create(RetrofitService.class);
    }
}
