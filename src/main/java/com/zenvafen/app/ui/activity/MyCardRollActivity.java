/*
 * Shows three swipeable tabs of MyCardRollFragment, created with the status strings "unused",
 * "used" and "expired". initViews builds the fragment list in the same order as mTitles, attaches
 * MyPagerAdapter to the ViewPager, links the sliding tab strip to that pager and opens on the
 * first tab.
 */
package com.zenvafen.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.MyCardRollController;
import com.zenvafen.app.ui.fragment.MyCardRollFragment;
import com.zenvafen.app.utils.ViewFindUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.ArrayList;

public class MyCardRollActivity extends BaseActivity<MyCardRollController> {

    private TextView title;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Tab titles. Their indexes must match the fragment order in mFragments, because getPageTitle
     * and getItem use the same position.
     */
    private String[] mTitles = {"未使用", "已使用", "已过期"};

    private ConstraintLayout btnBack;

    @Override
    protected MyCardRollController initViewModel() {
        return new ViewModelProvider(this).get(MyCardRollController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycardroll;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, () -> finish());
    }

    @Override
    protected void initViews() {
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText(R.string.my_card_roll);
        tabLayout = findViewById(R.id.sliding_tablayout);
        // The switch maps indexes 0, 1 and 2 to the unused, used and expired fragments. A title
        // added without a matching case would get no fragment and no page, since getCount uses the
        // size of the fragment list.
        for (int i = 0; i < mTitles.length; i++) {
            switch (i) {
                case 0:
                    mFragments.add(MyCardRollFragment.getInstance("unused"));
                    break;
                case 1:
                    mFragments.add(MyCardRollFragment.getInstance("used"));
                    break;
                case 2:
                    mFragments.add(MyCardRollFragment.getInstance("expired"));
                    break;
                default:
                    break;
            }
        }

        View decorView = getWindow().getDecorView();
        // The pager is looked up from the window's decor view through ViewFindUtils, not through
        // findViewById.
        ViewPager viewPager = ViewFindUtils.find(decorView, R.id.mycardroll_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initViewModelListener() {

    }

    /**
     * Returns the fragments already held in mFragments, so a position always gives the same
     * instance and no new fragment is built.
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
