/*
 * Drives the coupon, rights, exchange and points-centre screens through clicks, pulls and dialogs,
 * then reads what each list shows. Each test logs in, reaches a screen from the "我的" tab or starts
 * it directly, and follows the activities each click starts with next(). A list is read by rows(),
 * which idles the main looper and lays the list out tall enough that every loaded row becomes a
 * child view. The two tabbed screens are reached through tab() and page(), which locate the
 * pager's fragments by the tag the fragment manager files them under. Backend data comes from the
 * seeded stub, so the expected rows, balances and page counts depend on its contents.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvafen.app.adapter.MyCardRollAdapter;
import com.zenvafen.app.controller.ExchangeListContrller;
import com.zenvafen.app.controller.MyCardRollController;
import com.zenvafen.app.controller.MyRightsController;
import com.zenvafen.app.controller.PointsCenterController;
import com.zenvafen.app.ui.activity.ExchangeListActivity;
import com.zenvafen.app.ui.activity.ExchangeSuccessfulActivity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.activity.MyCardRollActivity;
import com.zenvafen.app.ui.activity.MyRightsActivity;
import com.zenvafen.app.ui.activity.PointsCenterActivity;
import com.zenvafen.app.ui.activity.RightsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import backend.StubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, my rights, exchanging rights for points, the points centre. */
public class RightsJobsTest extends AppTestCase {
    private static final String EMPTY = "暂无数据";

    @Test
    public void exchangeARightForPoints() {
        loginWithPassword();
        MainActivity main = myTab();
        // The balance is read before the exchange, so the later check depends only on the
        // 300-point price and not on the seeded balance.
        int before = Integer.parseInt(text(main, R.id.txt_points));
        click(main.findViewById(R.id.btn_exchange));
        ExchangeListActivity list = next(main, ExchangeListActivity.class);
        View catalogue = list.findViewById(R.id.exchange_recyclerview);
        // rows() joins each row's texts with "|", so one string holds name, description, price,
        // unit and button text.
        assertEquals(5, rows(catalogue).size());
        assertEquals("停车2小时券|合作停车场免费停车2小时|300|积分|去兑换", rows(catalogue).get(2));

        // Row 2 is the third catalogue entry, the parking coupon checked just above.
        click(row(catalogue, 2).findViewById(R.id.btn_go_exchange));
        RightsDetailsActivity details = next(list, RightsDetailsActivity.class);
        assertEquals(List.of("停车2小时券", "城市停车", "300积分", "合作停车场免费停车2小时", "300"), List.of(text(details, R.id.txt_card_name),
                text(details, R.id.txt_suppliername), text(details, R.id.text_price), text(details, R.id.txt_description),
                text(details, R.id.txt_payable_points)));
        click(details.findViewById(R.id.btn_confirm_exchange));
        ExchangeSuccessfulActivity done = next(details, ExchangeSuccessfulActivity.class);
        // myTab() starts the app again, so the points text is the one it loads after the exchange;
        // with 1000 before, 700 is expected.
        assertEquals(before - 300, Integer.parseInt(text(myTab(), R.id.txt_points)));

        // Both buttons are clicked on the same success screen; next() is passed that screen each
        // time, so each check reads the activity its own click started.
        click(done.findViewById(R.id.continue_to_exchange));
        next(done, ExchangeListActivity.class);
        click(done.findViewById(R.id.go_and_use));
        next(done, MyRightsActivity.class);
    }

    @Test
    public void activateARight() {
        loginWithPassword();
        MainActivity main = myTab();
        click(main.findViewById(R.id.btn_myrights));
        MyRightsActivity screen = next(main, MyRightsActivity.class);
        // The activated tab is read first so that its count can be compared after the activation.
        List<String> activated = rows(tab(screen, 1));
        assertTrue(rows(tab(screen, 2)).contains("免费充电1小时|城市充电服务|2024-10-08 00:00:00到期"));
        View notActive = tab(screen, 0);
        List<String> waiting = rows(notActive);

        click(row(notActive, 0));
        // Clicking a not-yet-active row opens a confirmation dialog; its decor view holds the
        // title and message texts.
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String message = texts(confirm).get(1);
        assertEquals("权益使用确认", texts(confirm).get(0));
        // The expiry shown must be a full yyyy-MM-dd HH:mm:ss timestamp, because it is cut out of
        // the message further down.
        assertTrue(message, message.matches("当前权益卡激活后到期时间为\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d，请确认是否使用？"));
        // Clicking "确定" must show the "激活成功" toast.
        assertEquals("激活成功", toastOf(withText(confirm, "确定")));
        List<String> left = rows(notActive);
        // An emptied tab shows the single EMPTY row instead of nothing, so that case counts as 0
        // rows; with 3 waiting before, 2 are expected.
        assertEquals(waiting.size() - 1, left.equals(List.of(EMPTY)) ? 0 : left.size());

        List<String> now = rows(tab(screen, 1));
        assertEquals(activated.size() + 1, now.size());
        // The 13-character prefix before the timestamp is followed by 19 timestamp characters, so
        // substring(13, 32) is the expiry; the activated row must end with it plus "到期".
        assertTrue(now.contains(waiting.get(0) + "|" + message.substring(13, 32) + "到期"));
    }

