/*
 * Covers the home tab's stations, notices, banner and activity list, scanning to charge, and the
 * system notice screens, starting from MainActivity. Location comes from a granted permission plus
 * a last known GPS fix set on the shadow LocationManager; the station count "5个" appears only
 * after such a fix. Click throttling runs on a TestScheduler installed as the computation
 * scheduler, and the clock is advanced one second before each scan click so repeated taps in one
 * test are not throttled together. Views are laid out at 1080 by 20000 pixels by laidOut so
 * RecyclerViews bind every row before children are read. Scans are finished by typing into
 * CaptureActivity's edit field and pressing its "完成" or "取消" button.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.client.android.CaptureActivity;
import com.youth.banner.Banner;
import com.zenvafen.app.ui.activity.H5Activity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.activity.SystemNoticeActivity;
import com.zenvafen.app.ui.activity.SystemNoticeDetilsActivity;
import com.zenvafen.app.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, scan to charge and system notices, from the app's start. */
public class HomeJobsTest extends AppTestCase {
    /** Seeded notices, newest first. */
    private static final List<String> NOTICES = Arrays.asList("积分兑换权益上新", "华强北充电站设备升级通知",
            "新用户注册送充电优惠券", "春节期间充电站营业安排", "系统维护公告");
    /** Click throttling (RxHelper) runs on the computation scheduler: its clock moves only when told. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void throttleClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    // ---- home tab ----

    @Test
    public void homeShowsNearbyStationsNoticesBannerAndActivitiesSortedAndRefreshes() {
        // The expected count of five stations depends on this fix being available.
        locatedAt(22.54, 114.05);
        View home = home(startApp());
        assertEquals("5个", text(home, R.id.txt_charging_station_num));
        assertEquals(NOTICES, marquee(home));
        // getRealCount counts the two banner items without any pages added for looping.
        assertEquals(2, ((Banner) home.findViewById(R.id.banner)).getRealCount());
        // activities skips the header child, and the titles must come out in sort order.
        assertEquals(Arrays.asList("金刚区1", "金刚区2", "金刚区3"), activities(home));

        ((ViewGroup) home.findViewById(R.id.marqueeview)).removeAllViews();
        ((TextView) home.findViewById(R.id.txt_charging_station_num)).setText("");
        // The marquee and count were emptied first, so matching values after the pull can only
        // come from the refresh reloading them.
        pullDown(home.findViewById(R.id.smart_refresh_layout));
        assertEquals("5个", text(home, R.id.txt_charging_station_num));
        assertEquals(NOTICES, marquee(home));
    }

    @Test
    public void bannerAndActivityTapsOpenTheirPagesOrLogin() {
        // Logged out, both the banner page and the first activity row lead to LoginActivity; next
        // asserts that start and consumes it.
        locatedAt(22.54, 114.05);
        MainActivity out = startApp();
        click(bannerPage(home(out)));
        next(out, LoginActivity.class);
        click(row(home(out), 0));
        next(out, LoginActivity.class);

        MainActivity main = loginWithPassword();
        click(bannerPage(home(main)));
        H5Activity page = next(main, H5Activity.class);
        assertEquals("活动详情", text(page.getWindow().getDecorView(), R.id.common_title));
        // The banner opens the classify page with a non-empty token and id=11 as its last
        // parameter; the URL doubles as the failure message.
        assertTrue(url(page), url(page).matches(".*#/pages/classify/classify\\?token=[^&]+&id=11"));
        click(row(home(main), 0)); // 金刚区1 (sort 1), source "3": its own page
        // The page URL is the backend's base URL plus the activity's path.
        assertEquals(System.getProperty("zenvafen.baseUrl") + "h5/activity/new-user.html", url(next(main, H5Activity.class)));
    }

    @Test
    public void locationErrorCodes() {
        // 13 (permission, no fix): no station query, no explanation
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission but no last known fix the count stays "0个" and no alert shows, while
        // notices still load without a fix.
        View home = home(startApp());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0个", text(home, R.id.txt_charging_station_num));
        assertEquals(NOTICES, marquee(home));

        // 12 (no permission): the explanation shows; granting at "去开启" locates again
        locatedAt(22.54, 114.05);
        // locatedAt granted the permission, so it is denied afterwards, and a new MainActivity is
        // built to start without it.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home = home(start(MainActivity.class, null));
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(why.isShowing());
        assertEquals("位置权限说明", shadowOf(why).getTitle().toString());
        assertEquals(NOTICES, marquee(home));
        // Both fine and coarse permissions are granted before pressing "去开启", after which the
        // located count reads "5个".
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(why.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("5个", text(home, R.id.txt_charging_station_num));
    }

    @Test
    public void failedFixesKeepTheLastStationCount() {
        locatedAt(22.54, 114.05);
        MainActivity main = startApp();
        for (int code : new int[]{4, 13}) { // network error; no fix while the permission is granted
            // The anonymous AMapLocation reports only the chosen error code; fed straight to the
            // fragment's listener, neither code may change the "5个" left by the earlier fix.
            homeTab(main).mLocationListener.onLocationChanged(new AMapLocation("lbs") {
                @Override
                public int getErrorCode() {
                    return code;
                }
            });
            assertEquals("5个", text(home(main), R.id.txt_charging_station_num));
        }
    }

    // ---- scan to charge ----

    @Test
    public void scanFromTabBarAndHomeShortcutOpensChargingPage() {
        // The from parameter of the scanned URL is carried into the charge page URL with the
        // station id for that code: ZV0101A gives stationId=1, ZV0402B gives stationId=4.
        MainActivity main = loginWithPassword();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        H5Activity page = next(scan(main, main.findViewById(R.id.ic_home_scan), "https://qr.example/c?from=ZV0101A"), H5Activity.class);
        assertEquals("充电", text(page.getWindow().getDecorView(), R.id.common_title));
        assertTrue(url(page), url(page).contains("#/pages/charge/charge?from=ZV0101A&stationId=1&token="));

        page = next(scan(main, home(main).findViewById(R.id.btn_home_scan_charge), "https://qr.example/c?from=ZV0402B"), H5Activity.class);
        assertEquals("充电", text(page.getWindow().getDecorView(), R.id.common_title));
        assertTrue(url(page), url(page).contains("?from=ZV0402B&stationId=4&token="));
    }

    @Test
    public void scanResultsWithoutCodeErrorCancelAndLoggedOut() {
        // Logged out, each scan entry goes to LoginActivity and no scanner opens.
        MainActivity out = startApp();
        for (View button : entries(out)) {
            click(button);
            next(out, LoginActivity.class);
        }
        MainActivity main = loginWithPassword();
        click(home(main).findViewById(R.id.btn_home_scan_charge));
        // Without the camera permission the home shortcut shows an explanation dialog instead of
        // the scanner.
        assertEquals("相机权限说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        for (View button : entries(main)) {
            // Toasts are read by index from this count: the three scans add three toasts, and the
            // denied camera adds the fourth at shown + 3.
            int shown = shadowOf(app()).getShownToasts().size();
            // A URL with code= rather than from= is treated as nothing scanned, the same as the
            // empty result, while null presses cancel.
            scan(main, button, "https://qr.example/c?code=ZV0101A");
            assertEquals("没有扫描到内容", toastSince(shown));
            scan(main, button, "");
            assertEquals("没有扫描到内容", toastSince(shown + 1));
            scan(main, button, null);
            assertEquals("取消扫码", toastSince(shown + 2));
            // The direct click needs its own second on the throttle clock, as scan takes before
            // its click.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            click(button);
            // The permission is denied only after the click, so the scanner opens and then fails
            // with the toast; it is granted again for the next entry.
            shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
            next(main, CaptureActivity.class); // the scanner fails without the camera
            assertEquals("相机权限未开启", toastSince(shown + 3));
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        }
    }

    // ---- system notices ----

    @Test
    public void noticesOpenFromShortcutAndMarqueeAsListThenDetails() {
        locatedAt(22.54, 114.05);
        MainActivity main = startApp();
        // The first marquee item and the notice shortcut both open the list; the first start is
        // only checked and discarded by next.
        click(((ViewGroup) home(main).findViewById(R.id.marqueeview)).getChildAt(0));
        next(main, SystemNoticeActivity.class);
        click(home(main).findViewById(R.id.home_notice));
        SystemNoticeActivity list = next(main, SystemNoticeActivity.class);
        View screen = list.getWindow().getDecorView();
        assertEquals("系统通知", text(screen, R.id.common_title));
        // laidOut gives the list room to bind a row for every notice, which the device height
        // would not.
        RecyclerView rows = laidOut(screen.findViewById(R.id.notice_recyclerview));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(text(rows.getChildAt(i), R.id.item_notice_title));
        }
        assertEquals(NOTICES, titles);
        assertEquals("2025-03-01 08:00:00", text(rows.getChildAt(0), R.id.item_notice_time));

        click(rows.getChildAt(0));
        View details = next(list, SystemNoticeDetilsActivity.class).getWindow().getDecorView();
        // texts returns visible texts in layout order, so this list fixes the detail screen's
        // order: title, back, notice title, time, body.
        assertEquals(Arrays.asList("系统详情", "返回", "积分兑换权益上新", "2025-03-01 08:00:00", "积分商城新增洗车、停车权益，欢迎兑换。"),
                texts(details));
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the location permission and gives the device a last known position. */
    private static void locatedAt(double lat, double lon) {
        // Granted here; tests that need the permission missing deny it afterwards.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands this fix to last-known-location queries on the GPS provider.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static View home(MainActivity main) {
        // The fragment view is laid out again on each call, so rows bound after data arrives are
        // measured before they are read.
        return laidOut(homeTab(main).getView());
    }

