/*
 * Sets up the process-wide state the rest of the app reads: the static context, instance, prefs
 * store, adsEnabled flag and current Config. onCreate initialises crash reporting and the ad SDKs,
 * tracks started activities, decides once whether ads are allowed and then calls loadConfig.
 * loadConfig applies the stored Config at once and replaces it when the remote JSON arrives
 * through the Retrofit service that createService builds, whose requests all pass through
 * interceptor. prefs must be assigned before loadConfig or applyConfig run, because applyConfig
 * writes through it.
 */
package com.free.movie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import com.facebook.ads.AudienceNetworkAds;
import com.free.movie.model.Config;
import com.free.movie.rating.RateActivity;
import com.free.movie.recommend.RecommendManager;
import com.free.movie.ultis.ActivityTracker;
import com.free.movie.ultis.AdIds;
import com.free.movie.ultis.CampaignUtil;
import com.free.movie.ultis.ConfigStore;
import com.free.movie.ultis.XxteaCipher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class App extends Application {

    /**
     * Both are assigned in onCreate, after the ad SDK setup, and stay null until then and in the
     * ad process that returns early.
     */
    public static Context context;
    public static App instance;
    /**
     * Set in onCreate from the stored normal value; when false, applyConfig forces the ads field
     * of every Config it applies to "0".
     */
    public static boolean adsEnabled = true;
    /**
     * Starts as a default Config so code reading it before loadConfig sees a non-null object; each
     * applyConfig call replaces it.
     */
    public static Config config = new Config();
    /**
     * Goes up on each activity start and down on each stop, so it is 0 when no activity is
     * visible; switching from activity A to B reads 2 between B's start and A's stop, then 1.
     */
    private int startedActivities = 0;

    /**
     * Each call builds a new OkHttpClient with 30-second connect, read and write timeouts plus the
     * shared interceptor. It also builds a lenient Gson, so slightly malformed JSON still parses,
     * and returns a Retrofit proxy for serviceClass.
     */
    public static <S> S createService(Class<S> serviceClass) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The base URL is the free.movie.config.url setting when set; otherwise it is decrypted from
        // the embedded string on each call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("free.movie.config.url", XxteaCipher.decryptString("C616EplYjHf11lGdcmsL5OQErBhacu2tMsse1WjM4kszQlWEyBGFRlUOfTHXW0CDWEJYLg==", "YOUR_DECRYPTION_KEY")))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * The ads override is written into the passed object itself, not a copy, and the encode field
     * is persisted with a synchronous commit on every call.
     */
    public static void applyConfig(Config adsConfig) {
        config = adsConfig;
        if (!adsEnabled) {
            config.ads = "0";
        }
        prefs.putStringCommit("encode", config.encode);
    }

    public static ConfigStore prefs;
    /**
     * One instance shared by every client createService builds.
     */
    public static final Interceptor interceptor = chain -> interceptRequest(chain);

    public int getStartedActivities() {
        return startedActivities;
    }

    // While a proxy is detected every request is answered with an empty 400 response
    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (ConfigStore.hasProxy())
            return new Response.Builder().protocol(Protocol.HTTP_1_1).code(400).request(request).message("").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
        return chain.proceed(request);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * The stored Config, or the current default when none is stored, is applied before the request
     * so config is usable while the fetch is pending. A non-null body is saved, applied and
     * counted; CampaignUtil.checkRegion runs only when the count read before incrementing is 0,
     * i.e. on the first successful fetch.
     */
    void loadConfig() {
        Config cfg = prefs.getConfig();
        applyConfig(cfg == null ? config : cfg);
        ConfigService service = createService(ConfigService.class);
        service.fetchConfig().enqueue(new Callback<Config>() {
            @Override
            public void onResponse(Call<Config> call, retrofit2.Response<Config> response) {
                Config adsConfig = response.body();
                if (adsConfig != null) {
                    prefs.setConfig(adsConfig);
                    applyConfig(adsConfig);
                    int count = prefs.getCfgCount();
                    prefs.setConfigCount(count + 1);
                    if (count == 0) {
                        CampaignUtil.checkRegion(context);
                    }
                }
            }

            // A failed fetch is ignored, leaving the Config applied from prefs in effect.
            @Override
            public void onFailure(Call<Config> call, Throwable t) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.support.multidex.MultiDex.install(getApplicationContext());
        CrashReport.initCrashReport(this);

        d.a.a_2.a(new EmptyInitCallback());
        AudienceNetworkAds.initialize(this);
        // In the ad SDK's own process the remaining setup is skipped, so prefs, instance and
        // context stay null there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }
        CrashReport.initCrashReport(this);

        Vungle.init("YOUR_VUNGLE_APP_ID", getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable cause) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementReferenceId) {
            }
        });
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(AdIds.mopubPlacementOne).build(), null);
        // The started and stopped callbacks maintain startedActivities, and each resumed activity
        // is handed to ActivityTracker.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // These come before the prefs reads below, and prefs must exist before loadConfig and
        // applyConfig run.
        instance = this;
        context = this;
        prefs = new ConfigStore(this);
        // -1 means not yet decided; the first launch stores 1 when isUnsafeDevice returns false
        // and 0 otherwise, and later launches reuse that value. For example, a device flagged on
        // first launch stores 0, so adsEnabled stays false on every later launch.
        int normal = prefs.getNormal();
        if (normal == -1) {
            normal = !ConfigStore.isUnsafeDevice(this) ? 1 : 0;
            prefs.setNormal(normal);
        }
        adsEnabled = normal > 0;
        CampaignUtil.loadFlags();
        loadConfig();
        RateActivity.setRateTotal(this, 2);
        RecommendManager.init(this);
    }

    /**
     * The relative path is resolved against the base URL that createService picks.
     */
    public interface ConfigService {
        @GET("d05/d05-movie.json")
        Call<Config> fetchConfig();
    }

    private static class EmptyInitCallback extends d.a.a_2.a_3 {
    }
}
