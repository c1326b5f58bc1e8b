/*
 * End-to-end Robolectric tests of the "my" tab and the personal data screens, each run from a
 * fresh app start against StubBackend. Every test first routes RxJava's computation scheduler to
 * the shared TestScheduler `clock`, so time for the click throttle only moves when a test advances
 * it. A repeated tap on the same view therefore needs `clock.advanceTimeBy` first. The helpers log
 * a user in by SMS, read the header, fields, popups, dialogs and toasts as text lists, and tap
 * dialog buttons by label. Robolectric shadows record started activities, which the tests then
 * build themselves from the captured intents.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.zenvafen.app.ui.activity.EditNicknameActivity;
import com.zenvafen.app.ui.activity.EditProfileActivity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.activity.PersonalActivity;
import com.zenvafen.app.utils.UserConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import backend.StubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab and personal data, from the app's start against the backend stand-in. */
public class ProfileJobsTest extends AppTestCase {
    /** Clock of the click throttle (RxHelper drops a second click on a view within 500 ms). */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Installed before each test so every throttled click reads the frozen clock; some tests also
     * swap the IO scheduler for their own TestScheduler to hold responses back.
     */
    @Before
    public void clickClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    /**
     * Walks a new SMS user through the header, the about and contact popups, a phone call, a share
     * and a logout.
     */
    @Test
    public void myTabShowsUserAboutContactShareAndLogsOut() {
        // An 11-digit number, so substring(7) is its last four digits: "17456789012" gives
        // "用户9012" as the default name.
        String mobile = freshMobile();
        MainActivity main = myTab(loginBySms(mobile));
        assertEquals(Arrays.asList("用户" + mobile.substring(7), mobile, "激活权益：当前未激活任何权益", "0"), header(main));

        click(main.findViewById(R.id.btn_about_us));
        assertTrue(texts(popup().getContentView()).contains("本应用是一款新能源汽车充电服务应用，提供附近充电站查询、扫码充电、积分兑换权益等服务。"));
        click(popup().getContentView().findViewById(R.id.pop_back));

        click(main.findViewById(R.id.btn_contact_us));
        assertTrue(texts(popup().getContentView()).containsAll(Arrays.asList("400-800-1234", "深圳市福田区福华三路88号")));
        // Granting CALL_PHONE first lets the number tap start the call at once; without it a
        // "拨打电话权限说明" dialog comes up instead (see
        // accountActionsWaitForConfirmationAndCallForPermission).
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(popup().getContentView().findViewById(R.id.txt_pop_phone));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
        click(popup().getContentView().findViewById(R.id.pop_back));

        // Needed before the share tap: with no such package the app only toasts "请先安装微信" and
        // starts nothing.
        installWeChat();
        click(main.findViewById(R.id.btn_share));
        assertEquals(Arrays.asList("分享到", "关闭", "微信好友", "朋友圈"), texts(popup().getContentView()));
        click(popup().getContentView().findViewById(R.id.btn_wechat));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        // The expected share link is built from the zenvafen.baseUrl system property, the same
        // base the app is run against.
        assertEquals(System.getProperty("zenvafen.baseUrl") + "h5/share/index.html", share.getStringExtra("url"));
        assertEquals("充电会员", share.getStringExtra("title"));
        assertEquals(thumb(R.drawable.share_icon), share.getStringExtra("thumb"));
        assertFalse(popup().isShowing());

        // Logout is only carried out after the confirmation dialog's "确定"; the header then shrinks
        // to the single "登录/注册" text.
        click(main.findViewById(R.id.btn_log_out));
        confirm("确定");
        assertEquals("退出登录成功", toast());
        assertFalse(UserConstants.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("登录/注册"), header(main));
    }