    private static HomeFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static View[] entries(MainActivity main) {
        return new View[]{main.findViewById(R.id.ic_home_scan), home(main).findViewById(R.id.btn_home_scan_charge)};
    }

    /** Opens the scanner with the button and finishes it with the text (null: cancel). */
    private MainActivity scan(MainActivity main, View button, String result) {
        // Moving the clock first keeps this click out of the previous click's throttle window.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        click(button);
        CaptureActivity scanner = next(main, CaptureActivity.class);
        View screen = scanner.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // The scanner's button is found by its text; for a result, the EditText is the first child
        // of the button's parent.
        screen.findViewsWithText(found, result == null ? "取消" : "完成", View.FIND_VIEWS_WITH_TEXT);
        if (result != null) {
            ((EditText) ((ViewGroup) found.get(0).getParent()).getChildAt(0)).setText(result);
        }
        click((Button) found.get(0));
        return main;
    }

    /** Lays the view out tall enough to show every row (the device screen shows fewer). */
    private static <V extends View> V laidOut(V view) {
        // Exactly 1080 wide and 20000 tall, so no row falls outside the list and goes unbound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a toast shown since the given count (ToastUtils shows its own view in a system toast). */
    private static String toastSince(int shown) {
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        // Fails unless a toast arrived after the count; the newest one's view texts are joined, as
        // ToastUtils puts the message in its own view.
        assertTrue("no toast", toasts.size() > shown);
        return String.join("", texts(toasts.get(toasts.size() - 1).getView()));
    }

    private static String url(H5Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static List<String> marquee(View home) {
        ViewGroup marquee = home.findViewById(R.id.marqueeview);
        List<String> out = new ArrayList<>();
        // Every child's text is read, visible or not, unlike texts.
        for (int i = 0; i < marquee.getChildCount(); i++) {
            out.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static List<String> activities(View home) {
        List<String> out = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.home_recyclerview);
        // Starting at 1 skips the header row.
        for (int i = 1; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.txt_act_title));
        }
        return out;
    }

    /** The activity row at the data position (the header is child 0). */
    private static View row(View home, int position) {
        // Data position 0 is child 1, after the header.
        return ((RecyclerView) home.findViewById(R.id.home_recyclerview)).getChildAt(position + 1);
    }

    /** The banner page on show. */
    private static View bannerPage(View home) {
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The ViewPager2's first child is its internal RecyclerView, and the holder at
        // getCurrentItem is the page on screen, which may not be adapter position 0 when pages are
        // added for looping.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView;
    }

    /** A finger drags the list down from its top (below the banner, which keeps its own drags). */
    private static void pullDown(View layout) {
        // Down at y 600, move to 900 and up at 900 make a 300-pixel downward drag below the
        // banner, 50 ms per step; idle then runs the refresh's posted work.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 900, 0));
        idle();
    }
}
