/*
 * Checks the nearby-station map and list, the navigation choice, the login and permission gates,
 * and the station list for activating a right. openStationMap() logs in, grants fine location,
 * sets a last known GPS fix and opens the map from the home screen, so map and list tests start
 * from the same camera position. Markers are sorted by icon: markers with an icon are stations,
 * named by their snippet, and the single marker without one follows the map centre. navigate()
 * taps the first list row, picks a map app in the bottom sheet and returns the intent started,
 * which requires the chosen package to have been installed through the package manager shadow.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenvafen.app.ui.activity.ActivateRightsActivity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.activity.StationMapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby stations (map, list, navigation) and the station list for activating a right. */
public class StationJobsTest extends AppTestCase {
    /** The location fix in Futian, Shenzhen, and the seeded stations within 100 km of it, nearest first. */
    private static final double LAT = 22.54, LNG = 114.05;
    /**
     * Expected names and order of the station markers and list rows around the fix.
     */
    private static final List<String> NEAR_FUTIAN = Arrays.asList(
            "福田中心充电站", "华强北充电站", "罗湖东门充电站", "南山科技园充电站", "宝安机场充电站");

    /** Home -> map centred on the fix with a marker per station -> list -> sheet -> Gaode navigation. */
    @Test
    public void nearbyStationsShowOnTheMapAndInTheListAndNavigate() {
        StationMapActivity screen = openStationMap();
        AMap map = map(screen);
        // The camera must start on the fix itself, within a tolerance of 1e-9 degrees.
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(LNG, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(NEAR_FUTIAN, stationMarkers(map));

        clickText(screen.findViewById(R.id.segment_tablayout), "列表");
        RecyclerView list = screen.findViewById(R.id.station_recyclerview);
        assertEquals(NEAR_FUTIAN.size(), list.getAdapter().getItemCount());
        // The first row shows name, address, free connectors, total connectors and distance.
        assertEquals(Arrays.asList("福田中心充电站", "深圳市福田区福华三路88号", "空闲5", "12个充电口", "0.88km"),
                texts(list.getChildAt(0)));

        // The package is installed before navigating, so the sheet's first option starts an intent
        // instead of showing the not-installed toast.
        install(screen, "com.autonavi.minimap");
        Intent navigation = navigate(screen, list, R.id.option1);
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        String uri = navigation.getDataString();
        // The route starts at the fix (slat, slon) and ends at the first station's coordinates and
        // encoded address.
        assertTrue(uri, uri.startsWith("amapuri://route/plan?") && uri.contains("&slat=22.54&slon=114.05")
                && uri.contains("&dlat=22.5431&dlon=114.0579&dname=" + Uri.encode("深圳市福田区福华三路88号")));
    }

    /** A tap re-centres the map and moving it reloads: each answer replaces the station markers. */
    @Test
    public void movingTheMapReplacesTheStationMarkers() {
        StationMapActivity screen = openStationMap();
        AMap map = map(screen);
        MapView view = screen.findViewById(R.id.mapview);
        // A tap 40 pixels right of the centre moves the camera there, so the new target lies east
        // of the fix.
        tap(view, view.getWidth() / 2f + 40, view.getHeight() / 2f);
        LatLng tapped = map.getCameraPosition().target;
        assertTrue(tapped.longitude > LNG);
        assertEquals(NEAR_FUTIAN, stationMarkers(map));
        // The centre marker is moved to the tapped point.
        assertEquals(tapped.longitude, centreMarker(map).getPosition().longitude, 1e-9);

        moveTo(map, 23.1291, 113.2644); // Guangzhou
        // The reload around the new point replaces the markers with the stations near it, nearest
        // first.
        assertEquals(Arrays.asList("广州天河充电站", "宝安机场充电站", "南山科技园充电站"), stationMarkers(map));
        assertEquals(113.2644, centreMarker(map).getPosition().longitude, 1e-9);

        moveTo(map, 39.9, 116.4); // Beijing: no station within 100 km
        assertEquals(new ArrayList<String>(), stationMarkers(map));
        // With no station left, only the centre marker remains.
        assertEquals(1, map.getMapScreenMarkers().size());
    }

    /** The chosen map app must be installed: else its toast and no intent; Baidu gets a driving route. */
    @Test
    public void navigationNeedsTheChosenMapApp() {
        StationMapActivity screen = openStationMap();
        clickText(screen.findViewById(R.id.segment_tablayout), "列表");
        RecyclerView list = screen.findViewById(R.id.station_recyclerview);

        // A null result means the option started no activity.
        assertNull(navigate(screen, list, R.id.option1));
        assertEquals(Arrays.asList("未安装高德地图"), texts(ShadowToast.getLatestToast().getView()));
        assertNull(navigate(screen, list, R.id.option2));
        assertEquals(Arrays.asList("未安装百度地图"), texts(ShadowToast.getLatestToast().getView()));

        install(screen, "com.baidu.BaiduMap");
        Intent navigation = navigate(screen, list, R.id.option2);
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        String uri = navigation.getDataString();
        // The second option asks for a driving route from the fix to the first station, with the
        // encoded address as its name.
        assertTrue(uri, uri.startsWith("baidumap://map/direction?mode=driving&origin=latlng:22.5")
                && uri.contains("&destination=latlng:22.5") && uri.endsWith("|name:" + Uri.encode("深圳市福田区福华三路88号")));
    }

    /** "附近充电站" asks to log in first, and without the location permission explains it instead. */
    @Test
    public void nearbyStationsNeedLoginAndLocationPermission() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.btn_near));
        assertNotNull(next(main, LoginActivity.class));

        main = loginWithPassword();
        // The activities started during login are dropped, so the check below sees only what the
        // button starts.
        drain(main);
        click(main.findViewById(R.id.btn_near));
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        assertEquals("位置权限说明", shadowOf(explanation).getTitle().toString());
        // Without the permission the button shows its explanation dialog and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The registered screen lists the stations it loads around its point, one row each; a tap selects one. */
    @Test
    public void activateRightsListsTheStationsItLoads() {
        MainActivity main = loginWithPassword();
        // resolveActivityInfo gives null when no activity in the package matches, which fails the
        // check with "not registered".
        assertNotNull("not registered", new Intent(main, ActivateRightsActivity.class)
                .resolveActivityInfo(main.getPackageManager(), 0));
        ActivateRightsActivity screen = start(ActivateRightsActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.station_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("充电站"), texts(list.getChildAt(0)));

        click(list.getChildAt(0));
        click(screen.findViewById(R.id.txt_confirm_activation));
        // The toast names the selected station by its position, 0 for the first row.
        assertEquals(Arrays.asList("选中了第0家"), texts(ShadowToast.getLatestToast().getView()));
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_check).isSelected());
    }

    /** Logs in, grants location with a last known fix and opens the map from home's "附近充电站". */
    private StationMapActivity openStationMap() {
        MainActivity main = loginWithPassword();
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the button is clicked, so the map opens instead of the
        // permission explanation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // The fix is timestamped with the current time, so it is recent when the map asks for the
        // last known location.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        click(main.findViewById(R.id.btn_near));
        StationMapActivity screen = next(main, StationMapActivity.class);
        // Idling lets the map centre on the fix and add the station markers before the test reads
        // them.
        idle();
        return screen;
    }

    private static AMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.mapview)).getMap();
    }

    /** Names of the station markers (those with an icon), in the order added. */
    private static List<String> stationMarkers(AMap map) {
        List<String> names = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // Only station markers carry an icon; the centre marker has none.
            if (m.getOptions().getIcon() != null) {
                names.add(m.getSnippet());
            }
        }
        return names;
    }

    /**
     * Returns the single marker without an icon, or null if there is none, and fails if there are
     * two.
     */
    private static Marker centreMarker(AMap map) {
        Marker centre = null;
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getOptions().getIcon() == null) {
                assertNull("more than one centre marker", centre);
                centre = m;
            }
        }
        return centre;
    }

    /** The camera ends a move (as after a drag) at the point. */
    private static void moveTo(AMap map, double lat, double lng) {
        // Zoom 16 with tilt and bearing 0; only the target varies between calls.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 16, 0, 0)));
        // Idling lets the end of the camera move trigger the station reload around the new target.
        idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down 50 ms later at the same point, so the map treats it as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void install(Activity screen, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package with the package manager shadow makes the app find the map app
        // as installed.
        shadowOf(screen.getPackageManager()).installPackage(info);
    }

    /** Taps the first station, picks the option in the bottom sheet; the intent started, if any. */
    private static Intent navigate(StationMapActivity screen, RecyclerView list, int option) {
        // Earlier started activities are dropped, so the returned intent comes from this option
        // only.
        drain(screen);
        click(list.getChildAt(0));
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MapBottomSheet");
        assertEquals(Arrays.asList("高德地图", "百度地图"), texts(sheet.getView()));
        click(sheet.getView().findViewById(option));
        // Picking an option dismisses the sheet.
        assertFalse(sheet.isAdded());
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void drain(Activity activity) {
        // getNextStartedActivity() removes each intent it returns, so the loop ends once none are
        // left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop the activities started so far
        }
    }

    /** Clicks the clickable view showing the text under root (the tab itself). */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        // The text may sit on a non-clickable child, so the walk climbs parents to the clickable
        // tab view.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /**
     * Depth-first, returns the first text view under root showing exactly the text, root included,
     * or null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