    /**
     * Edits the avatar, nickname, profile, sex and region, then checks that the result handed back
     * updates MainActivity's header.
     */
    @Test
    public void personalDataIsEditedSavedAndHandedBack() throws Exception {
        String mobile = freshMobile();
        MainActivity main = myTab(loginBySms(mobile));
        click(main.findViewById(R.id.iv_my_headimg));
        // Robolectric only records the start, so the test builds PersonalActivity from the
        // captured intent and later answers the same intent with the result.
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<PersonalActivity> screen = Robolectric.buildActivity(PersonalActivity.class, opened.intent).setup();
        PersonalActivity personal = screen.get();
        // Four values only: a new user has no profile yet, so txt_profile adds nothing, and "女"
        // and "请选择地址" are what a new user starts with.
        assertEquals(Arrays.asList("用户" + mobile.substring(7), mobile, "女", "请选择地址"), fields(personal));

        // With the permission granted the avatar tap goes straight to the album; without it a
        // dialog asks first (see avatarAsksForThePhotoPermission).
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(personal.findViewById(R.id.btn_head));
        IntentForResult album = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = File.createTempFile("face", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<Photo> picked = new ArrayList<>(Arrays.asList(new Photo("face.png", Uri.fromFile(photo), photo.getPath())));
        // Plays the album's answer: one Photo under the "keyOfEasyPhotosResult" extra; idle() then
        // lets the upload run until its toast shows.
        shadowOf(personal).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        idle();
        assertEquals("修改成功", toast());

        click(personal.findViewById(R.id.btn_nickname));
        EditNicknameActivity nickname = next(personal, EditNicknameActivity.class);
        TextView field = nickname.findViewById(R.id.edt_nickname);
        assertEquals("用户" + mobile.substring(7), field.getText().toString());
        field.setText("绿色骑士");
        click(nickname.findViewById(R.id.txt_save));
        assertEquals("修改成功", toast());
        click(personal.findViewById(R.id.btn_profile));
        EditProfileActivity profile = next(personal, EditProfileActivity.class);
        ((TextView) profile.findViewById(R.id.edt_profile)).setText("周末去海边充电");
        click(profile.findViewById(R.id.txt_save));
        assertEquals("修改成功", toast());
        // Runs the screen through onPause and onResume, as coming back from the two edit screens
        // would, before its fields are read below.
        screen.pause().resume();

        click(personal.findViewById(R.id.btn_sex));
        // Picks "男" in the sex popup; the second tap on update_sex confirms it.
        click(popup().getContentView().findViewById(R.id.pop_man));
        click(popup().getContentView().findViewById(R.id.update_sex));

        click(personal.findViewById(R.id.btn_area));
        // The region dialog only appears after its data has loaded, so this polls until the latest
        // dialog is showing with the "选择省市区" title.
        View picker = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(dialog()).contains("选择省市区") ? dialog() : null);
        ((NumberPicker) views(picker, v -> v instanceof NumberPicker).get(2)).setValue(1); // 广东省 广州市 海珠区 (440105)
        confirm("确定");
        // Five values now that a profile is set; the region is shown as province, city and
        // district joined without spaces.
        assertEquals(Arrays.asList("绿色骑士", mobile, "男", "周末去海边充电", "广东省广州市海珠区"), fields(personal));

        // The title bar acts as back and sets a result intent, whose headimg must point under
        // infra/file/get/ of the base URL.
        click(personal.findViewById(R.id.common_title_bg));
        Intent back = shadowOf(personal).getResultIntent();
        assertTrue(back.getStringExtra("headimg").startsWith(System.getProperty("zenvafen.baseUrl") + "infra/file/get/"));
        // Delivers the result to MainActivity under the original request intent, as the system
        // would; the header then shows the new nickname.
        shadowOf(main).receiveResult(opened.intent, shadowOf(personal).getResultCode(), back);
        assertEquals(Arrays.asList("绿色骑士", mobile), header(main).subList(0, 2));
    }