    /** The three tabs with each coupon type's texts: value, condition, kind, name, validity, and the use button when unused. */
    @Test
    public void couponsInThreeTabs() {
        loginWithPassword();
        MainActivity main = myTab();
        click(main.findViewById(R.id.btn_mycard));
        MyCardRollActivity screen = next(main, MyCardRollActivity.class);
        assertEquals(List.of("20|满￥100使用|满减券|满100减20|有效期至2030-12-31|立即使用",
                "8.8|折扣券|充电8.8折|有效期至2030-06-30|立即使用", "60|分钟|免费券|免费充电60分钟|有效期至2030-12-31|立即使用"), rows(tab(screen, 0)));
        assertEquals(List.of("10|满￥50使用|满减券|满50减10|有效期至2025-03-31"), rows(tab(screen, 1)));
        assertEquals(List.of("9|折扣券|充电9折|有效期至2025-01-31"), rows(tab(screen, 2)));
    }

    @Test
    public void pointsCentre() {
        loginWithPassword();
        MainActivity main = myTab();
        String balance = text(main, R.id.txt_points);
        click(main.findViewById(R.id.txt_points));
        PointsCenterActivity screen = next(main, PointsCenterActivity.class);
        assertEquals(balance, text(screen, R.id.txt_points_balance));
        // Before any pick, the picker label shows the current month in the same "yyyy年MM月" format.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()), text(screen, R.id.select_time));

        pickMonth(screen, 2024, 12);
        assertEquals("2024年12月", text(screen, R.id.select_time));
        // Rows run newest first, and each "剩余" value is the balance after that record.
        assertEquals(List.of("兑换精洗一次|2024-12-24 15:30:00|-600|剩余 550", "充电奖励|2024-12-08 11:05:00|400|剩余 1150",
                "兑换停车2小时券|2024-12-01 12:00:00|-300|剩余 750"), rows(screen.findViewById(R.id.points_recyclerview)));
    }

    /** A new user has no rights, coupons or points: empty lists, and an exchange is refused with the backend's message. */
    @Test
    public void newUserHasEmptyListsAndTooFewPoints() {
        // "139" and eight zero-padded digits of System.nanoTime() give an 11-digit mobile number
        // that changes between runs; the test relies on it belonging to an account without data.
        loginNewUser("139" + String.format("%08d", System.nanoTime() % 100000000));
        MainActivity main = myTab();
        click(main.findViewById(R.id.btn_myrights));
        MyRightsActivity rights = next(main, MyRightsActivity.class);
        // Every rights tab, taken from the third down to the first, shows only the EMPTY row.
        for (int i = 2; i >= 0; i--) {
            assertEquals(List.of(EMPTY), rows(tab(rights, i)));
        }
        // The main activity still exists, so its buttons can be clicked again; next() takes the
        // activity each click started from it.
        click(main.findViewById(R.id.btn_mycard));
        MyCardRollActivity coupons = next(main, MyCardRollActivity.class);
        assertEquals(List.of(EMPTY), rows(tab(coupons, 0)));
        click(main.findViewById(R.id.txt_points));
        PointsCenterActivity points = next(main, PointsCenterActivity.class);
        assertEquals("0", text(points, R.id.txt_points_balance));
        assertEquals(List.of(EMPTY), rows(points.findViewById(R.id.points_recyclerview)));

        click(main.findViewById(R.id.btn_exchange));
        ExchangeListActivity list = next(main, ExchangeListActivity.class);
        click(row(list.findViewById(R.id.exchange_recyclerview), 0).findViewById(R.id.btn_go_exchange));
        RightsDetailsActivity details = next(list, RightsDetailsActivity.class);
        // With 0 points the confirm button must show the "积分不足" toast.
        assertEquals("积分不足", toastOf(details.findViewById(R.id.btn_confirm_exchange)));
        // A refused exchange leaves the details screen open.
        assertFalse(details.isFinishing());
    }

