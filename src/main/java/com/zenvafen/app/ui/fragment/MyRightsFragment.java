/*
 * Shows a paged list of rights filtered by a type from the fragment arguments, and drives a
 * two-step activation for inactive items. List loading and paging follow the same path as the
 * order list: initViews requests page 1, refresh resets the controller page, load-more advances
 * it, and dealGetRightsListDto replaces or appends rows. Tapping an item whose status is
 * "not_active" stores its id and requests a pre-check. The pre-check response opens a confirm
 * dialog, and confirming calls activate. A successful activation reloads from page 1, and
 * refreshData lets outside callers trigger the same reload.
 */
package com.zenvafen.app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MyRightsAdapter;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.ActivatePreCheckVBean;
import com.zenvafen.app.bean.RightsListBean;
import com.zenvafen.app.controller.MyRightsController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.DialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class MyRightsFragment extends  BaseFragment<MyRightsController> implements BaseQuickAdapter.OnItemClickListener{
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefresh;
    private MyRightsAdapter mAdapter;
    /**
     * Id of the last tapped inactive item. The confirm lambda reads this field when the button is
     * pressed, not when the dialog is built.
     */
    private int rightsId;
    /**
     * Read from the "rightsType" argument and sent with every list request.
     */
    private String rightsType;

    public static MyRightsFragment getInstance(String type){
        MyRightsFragment fragment = new MyRightsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rightsType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyRightsController initViewModel() {
        // Scoped to this fragment, so each instance keeps its own page counter.
        return new ViewModelProvider(MyRightsFragment.this).get(MyRightsController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myrights;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViewModelListener() {
        viewModel.getRightsListResponseData().observe(MyRightsFragment.this,this::dealGetRightsListDto);
        viewModel.getActivatePreCheckResponseData().observe(MyRightsFragment.this,this::dealActivatePreCheckDto);
        viewModel.getActivateResponseData().observe(MyRightsFragment.this,this::dealActivateDto);
        viewModel.getDtoError().observe(MyRightsFragment.this,this::dealErrorDto);
    }

    private void dealActivateDto(Boolean result) {
        // The Boolean is unboxed, so a false result produces no toast and no reload.
        if(result){
            showCenterToast("激活成功");
            // Resets to page 1 so the reloaded list replaces the current rows and shows the new
            // status.
            viewModel.setCurrentPage(1);
            viewModel.getRightsList(false,rightsType);
        }
    }

    private void dealErrorDto(ChangeBaseResponseError error){
        showCenterToast(error.getErrorMsg());
    }

    private void dealActivatePreCheckDto(ActivatePreCheckVBean activatePreCheckVBean) {
        // The message embeds the expiry time, formatted by TimeUtils.millis2String with that
        // library's default pattern. Cancel calls dismissDialog. Confirm sends rightsId plus the
        // start and expiry times from this same pre-check bean, so activation uses exactly the
        // period the user was shown.
        DialogHelper.showConfirmDialog(getContext(),"权益使用确认","当前权益卡激活后到期时间为"+ TimeUtils.millis2String(activatePreCheckVBean.getExpireTime())+"，请确认是否使用？",getString(R.string.cancellation),getString(R.string.sure),view -> dismissDialog(""),view -> viewModel.activate(true,rightsId,activatePreCheckVBean.getStartTime(),activatePreCheckVBean.getExpireTime()));
    }

    /**
     * Uses a page size of 10. For example, total 15 on page 1 gives 15 <= 10 (false), so load-more
     * stays enabled. Page 2 then gives 15 <= 20 (true), which marks no more data.
     */
    private void dealGetRightsListDto(RightsListBean myRightsListBean) {
        mRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // An empty or null result turns load-more off and shows the empty view, keeping any rows
        // already in the adapter.
        if(myRightsListBean==null||myRightsListBean.getList()==null||myRightsListBean.getTotal()==0){
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.setEnableLoadMore(false);
            mRefresh.setEnableAutoLoadMore(false);
            setCommonEmptyView(mAdapter,null,null);
            return;
        }
        if(myRightsListBean.getTotal()<=viewModel.getCurrentPage()*10){
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }else{
            // Clears a no-more-data state left by an earlier response, so load-more works again
            // after a refresh that brings back more than one page.
            mRefresh.setNoMoreData(false);
            mRefresh.setEnableLoadMore(true);
            mRefresh.setEnableAutoLoadMore(true);
        }
        // Page 1 replaces the rows, and any higher page appends them.
        if(viewModel.getCurrentPage()==1){
            Log.d("DDDDDD","设置数据");
            mAdapter.replaceData(myRightsListBean.getList());
        }else{
            mAdapter.addData(myRightsListBean.getList());
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mRecyclerview = view.findViewById(R.id.myrights_recyclerview);
        mRefresh = view.findViewById(R.id.smart_refresh_layout);
        // Assumes the fragment was created through getInstance, so the arguments exist.
        rightsType = getArguments().getString("rightsType");
        initRefreshLayout();
        initRecyclerView();
        viewModel.getRightsList(true,rightsType);
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyRightsAdapter(R.layout.item_myrights);
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initRefreshLayout(){
        mRefresh.setEnableAutoLoadMore(true);
        // Lets load-more trigger even when a short first page leaves the list below screen height.
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request so the response handler appends the
                // new rows.
                viewModel.updateCurrentPage();
                viewModel.getRightsList(false,rightsType);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.setCurrentPage(1);
                viewModel.getRightsList(false,rightsType);
            }
        });
    }

    /**
     * Makes the same calls as onRefresh, for callers outside this fragment.
     */
    public void refreshData(){
        viewModel.setCurrentPage(1);
        viewModel.getRightsList(false,rightsType);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Only items with status "not_active" react to a tap. The string is compared with the
        // constant first, so a null status simply does nothing.
        if("not_active".equals(mAdapter.getData().get(position).getStatus())){
            rightsId = mAdapter.getData().get(position).getId();
            viewModel.activatePreCheck(true,rightsId);
        }
    }
}