    /**
     * Checks the logged-out header and entries, then that an existing screen refreshes after a
     * login done elsewhere.
     */
    @Test
    public void headerAndEntriesFollowTheLogin() {
        startApp();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = myTab(first.get());
        assertEquals(Arrays.asList("登录/注册"), header(main));
        // Logged out, these four entries are hidden.
        for (int id : new int[]{R.id.btn_log_out, R.id.btn_cancel, R.id.btn_exchange, R.id.btn_progress}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // The list of started activities is cleared before each tap, so the assertion reads only
        // what that tap started.
        for (int id : new int[]{R.id.iv_my_headimg, R.id.btn_share, R.id.btn_unlogin}) {
            shadowOf(main).clearNextStartedActivities();
            click(main.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The share tap went to login, so no popup has ever opened.
        assertNull(popup());

        // Stopping the first screen lets it be restarted later, as when the user returns from
        // logging in.
        first.pause().stop();
        loginWithPassword();
        List<String> header = header(myTab(startApp()));
        assertEquals(MOBILE, header.get(1));
        // The text is also the assertion message; the pattern needs a count starting 1 to 9, so at
        // least one benefit must be active.
        assertTrue(header.get(2), header.get(2).matches("当前已激活[1-9]\\d*项权益"));
        assertTrue(header.get(3).matches("\\d+"));
        // After restart and resume the old screen must match a freshly started one, including the
        // logout entry becoming visible.
        first.restart().resume(); // back to the screen that sent the user to log in
        assertEquals(header, header(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_log_out).getVisibility());
    }

    /**
     * Holds IO results back: taps before the about and contact data arrive open nothing.
     */
    @Test
    public void aboutAndContactOpenOnceTheirDataHasCome() {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        MainActivity main = myTab(startApp());
        click(main.findViewById(R.id.btn_about_us));
        click(main.findViewById(R.id.btn_contact_us));
        assertNull(popup());
        // Delivers the held responses.
        io.triggerActions();
        // Moves the throttle clock past 500 ms, or this second tap on btn_contact_us (first made
        // above) would be dropped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        click(main.findViewById(R.id.btn_contact_us));
        assertTrue(texts(popup().getContentView()).contains("400-800-1234"));
    }

    /**
     * Without the package the timeline share toasts, starts nothing and leaves the popup open;
     * with it, it starts the timeline target.
     */
    @Test
    public void shareNeedsWeChatAndGoesToTheChosenTarget() {
        loginWithPassword();
        MainActivity main = myTab(startApp());
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.btn_share));
        click(popup().getContentView().findViewById(R.id.btn_wechat_pyq));
        assertEquals("请先安装微信", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(popup().isShowing());

        installWeChat();
        click(popup().getContentView().findViewById(R.id.btn_wechat_pyq));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals("WEIXIN_CIRCLE", share.getStringExtra("platform"));
        assertEquals(System.getProperty("zenvafen.baseUrl") + "h5/share/index.html", share.getStringExtra("url"));
        // The timeline share uses a different thumbnail than the friend share in the first test
        // (share_icon).
        assertEquals(thumb(R.mipmap.ic_app_green), share.getStringExtra("thumb"));
        assertFalse(popup().isShowing());
    }

    /**
     * Each dialog's decline leaves the user logged in with nothing started; the account is only
     * cancelled once its confirmation is accepted.
     */
    @Test
    public void accountActionsWaitForConfirmationAndCallForPermission() {
        loginWithPassword();
        MainActivity main = myTab(startApp());
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.btn_log_out));
        confirm("取消");
        click(main.findViewById(R.id.btn_cancel));
        confirm("取消");
        click(main.findViewById(R.id.btn_contact_us));
        click(popup().getContentView().findViewById(R.id.txt_pop_phone));
        assertTrue(texts(dialog()).contains("拨打电话权限说明"));
        confirm("暂不");
        click(popup().getContentView().findViewById(R.id.pop_back));
        assertTrue(UserConstants.isLogin());
        assertNull(shadowOf(main).getNextStartedActivity());

        // btn_cancel was already tapped above, so the clock moves first or this tap is dropped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        click(main.findViewById(R.id.btn_cancel));
        confirm("确定");
        assertEquals("注销成功", toast());
        assertFalse(UserConstants.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("登录/注册"), header(main));
    }

    /**
     * Covers a cancelled album pick, an empty nickname and a nickname longer than ten characters.
     */
    @Test
    public void nicknameMustBeGivenAndIsCutAtTenAndACancelledPickIsToasted() {
        String mobile = freshMobile();
        MainActivity main = myTab(loginBySms(mobile));
        click(main.findViewById(R.id.iv_my_headimg));
        ActivityController<PersonalActivity> screen = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        PersonalActivity personal = screen.get();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(personal.findViewById(R.id.btn_head));
        // A cancelled pick with no data only toasts "取消".
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消", toast());

        click(personal.findViewById(R.id.btn_nickname));
        EditNicknameActivity nickname = next(personal, EditNicknameActivity.class);
        TextView field = nickname.findViewById(R.id.edt_nickname);
        field.setText("");
        click(nickname.findViewById(R.id.txt_save));
        assertEquals("请输入内容", toast());
        // Twelve characters are typed; the field's own check toasts at once and keeps the first
        // ten.
        field.setText("一二三四五六七八九十十一");
        assertEquals("昵称不能超过10个字", toast());
        assertEquals("一二三四五六七八九十", field.getText().toString());
        // txt_save was tapped above, so the clock moves first or the save is dropped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        click(nickname.findViewById(R.id.txt_save));
        screen.pause().resume();
        assertEquals(Arrays.asList("一二三四五六七八九十", mobile, "女", "请选择地址"), fields(personal));
    }

