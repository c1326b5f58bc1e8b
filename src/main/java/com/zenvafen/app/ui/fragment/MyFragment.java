/*
 * Shows the user's profile screen: name, phone, points balance and a count of activated rights,
 * plus entries for orders, cards, rights, exchange, a progress web page, sharing, about and
 * contact popups, logout and account cancellation. initViews looks up the views and sets logged-in
 * or logged-out visibility. initListener maps each view to an action. initViewModelListener
 * subscribes to the controller's LiveData, so requests such as getUserInfo, getRightsList,
 * getaboutus, getShareInfo, logout and cancel come back through observers that fill views or
 * navigate. Most actions check UserConstants.isLogin() first and send a logged-out user to
 * LoginActivity. The popup and share handlers share popupWindow, aboutUsBean and isShareWX with
 * the observers.
 */
package com.zenvafen.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.zenvafen.app.MyApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.AboutUsBean;
import com.zenvafen.app.bean.RightsListBean;
import com.zenvafen.app.bean.ShareInfoBean;
import com.zenvafen.app.bean.UserInfoBean;
import com.zenvafen.app.controller.MyController;
import com.zenvafen.app.ui.activity.ExchangeListActivity;
import com.zenvafen.app.ui.activity.H5Activity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MyCardRollActivity;
import com.zenvafen.app.ui.activity.MyOrderActivity;
import com.zenvafen.app.ui.activity.MyRightsActivity;
import com.zenvafen.app.ui.activity.PersonalActivity;
import com.zenvafen.app.ui.activity.PointsCenterActivity;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.DialogHelper;
import com.zenvafen.app.utils.GlideUtils;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.app.utils.UserConstants;
import com.zenvafen.app.utils.WeixinUtil;
import com.zenvafen.app.utils.ZQImageViewRoundOval;
import com.zenvafen.app.utils.popup.CommonPopupWindow;
import com.teltenor.packinghttp.utils.helper.RxHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Fragment backed by MyController, which initViewModel creates and the base class exposes as
 * viewModel for every request below.
 */
public class MyFragment extends BaseFragment<MyController> {

    public static MyFragment newInstance() {
        return new MyFragment();
    }
    private ZQImageViewRoundOval ivHeadImg;
    private TextView txtName;
    private TextView txtPhone;
    private TextView txtPoints;
    private TextView txtActivatedRights;
    private ConstraintLayout btnOrderAll;
    private ConstraintLayout btnOrderIng;
    private ConstraintLayout btnOrderComplete;
    private ConstraintLayout btnMyCard;
    private ConstraintLayout btnMyRights;
    private ConstraintLayout btnShare;
    private ConstraintLayout btnProgress;
    private ConstraintLayout btnExchange;
    private ConstraintLayout btnAboutUs;
    private ConstraintLayout btnContactUs;
    private TextView btnLogin;
    private ConstraintLayout btnLogOut;
    private ConstraintLayout btnCancel;
    /**
     * Holds the last popup created by showAboutUs, showContactUs or share; each back button and
     * setShareData dismiss through this field, so opening a new popup replaces the reference.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Set by setPopupdata from the about-us response; while it is null, showAboutUs and
     * showContactUs return without opening anything.
     */
    private AboutUsBean aboutUsBean;
    /**
     * Picks the share target when share info arrives: true sends to a WeChat chat, false to WeChat
     * Moments; the share popup buttons set it just before clickShareAction.
     */
    private Boolean isShareWX=true;

