/*
 * Drives the home screen: a header with quick-entry buttons, a scrolling notice ticker and a
 * banner sits above a one-column list of activity items, all fed by HomeController's live data.
 * Loading starts with a one-shot location fix, but only once the stored first-show-protocol flag
 * is false. Its callback requests stations (on a successful fix), notices and banners, and the
 * observers registered in initViewModelListener render each reply. initListener needs the header
 * buttons, which exist only after initViews has run initRecyclerView. Login-gated entries open the
 * login screen instead, and the scan and nearby-station entries explain camera or location
 * permission in a dialog before requesting it.
 */
package com.zenvafen.app.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.HomeAdapter;
import com.zenvafen.app.adapter.ImageAdapter;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.BannerBean;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.bean.SystemListBean;
import com.zenvafen.app.controller.HomeController;
import com.zenvafen.app.ui.activity.H5Activity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MyCardRollActivity;
import com.zenvafen.app.ui.activity.MyOrderActivity;
import com.zenvafen.app.ui.activity.StationMapActivity;
import com.zenvafen.app.ui.activity.SystemNoticeActivity;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.app.utils.UserConstants;
import com.google.zxing.client.android.MNScanManager;
import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.MNScanCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the list's item click listener, registered on the adapter in initRecyclerView.
 */
public class HomeFragment extends BaseFragment<HomeController> implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;//首页内容列表
    private HomeAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    private MarqueeView marqueeView;//系统消息列表
    private Banner banner;//头部轮播图
    private ConstraintLayout btnSacn;//扫描
    private ConstraintLayout btnMyorder;//我的订单
    private ConstraintLayout btnMyCard;//我的卡卷
    private ConstraintLayout btnMyrights;//权益广场
    private ConstraintLayout btnNotice;//消息通知
    private ConstraintLayout btnNear;//附近充电站
    private TextView stationNum;//附近充电站数量

    /**
     * Built by initAmapLocation and released in onDestroy; the permission-grant path in
     * mLocationListener restarts this same instance rather than building a new one.
     */
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last fix that came back with error code 0; it stays null until one arrives, and
     * pull-to-refresh skips the station query while it is null.
     */
    private AMapLocation mAMapLocation;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected HomeController initViewModel() {
        // Scoped to this fragment, so the controller and its live data live as long as the
        // fragment does and survive configuration changes.
        return new ViewModelProvider(this).get(HomeController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initListener() {
        // Each handler here uses a field assigned in getHeadView; if this runs before the header
        // is inflated, these calls throw a NullPointerException.
        btnSacn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (UserConstants.isLogin()) {
                    jumpScan();
                } else {
                    //登录
                    routeActivity(LoginActivity.class);
                }

            }
        });
        btnMyorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserConstants.isLogin()) {
                    routeActivity(MyOrderActivity.class);
                } else {
                    //登录
                    routeActivity(LoginActivity.class);
                }
            }
        });
        btnMyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserConstants.isLogin()) {
                    routeActivity(MyCardRollActivity.class);
                } else {
                    //登录
                    routeActivity(LoginActivity.class);
                }
            }
        });
        btnMyrights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权益广场展示
                if (UserConstants.isLogin()) {
                    // The H5 page receives the session token as a query parameter built from
                    // UserConstants.getToken().
                    Bundle bundle = new Bundle();
                    bundle.putString("tile", "权益广场");
                    bundle.putString("H5URL", "https://h5.charge-app.example/cdb-h5/index.html?token="+UserConstants.getToken());
                    routeActivity(H5Activity.class, bundle);
                } else {
                    //登录
                    routeActivity(LoginActivity.class);
                }
            }
        });

        btnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice list opens without a login check, unlike the other entries.
                routeActivity(SystemNoticeActivity.class);
            }
        });

        btnNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserConstants.isLogin()) {
                    // Either fine or coarse location is enough here; see
                    // isLocationPermissionGranted.
                    if (isLocationPermissionGranted(getContext())) {
                        // 跳转到地图页
                        routeActivity(StationMapActivity.class);
                    } else {
                        // The dialog cannot be dismissed by tapping outside it, so the user must
                        // pick a button; only the positive one triggers the system permission
                        // request.
                        new AlertDialog.Builder(getContext())
                                .setTitle("位置权限说明")
                                .setMessage("为了提供查找附近充电站的功能，我们需要获取您的位置权限")
                                .setPositiveButton("去开启", (dialog, which) -> {
                                    PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .callback(new PermissionUtils.SimpleCallback() {
                                                @Override
                                                public void onGranted() {
                                                    Log.i("permission", "权限成功");
                                                    // 跳转到地图页
                                                    routeActivity(StationMapActivity.class);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    Log.i("permission", "权限被拒绝，暂时无法寻找附近充电站");
                                                    // Shown after a refusal so the user learns the
                                                    // feature stays unavailable until location is
                                                    // enabled in system settings.
                                                    new AlertDialog.Builder(getContext())
                                                            .setMessage("您已拒绝位置权限，无法使用附近充电站功能。\n您可以在手机设置中手动开启。")
                                                            .setPositiveButton("知道了", null)
                                                            .show();
                                                }
                                            })
                                            .request();
                                })
                                .setNegativeButton("暂不", (dialog, which) -> {
                                    Log.i("permission", "用户取消位置权限请求");
                                })
                                .setCancelable(false)
                                .show();
                    }
                } else {
                    //登录
                    routeActivity(LoginActivity.class);
                }
            }
        });

        // Every ticker item opens the same notice list; the tapped position is not used.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                //跳转消息列表
                routeActivity(SystemNoticeActivity.class);
            }
        });

    }

    /**
     * Opens the scanner at once when camera permission is held; otherwise it explains why the
     * camera is needed, and the scan starts only if the user agrees and the permission is granted.
     */
    private void jumpScan() {
        if (isCameraPermissionGranted(getContext())) {
            openCamerAction();
        } else {
            //重新获取权限
            new AlertDialog.Builder(getContext())
                    .setTitle("相机权限说明")
                    .setMessage("为了提供扫描二维码的功能，我们需要获取您的相机权限")
                    .setPositiveButton("去开启", (dialog, which) -> {
                        PermissionUtils.permission(Manifest.permission.CAMERA)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        PermissionUtils.permission(Manifest.permission.CAMERA)
                                                .callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        Log.i("permission", "权限成功");
                                                        //扫码操作
                                                        openCamerAction();
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        Log.i("permission", "权限被拒绝，暂时无法使用扫码");
                                                    }
                                                })
                                                .request();
                                    }

                                    @Override
                                    public void onDenied() {
                                        Log.i("permission", "权限被拒绝，暂时无法使用扫码");
                                    }
                                })
                                .request();
                    })
                    .setNegativeButton("暂不", (dialog, which) -> {
                        Log.i("permission", "用户取消相机权限请求");
                    })
                    .setCancelable(false)
                    .show();

        }
    }

    @Override
    protected void initViewModelListener() {
        // Each observer renders one kind of reply: banners and the activity list, the notice
        // ticker, the URL returned for a scanned code, and the nearby-station count.
        viewModel.getBannerResponseData().observe(this, this::setAct);
        viewModel.getSystemNoticeListResponseData().observe(this, this::setNotice);
        viewModel.getScanResultData().observe(this, this::jumpScanH5);
        viewModel.getStationResponseData().observe(this, this::setStation);
    }

    private void jumpScanH5(String url) {
        // Receives the URL the controller produced from a scanned code (see openCamerAction) and
        // opens it in H5Activity under the charging title.
        Bundle bundle = new Bundle();
        bundle.putString("tile", "充电");
        bundle.putString("H5URL", url);
        routeActivity(H5Activity.class, bundle);
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        mRefresh = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.home_recyclerview);

        // initRecyclerView inflates the header and assigns the button, ticker and banner fields,
        // so it must run before anything touches them.
        initRecyclerView();
        initRefreshLayout();

        // The stored flag defaults to true, so location, and with it the first data load, starts
        // here only after the flag has been saved as false. startLocation offers the same start
        // from outside.
        if (!SPUtils.getBoolean(getContext(), Constants.IS_FIRST_SHOW_PROTOCOL, true)) {
            initAmapLocation();
        }

    }

    private void initAmapLocation() {
        // Any earlier client is released before a new one is built, so repeated calls leave a
        // single live client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        try {
            //初始化SDK
            mLocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            // A construction failure is rethrown unchecked and ends the call, rather than
            // continuing without location.
            throw new RuntimeException(e);
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        if (null != mLocationClient) {
            // These options request a single high-accuracy fix with address data, no cached result
            // and a 10000 ms network timeout.
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置定位请求超时时间，单位是毫秒
            mLocationOption.setHttpTimeOut(10000);
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }

        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Shared by every client that initAmapLocation builds, so a restarted client reports back here
     * as well.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with code 0 is stored and used to query stations. For codes 12 and 13
            // without a location permission the user is asked for it, and a grant restarts this
            // same client, which calls back into this listener. In every branch, notices and
            // banners are requested afterwards, so the first load of both waits on a location
            // callback.
            if (amapLocation.getErrorCode() == 12 || amapLocation.getErrorCode() == 13) {
                // 缺失权限，可能权限被拒绝了
                if (!isLocationPermissionGranted(getContext())) {
                    // The prompt appears only when the permission check also fails; with
                    // permission already held, these codes fall through with no prompt and no
                    // station query.
                    new AlertDialog.Builder(getContext())
                            .setTitle("位置权限说明")
                            .setMessage("为了提供查找附近充电站的功能，我们需要获取您的位置权限")
                            .setPositiveButton("去开启", (dialog, which) -> {
                                PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        .callback(new PermissionUtils.SimpleCallback() {
                                            @Override
                                            public void onGranted() {
                                                Log.i("permission", "权限成功");
                                                // Reuses the client and the options already set on
                                                // it; no new client is built.
                                                mLocationClient.startLocation();
                                            }

                                            @Override
                                            public void onDenied() {
                                                Log.i("permission", "权限被拒绝，暂时无法寻找附近充电站");
                                                new AlertDialog.Builder(getContext())
                                                        .setMessage("您已拒绝位置权限，无法使用附近充电站功能。\n您可以在手机设置中手动开启。")
                                                        .setPositiveButton("知道了", null)
                                                        .show();
                                            }
                                        })
                                        .request();
                            })
                            .setNegativeButton("暂不", (dialog, which) -> {
                                Log.i("permission", "用户取消位置权限请求");
                            })
                            .setCancelable(false)
                            .show();

                }
            } else if (amapLocation.getErrorCode() == 0) {
                // A successful fix is stored for pull-to-refresh and queries stations with it.
                mAMapLocation = amapLocation;
                //查询附近充电站
                viewModel.getStation(true, amapLocation.getLongitude(), amapLocation.getLatitude());
            }

            //获取系统消息列表
            viewModel.getSystemNotice();
            //获取顶部活动入口
            viewModel.getBanner();

        }
    };

    private void initRecyclerView() {
        // A one-column grid lays the items out as a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);

        // Items use the activity item layout and are replaced wholesale by setAct after each
        // banner reply.
        mAdapter = new HomeAdapter(R.layout.item_home_act);
        //头数据和事件绑定
        View headView = getHeadView();
        mAdapter.addHeaderView(headView);
        //点击事件
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    private View getHeadView() {
        // The parent is passed only for layout parameters; attachToRoot is false because the
        // adapter adds the header view itself.
        View view = getLayoutInflater().inflate(R.layout.headview_home, (ViewGroup) recyclerView.getParent(), false);
        //滚动通知栏
        marqueeView = view.findViewById(R.id.marqueeview);
        //顶部轮播图
        banner = view.findViewById(R.id.banner);
        //底部button
        btnSacn = view.findViewById(R.id.btn_home_scan_charge);
        btnMyorder = view.findViewById(R.id.btn_home_myorder);
        btnMyCard = view.findViewById(R.id.btn_home_my_card);
        btnMyrights = view.findViewById(R.id.btn_equity_square);
        btnNotice = view.findViewById(R.id.home_notice);
        btnNear = view.findViewById(R.id.btn_near);
        stationNum = view.findViewById(R.id.txt_charging_station_num);
        return view;
    }

    private void setNotice(SystemListBean bean) {

        // The ticker shows only each notice's title, in the order the reply lists them.
        List<String> msgList = new ArrayList<>();
        // 通知栏数据源
        for (int i = 0; i < bean.getList().size(); i++) {
            msgList.add(bean.getList().get(i).getTitle());
        }
        marqueeView.startWithList(msgList);

    }

    private void setAct(BannerBean data) {
        // The banner shows data.getTop(), while the list below shows data.getList(); the click
        // handler looks up getTop() by the clicked position.
        banner.setAdapter(new ImageAdapter(data.getTop()));
        banner.setIndicator(new RectangleIndicator(getContext()));
        banner.setUserInputEnabled(true);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object item, int position) {
                Log.i("ddddddddddddd", "点击了" +position);
                //点击跳转轮播图
                //判断是否登录
                if (UserConstants.isLogin()) {
                    if (data.getTop() != null && !data.getTop().isEmpty()) {
                        // Activity source "3" supplies its own page URL; any other source opens
                        // the classify page, built from the session token and the item's activity
                        // id.
                        if ("3".equals(data.getTop().get(position).getActivitySource())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tile", "活动详情");
                            bundle.putString("H5URL", data.getTop().get(position).getH5Url());
                            routeActivity(H5Activity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("tile", "活动详情");
                            bundle.putString("H5URL", "https://h5.charge-app.example/cdb-h5/index.html#/pages/classify/classify?token=" + UserConstants.getToken()+"&id="+data.getTop().get(position).getActivityId());
                            routeActivity(H5Activity.class, bundle);

                        }
                    }


                } else {
                    //登录
                    routeActivity(LoginActivity.class);
                }


            }
        });

        // The list is sorted in place by ascending sort value with a bubble sort; only strictly
        // greater neighbours swap, so equal values keep their order. Example: sort values 3,1,2
        // become 1,3,2 and then 1,2,3 in the first pass, and the second pass swaps nothing.
        List<BannerBean.ListBean> list = data.getList();
        if (list != null && !list.isEmpty()) {
            // 进行按sort字段的排序
            //使用冒泡排序
            // 外层循环，控制排序轮数
            for (int i = 0; i < list.size() - 1; i++) {
                // 内层循环，控制每轮排序的次数
                for (int j = 0; j < list.size() - i - 1; j++) {
                    BannerBean.ListBean node1 = list.get(j);
                    BannerBean.ListBean node2 = list.get(j + 1);

                    // 比较相邻节点的sort字段
                    if (node1.getSort() > node2.getSort()) {
                        // 交换节点位置
                        list.set(j, node2);
                        list.set(j + 1, node1);
                    }
                }
            }

            // The list is replaced only when the reply has items, so an empty or missing list
            // leaves the earlier items showing.
            mAdapter.replaceData(list);
        }

        // The pull-to-refresh spinner stops when banners arrive, whether or not notices and
        // stations have finished loading.
        mRefresh.finishRefresh();
    }

    private void setStation(List<StationBean> list) {
        //设置附近可用充电站
        stationNum.setText(list.size() + "个");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the ticker animation once the fragment is no longer visible; startWithList in
        // setNotice starts it again when notices arrive.
        marqueeView.stopFlipping();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client that initAmapLocation built.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private void initRefreshLayout() {
        mRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefresh.setRefreshFooter(new ClassicsFooter(getContext()));

        // Load-more is switched on, but every pull-up ends at once in the no-more-data state
        // because the handler never fetches anything; with content shorter than the screen it is
        // not offered at all.
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableLoadMoreWhenContentNotFull(false);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载，没数据了同样加载完毕
                mRefresh.finishLoadMoreWithNoMoreData();
            }

            // Banners and notices reload on every pull; stations reload only if a successful fix
            // has been stored, and the spinner is stopped later in setAct.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //重新获取数据
                //获取顶部活动入口
                viewModel.getBanner();
                //获取系统消息列表
                viewModel.getSystemNotice();
                //查询附近充电站
                if (mAMapLocation != null) {
                    viewModel.getStation(true, mAMapLocation.getLongitude(), mAMapLocation.getLatitude());
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //事件点击
        if (UserConstants.isLogin()) {
            // position indexes mAdapter.getData(), the list that setAct sorted, and the same
            // source-"3" rule used for the banner decides which page opens.
            if ("3".equals(mAdapter.getData().get(position).getActivitySource())) {
                Bundle bundle = new Bundle();
                bundle.putString("tile", "活动详情");
                bundle.putString("H5URL", mAdapter.getData().get(position).getH5Url());
                routeActivity(H5Activity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("tile", "活动详情");
                bundle.putString("H5URL", "https://h5.charge-app.example/cdb-h5/index.html#/pages/classify/classify?token=" + UserConstants.getToken() + "&id=" + mAdapter.getData().get(position).getActivityId());
                routeActivity(H5Activity.class, bundle);

            }
        } else {
            //登录
            routeActivity(LoginActivity.class);
        }

    }

    private void openCamerAction() {

        // Full-screen scanning with no album picker or zoom control, so codes come only from the
        // camera.
        MNScanConfig config = new MNScanConfig.Builder()
                .setFullScreenScan(true)
                .isShowPhotoAlbum(false)
                .isShowZoomController(false)
                .builder();

        MNScanManager.startScan(getActivity(), config, new MNScanCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Result codes other than the three handled here cause no action.
                switch (resultCode) {
                    case MNScanManager.RESULT_SUCCESS:
                        // 扫码成功
                        String result = data.getStringExtra(MNScanManager.INTENT_KEY_RESULT_SUCCESS);
                        Log.i("扫码", "扫码成功：" + result);
                        // 处理扫描内容
                        if (!result.isEmpty()) {
                            // 拆分字符串
                            String[] parts = result.split("from=");
                            if (parts.length > 1) {
                                String subString = parts[1];
                                // 请求当前url
                                viewModel.scan(true, subString);
                            } else {
                                showCenterToast("没有扫描到内容");
                            }
                        } else {
                            showCenterToast("没有扫描到内容");
                        }
                        break;
                    case MNScanManager.RESULT_FAIL:
                        // 扫码失败
                        String errorMsg = data.getStringExtra(MNScanManager.INTENT_KEY_RESULT_ERROR);
                        // The error text is read from the scanner's result intent and shown as it
                        // is.
                        showCenterToast(errorMsg);
                        break;
                    case MNScanManager.RESULT_CANCLE:
                        // 取消扫码
                        showCenterToast("取消扫码");
                        break;
                }
            }
        });
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    // 初始化并启动定位
    public void startLocation() {
        // Builds a new client and option on every call, releasing the previous client.
        initAmapLocation();
    }

    // 检查定位权限
    public boolean isLocationPermissionGranted(Context context) {
        // Both values default to granted, so below API 23, where permissions are granted at
        // install, the method returns true without checking.
        int fineLocationPermission = PackageManager.PERMISSION_GRANTED;
        int coarseLocationPermission = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fineLocationPermission = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION);
            coarseLocationPermission = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Either permission is enough, so a coarse-only grant still counts as granted.
        return fineLocationPermission == PackageManager.PERMISSION_GRANTED ||
                coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    // 检查相机权限
    public boolean isCameraPermissionGranted(Context context) {
        // Below API 23 there is no runtime camera permission, so it counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int cameraPermission = ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA);

        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }


}