    /** Each status's colours; a pull to refresh reloads the tab in place of its rows. */
    @Test
    public void couponColoursPerStatus() {
        loginWithPassword();
        MyCardRollActivity screen = start(MyCardRollActivity.class, null);
        View unused = tab(screen, 0);
        List<String> rows = rows(unused);
        // A drag downward from y=100 to y=400 pulls the layout holding the list to refresh; the
        // rows afterwards must be the same as before.
        pull(unused.getParent(), 100, 400);
        assertEquals(rows, rows(unused));
        // One row of text colours per tab (unused, used, expired) and one column per id in ids
        // below.
        int[][] colours = {{0xffE52E2E, 0xffE52E2E, 0xff333333, 0xff777777}, {0xff2FCC71, 0xff2FCC71, 0xff2FCC71, 0xff2FCC71},
                {0xff777777, 0xff777777, 0xff777777, 0xff777777}};
        int[] backgrounds = {R.mipmap.bg_cardroll_noused, R.mipmap.bg_cardroll_used, R.mipmap.bg_cardroll_expired};
        int[] ids = {R.id.txt_value, R.id.txt_full_discount_coupon, R.id.txt_full_reduction, R.id.txt_time};
        for (int i = 0; i < 3; i++) {
            View coupon = row(tab(screen, i), 0);
            // The card background is identified by the resource id its drawable was created from.
            assertEquals(backgrounds[i], shadowOf(coupon.findViewById(R.id.cl_background).getBackground()).getCreatedFromResId());
            for (int j = 0; j < ids.length; j++) {
                assertEquals(colours[i][j], colour(coupon, ids[j]));
            }
        }
        // the unused promotion coupon bound to the holder that showed the expired discount coupon
        View expired = tab(screen, 2);
        ((MyCardRollAdapter) ((RecyclerView) expired).getAdapter()).replaceData(List.of(
                ((MyCardRollAdapter) ((RecyclerView) unused).getAdapter()).getData().get(0)));
        // The expired tab's first row now shows the unused coupon's texts, and the loop below
        // requires the unused colours on it as well.
        assertEquals(rows.get(0), rows(expired).get(0));
        for (int j = 0; j < ids.length; j++) {
            assertEquals(colours[0][j], colour(row(expired, 0), ids[j]));
        }
    }

