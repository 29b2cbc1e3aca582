package com.free.movie;

import android.os.Looper;

import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.ApiClient;
import com.mopub.mobileads.AdFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.AdFill;
import standin.backend.MovieBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app: the backend stand-in, started once per JVM, with the config
 * setting pointed at it before App starts; and a wait for network answers that the main looper
 * delivers.
 */
public abstract class StandIn {
    public static final MovieBackend backend = start();

    private static MovieBackend start() {
        try {
            MovieBackend started = MovieBackend.start(0);
            System.setProperty("free.movie.config.url", started.baseUrl());
            return started;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A loopback port that nothing listens on: every request to it fails at once. */
    public static final String UNREACHABLE = "http://localhost:1/";

    @BeforeClass
    public static void pointConfigAtBackend() {
        backend.baseUrl();
    }

    /**
     * Each test is a fresh start of the app: the ad singleton and the ad stand-ins' switches do not
     * carry over from another test.
     */
    @Before
    public void freshAds() {
        AdFill.fill = false;
        AdFactory.adEnable = true;
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
    }

    /**
     * Lets the app's requests still in flight answer within this test, so that no answer lands in
     * the next one.
     */
    @After
    public void finishRequests() {
        OkHttpClient client = ReflectionHelpers.getStaticField(ApiClient.class, "client");
        idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until App has applied the stand-in's config fetched in this test (App.config outlives a
     * test; the stored config count is this test's own).
     */
    public static void awaitConfig() {
        idleUntil(() -> App.prefs.getCfgCount() > 0 && backend.baseUrl().equals(App.config.host));
    }
}
