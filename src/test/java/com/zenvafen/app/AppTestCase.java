package com.zenvafen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1 (one per JVM, named by the
 * zenvafen.baseUrl property that MyApplication reads). Requests run on the calling thread, so each
 * click's answer has arrived when the click returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "abc123456";
    private static StubBackend backend;

    public static synchronized String startBackend() throws IOException {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("zenvafen.baseUrl", backend.baseUrl());
        }
        return backend.baseUrl();
    }

    @Before
    public void synchronousRequests() throws IOException {
        startBackend();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Starts the launcher as the host does and agrees to the privacy policy on the first start. */
    protected MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            click(privacy.findViewById(R.id.tv_ensure));
        }
        return main;
    }

    /** Logs the seeded user in with the password through LoginActivity. */
    protected MainActivity loginWithPassword() {
        return loginWithPassword(MOBILE);
    }

    /** Logs the seeded user with this mobile in with the password through LoginActivity. */
    protected MainActivity loginWithPassword(String mobile) {
        MainActivity main = startApp();
        LoginActivity login = start(LoginActivity.class, null);
        if (login.getString(R.string.login_by_password).contentEquals(((TextView) login.findViewById(R.id.btn_login_type)).getText())) {
            click(login.findViewById(R.id.btn_login_type));
        }
        ((TextView) login.findViewById(R.id.edt_account_num)).setText(mobile);
        ((TextView) login.findViewById(R.id.edt_pwd)).setText(PASSWORD);
        click(login.findViewById(R.id.iv_partner_privateLegacy));
        click(login.findViewById(R.id.txt_login));
        return main;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        Intent i = intent != null ? intent : new Intent();
        i.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), type.getName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The next activity the given one started, built and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
