/*
 * Lists exchangeable rights from ExchangeListContrller, paged 10 at a time, with a filter by card
 * type and by name. The card types arrive once at start, get an extra leading "all" entry, and
 * fill a popup grid each time it opens. A type pick, a search tap, a pull or a load-more all call
 * getExchangeDetails with the current type and name. The answer handler uses the page counter to
 * decide whether to replace or append rows and whether paging may continue. The child button of a
 * row opens RightsDetailsActivity with that row's code.
 */
package com.zenvafen.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.EquityCardTypeAdapter;
import com.zenvafen.app.adapter.ExchageAdapter;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.EquityCardTypeBean;
import com.zenvafen.app.bean.ExchageBean;
import com.zenvafen.app.controller.ExchangeListContrller;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.popup.CommonPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.List;

public class ExchangeListActivity extends BaseActivity<ExchangeListContrller> implements BaseQuickAdapter.OnItemChildClickListener {

    private EquityCardTypeAdapter equityCardTypeAdapter;
    private List<EquityCardTypeBean> cardTypeList;
    private TextView txtType;
    private LinearLayout llType;
    private ImageView ivType;
    private ExchageAdapter mAdapter;
    private EditText edtSearch;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefresh;

    private ConstraintLayout back;
    private ConstraintLayout search;
    /**
     * Null type means no type filter; it is null at start and after "all" is picked.
     */
    private String type;
    /**
     * Holds the search box text, updated on every keystroke; it is only sent when a search, type
     * pick, pull or load-more fires.
     */
    private String name;

    /**
     * True while the type popup is shown; tapping the type bar flips it, and the arrow icon
     * follows it.
     */
    private boolean isExpand = false;
    private PopupWindow popupWindow;

    @Override
    protected ExchangeListContrller initViewModel() {
        return new ViewModelProvider(this).get(ExchangeListContrller.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchangelist;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back, () -> finish());
        RxHelper.setOnClickListener(llType, () -> showPopType());
        RxHelper.setOnClickListener(search, () -> goSearch());
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing alone starts no request; the search button does.
                name = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void goSearch() {
        // A new search starts from page 1, so the answer replaces the list instead of adding to
        // it.
        viewModel.setCurrentPage(1);
        viewModel.getExchangeDetails(false, type, name);
    }


    /**
     * 显示权益卡类型选项框
     */
    private void showPopType() {
        // 根据展开状态决定是展开还是收起
        if (isExpand) {
            isExpand = false;
            // Dismissing is only reached after the else branch has created popupWindow, because
            // isExpand starts false.
            popupWindow.dismiss();
            ivType.setImageResource(R.mipmap.ic_dropdown);
        } else {
            isExpand = true;
            ivType.setImageResource(R.mipmap.ic_retract);
            // A new popup and a new type adapter are built on each opening, so nothing of the old
            // grid is reused except the cardTypeList objects.
            popupWindow = new CommonPopupWindow
                    .Builder(this)
                    .setView(R.layout.popupwindow_equity_card_type)
                    .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener((view, layoutResId) -> {

                        RecyclerView recyclerView = view.findViewById(R.id.card_type_recyclerview);
                        // The card types are laid out four to a row.
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                        equityCardTypeAdapter = new EquityCardTypeAdapter(R.layout.item_card_type);
                        equityCardTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                for (int i = 0; i < equityCardTypeAdapter.getData().size(); i++) {
                                    Log.d("DDDDDD", "getAdapterPosition：" + position);
                                    // Only the tapped entry ends up selected. Because the flags
                                    // live on the cardTypeList beans themselves, the choice is
                                    // still shown the next time the popup opens.
                                    equityCardTypeAdapter.getData().get(i).setSelected(i == position);
                                }
                                equityCardTypeAdapter.notifyDataSetChanged();
                                txtType.setText(equityCardTypeAdapter.getData().get(position).getDesc());
                                // The "all" entry maps to a null type, so the request is sent
                                // without a type filter.
                                if ("all".equals(equityCardTypeAdapter.getData().get(position).getType())) {
                                    type = null;
                                } else {
                                    type = equityCardTypeAdapter.getData().get(position).getType();
                                }
                                // Picking a type resets to page 1 and fetches at once; the popup
                                // stays open, and isExpand stays true.
                                viewModel.setCurrentPage(1);
                                viewModel.getExchangeDetails(false, type, name);

                            }
                        });
                        // cardTypeList comes from the card type response, including the leading
                        // "all" entry. It stays null until that response has arrived.
                        if (cardTypeList != null) {
                            equityCardTypeAdapter.replaceData(cardTypeList);
                        }
                        recyclerView.setAdapter(equityCardTypeAdapter);

                    })
                    .setOutsideTouchable(false)
                    .create();