    @Override
    protected MyController initViewModel() {
        // ViewModelProvider(this) scopes the controller to this fragment, so the same instance
        // serves the requests and the observers.
        return new ViewModelProvider(this).get(MyController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }
    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(txtPoints,this::jumpPointsCenterActivity);
        RxHelper.setOnClickListener(txtActivatedRights,this::jumpMyRightsActivity);
        RxHelper.setOnClickListener(btnExchange,this::jumpExchange);
        RxHelper.setOnClickListener(btnProgress,this::jumpProgress);
        RxHelper.setOnClickListener(btnAboutUs,this::showAboutUs);
        RxHelper.setOnClickListener(btnContactUs,this::showContactUs);
        RxHelper.setOnClickListener(btnLogin,() -> routeActivity(LoginActivity.class));
        RxHelper.setOnClickListener(btnLogOut,this::dealloguot);
        RxHelper.setOnClickListener(ivHeadImg,this::jumpToPersonal);
        // The three order entries pass tab indexes 0, 1 and 2 to jumpTo, which forwards them to
        // MyOrderActivity as currentItem.
        RxHelper.setOnClickListener(btnOrderAll,() -> jumpTo(0));
        RxHelper.setOnClickListener(btnOrderIng,() -> jumpTo(1));
        RxHelper.setOnClickListener(btnOrderComplete,() -> jumpTo(2));
        RxHelper.setOnClickListener(btnMyCard,this::jumpMyCard);
        RxHelper.setOnClickListener(btnMyRights,this::jumpMyRights);
        RxHelper.setOnClickListener(btnShare,this::share);
        RxHelper.setOnClickListener(btnCancel,this::cancelAccount);
    }
    private void jumpExchange() {
        routeActivity(ExchangeListActivity.class);
    }

    /**
     * No login check here; txtPoints, which triggers this, is only made visible when initViews or
     * onStart find the user logged in.
     */
    private void jumpPointsCenterActivity() {
        routeActivity(PointsCenterActivity.class);
    }

    /**
     * Used by the rights button, which stays visible when logged out, so it checks login first;
     * jumpMyRightsActivity serves the rights label and skips the check.
     */
    private void jumpMyRights() {
        if(UserConstants.isLogin()){
            routeActivity(MyRightsActivity.class);
        }else{
            routeActivity(LoginActivity.class);
        }
    }

    private void jumpMyCard() {
        if(UserConstants.isLogin()){
            routeActivity(MyCardRollActivity.class);
        }else{
            routeActivity(LoginActivity.class);
        }
    }

    private void jumpMyRightsActivity() {
        routeActivity(MyRightsActivity.class);
    }

    /**
     * Opens the rights progress page in H5Activity, passing the title under key "tile" and the
     * page address under "H5URL" with the current token appended as a query parameter; H5Activity
     * must read these same keys.
     */
    private void jumpProgress() {
        if(UserConstants.isLogin()){
            Bundle bundle=new Bundle();
            bundle.putString("tile","权益办理进度");
            bundle.putString("H5URL","https://charge.example/cdb-h5/index.html#/pages/participated/participated?token="+UserConstants.getToken());
            routeActivity(H5Activity.class,bundle);
        }else{
            routeActivity(LoginActivity.class);
        }
    }

    private void jumpToPersonal() {
        if(UserConstants.isLogin()){
            // Request code 100 pairs with onActivityResult, which updates the header only when
            // this code returns RESULT_OK.
            startActivityForResult(new Intent(getActivity(),PersonalActivity.class),100);
        }else{
            routeActivity(LoginActivity.class);
        }
    }

    /**
     * Asks for confirmation first: the first button only dismisses the dialog, the second calls
     * viewModel.logout(), whose result reaches longOut through getLogoutResponseData.
     */
    private void dealloguot() {
        if(UserConstants.isLogin()){
            DialogHelper.showConfirmDialog(getContext(), "提示", "确定要退出登录吗？",getString(R.string.cancellation),getString(R.string.sure)
                    ,view -> {dismissDialog("");},
                    view -> {viewModel.logout();});
        }else{
            routeActivity(LoginActivity.class);
        }
    }

