/*
 * Builds a two-page pager holding a map fragment and a station-list fragment, plus a segment tab
 * bar with matching titles. They are linked in one direction only: selecting a tab moves the
 * pager. The pager gets its pages from mFragments through MyPagerAdapter, so mFragments, mTitles
 * and the tab data must keep the same length and order.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.StationMapController;
import com.zenvafen.app.ui.fragment.MapFragment;
import com.zenvafen.app.ui.fragment.StationListFragment;
import com.zenvafen.app.utils.BanViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.ArrayList;

/**
 * 附近充电站：地图与列表两个标签页。The pager does not swipe, so pages change only from the
 * tabs; each fragment loads the stations around its own location fix.
 */
public class StationMapActivity extends BaseActivity<StationMapController> {

    private ConstraintLayout btnBack;
    private TextView title;
    private SegmentTabLayout tabLayout;
    private BanViewPager viewPager;
    /**
     * Filled once in initViews; the adapter reads it directly, so its size is the page count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index 0 is the map page, 1 the list page, the same order as mFragments.
     */
    private String[] mTitles = {"地图", "列表"};

    @Override
    protected StationMapController initViewModel() {
        return new ViewModelProvider(this).get(StationMapController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_map;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, this::finish);
    }

    @Override
    protected void initViewModelListener() {

    }

    @Override
    protected void initViews() {
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText(R.string.charging_station);
        tabLayout = findViewById(R.id.segment_tablayout);
        viewPager = findViewById(R.id.map_viewpager);

        // Both pages are added before setAdapter, so the adapter's first getCount already sees
        // two.
        mFragments.add(MapFragment.getInstance("map"));
        mFragments.add(StationListFragment.getInstance("list"));

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The same array labels the tabs here and the pages in getPageTitle, so tab and page
        // titles cannot drift apart.
        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // No smooth scroll: the map page is not dragged across the screen.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * An inner class, so it reads the activity's mFragments and mTitles directly; getItem returns
     * the instance already built for each position rather than making a new one.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of the array throws, so the titles must cover every
            // fragment.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
