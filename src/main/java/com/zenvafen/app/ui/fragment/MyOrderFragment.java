/*
 * Shows a paged list of orders filtered by a status string that getInstance stores in the fragment
 * arguments, with the data coming from MyOrderController LiveData. initViews reads the status,
 * sets up the refresh layout and RecyclerView, then requests the first page. Pull-to-refresh
 * resets the controller's page to 1 and load-more advances it, and every list response goes
 * through dealGetMyOrderListDto, which replaces or appends rows based on that page. Tapping a row
 * opens OrderDetailsActivity, and tapping a child view deletes the order, with deletePosition
 * linking the request to its response.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MyOrderAdapter;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.MyOrderListBean;
import com.zenvafen.app.controller.MyOrderController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.ui.activity.OrderDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class MyOrderFragment extends  BaseFragment<MyOrderController> implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefresh;
    private MyOrderAdapter mAdapter;
    /**
     * Read once from the "orderStatus" argument and passed unchanged with every list request, so
     * refresh and load-more stay within the same status.
     */
    private String orderStatus;
    /**
     * Written by the child-click handler just before deleteOrder is called and read when the
     * delete response arrives. It holds only the most recent tap.
     */
    private int deletePosition;

    /**
     * Keeping the type in the arguments Bundle rather than a field lets Android restore it when it
     * recreates the fragment.
     */
    public static MyOrderFragment getInstance(String type){
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyOrderController initViewModel() {
        // Scoping the controller to this fragment gives each instance its own page counter and
        // LiveData.
        return new ViewModelProvider(MyOrderFragment.this).get(MyOrderController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myorder;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViewModelListener() {
        viewModel.getMyOrderListResponseData().observe(MyOrderFragment.this,this::dealGetMyOrderListDto);
        viewModel.getDeleteOrderResponseData().observe(MyOrderFragment.this,this::dealDleteOrderDto);
        viewModel.getDtoError().observe(MyOrderFragment.this,this::dealError);
    }

    /**
     * Removes the remembered row without checking the Boolean value. Once the last row is gone, it
     * switches the adapter to the shared empty view.
     */
    private void dealDleteOrderDto(Boolean result) {
        mAdapter.getData().remove(deletePosition);
        mAdapter.notifyDataSetChanged();
        if(mAdapter.getData().isEmpty()){
            setCommonEmptyView(mAdapter,null,null);
        }
    }

    private void dealError(ChangeBaseResponseError error){
        showCenterToast(error.getErrorMsg());
    }


    /**
     * Assumes a page size of 10 when deciding whether more pages exist. For example, with total
     * 23, page 2 gives 23 <= 20 (false), so load-more stays on. Page 3 gives 23 <= 30 (true), so
     * the footer shows no more data.
     */
    private void dealGetMyOrderListDto(MyOrderListBean myOrderListBean) {
        Log.d("DDDDDD","dealGetMyOrderListDto");
        mRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        // Both finish calls run on every response, because the same handler serves the initial
        // load, refresh and load-more.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // A null bean, a null list and a total of 0 are all treated as empty. Load-more is
        // switched off and the empty view is shown without touching the adapter's current rows.
        if(myOrderListBean==null||myOrderListBean.getList()==null||myOrderListBean.getTotal()==0){
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.setEnableLoadMore(false);
            mRefresh.setEnableAutoLoadMore(false);
            setCommonEmptyView(mAdapter,null,null);
            return;
        }
        if(myOrderListBean.getTotal()<=viewModel.getCurrentPage()*10){
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }else{
            mRefresh.setEnableLoadMore(true);
            mRefresh.setEnableAutoLoadMore(true);
        }
        // Page 1 replaces the rows, so a refresh discards what was loaded before. Any later page
        // is appended.
        if(viewModel.getCurrentPage()==1){
            mAdapter.replaceData(myOrderListBean.getList());
        }else{
            mAdapter.addData(myOrderListBean.getList());
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mRecyclerview = view.findViewById(R.id.order_recyclerview);
        mRefresh = view.findViewById(R.id.smart_refresh_layout);
        // Expects arguments to be present, which holds when the fragment is built through
        // getInstance.
        orderStatus = getArguments().getString("orderStatus");
        initRefreshLayout();
        initRecyclerView();
        // This initial request is the only one that passes true as the first argument. Refresh and
        // load-more pass false.
        viewModel.getOrderList(true,orderStatus);
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyOrderAdapter(R.layout.item_myorder);
        mAdapter.setOnItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position must be stored before the request, because the delete response
                // carries only a Boolean and not which row it was for.
                deletePosition = position;
                viewModel.deleteOrder(mAdapter.getData().get(position).getOrderId());
            }
        });
    }

    private void initRefreshLayout(){
        mRefresh.setEnableAutoLoadMore(true);
        // Allows load-more to trigger even when the first page does not fill the screen.
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so dealGetMyOrderListDto compares the
                // total against the page just fetched and appends rather than replaces.
                viewModel.updateCurrentPage();
                viewModel.getOrderList(false,orderStatus);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response take the replaceData branch.
                viewModel.setCurrentPage(1);
                viewModel.getOrderList(false,orderStatus);
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Bundle bundle = new Bundle();
        // The details screen receives getId() as a string under "order_id", while deletion sends
        // getOrderId().
        bundle.putString("order_id",mAdapter.getData().get(position).getId()+"");
        routeActivity(OrderDetailsActivity.class,bundle);
    }


}
