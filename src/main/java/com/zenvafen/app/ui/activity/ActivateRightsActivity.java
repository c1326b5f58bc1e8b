/*
 * Shows stations fetched through ActivateRightsController in a list that supports pull-to-refresh
 * and load-more. initViews sets up the refresh layout and adapter before the first station
 * request, so the adapter exists when the observed answer arrives. Each answer is split into
 * one-station rows and replaces the list. The confirm button only reports the adapter's selected
 * position in a toast and sends nothing.
 */
package com.zenvafen.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.app.R;
import com.zenvafen.app.adapter.StationAdapter;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.controller.ActivateRightsController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivateRightsActivity extends BaseActivity<ActivateRightsController> {

    private TextView title;
    private TextView txtConfirmActivation;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefresh;
    private StationAdapter mAdapter;

    @Override
    protected ActivateRightsController initViewModel() {
        return new ViewModelProvider(this).get(ActivateRightsController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activaterights;
    }

    @Override
    protected void initListener() {
        txtConfirmActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is shown exactly as StationAdapter reports it; no request is made
                // and the screen stays open.
                showCenterToast("选中了第" + mAdapter.getSelectedPosition() + "家");
            }
        });
    }

    @Override
    protected void initViewModelListener() {
        // The station data is observed with this activity as lifecycle owner, so answers reach
        // dealGetStationDto only while the activity is active.
        viewModel.getStationResponseData().observe(this, this::dealGetStationDto);
    }

    private void dealGetStationDto(List<StationBean> bean) {
        // The station call is not paged: each answer replaces the rows, one row per station.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        List<List<StationBean>> rows = new ArrayList<>();
        for (StationBean station : bean) {
            // For example, three stations become three rows, each a one-element list that cannot
            // be changed afterwards.
            rows.add(Collections.singletonList(station));
        }
        mAdapter.replaceData(rows);
    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.common_title);
        txtConfirmActivation = findViewById(R.id.txt_confirm_activation);
        mRecyclerview = findViewById(R.id.station_recyclerview);
        mRefresh = findViewById(R.id.smart_refresh_layout);
        title.setText(R.string.my_rights);
        initRefreshLayout();
        initRecyclerView();
        // The same two coordinates are passed here and in both refresh callbacks, so a change made
        // in one place alone would make the fetches disagree.
        viewModel.getStation(true, 110.55, 30.66);

    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StationAdapter(R.layout.item_station);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefresh.setEnableAutoLoadMore(true);//true表示开启自动加载功能（非必须）
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);  //false表示列表数据不够一页时无法触发加载更多
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is raised before the call so that the request reads the next
                // page.
                viewModel.updateCurrentPage();
                viewModel.getStation(false, 110.55, 30.66);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets the counter to 1 before fetching, so a later load-more starts
                // again from page 2.
                viewModel.setCurrentPage(1);
                viewModel.getStation(false, 110.55, 30.66);
            }
        });
    }

}