    /**
     * Shows the logout toast for any result, but resets the screen only when data is true: profile
     * views, logout, cancel, exchange and progress are hidden, the login button is shown and the
     * avatar is reloaded.
     */
    private void longOut(Boolean data) {
        showCenterToast(R.string.logout_sunccess);
        if(data)
        {
            txtName.setVisibility(View.GONE);
            txtPhone.setVisibility(View.GONE);
            txtPoints.setVisibility(View.GONE);
            txtActivatedRights.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogOut.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnExchange.setVisibility(View.GONE);
            btnProgress.setVisibility(View.GONE);
            GlideUtils.loadHeadImg(getContext(),"",ivHeadImg);
            SPUtils.clear(MyApplication.getInstance().getApplicationContext());
            // The flag is written back as false after SPUtils.clear, so the next initViews still
            // requests about-us data; cancel skips this write.
            SPUtils.putBoolean(MyApplication.getInstance().getApplicationContext(), Constants.IS_FIRST_SHOW_PROTOCOL, false);
            routeActivity(LoginActivity.class);
        }
    }
    /**
     * Same confirmation pattern as dealloguot, but the confirm button calls viewModel.cancel(),
     * whose result reaches cancel(Boolean).
     */
    private void cancelAccount() {
        if(UserConstants.isLogin()){
            DialogHelper.showConfirmDialog(getContext(), "提示", "确定要注销账号吗？",getString(R.string.cancellation),getString(R.string.sure)
                    ,view -> {dismissDialog("");},
                    view -> {viewModel.cancel();});
        }else{
            routeActivity(LoginActivity.class);
        }
    }
    /**
     * Mirrors longOut with the cancellation toast: for a true result it applies the same
     * logged-out view state, clears stored preferences and opens LoginActivity.
     */
    private void cancel(Boolean data) {
        showCenterToast(R.string.cancel_sunccess);
        if(data)
        {
            txtName.setVisibility(View.GONE);
            txtPhone.setVisibility(View.GONE);
            txtPoints.setVisibility(View.GONE);
            txtActivatedRights.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogOut.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnExchange.setVisibility(View.GONE);
            btnProgress.setVisibility(View.GONE);
            GlideUtils.loadHeadImg(getContext(),"",ivHeadImg);
            SPUtils.clear(MyApplication.getInstance().getApplicationContext());
            routeActivity(LoginActivity.class);
        }
    }

    @Override
    protected void initViewModelListener() {
        // Every controller request reports back here; these handlers fill the header, store the
        // about-us data, finish logout or cancellation and run the share, completing the clicks
        // started in initListener.
        viewModel.getUserinfoResponseData().observe(this, this::setUserInfo);
        viewModel.getAboutusResponseData().observe(this, this::setPopupdata);
        viewModel.getLogoutResponseData().observe(this, this::longOut);
        viewModel.getCancelResponseData().observe(this, this::cancel);
        viewModel.getShareResponseData().observe(this, this::setShareData);
        viewModel.getRightsListResponseData().observe(this, this::dealActivatedRights);
    }

    /**
     * Builds the label from the list size, so three activated rights give a text containing 3; an
     * empty list gets the fixed "none activated" text instead of a count of zero.
     */
    private void dealActivatedRights(RightsListBean data)
    {
        if(data.getList().size()>0)
        {
            txtActivatedRights.setText("当前已激活"+data.getList().size()+"项权益");
        }else
        {
            txtActivatedRights.setText("激活权益：当前未激活任何权益");
        }
    }
    private void setPopupdata(AboutUsBean data)
    {
        aboutUsBean=data;
    }
    /**
     * Runs after clickShareAction fetches share info; it builds a web share from the returned url,
     * title and content and sends it to the platform chosen by isShareWX.
     */
    private void setShareData(ShareInfoBean data)
    {
        // Only the exact value "Y" continues; any other value returns early, leaving the share
        // popup open with nothing shared.
        if(!data.getUrlEnable().equals("Y"))return;
        if(isShareWX)
        {
            UMWeb web = new UMWeb(data.getUrl());
            web.setTitle(data.getTitle());//标题
            // The chat share uses share_icon as its thumbnail while the Moments branch uses
            // ic_app_green; the rest of the two branches is the same.
            web.setThumb(new UMImage(getContext(), R.drawable.share_icon));  //缩略图
            web.setDescription(data.getContent());//描述
            new
                    ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
            // Closes the share popup that share() stored in popupWindow once the share has been
            // handed to the library.
            popupWindow.dismiss();
        }else
        {
            UMWeb web = new UMWeb(data.getUrl());
            web.setTitle(data.getTitle());//标题
            web.setThumb(new UMImage(getContext(), R.mipmap.ic_app_green));  //缩略图
            web.setDescription(data.getContent());//描述
            new
                    ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
            popupWindow.dismiss();
        }
    }

