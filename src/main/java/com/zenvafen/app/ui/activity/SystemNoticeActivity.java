/*
 * Lists system notices a page at a time from SystemNoticeController and opens a notice's details
 * when it is tapped. initViews sets up the refresh layout and the list before asking for the first
 * page, and results arrive through the controller's LiveData at dealGetNoticeListDto or dealError.
 * Load more raises the controller's page counter and refresh resets it to 1, each before fetching.
 * The result handler reads that counter to decide whether to replace or append the rows.
 */
package com.zenvafen.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.SystemNoticeAdapter;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.SystemListBean;
import com.zenvafen.app.controller.SystemNoticeController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

/**
 * @ Description: 系统通知列表页面，分页加载，点击进入详情
 */
public class SystemNoticeActivity extends BaseActivity<SystemNoticeController> implements BaseQuickAdapter.OnItemClickListener {

    private ConstraintLayout back;
    private TextView title;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefresh;
    private SystemNoticeAdapter mAdapter;

    @Override
    protected SystemNoticeController initViewModel() {
        return new ViewModelProvider(this).get(SystemNoticeController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_systemnotice;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back, this::finish);
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getSystemNoticeListResponseData().observe(this, this::dealGetNoticeListDto);
        viewModel.getDtoError().observe(this, this::dealError);
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText("系统通知");
        mRecyclerview = findViewById(R.id.notice_recyclerview);
        mRefresh = findViewById(R.id.smart_refresh_layout);
        // Both run before the request, because the result handlers use mRefresh and mAdapter.
        initRefreshLayout();
        initRecyclerView();
        viewModel.getSystemNotice(true);
    }

    private void dealError(ChangeBaseResponseError error) {
        // Both are ended because an error may answer either a refresh or a load more.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        showCenterToast(error.getErrorMsg());
    }

    private void dealGetNoticeListDto(SystemListBean systemListBean) {
        mRefresh.setRefreshHeader(new ClassicsHeader(this));
        mRefresh.setRefreshFooter(new ClassicsFooter(this));
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // A null bean, a null list or a total of 0 counts as empty: loading more is switched off
        // and the adapter's empty view is set.
        if (systemListBean == null || systemListBean.getList() == null || systemListBean.getTotal() == 0) {
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.setEnableLoadMore(false);
            mRefresh.setEnableAutoLoadMore(false);
            setCommonEmptyView(mAdapter, null, null);
            return;
        }
        // Page 1 (first load or refresh) replaces the list; later pages append.
        if (viewModel.getCurrentPage() == 1) {
            mAdapter.replaceData(systemListBean.getList());
        } else {
            mAdapter.addData(systemListBean.getList());
        }
        // Loading more stops once every notice of the total is in the list.
        if (mAdapter.getData().size() >= systemListBean.getTotal()) {
            mRefresh.finishLoadMoreWithNoMoreData();
        } else {
            mRefresh.setEnableLoadMore(true);
            mRefresh.setEnableAutoLoadMore(true);
        }
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SystemNoticeAdapter(R.layout.item_systemnotice);
        // The activity handles taps on rows through its own onItemClick.
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefresh.setEnableAutoLoadMore(true);
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the fetch, so the handler sees a page above 1 and
                // appends.
                viewModel.updateCurrentPage();
                viewModel.getSystemNotice(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so the result replaces the rows instead of adding to them.
                viewModel.setCurrentPage(1);
                viewModel.getSystemNotice(false);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The details page reads the id back as a decimal string.
        Bundle bundle = new Bundle();
        bundle.putString("systemnoticeid", mAdapter.getData().get(position).getId() + "");
        // position indexes the adapter's current data, the list the tapped row was bound from.
        routeActivity(SystemNoticeDetilsActivity.class, bundle);
    }
}