    /**
     * Without the permission the avatar tap shows an explanation; "去开启" starts UtilsTransActivity,
     * which the test builds from the started intent to answer its request.
     */
    @Test
    public void avatarAsksForThePhotoPermission() {
        loginWithPassword();
        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal.findViewById(R.id.btn_head));
        confirm("去开启");
        Activity ask = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(request.requestedPermissions));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Feeding the grant back to the request activity is what opens the album on the personal
        // screen.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(EasyPhotosActivity.class.getName(), shadowOf(personal).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * The IO scheduler is never triggered here, so the profile never arrives.
     */
    @Test
    public void personalScreenBeforeTheProfileHasLoaded() {
        loginWithPassword();
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        PersonalActivity personal = start(PersonalActivity.class, null);
        click(personal.findViewById(R.id.btn_nickname));
        // With no profile loaded the nickname editor opens empty and the sex popup does not open.
        assertEquals("", ((TextView) next(personal, EditNicknameActivity.class).findViewById(R.id.edt_nickname)).getText().toString());
        click(personal.findViewById(R.id.btn_profile));
        next(personal, EditProfileActivity.class);
        click(personal.findViewById(R.id.btn_sex));
        assertNull(popup());

        // Leaving by the title bar or the back key both finish the screen with RESULT_CANCELED;
        // onKeyDown returns true for the handled key.
        click(personal.findViewById(R.id.common_title_bg));
        assertTrue(personal.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(personal).getResultCode());
        personal = start(PersonalActivity.class, null);
        assertTrue(personal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(personal.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(personal).getResultCode());
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String freshMobile() {
        // "17" plus nine zero-padded digits of nanoTime: 123456789012 mod 1e9 is 456789012, giving
        // "17456789012". The value changes between calls, so each test gets its own new user.
        return "17" + String.format("%09d", Math.abs(System.nanoTime()) % 1_000_000_000L);
    }

    /** Registers and logs in a new user with an SMS code through LoginActivity; the app's new start. */
    private MainActivity loginBySms(String mobile) {
        startApp();
        LoginActivity login = start(LoginActivity.class, null);
        TextView type = login.findViewById(R.id.btn_login_type);
        // The toggle is tapped only when its label is not login_by_password, so the code typed
        // into edt_pwd below goes into the mode this flow needs.
        if (!login.getString(R.string.login_by_password).contentEquals(type.getText())) {
            click(type);
        }
        ((TextView) login.findViewById(R.id.edt_account_num)).setText(mobile);
        // Asks for the code first; the next line reads the code StubBackend holds for this number.
        click(login.findViewById(R.id.btn_get_code));
        ((TextView) login.findViewById(R.id.edt_pwd)).setText(StubBackend.lastCode(mobile, 1));
        click(login.findViewById(R.id.iv_partner_privateLegacy));
        click(login.findViewById(R.id.txt_login));
        // Starts the app again so the returned MainActivity is built after the login.
        return startApp();
    }

    private static List<String> header(MainActivity main) {
        // The header is every text under the avatar's parent: name, mobile, benefits line and a
        // count when logged in, only "登录/注册" when logged out.
        return texts((View) main.findViewById(R.id.iv_my_headimg).getParent());
    }

    private static String thumb(int resId) {
        // Builds an android.resource URI of the form package name, then the resource id.
        return "android.resource://" + app().getPackageName() + "/" + resId;
    }

    /** Nickname, phone, sex, profile (when set) and region as PersonalActivity shows them. */
    private static List<String> fields(PersonalActivity personal) {
        // Ids with no text add nothing, which is why the list has four or five values.
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.txt_nickname, R.id.txt_phone, R.id.txt_sex, R.id.txt_profile, R.id.txt_area}) {
            out.addAll(texts(personal.findViewById(id)));
        }
        return out;
    }

    /** Runs the main looper until the value is there (the region picker loads province.json on a thread). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Tries for up to ten seconds, running the main looper and sleeping 10 ms between tries,
        // then fails with "timed out".
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (value.get() != null) {
                return value.get();
            }
        }
        throw new AssertionError("timed out");
    }

    private static MainActivity myTab(MainActivity main) {
        // Taps the bottom "my" tab and returns the same activity so calls can be chained.
        click(main.findViewById(R.id.my_tab));
        return main;
    }

    /** WeChat present: a com.tencent.mm activity the app's fallback check (WeixinUtil) finds. */
    private static void installWeChat() {
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registers a launcher activity with a MAIN/LAUNCHER filter so package manager queries
        // find the package.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // addIntentFilterForActivity throws a checked exception when the component is not
            // registered; the line above registers it, and any failure ends the test.
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(wx, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static PopupWindow popup() {
        // Null until a popup has been shown, which tests use to assert that nothing opened.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** ToastUtils shows its own view in a system toast. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has shown yet; otherwise the toast's texts joined with no separator.
        return t == null ? null : String.join("", texts(t.getView()));
    }

    private static View dialog() {
        // Needs a dialog to have been shown; with none, getLatestDialog() is null and this throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the button of the latest dialog. */
    private static void confirm(String button) {
        // Taps the first TextView whose text equals the label exactly; with no such view get(0)
        // throws.
        click(views(dialog(), v -> v instanceof TextView && button.contentEquals(((TextView) v).getText())).get(0));
    }

    /**
     * Depth-first and in pre-order: the root, then each child's matches in child order, so the
     * picker at index 2 is the third NumberPicker in the tree.
     */
    private static List<View> views(View root, Predicate<View> match) {
        List<View> out = new ArrayList<>();
        if (match.test(root)) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), match));
        }
        return out;
    }
}
