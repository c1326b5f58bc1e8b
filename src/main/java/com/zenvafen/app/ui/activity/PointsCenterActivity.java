/*
 * Shows the points balance and one month of point records, fetched a page at a time through
 * PointsCenterController. initViews asks for the wallet and calls setMonth, which stores the
 * month's bounds on the controller, resets it to page 1 and asks for records. The controller's
 * LiveData then delivers to dealWalletDto, dealPointsDetailsDto or dealError. Load more raises the
 * controller's page counter and refresh sets it to 1, each before fetching. dealPointsDetailsDto
 * reads that same counter to choose between replacing and appending, so the counter must be set
 * before each request.
 */
package com.zenvafen.app.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.app.R;
import com.zenvafen.app.adapter.PointsCenterAdapter;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.PointsDetailsBean;
import com.zenvafen.app.bean.WalletBean;
import com.zenvafen.app.controller.PointsCenterController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.DialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 积分中心：积分余额与所选月份的积分明细，分页加载。
 * The picker shows year and month (the controller's time type); a month is sent as its first
 * second to its last, e.g. 2024-02 as "2024-02-01 00:00:00" to "2024-02-29 23:59:59". The current
 * month is shown first.
 */
public class PointsCenterActivity extends BaseActivity<PointsCenterController> {

    /**
     * Pattern for the start and end times passed to the controller; the label on selectTime uses
     * its own year-month pattern.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private ConstraintLayout back;
    private TextView title;
    private TextView txtPointsBalance;
    private TextView txtFreezePoints;
    private TextView selectTime;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mRefresh;
    private PointsCenterAdapter mAdapter;

    @Override
    protected PointsCenterController initViewModel() {
        return new ViewModelProvider(this).get(PointsCenterController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pointscenter;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back, this::finish);
        RxHelper.setOnClickListener(selectTime, this::showTimeChose);
    }

    @Override
    protected void initViewModelListener() {
        // Observers are bound to this activity's lifecycle, so updates only reach it while it is
        // active.
        viewModel.getWalletBeanResponseData().observe(this, this::dealWalletDto);
        viewModel.getPointsDetailsListResponseData().observe(this, this::dealPointsDetailsDto);
        viewModel.getDtoError().observe(this, this::dealError);
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText("积分中心");
        txtPointsBalance = findViewById(R.id.txt_points_balance);
        txtFreezePoints = findViewById(R.id.txt_freeze_points);
        selectTime = findViewById(R.id.select_time);
        mRecyclerview = findViewById(R.id.points_recyclerview);
        mRefresh = findViewById(R.id.smart_refresh_layout);
        // Both run before any request, because dealPointsDetailsDto and dealError use mRefresh and
        // mAdapter.
        initRefreshLayout();
        initRecyclerView();
        viewModel.getWallet(true);
        setMonth(new Date());
    }

    /**
     * 选择月份后从第一页重新加载明细
     */
    private void setMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moves the date to the first of its month at 00:00:00, so any picked day works, e.g.
        // 2023-04-17 14:30:12 becomes 2023-04-01 00:00:00; the pattern leaves out milliseconds.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
        viewModel.setStartTime(format.format(calendar.getTime()));
        // The label is set from the first-of-month time, before the calendar is moved on to the
        // month's end.
        selectTime.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(calendar.getTime()));
        // Going to next month's first second and back one second gives this month's last second,
        // e.g. 2023-05-01 00:00:00 becomes 2023-04-30 23:59:59, so month lengths need no table.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.SECOND, -1);
        viewModel.setEndTime(format.format(calendar.getTime()));
        // Page 1 makes the result replace the previous month's rows instead of being appended to
        // them.
        viewModel.setCurrentPage(1);
        viewModel.getPointDetails(true);
    }

    private void showTimeChose() {
        // Months from January 2020 up to the current one can be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        // The picker hands back a date inside the chosen month, and setMonth truncates it to that
        // month's bounds.
        DialogHelper.showTimeChoseDialog(this, (date, v) -> setMonth(date), viewModel.getTimeType(),
                startDate, endDate, getWindow(), "选择月份");
    }

    private void dealWalletDto(WalletBean walletBean) {
        txtPointsBalance.setText(walletBean.getBalance());
        txtFreezePoints.setText("冻结积分 " + walletBean.getFreezePrice());
    }

    private void dealError(ChangeBaseResponseError error) {
        // Both are ended because an error may answer either a refresh or a load more.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        showCenterToast(error.getErrorMsg());
    }

    private void dealPointsDetailsDto(PointsDetailsBean pointsDetailsBean) {
        mRefresh.setRefreshHeader(new ClassicsHeader(this));
        mRefresh.setRefreshFooter(new ClassicsFooter(this));
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        // A null bean, a null list or a total of 0 counts as empty, e.g. a month with no records:
        // loading more is switched off and the adapter's empty view is set.
        if (pointsDetailsBean == null || pointsDetailsBean.getList() == null || pointsDetailsBean.getTotal() == 0) {
            mRefresh.finishLoadMoreWithNoMoreData();
            mRefresh.setEnableLoadMore(false);
            mRefresh.setEnableAutoLoadMore(false);
            setCommonEmptyView(mAdapter, null, null);
            return;
        }
        // Page 1 (a new month or a refresh) replaces the list; later pages append.
        if (viewModel.getCurrentPage() == 1) {
            mAdapter.replaceData(pointsDetailsBean.getList());
        } else {
            mAdapter.addData(pointsDetailsBean.getList());
        }
        // Loading more stops once every record of the total is in the list.
        if (mAdapter.getData().size() >= pointsDetailsBean.getTotal()) {
            mRefresh.finishLoadMoreWithNoMoreData();
        } else {
            // A month picked after one that ran out (no refresh resets that) may load more again.
            mRefresh.setNoMoreData(false);
            mRefresh.setEnableLoadMore(true);
            mRefresh.setEnableAutoLoadMore(true);
        }
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PointsCenterAdapter(R.layout.item_point_center);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mRefresh.setEnableAutoLoadMore(true);
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the fetch, so dealPointsDetailsDto sees a page above 1
                // and appends.
                viewModel.updateCurrentPage();
                viewModel.getPointDetails(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh also reloads the balance.
                viewModel.getWallet(false);
                // Back to page 1, so the result replaces the rows instead of adding to them.
                viewModel.setCurrentPage(1);
                viewModel.getPointDetails(false);
            }
        });
    }
}
