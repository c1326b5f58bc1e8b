/*
 * Shows three swipeable order tabs, each a MyOrderFragment: one created with a null status, then
 * one with "underway" and one with "finished". initViews builds the fragments in mTitles order,
 * attaches MyPagerAdapter and the sliding tab strip to the ViewPager, and opens on the tab index
 * passed in the intent.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.MyOrderController;
import com.zenvafen.app.ui.fragment.MyOrderFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity<MyOrderController> {

    private TextView title;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private String[] mTitles = {"全部", "进行中", "已完成"};
    private ViewPager viewPager;
    private ConstraintLayout btnBack;

    @Override
    protected MyOrderController initViewModel() {
        return new ViewModelProvider(this).get(MyOrderController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myorder;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, () -> finish());
    }

    @Override
    protected void initViews() {
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText(R.string.my_order);
        tabLayout = findViewById(R.id.sliding_tablayout);
        viewPager = findViewById(R.id.order_viewpager);
        for (int i = 0; i < mTitles.length; i++) {
            switch (i) {
                case 0:
                    // The first tab, titled with the all-orders label, passes a null status
                    // instead of a status string.
                    mFragments.add(MyOrderFragment.getInstance(null));
                    break;
                case 1:
                    mFragments.add(MyOrderFragment.getInstance("underway"));
                    break;
                case 2:
                    mFragments.add(MyOrderFragment.getInstance("finished"));
                    break;
                default:
                    break;
            }
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
        // 获取从其他页面传递过来的位置信息，设置对应的页面为选中状态
        viewPager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
    }

    @Override
    protected void initViewModelListener() {
    }

    /**
     * Returns the prebuilt fragments and titles by position. getCount follows the fragment list,
     * which holds one entry for each title.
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
