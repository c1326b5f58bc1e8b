/*
 * Shows the user's rights in three tabs, each backed by a MyRightsFragment for one status and
 * linked to a ViewPager. initViews finds the views, fills mFragments in the same order as mTitles
 * and then calls initViewPager. initViewPager attaches MyPagerAdapter and ties the tabs and the
 * pager together in both directions. The adapter reads mFragments and mTitles by index, so both
 * lists must stay the same length and order.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.MyRightsController;
import com.zenvafen.app.ui.fragment.MyRightsFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.ArrayList;

public class MyRightsActivity extends BaseActivity<MyRightsController> {
    private ConstraintLayout btnBack;
    private TextView title;
    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Filled once in initViews. Index i holds the fragment for status key i (0 not_active, 1
     * activated, 2 expired), which pairs with mTitles[i].
     */
    private ArrayList<MyRightsFragment> mFragments = new ArrayList<>();
    /**
     * Tab labels. Their count drives the loop in initViews and sets the number of segments, and
     * getPageTitle returns them by position.
     */
    private String[] mTitles = {"未使用","已使用","已过期"};


    @Override
    protected MyRightsController initViewModel() {
        return new ViewModelProvider(MyRightsActivity.this).get(MyRightsController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myrights;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, () -> {
            finish();
        });
    }

    @Override
    protected void initViewModelListener() {

    }

    @Override
    protected void initViews() {
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);

        title.setText(R.string.my_rights);
        tabLayout = findViewById(R.id.segment_tablayout);
        viewPager = findViewById(R.id.viewpager);

        // Each index maps to the status key its fragment loads. Only indexes 0, 1 and 2 add a
        // fragment, so mFragments gets one entry per title only while there are three titles.
        for (int i = 0; i < mTitles.length; i++) {
            switch (i){
                case 0:
                    mFragments.add(MyRightsFragment.getInstance("not_active"));
                    break;
                case 1:
                    mFragments.add(MyRightsFragment.getInstance("activated"));
                    break;
                case 2:
                    mFragments.add(MyRightsFragment.getInstance("expired"));
                    break;

            }
        }

        tabLayout.setTabData(mTitles);
        initViewPager();
    }
    private void initViewPager() {
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                // Tapping a tab reloads that fragment's data every time. A swipe only moves the
                // tab highlight in onPageSelected and does not call refreshData(). The fragment is
                // the pager's own, which after a recreation is the one the manager restored.
                ((MyRightsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)).refreshData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // A swipe moves the segment highlight, so the tabs always mark the page in view.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the first tab, the not_active list.
        viewPager.setCurrentItem(0);
    }

    /**
     * Hands out the fragments already built in mFragments instead of creating new ones in getItem.
     * FragmentPagerAdapter calls getItem only for a position it has not yet added under its tag.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @NonNull
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
