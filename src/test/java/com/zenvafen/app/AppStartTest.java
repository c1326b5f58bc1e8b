/*
 * Drives MainActivity from a cold start through the privacy consent dialog and the tab bar,
 * checking the dialog's texts, the stored consent flag and which tab fragment is hidden.
 * newProcess clears three private fields of the PackingHttp client so the next start must rebuild
 * it, and the @After hook rebuilds the client if a test left it empty, so later tests in the same
 * JVM still have one. A second start is made by clearing the client, rerunning
 * MyApplication.onCreate and launching a new activity. The reject test catches System.exit through
 * a temporary SecurityManager.
 */
package com.zenvafen.app;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.teltenor.packinghttp.utils.PackingHttp;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.fragment.HomeFragment;
import com.zenvafen.app.ui.fragment.MyFragment;
import com.zenvafen.app.utils.PrivacyPolicyDialog;
import com.zenvafen.app.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The first start's privacy consent, the next start, reject, and the tabs. */
public class AppStartTest extends AppTestCase {
    private static final String FIRST_NOTICE = "积分兑换权益上新";

    /** The process ends: the HTTP client built by MyApplication.initializeApp is gone. */
    private static void newProcess() throws Exception {
        // Reflection nulls each field on the object HttpRequest.getInstance returns;
        // getDeclaredField finds only fields declared on PackingHttp itself, so a renamed field
        // throws NoSuchFieldException here.
        for (String name : new String[]{"retrofit", "requestApi", "httpConfig"}) {
            Field f = PackingHttp.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(HttpRequest.getInstance(), null);
        }
    }

    @After
    public void keepTheClientForOthers() {
        // A null request API means this test cleared the client and nothing rebuilt it.
        if (HttpRequest.getInstance().getRequestApi() == null) {
            MyApplication.getInstance().initializeApp();
        }
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A missing tab throws AssertionError at once instead of returning null.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> notices(MainActivity main) {
        return texts(tab(main, HomeFragment.class).requireView().findViewById(R.id.marqueeview));
    }

    /**
     * Counts every PrivacyPolicyDialog shown during the test, so the first start's dialog still
     * counts after the second launch.
     */
    private static long privacyDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyPolicyDialog).count();
    }

    @Test
    public void firstStartAsksConsentAgreeInitialisesAndNextStartDoesNotAsk() throws Exception {
        newProcess();
        MainActivity main = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyPolicyDialog && privacy.isShowing());
        assertEquals(List.of("隐私政策", "不同意", "同意"), texts(privacy.getWindow().getDecorView()));

        // Agreeing must store false; the default true passed to getBoolean makes a missing key
        // fail the check.
        click(privacy.findViewById(R.id.tv_ensure));
        assertFalse(privacy.isShowing());
        assertFalse(SPUtils.getBoolean(main, "is_first_show_protocol", true));
        // the home tab is shown and its requests reached the backend through the new HTTP client
        assertFalse(tab(main, HomeFragment.class).isHidden());
        assertTrue(tab(main, MyFragment.class).isHidden());
        assertEquals(List.of(FIRST_NOTICE), notices(main));

        click(main.findViewById(R.id.my_tab));
        assertTrue(tab(main, HomeFragment.class).isHidden());
        assertFalse(tab(main, MyFragment.class).isHidden());

        // next start: the host creates the application again, consent is stored
        newProcess();
        // With consent stored, rerunning onCreate must rebuild the client without a new dialog;
        // idle then runs posted work, so a late dialog would still be counted.
        MyApplication.getInstance().onCreate();
        MainActivity again = launch();
        idle();
        assertEquals(1, privacyDialogsShown());
        assertEquals(List.of(FIRST_NOTICE), notices(again));
    }

    @Test
    public void rejectClosesTheApp() {
        MainActivity main = launch();
        int[] exit = {-1};
        // The empty checkPermission allows every other check, including the
        // setSecurityManager(null) in finally; checkExit records the status and throws instead of
        // ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals(0, exit[0]);
        } finally {
            System.setSecurityManager(null);
        }
        // The flag keeps its default true, so the dialog shows again next start.
        assertTrue(main.isFinishing());
        assertTrue(SPUtils.getBoolean(main, "is_first_show_protocol", true));
    }
}
