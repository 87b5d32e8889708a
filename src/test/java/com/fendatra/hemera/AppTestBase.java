package com.fendatra.hemera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.data.AppPrefs;

import backend.Backend;

import com.fendatra.hemera.activities.Login;
import com.fendatra.hemera.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "09121234567";
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0, Path.of("stubs/backend/data.txt"));
        System.setProperty("hemera.backend", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("hemera.backend");
    }

    /** Runs the main looper until the condition holds, as answers from the backend arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen that the activity started last, which must be of the given type. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void clickMenu(MainActivity main, int id) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Logs in from the app's start through the login screen, reading the code the backend sent. */
    public void logIn() throws InterruptedException {
        MainActivity main = start();
        if (AppPrefs.prefs.getBoolean("logged_in", false)) {
            return;
        }
        clickMenu(main, R.id.signIn);
        Login login = opened(main, Login.class);
        Button ok = login.findViewById(R.id.btnLoginOK);
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText(" " + PHONE + " ");
        ok.performClick();
        waitFor(() -> "LoginStage_2".equals(ok.getTag()));
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText(backend.codes.get(PHONE));
        ok.performClick();
        waitFor(login::isFinishing);
    }
}
