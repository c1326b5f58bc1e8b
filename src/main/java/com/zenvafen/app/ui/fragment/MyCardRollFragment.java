/*
 * Shows a paged list of the user's cards for one status, with pull-to-refresh and load-more.
 * initViews reads the status from the arguments, sets up the refresh layout and the list, then
 * requests the first page. Each page arrives through the controller's LiveData in
 * dealGetMycardRollDto, which ends the refresh and load animations, replaces the list on page 1
 * and appends on later pages. Refresh resets the controller's page counter to 1, load-more
 * advances it, and the same counter decides whether more pages remain. Tapping any item sends the
 * user to MainActivity.
 */
package com.zenvafen.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MyCardRollAdapter;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.MyCardRollBean;
import com.zenvafen.app.controller.MyCardRollController;
import com.zenvafen.app.ui.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class MyCardRollFragment extends BaseFragment<MyCardRollController> implements BaseQuickAdapter.OnItemClickListener {


    private RecyclerView mRecyclerview;
    private MyCardRollAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    private String status;


    /**
     * status is kept in the arguments, read into a field and sent with every card list request.
     */
    public static MyCardRollFragment getInstance(String status) {
        MyCardRollFragment fragment = new MyCardRollFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected MyCardRollController initViewModel() {
        return new ViewModelProvider(this).get(MyCardRollController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycardroll;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initViewModelListener() {
        viewModel.getMyCardListResponseData().observe(this, this::dealGetMycardRollDto);
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mRecyclerview = view.findViewById(R.id.mycardroll_recyclerview);
        mRefresh = view.findViewById(R.id.smart_refresh_layout);
        // Relies on the arguments set in getInstance; the status is read once here and reused for
        // every later request.
        status = getArguments().getString("status");
        initRefreshLayout();
        // The adapter is created before the first request so a response always has an adapter to
        // fill.
        initRecyclerView();
        viewModel.getCardList(true, status);
    }

    private void dealGetMycardRollDto(MyCardRollBean myCardRollBean) {
        // Header and footer are set again on every response, before the animations are finished.
        mRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // A null bean, a null list or a total of 0 shows the empty view and turns load-more off,
        // so no further pages are requested.
        if (myCardRollBean == null || myCardRollBean.getList() == null || myCardRollBean.getTotal() == 0) {
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.setEnableLoadMore(false);
            mRefresh.setEnableAutoLoadMore(false);
            setCommonEmptyView(mAdapter, null, null);
        } else {
            // Loading more stays enabled only while the total is above the pages loaded so far, 10
            // a page. Otherwise the list is marked as having no more data.
            if (myCardRollBean.getTotal() > viewModel.getCurrentPage() * 10) {
                // With 10 items a page and a total of 25, page 2 gives 25 > 20 and keeps load-more
                // on; page 3 gives 25 > 30, false, so the list is marked as having no more data.
                mRefresh.setEnableLoadMore(true);
                mRefresh.setEnableAutoLoadMore(true);
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            // Page 1 replaces the data so a refresh drops the old items, while later pages append
            // to what is shown.
            if (viewModel.getCurrentPage() == 1) {
                mAdapter.replaceData(myCardRollBean.getList());
            } else {
                mAdapter.addData(myCardRollBean.getList());
            }

        }

    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyCardRollAdapter(R.layout.item_mycardroll);
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefresh.setEnableAutoLoadMore(true);
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is advanced before the request, and dealGetMycardRollDto
                // compares the total against this same counter.
                viewModel.updateCurrentPage();
                viewModel.getCardList(false, status);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list rather than append.
                viewModel.setCurrentPage(1);
                viewModel.getCardList(false, status);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every item leads to the same call; the adapter, view and position are not used.
        routeActivityFinish(MainActivity.class);

    }

}
