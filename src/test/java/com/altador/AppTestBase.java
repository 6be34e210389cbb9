package com.altador;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.altador.backend.BackendStandIn;
import com.altador.util.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on 127.0.0.1 with its seed data for each test, and points the app's
 * requests at it through the api.base setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("api.base", backend.apiBase());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api.base");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores what a login stores for the seed user with this id.
     */
    protected static void logIn(String userId) {
        AppPreference.setStringPref(context(), "prefLoginToken", "accessToken", "token" + userId);
        AppPreference.setStringPref(context(), "prefUserId", "userid", userId);
        AppPreference.setStringPref(context(), "prefIsLogin", "loginstatus", "1");
    }

    /**
     * Replies come on Volley's threads and are delivered through the main looper, so it is run
     * until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
