/*
 * Holds one set of status and navigation bar settings, assembled through the Builder and fixed at
 * build time. It applies them to an activity by forwarding them to StatusBarUtils. Each public
 * method picks a different StatusBarUtils call and passes a different subset of the settings, so
 * one helper can style several activities the same way.
 */
package com.zenvafen.app.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 *  定制化沉浸栏
 */
public class StatusBarHelper {
    /**
     * Copied once from the Builder and never changed afterwards in this class.
     */
    private boolean statusDark;
    private Drawable statusBarDrawable;
    private Drawable statusBarDrawable2;
    private boolean applyToNavigation;
    private boolean navigationStatusDark;
    private Drawable navigationDrawable;
    private Drawable navigationDrawable2;

    /**
     * Each setter returns this builder for chaining; settings never set stay false or null and are
     * passed on as such.
     */
    public final static class Builder {

        private boolean statusDark;
        private Drawable statusBarDrawable;
        private Drawable statusBarDrawable2;
        private boolean applyToNavigation;
        private boolean navigationStatusDark;
        private Drawable navigationDrawable;
        private Drawable navigationDrawable2;

        public Builder statusDark(boolean statusDark) {

            this.statusDark = statusDark;
            return this;
        }

        public Builder statusBarDrawable(Drawable statusBarDrawable) {

            this.statusBarDrawable = statusBarDrawable;
            return this;
        }

        public Builder statusBarDrawable2(Drawable statusBarDrawable2) {

            this.statusBarDrawable2 = statusBarDrawable2;
            return this;
        }

        public Builder applyToNavigation(boolean applyToNavigation) {

            this.applyToNavigation = applyToNavigation;
            return this;
        }

        public Builder navigationStatusDark(boolean navigationStatusDark) {

            this.navigationStatusDark = navigationStatusDark;
            return this;
        }

        public Builder navigationDrawable(Drawable navigationDrawable) {

            this.navigationDrawable = navigationDrawable;
            return this;
        }

        public Builder navigationDrawable2(Drawable navigationDrawable2) {

            this.navigationDrawable2 = navigationDrawable2;
            return this;
        }

        /**
         * Each call makes a new helper from the current builder values; changing the builder
         * afterwards does not touch helpers already built.
         */
        public StatusBarHelper build() {
            return new StatusBarHelper(this);
        }
    }

    /**
     * Private, so build() is the only way to create an instance.
     */
    private StatusBarHelper(@NonNull Builder builder) {

        super();
        this.statusDark = builder.statusDark;
        this.statusBarDrawable = builder.statusBarDrawable;
        this.statusBarDrawable2 = builder.statusBarDrawable2;
        this.applyToNavigation = builder.applyToNavigation;
        this.navigationStatusDark = builder.navigationStatusDark;
        this.navigationDrawable = builder.navigationDrawable;
        this.navigationDrawable2 = builder.navigationDrawable2;
    }

    public void immersionBar(Activity activity) {
        // Passes only the second drawable of each pair; statusBarDrawable and navigationDrawable
        // play no part here.
        StatusBarUtils.setImmersionBar(activity, statusDark, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable2);
    }

    public void drawableBar(Activity activity) {
        // drawableBar and transparentBar pass the same seven settings and differ only in the
        // StatusBarUtils method they call.
        StatusBarUtils.setBarDrawable(activity, statusDark, statusBarDrawable, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable, navigationDrawable2);
    }

    public void transparentBar(Activity activity) {
        StatusBarUtils.setBarTransparent(activity, statusDark, statusBarDrawable, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable, navigationDrawable2);
    }

    public void hideBar(Activity activity) {
        // Only applyToNavigation is used; the dark flags and drawables are ignored.
        StatusBarUtils.setBarHide(activity, applyToNavigation);
    }

    public void drawableBarDrawer(@NonNull Activity activity, @NonNull DrawerLayout drawerLayout, View drawerMenu, View content) {
        // Adds the drawer, its menu view and the content view ahead of the seven settings; only
        // the activity and drawer are marked @NonNull.
        StatusBarUtils.setBarDrawableDrawer(activity, drawerLayout, drawerMenu, content, statusDark, statusBarDrawable, statusBarDrawable2, applyToNavigation, navigationStatusDark, navigationDrawable, navigationDrawable2);
    }
}