    /**
     * Fills the header from the user-info response and caches the mobile number in preferences
     * under USER_MOBILE.
     */
    private void setUserInfo(UserInfoBean data)
    {
        txtName.setText(data.getNickname());
        txtPhone.setText(data.getMobile());
        SPUtils.putString(getActivity(), UserConstants.USER_MOBILE,data.getMobile());
        // Joining the balance with a string makes setText show the number as text; if getBalance
        // returns an int, setText(int) would read it as a resource id.
        txtPoints.setText(data.getBalance()+"");
        GlideUtils.loadHeadImg(getContext(),data.getAvatar(),ivHeadImg);
    }
    /**
     * Gated on login; the index reaches MyOrderActivity in the bundle key "currentItem".
     */
    private void jumpTo(int currentItem) {
        if(UserConstants.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt("currentItem", currentItem);
            routeActivity(MyOrderActivity.class, bundle);
        }else{
            routeActivity(LoginActivity.class);
        }
    }
    /**
     * Looks up every view, then shows the logged-in or logged-out layout and, when logged in,
     * requests the user info and the activated rights list.
     */
    @Override
    protected void initViews(View rootView, Bundle state) {
        btnLogin=rootView.findViewById(R.id.btn_unlogin);
        btnOrderAll=rootView.findViewById(R.id.btn_order_all);
        btnOrderIng=rootView.findViewById(R.id.btn_order_ing);
        btnOrderComplete=rootView.findViewById(R.id.btn_order_complete);
        btnMyCard=rootView.findViewById(R.id.btn_mycard);
        btnMyRights=rootView.findViewById(R.id.btn_myrights);
        btnShare=rootView.findViewById(R.id.btn_share);
        btnExchange=rootView.findViewById(R.id.btn_exchange);
        btnProgress=rootView.findViewById(R.id.btn_progress);
        btnAboutUs=rootView.findViewById(R.id.btn_about_us);
        btnContactUs=rootView.findViewById(R.id.btn_contact_us);
        btnLogOut=rootView.findViewById(R.id.btn_log_out);
        btnCancel=rootView.findViewById(R.id.btn_cancel);
        txtActivatedRights=rootView.findViewById(R.id.txt_activated_rights);
        txtName=rootView.findViewById(R.id.txt_name);
        txtPhone=rootView.findViewById(R.id.txt_phone_num);
        txtPoints=rootView.findViewById(R.id.txt_points);
        ivHeadImg=rootView.findViewById(R.id.iv_my_headimg);
        ivHeadImg.setType(0);
        // The logged-in set shows the profile texts, logout, cancel, exchange and progress and
        // hides the login button; the else branch is the exact inverse, and longOut and cancel
        // apply the same logged-out set.
        if (UserConstants.isLogin()){
            txtName.setVisibility(View.VISIBLE);
            txtPhone.setVisibility(View.VISIBLE);
            txtPoints.setVisibility(View.VISIBLE);
            txtActivatedRights.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            btnLogOut.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnExchange.setVisibility(View.VISIBLE);
            btnProgress.setVisibility(View.VISIBLE);
            viewModel.getUserInfo();
            viewModel.getRightsList(false,"activated");
        }else {
            txtName.setVisibility(View.GONE);
            txtPhone.setVisibility(View.GONE);
            txtPoints.setVisibility(View.GONE);
            txtActivatedRights.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogOut.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnExchange.setVisibility(View.GONE);
            btnProgress.setVisibility(View.GONE);
            GlideUtils.loadHeadImg(getActivity(),"",ivHeadImg);
        }
        // The flag defaults to true, so the about-us data is requested only once the flag has been
        // stored as false. Until then aboutUsBean stays unset, and the about-us and contact-us
        // popups, which read it, do not open.
        if(!SPUtils.getBoolean(getContext(), Constants.IS_FIRST_SHOW_PROTOCOL,true)) {
            initData();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("生命周期","onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs each time the fragment starts, so returning from LoginActivity or another screen shows
     * the logged-in layout and refetches user info and rights; it has no logged-out branch, so a
     * logged-out user keeps the state left by initViews, longOut or cancel.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("生命周期","onStart");
        if(UserConstants.isLogin())
        {
            txtName.setVisibility(View.VISIBLE);
            txtPhone.setVisibility(View.VISIBLE);
            txtPoints.setVisibility(View.VISIBLE);
            txtActivatedRights.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            btnLogOut.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnExchange.setVisibility(View.VISIBLE);
            btnProgress.setVisibility(View.VISIBLE);
            viewModel.getUserInfo();
            viewModel.getRightsList(false,"activated");
        }


    }

    /**
     * Starts the about-us request, whose response reaches setPopupdata; in this class only
     * initViews calls it, and only when the stored flag is false.
     */
    public void initData() {
        viewModel.getaboutus();
    }

    /**
     * Builds a new popup on each tap and stores it in popupWindow so its back button can dismiss
     * it; the callback fills the detail text from aboutUsBean and a fixed version label, then the
     * popup is centred over the activity window.
     */
    private void showAboutUs()
    {
        if(aboutUsBean==null)return;
        popupWindow=new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.popupwindow_about_us)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_anim)
                .setBackGroundLevel(0.3F)
                .setViewOnclickListener((view, layoutResId) -> {
                    ConstraintLayout btn_back = view.findViewById(R.id.pop_back);
                    TextView txt_about_us = view.findViewById(R.id.txt_about_us);
                    TextView versiontxt = view.findViewById(R.id.tv_version);
                    txt_about_us.setText(aboutUsBean.getDetail());
                    versiontxt.setText("当前版本v1.0");
                    btn_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.
                showAtLocation((getActivity()).getWindow().
                                getDecorView(),
                        Gravity.CENTER,0,0);
    }
    /**
     * Builds the contact popup the same way, showing the phone and address from aboutUsBean;
     * tapping the phone number can start a call.
     */
    private void showContactUs(){
        if(aboutUsBean==null)return;
        popupWindow=new CommonPopupWindow.Builder(getContext())
                .setView(R.layout.popupwindow_contact_us)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_anim)
                .setBackGroundLevel(0.3F)
                .setViewOnclickListener((view, layoutResId) -> {
                    ConstraintLayout btn_back = view.findViewById(R.id.pop_back);
                    TextView txtphone = view.findViewById(R.id.txt_pop_phone);
                    TextView txtaddress = view.findViewById(R.id.txt_pop_address);
                    txtphone.setText(aboutUsBean.getPhone());
                    txtaddress.setText(aboutUsBean.getAddress());
                    btn_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    txtphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_CALL dials without further user action and needs CALL_PHONE,
                            // so the call starts only when the permission is already held.
                            if (isCallPermissionGranted(getContext())) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + aboutUsBean.getPhone()));
                                startActivity(intent);
                            } else {
                                // Explains why the permission is needed before asking;
                                // setCancelable(false) forces a choice between requesting and
                                // declining.
                                new AlertDialog.Builder(getContext())
                                        .setTitle("拨打电话权限说明")
                                        .setMessage("为了提供联系客服的功能，我们需要获取您的拨打电话权限")
                                        .setPositiveButton("去开启", (dialog, which) -> {
                                                    // If the user grants the permission, onGranted
                                                    // places the same call as the granted branch above;
                                                    // a denial is only logged.
                                                    PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                                                            .callback(new PermissionUtils.SimpleCallback() {
                                                                @Override
                                                                public void onGranted() {
                                                                    Log.i("permission", "权限成功");
                                                                    Intent intent = new Intent();
                                                                    intent.setAction(Intent.ACTION_CALL);
                                                                    intent.setData(Uri.parse("tel:" + aboutUsBean.getPhone()));
                                                                    startActivity(intent);
                                                                }

                                                                @Override
                                                                public void onDenied() {
                                                                    Log.i("permission", "权限被拒绝，暂时无法拨打电话");
                                                                    // 权限被拒绝
                                                                }
                                                            }).request();
                                                }
                                        )
                                        .setNegativeButton("暂不", (dialog, which) ->
                                                {
                                                    Log.i("permission", "用户取消拨打电话权限请求");
                                                    // 用户取消
                                                }
                                        )
                                        .setCancelable(false)
                                        .show();
                            }
                        }

                    });
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.
                showAtLocation((getActivity()).getWindow().
                                getDecorView(),
                        Gravity.CENTER,0,0);
    };
    /**
     * For a logged-in user, opens a bottom popup with chat, Moments and back buttons; a logged-out
     * user is sent to LoginActivity instead.
     */
    private void share(){
        if(UserConstants.isLogin()) {
            popupWindow = new CommonPopupWindow.Builder(getContext())
                    .setView(R.layout.popupwindow_share)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.pop_anim)
                    .setBackGroundLevel(0.3F)
                    .setViewOnclickListener((view, layoutResId) -> {
                        ConstraintLayout cl_back = view.findViewById(R.id.pop_back);
                        ConstraintLayout btn_wechat = view.findViewById(R.id.btn_wechat);
                        ConstraintLayout btn_friends = view.findViewById(R.id.btn_wechat_pyq);

                        btn_wechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag must be set before clickShareAction, because
                                // setShareData reads it only when the share info returns.
                                isShareWX = true;
                                clickShareAction();
                            }
                        });
                        btn_friends.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isShareWX = false;
                                clickShareAction();
                            }
                        });
                        cl_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });

                    })
                    .setOutsideTouchable(true)
                    .create();
            popupWindow.
                    showAtLocation(getActivity().getWindow().
                                    getDecorView(),
                            Gravity.BOTTOM, 0, 0);
        }else
        {
            routeActivity(LoginActivity.class);
        }
    }
    /**
     * Requests share info only when WeixinUtil reports WeChat installed; otherwise it shows a
     * toast and sends no request, so the popup stays open.
     */
    private  void clickShareAction(){
        if(WeixinUtil.isWeixinAvilible(MyApplication.getInstance()))
        {
            viewModel.getShareInfo();
        }else{
            com.blankj.utilcode.util.ToastUtils.showShort("请先安装微信");
        }
    }
    /**
     * Below API 23 (M) permissions are granted at install time, so the check returns true; from M
     * on it asks ContextCompat for CALL_PHONE at runtime.
     */
    public static boolean isCallPermissionGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Handles the result started by jumpToPersonal with code 100: on RESULT_OK it reads headimg,
     * nickname and phone extras into the header; other codes or results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 处理接收到的数据
            String headimg = data.getStringExtra("headimg");
            String name = data.getStringExtra("nickname");
            String phone = data.getStringExtra("phone");
            txtName.setText(name);
            txtPhone.setText(phone);
            GlideUtils.loadHeadImg(getContext(),headimg,ivHeadImg);
        }
    }

}
