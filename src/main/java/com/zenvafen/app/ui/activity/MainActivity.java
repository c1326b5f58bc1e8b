/*
 * Hosts the two-tab main screen, a scan button and the first-run privacy prompt. initViews finds
 * the views, adds both tab fragments to the container as hidden, shows the home fragment and may
 * open the privacy dialog; after that the radio group drives showFragment. Scanning needs a login
 * and the camera permission. The part of the scanned text after "from=" goes to MainController,
 * and each URL the controller posts on its scan result stream opens in H5Activity.
 */
package com.zenvafen.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.zenvafen.app.MyApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.MainController;
import com.zenvafen.app.ui.fragment.HomeFragment;
import com.zenvafen.app.ui.fragment.MyFragment;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.PrivacyPolicyDialog;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.app.utils.UserConstants;
import com.google.zxing.client.android.MNScanManager;
import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.MNScanCallback;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class MainActivity extends BaseActivity<MainController> {

    FrameLayout fragmentContainer;
    RadioButton homeTab;
    RadioButton myTab;
    RadioGroup tabsRg;
    ImageView icHomeScan;
    private SparseArray<Fragment> mFragmentSparseArray;
    private HomeFragment mHomeFragment;
    private MyFragment mMyFragment;

    @Override
    protected MainController initViewModel() {
        return new ViewModelProvider(this).get(MainController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(icHomeScan, () -> jumpActivity());
    }

    /**
     * A user who is not logged in goes straight to LoginActivity. A logged-in user is asked for
     * the camera permission; only onGranted starts the scanner, and a denial is just logged, with
     * nothing shown on screen.
     */
    private void jumpActivity() {
        if (UserConstants.isLogin()) {
            PermissionUtils.permission(Manifest.permission.CAMERA)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            Log.i("permission", "权限成功");
                            MNScanConfig config = new MNScanConfig.Builder()
                                    .setFullScreenScan(true) // 全屏扫码
                                    .isShowPhotoAlbum(false) // 不显示相册
                                    .isShowZoomController(false) // 不显示缩放控制器
                                    .builder();
                            MNScanManager.startScan(MainActivity.this, config, new MNScanCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    // The callback's resultCode picks success, failure or cancel;
                                    // any other code matches no case and nothing happens.
                                    switch (resultCode) {
                                        case MNScanManager.RESULT_SUCCESS: // 扫码成功
                                            String details = data.getStringExtra(MNScanManager.INTENT_KEY_RESULT_SUCCESS);
                                            Log.i("扫码", "扫码成功：" + details);
                                            if (!details.isEmpty()) {
                                                // Only the text after the first "from=" is passed
                                                // on: a scan of "a?from=xyz" splits into ["a?",
                                                // "xyz"] and "xyz" is sent. A second "from=" would
                                                // cut the value short at that point, and text
                                                // without the marker shows the no-content toast.
                                                String[] s = details.split("from=");
                                                if (s.length > 1) {
                                                    viewModel.scan(true, s[1]);
                                                } else {
                                                    showCenterToast("没有扫描到内容");
                                                }
                                            } else {
                                                showCenterToast("没有扫描到内容");
                                            }

                                            break;
                                        case MNScanManager.RESULT_FAIL: // 扫码失败
                                            String errorString = data.getStringExtra(MNScanManager.INTENT_KEY_RESULT_ERROR);
                                            showCenterToast(errorString);
                                            break;
                                        case MNScanManager.RESULT_CANCLE: // 取消扫码
                                            showCenterToast("取消扫码");
                                            break;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDenied() {
                            Log.i("permission", "权限被拒绝，暂时无法使用扫码");
                        }
                    })
                    .request();
        } else {
            routeActivity(LoginActivity.class);
        }
    }

    @Override
    protected void initViewModelListener() {
        // Each URL the controller posts opens a new H5Activity with that URL and a fixed title.
        viewModel.getScanResultData().observe(this, this::jumpScanH5);
    }

    private void jumpScanH5(String jumpUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("tile", "充电");
        bundle.putString("H5URL", jumpUrl);
        routeActivity(H5Activity.class, bundle);
    }

    /**
     * Makes the status bar translucent and lets the layout extend under the system bars while
     * keeping stable insets.
     */
    private void setImmersiveMode() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void initViews() {
        fragmentContainer = findViewById(R.id.fragment_container);
        homeTab = findViewById(R.id.home_tab);
        myTab = findViewById(R.id.my_tab);
        tabsRg = findViewById(R.id.tabs_rg);
        icHomeScan = findViewById(R.id.ic_home_scan);
        // 初始化界面
        mFragmentSparseArray = new SparseArray<>();
        mHomeFragment = HomeFragment.newInstance();
        mFragmentSparseArray.append(R.id.home_tab, mHomeFragment);
        mMyFragment = MyFragment.newInstance();
        mFragmentSparseArray.append(R.id.my_tab, mMyFragment);
        tabsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragment(checkedId);
            }
        });
        // Adding each fragment once, hidden, keeps both alive in the container. Switching tabs
        // then only hides and shows them instead of recreating them, so each keeps its state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 循环注入到FragmentTransaction  将全部按钮对应的Fragment 添加到 Transaction中
        for (int i = 0; i < mFragmentSparseArray.size(); i++) {
            Fragment fragment = mFragmentSparseArray.valueAt(i);
            transaction.add(R.id.fragment_container, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();

        // 默认显示首页
        showFragment(R.id.home_tab);
        showPrivacyAlert();
    }

    /**
     * Hides both fragments and shows the one for viewId in a single transaction. viewId must be
     * one of the two tab ids, because get returns null for any other id.
     */
    private void showFragment(int viewId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏其他界面
        for (int i = 0; i < mFragmentSparseArray.size(); i++) {
            transaction.hide(mFragmentSparseArray.valueAt(i));
        }
        Fragment fragment = mFragmentSparseArray.get(viewId);
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * The preference defaults to true, so on a first run or after data is cleared the dialog
     * appears. Only agreeing stores false, so a user who rejected sees the dialog again on the
     * next start.
     */
    private void showPrivacyAlert() {
        // 先检查是否已经同意隐私协议
        boolean disagreePrivacyAgreement = SPUtils.getBoolean(this, Constants.IS_FIRST_SHOW_PROTOCOL, true);
        if (!disagreePrivacyAgreement) {
            // 已经同意过，不再显示
            return;
        }
        
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setOnPrivacyPolicyListener(new PrivacyPolicyDialog.OnPrivacyPolicyListener() {
            @Override
            public void onAgree() {
                // Agreeing runs the application's initializeApp first, then saves the consent,
                // then starts the home fragment's location and loads the my-tab data, in that
                // order.
                MyApplication myApp = (MyApplication)getApplication();
                myApp.initializeApp();
                // 保存同意状态
                SPUtils.putBoolean(MainActivity.this, Constants.IS_FIRST_SHOW_PROTOCOL, false);
                // 初始化处理
                mHomeFragment.startLocation();
                mMyFragment.initData();
            }

            @Override
            public void onReject() {
                // 拒绝后退出应用
                finish();
                System.exit(0);
            }
        });

        // The dialog is shown only while the activity is neither finishing nor destroyed, and an
        // exception thrown while showing it is printed instead of being passed on.
        if (!isFinishing() && !isDestroyed()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