            // 获取类型栏的位置
            int[] location = new int[2];
            llType.getLocationOnScreen(location);
            int x = location[0];
            // The popup's top edge is placed at the bottom of the type bar. For example, a bar at
            // screen y 300 with a height of 120 gives y 420.
            int y = location[1] + llType.getHeight();

            // 显示popupWindow
            popupWindow.showAtLocation(llType, Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getExchageListResponseData().observe(this, this::dealGetExchangeDto);
        viewModel.getEquityCardTypeResponseData().observe(this, this::dealGetEquityCardTypeDto);
        viewModel.getDtoError().observe(this, this::dealErrorDto);
    }

    private void dealErrorDto(ChangeBaseResponseError e) {
        showCenterToast(e.getErrorMsg());
    }

    private void dealGetEquityCardTypeDto(List<EquityCardTypeBean> cardTypeList) {
        // The received list itself is kept and changed here, not a copy.
        this.cardTypeList = cardTypeList;
        EquityCardTypeBean bean = new EquityCardTypeBean();
        bean.setType("all");
        bean.setDesc("全部");
        // The "all" entry starts as the selected one, so it is highlighted the first time the
        // popup opens.
        bean.setSelected(true);
        // The entry is inserted at index 0, so "all" is always the first cell of the grid.
        this.cardTypeList.add(0, bean);
    }

    private void dealGetExchangeDto(ExchageBean dtoList) {
        // A new classic header and footer are set on every answer, replacing the ones set by the
        // previous answer.
        mRefresh.setRefreshHeader(new ClassicsHeader(this));
        mRefresh.setRefreshFooter(new ClassicsFooter(this));
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // A null answer, a null list or a total of 0 all take this branch: load-more is turned off
        // and the common empty view is set. The adapter's rows are left as they were.
        if (dtoList == null || dtoList.getList() == null || dtoList.getTotal() == 0) {
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.setEnableLoadMore(false);
            mRefresh.setEnableAutoLoadMore(false);
            setCommonEmptyView(mAdapter, null, null);
            return;
        } else {
            // The total is compared with the pages loaded so far, 10 a page. A total within them
            // ends paging. A larger total turns load-more back on, which the empty branch or an
            // earlier end may have turned off.
            if (dtoList.getTotal() <= viewModel.getCurrentPage() * 10) {
                mRefresh.finishLoadMoreWithNoMoreData();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            } else {
                mRefresh.setNoMoreData(false);
                mRefresh.setEnableLoadMore(true);
                mRefresh.setEnableAutoLoadMore(true);
            }

            // Page 1 comes from the first load, a pull, a search or a type pick, and it replaces
            // the list; later pages are appended.
            if (viewModel.getCurrentPage() == 1) {
                mAdapter.replaceData(dtoList.getList());
            } else {
                mAdapter.addData(dtoList.getList());
            }

        }
    }


    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        edtSearch = findViewById(R.id.edt_search);
        search = findViewById(R.id.common_right);
        llType = findViewById(R.id.ll_type);
        txtType = findViewById(R.id.txt_type);
        ivType = findViewById(R.id.iv_type);
        mRecyclerview = findViewById(R.id.exchange_recyclerview);
        mRefresh = findViewById(R.id.smart_refresh_layout);
        initRefreshLayout();
        initRecyclerView();
        // Both requests go out at start. The popup only shows types once the type answer has set
        // cardTypeList.
        viewModel.getEquityCardType(true);
        // Type and name are still null here, so the first page is unfiltered.
        viewModel.getExchangeDetails(true, type, name);

    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExchageAdapter(R.layout.item_exchage);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefresh.setEnableAutoLoadMore(true);//true表示开启自动加载功能（非必须）
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);  //false表示列表数据不够一页时无法触发加载更多
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised first so that the request and the answer handler both see
                // the new page number.
                viewModel.updateCurrentPage();
                viewModel.getExchangeDetails(false, type, name);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.setCurrentPage(1);
                viewModel.getExchangeDetails(false, type, name);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the exchange button of a row is handled; taps on other child views do nothing.
        if (id == R.id.btn_go_exchange) {
            Bundle bundle = new Bundle();
            // Joining the code to an empty string always gives text; a null code becomes the text
            // "null".
            bundle.putString("code", "" + mAdapter.getData().get(position).getCode());
            routeActivity(RightsDetailsActivity.class, bundle);
        }
    }
}
