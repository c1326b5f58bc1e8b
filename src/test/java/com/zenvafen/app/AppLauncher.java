package com.zenvafen.app;

import android.app.Dialog;

import com.zenvafen.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the backend stand-in, then the launcher activity from the
 * manifest as the Android host does, and prints what the first screen shows.
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void start() {
        System.out.println("backend stand-in: " + System.getProperty("zenvafen.baseUrl"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("screen " + main.getLocalClassName() + ": " + texts(main.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }
}
