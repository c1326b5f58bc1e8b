/*
 * Applies bar styles to an activity window. Every style except hiding goes through setBars, which
 * makes the bars transparent, lets layout run under them, picks dark-icon flags by API level and
 * lays coloured views under the bars with paintBar. The public methods differ in what they do to
 * the content afterwards: pad the root for insets, pad a drawer's content view, or nothing. Bar
 * views are found again by tag, so repeated calls restyle one view per bar.
 */
package com.zenvafen.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 状态栏、导航栏工具类。
 * The bars are made transparent and, when a drawable is given, a view of the bar's height painted
 * with it is laid under the bar. "Dark" asks for dark bar icons; where the system cannot show them
 * (status bar before API 23, navigation bar before API 26) the second drawable, if given, is painted
 * instead of the first so the light icons stay readable.
 */
public class StatusBarUtils {

    private static final String TAG_STATUS_BAR = "StatusBarUtils_status";
    private static final String TAG_NAVIGATION_BAR = "StatusBarUtils_navigation";

    /**
     * 沉浸式：内容延伸到状态栏（及导航栏）下
     */
    public static void setImmersionBar(Activity activity, boolean statusDark, Drawable statusBarDrawable2,
                                       boolean applyToNavigation, boolean navigationStatusDark, Drawable navigationDrawable2) {
        // Main drawables are null here, so a bar view is painted only in the fallback case (dark
        // icons asked for but unsupported, with a second drawable given); otherwise an earlier bar
        // view is removed.
        setBars(activity, statusDark, null, statusBarDrawable2, applyToNavigation, navigationStatusDark, null, navigationDrawable2);
    }

    /**
     * 着色：栏以 drawable 绘制，内容保持在栏下方
     */
    public static void setBarDrawable(Activity activity, boolean statusDark, Drawable statusBarDrawable, Drawable statusBarDrawable2,
                                      boolean applyToNavigation, boolean navigationStatusDark, Drawable navigationDrawable, Drawable navigationDrawable2) {
        setBars(activity, statusDark, statusBarDrawable, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable, navigationDrawable2);
        // The first child of the content frame is the activity's own root; before setContentView
        // it is null and only the bars are styled.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            // setBars lets layout reach under the bars, so fitting system windows pads this root
            // by the insets and keeps content out from under them; requestApplyInsets applies it
            // now rather than on a later inset pass.
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
    }

    /**
     * 透明：内容延伸到栏下，栏以 drawable 绘制（无则全透明）
     */
    public static void setBarTransparent(Activity activity, boolean statusDark, Drawable statusBarDrawable, Drawable statusBarDrawable2,
                                         boolean applyToNavigation, boolean navigationStatusDark, Drawable navigationDrawable, Drawable navigationDrawable2) {
        setBars(activity, statusDark, statusBarDrawable, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable, navigationDrawable2);
    }

    /**
     * 隐藏状态栏（applyToNavigation 时同时隐藏导航栏），滑动边缘时临时显示
     */
    public static void setBarHide(Activity activity, boolean applyToNavigation) {
        // These flags replace all earlier visibility flags, including dark-icon flags set by
        // setBars; IMMERSIVE_STICKY lets an edge swipe show the bars briefly without clearing the
        // hidden state.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (applyToNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 侧滑菜单页：菜单延伸到状态栏下，content 下移一个状态栏高度，栏以 drawable 绘制
     */
    public static void setBarDrawableDrawer(Activity activity, DrawerLayout drawerLayout, View drawerMenu, View content,
                                            boolean statusDark, Drawable statusBarDrawable, Drawable statusBarDrawable2,
                                            boolean applyToNavigation, boolean navigationStatusDark, Drawable navigationDrawable, Drawable navigationDrawable2) {
        setBars(activity, statusDark, statusBarDrawable, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable, navigationDrawable2);
        // The drawer and menu no longer take the insets, so the menu draws under the status bar
        // and content needs its own top padding.
        drawerLayout.setFitsSystemWindows(false);
        if (drawerMenu != null) {
            drawerMenu.setFitsSystemWindows(false);
        }
        if (content != null) {
            // The top padding is replaced by the status bar height (left, right and bottom kept),
            // so calling this twice does not add the height twice.
            content.setPadding(content.getPaddingLeft(), getBarHeight(activity, "status_bar_height"),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    private static void setBars(Activity activity, boolean statusDark, Drawable statusBarDrawable, Drawable statusBarDrawable2,
                                boolean applyToNavigation, boolean navigationStatusDark, Drawable navigationDrawable, Drawable navigationDrawable2) {
        Window window = activity.getWindow();
        // Translucent flags would override the colours set below, and setStatusBarColor and
        // setNavigationBarColor only take effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Dark status bar icons exist from API 23; on older versions statusDark can only be met by
        // the second drawable.
        boolean statusDarkShown = statusDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (statusDarkShown) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Example: statusDark on API 21 with both drawables given paints statusBarDrawable2; on
        // API 23, or with statusBarDrawable2 null, it paints statusBarDrawable, and a null there
        // removes the bar view.
        paintBar(activity, TAG_STATUS_BAR, statusDark && !statusDarkShown && statusBarDrawable2 != null ? statusBarDrawable2 : statusBarDrawable,
                getBarHeight(activity, "status_bar_height"), Gravity.TOP);
        // With applyToNavigation false the navigation bar and any bar view painted for it earlier
        // are left as they are.
        if (applyToNavigation) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // Dark navigation icons exist from API 26.
            boolean navigationDarkShown = navigationStatusDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            if (navigationDarkShown) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            paintBar(activity, TAG_NAVIGATION_BAR, navigationStatusDark && !navigationDarkShown && navigationDrawable2 != null ? navigationDrawable2 : navigationDrawable,
                    getBarHeight(activity, "navigation_bar_height"), Gravity.BOTTOM);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Lays (or replaces) a view of the bar's height painted with the drawable at the top or bottom of
     * the decor view; a null drawable removes it, leaving the bar transparent.
     */
    private static void paintBar(Activity activity, String tag, Drawable drawable, int height, int gravity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View barView = decorView.findViewWithTag(tag);
        if (drawable == null) {
            if (barView != null) {
                decorView.removeView(barView);
            }
            return;
        }
        if (barView == null) {
            barView = new View(activity);
            barView.setTag(tag);
            // Height and gravity are fixed when the view is first added; later calls only swap its
            // background.
            decorView.addView(barView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        }
        barView.setBackground(drawable);
    }

    private static int getBarHeight(Activity activity, String name) {
        // getIdentifier returns 0 when the system has no such dimen, and the bar height is then 0
        // px.
        int resId = activity.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