    /** Type and name filter together (a search keeps the type, a pick keeps the name); only the picked type is marked; "全部" clears the type. */
    @Test
    public void catalogueTypeFilterAndSearch() {
        loginWithPassword();
        ExchangeListActivity list = start(ExchangeListActivity.class, null);
        View catalogue = list.findViewById(R.id.exchange_recyclerview);
        click(list.findViewById(R.id.ll_type));
        // The type dropdown is a popup window, taken as the one the application shadow last
        // recorded.
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.card_type_recyclerview);
        assertEquals(List.of("全部", "充电权益", "停车权益", "洗车权益"), rows(types));
        // Before any pick, the "全部" entry is the selected one.
        assertTrue(row(types, 0).findViewById(R.id.iv_card_type).isSelected());
        click(row(types, 2));
        assertEquals("停车权益", text(list, R.id.txt_type));
        assertEquals(List.of("停车2小时券", "停车月卡"), names(catalogue));
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, row(types, i).findViewById(R.id.iv_card_type).isSelected());
            // Only the picked entry's icon is white; the others are grey.
            assertEquals(i == 2 ? 0xffffffff : 0xff777777, colour(row(types, i), R.id.iv_card_type));
        }

        ((TextView) list.findViewById(R.id.edt_search)).setText("月卡");
        // The search text takes effect only when common_right is clicked.
        click(list.findViewById(R.id.common_right));
        assertEquals(List.of("停车月卡"), names(catalogue));
        // The type "洗车权益" with the name "月卡" matches nothing, so only the EMPTY row shows.
        click(row(types, 3));
        assertEquals(List.of(EMPTY), rows(catalogue));
        click(row(types, 0));
        assertEquals("全部", text(list, R.id.txt_type));
        // "全部" drops the type filter but keeps the name filter, so both monthly cards match.
        assertEquals(List.of("充电9折月卡", "停车月卡"), names(catalogue));
    }

    /** The type dropdown opened before the types have arrived is empty. */
    @Test
    public void typeDropdownBeforeTheTypesArrive() {
        loginWithPassword();
        // The TestScheduler is never advanced, so work scheduled on the IO scheduler, including
        // the type list request, never runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler()); // no request answers
        ExchangeListActivity list = start(ExchangeListActivity.class, null);
        click(list.findViewById(R.id.ll_type));
        assertEquals(List.of(), rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.card_type_recyclerview)));
    }

    /** Load-more appends the next page until the total is in; a list of 10 or fewer ends paging at once. */
    @Test
    public void pagingAndItsEnd() {
        loginWithPassword(); // the seeded user has 11 records in 2024-09
        PointsCenterActivity screen = start(PointsCenterActivity.class, null);
        PointsCenterController points = new ViewModelProvider(screen).get(PointsCenterController.class);
        pickMonth(screen, 2024, 9);
        View list = screen.findViewById(R.id.points_recyclerview);
        // The first page holds 10 records, and the newest is listed first.
        assertEquals(10, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("签到奖励|2024-09-21 08:00:00|"));
        // A drag upward from y=400 to y=100 loads more, adding the 11th record.
        pull(list.getParent(), 400, 100);
        assertEquals(11, rows(list).size());
        assertTrue(rows(list).get(10).startsWith("签到奖励|2024-09-11"));
        pull(list.getParent(), 400, 100);
        // Once all 11 are in, another load-more neither fetches nor adds anything, and the
        // controller stays on page 2.
        assertEquals(2, points.getCurrentPage());
        assertEquals(11, rows(list).size());

        ExchangeListActivity exchange = start(ExchangeListActivity.class, null);
        // Reading the rows lets the first page load before the pull.
        rows(exchange.findViewById(R.id.exchange_recyclerview));
        pull(exchange.findViewById(R.id.smart_refresh_layout), 400, 100);
        // The catalogue holds no more than 10 entries, so load-more leaves the controller on page
        // 1.
        assertEquals(1, new ViewModelProvider(exchange).get(ExchangeListContrller.class).getCurrentPage());
    }

    /** The second user's 11 coupons and rights: paging ends with the 11th, and a tab tap pages anew. */
    @Test
    public void couponAndRightsPagingEnds() {
        loginNewUser("13800138002");
        MyCardRollActivity coupons = start(MyCardRollActivity.class, null);
        MyRightsActivity rights = start(MyRightsActivity.class, null);
        // Both screens page the same way: 10 rows, then 11 after one load-more, then a second
        // load-more that adds none.
        for (View list : List.of(tab(coupons, 0), tab(rights, 0))) {
            assertEquals(10, rows(list).size());
            pull(list.getParent(), 400, 100);
            assertEquals(11, rows(list).size());
            pull(list.getParent(), 400, 100);
        }
        // The controllers are scoped to the tab fragments, so page() supplies the fragment as the
        // ViewModelProvider owner.
        assertEquals(2, new ViewModelProvider(page(coupons, 0)).get(MyCardRollController.class).getCurrentPage());
        assertEquals(2, new ViewModelProvider(page(rights, 0)).get(MyRightsController.class).getCurrentPage());
        // Leaving tab 0 and tapping it again reloads it from the first page, hence 10 rows before
        // the next load-more.
        tab(rights, 1);
        View again = tab(rights, 0);
        assertEquals(10, rows(again).size());
        pull(again.getParent(), 400, 100);
        assertEquals(11, rows(again).size());
    }

    /** A recreated screen (a rotation) keeps each tab's own list, and a tab tap reloads the restored page. */
    @Test
    public void tabsKeepTheirListsWhenRecreated() {
        loginWithPassword();
        ActivityController<MyRightsActivity> rights = Robolectric.buildActivity(MyRightsActivity.class).setup();
        ActivityController<MyCardRollActivity> coupons = Robolectric.buildActivity(MyCardRollActivity.class).setup();
        // The lists are read before recreation from three different tabs, so each tab is compared
        // with its own earlier rows.
        List<String> waiting = rows(tab(rights.get(), 0)), expired = rows(tab(rights.get(), 2)), used = rows(tab(coupons.get(), 1));
        // recreate() returns the controller, and get() then gives the new activity whose pager
        // shows the fragments the fragment manager restored.
        assertEquals(waiting, rows(tab(rights.recreate().get(), 0)));
        assertEquals(expired, rows(tab(rights.get(), 2)));
        assertEquals(used, rows(tab(coupons.recreate().get(), 1)));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app again as a login does (logged in) and opens the "我的" tab. */
    private MainActivity myTab() {
        // Returns the same MainActivity whose tab was clicked, so callers can click its buttons
        // and follow what they start.
        MainActivity main = startApp();
        click(main.findViewById(R.id.my_tab));
        return main;
    }

    /** Logs a new user in with an SMS code. */
    private void loginNewUser(String mobile) {
        // The app is started before the login screen, as in the password login.
        startApp();
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.edt_account_num)).setText(mobile);
        click(login.findViewById(R.id.btn_get_code));
        ((TextView) login.findViewById(R.id.edt_pwd)).setText(StubBackend.lastCode(mobile, 1));
        // This view is clicked before the login button.
        click(login.findViewById(R.id.iv_partner_privateLegacy));
        click(login.findViewById(R.id.txt_login));
    }

    /** Chooses the month in the points centre's picker and confirms it. */
    private static void pickMonth(Activity screen, int year, int month) {
        // Clicking the month label opens the picker dialog.
        click(screen.findViewById(R.id.select_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        // The wheels are in the depth-first order collect() finds them: the year wheel first, then
        // the month.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        click(withText(picker, "确定"));
    }

    /**
     * Depth-first, each view before its children, adds every view under root of the given type,
     * root included.
     */
    private static <T> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            collect(((ViewGroup) root).getChildAt(i), type, out);
        }
    }

    /** The view under root showing the text. */
    private static View withText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        // Throws NoSuchElementException when no text view under root shows the text.
        return all.stream().filter(view -> text.contentEquals(view.getText())).findFirst().orElseThrow();
    }

    /** The texts of each row the list shows, a row's texts joined by "|" (the list laid out tall enough for all). */
    private static List<String> rows(View list) {
        // Idling the main looper first lets pending loads and adapter updates reach the list.
        idle();
        // An exact height of 30000 pixels lets the RecyclerView lay out every loaded row, so the
        // child count is the row count rather than only the rows that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            out.add(String.join("|", texts(((ViewGroup) list).getChildAt(i))));
        }
        return out;
    }

    /**
     * The list is laid out from the top by rows(), so child index and adapter position agree.
     */
    private static View row(View list, int position) {
        rows(list);
        return ((RecyclerView) list).getChildAt(position);
    }

    private static List<String> names(View catalogue) {
        // The first "|"-separated field of a catalogue row is its name.
        return rows(catalogue).stream().map(row -> row.split("\\|")[0]).collect(Collectors.toList());
    }

    /** Taps the tab of my rights or my coupons and returns the list on its page. */
    private static View tab(Activity screen, int position) {
        boolean rights = screen instanceof MyRightsActivity;
        // The tab layout's first child holds one view per tab; tapping the view at the position
        // selects that page.
        click(((ViewGroup) ((ViewGroup) screen.findViewById(rights ? R.id.segment_tablayout : R.id.sliding_tablayout)).getChildAt(0)).getChildAt(position));
        ViewPager pager = screen.findViewById(rights ? R.id.viewpager : R.id.mycardroll_viewpager);
        // The pager must have moved to the tapped tab before its fragment is read.
        assertEquals(position, pager.getCurrentItem());
        return page(screen, position).requireView().findViewById(rights ? R.id.myrights_recyclerview : R.id.mycardroll_recyclerview);
    }

    /** The pager's fragment at the position (after a recreation, the one the fragment manager restored). */
    private static Fragment page(Activity screen, int position) {
        int pager = screen instanceof MyRightsActivity ? R.id.viewpager : R.id.mycardroll_viewpager;
        // "android:switcher:" with the pager id and position is the tag under which
        // FragmentPagerAdapter adds its fragments, so this finds the fragment also after
        // recreation.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    /** A finger drag on the refresh layout from one height to another: down pulls to refresh, up loads more. */
    private static void pull(Object layout, float fromY, float toY) {
        // All three events carry the same time and x=100; the single move jumps straight from
        // fromY to toY.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            ((View) layout).dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        // Idling lets the refresh or load-more the drag started finish before the caller reads the
        // list.
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int colour(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /** Clicks the view and returns the toast the click showed (ToastUtils shows its own view in a toast). */
    private static String toastOf(View view) {
        // Counting the toasts before the click shows whether the click added one.
        int before = toasts().size();
        click(view);
        assertTrue("no toast", toasts().size() > before);
        // The last shown toast is the one this click added; its texts are joined without
        // separators.
        return String.join("", texts(toasts().get(toasts().size() - 1).getView()));
    }

    private static List<Toast> toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    }
}
