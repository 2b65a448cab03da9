package com.valdezo.akdreamcitysitepic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.valdezo.akdreamcitysitepic.activities.SplashActivity;
import com.valdezo.akdreamcitysitepic.apis.RetrofitClient;
import com.valdezo.akdreamcitysitepic.storage.ManagerSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the app from its launcher, as its users do, and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons outlive a test's application: each test starts with none. Snackbars queue
        // behind the last test's one without this.
        staticField(ManagerSharedPref.class, "mInstance").set(null, null);
        staticField(RetrofitClient.class, "mInstance").set(null, null);
        staticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager").set(null, null);
    }

    @After
    public void forgetFileProviderPaths() throws Exception {
        // FileProvider keeps its paths in a static cache, which would point the next test's
        // provider at this test's folders.
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected ManagerSharedPref prefs() {
        return ManagerSharedPref.getInstance(app);
    }

    /** Runs the splash for its 3 s and returns the screen it opens. */
    protected Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Creates and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
