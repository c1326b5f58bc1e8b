/*
 * Collects a new password, rejects it if it is blank after trimming, and passes it to
 * LoginController.setPassword. The controller reports back through getSetPassWordResponseData and
 * getLoginError. A true result opens a popup whose button dismisses it and goes on through
 * routeActivityFinish to MainActivity, and skip goes there at once. A false result changes nothing
 * on screen.
 */
package com.zenvafen.app.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.LoginController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.popup.CommonPopupWindow;
import com.teltenor.packinghttp.utils.helper.RxHelper;

/**
 * 设置登录密码：验证码登录且未设置过密码的用户进入此页。The token stored at login is sent with
 * the new password; after the success popup, or on skip, the user goes on to MainActivity.
 */
public class SetPasswordActivity extends BaseActivity<LoginController> {

    private EditText edtPwd;
    private TextView btnConfirm;
    private TextView btnSkip;
    /**
     * Kept as a field so the button listener inside the popup can dismiss it; by the time that
     * button can be tapped, create has returned and this field holds the popup.
     */
    private CommonPopupWindow popupWindow;

    @Override
    protected LoginController initViewModel() {
        return new ViewModelProvider(this).get(LoginController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpassword;
    }

    @Override
    protected void initViews() {
        edtPwd = findViewById(R.id.edt_pwd);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnSkip = findViewById(R.id.btn_skip);
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnSkip, () -> routeActivityFinish(MainActivity.class));
        RxHelper.setOnClickListener(btnConfirm, this::setPassword);
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getSetPassWordResponseData().observe(this, this::dealSetPasswordData);
        viewModel.getLoginError().observe(this, this::dealErrorData);
    }

    private void setPassword() {
        // Trimmed first, so a password of only spaces is rejected like an empty one, and the
        // trimmed text is what gets sent, e.g. "  abc " is sent as "abc".
        String password = edtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showCenterToast(R.string.please_enter_new_pwd);
            return;
        }
        viewModel.setPassword(password);
    }

    private void dealSetPasswordData(Boolean result) {
        if (result) {
            showSuccessPopup();
        }
    }

    private void dealErrorData(ChangeBaseResponseError error) {
        // Errors from the controller use showToast, while the empty-password check uses the
        // centred toast.
        showToast(error.getErrorMsg());
    }

    /**
     * 设置成功弹窗，确定后进入首页
     */
    private void showSuccessPopup() {
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popupwindow_setpwd_success)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_anim)
                .setBackGroundLevel(0.3f)
                .setViewOnclickListener((view, layoutResId) -> {
                    // Looked up in the popup's own view, not the activity's, although it shares
                    // the btn_confirm id with the page's button.
                    TextView btnOk = view.findViewById(R.id.btn_confirm);
                    btnOk.setOnClickListener(v -> {
                        popupWindow.dismiss();
                        routeActivityFinish(MainActivity.class);
                    });
                })
                .setOutsideTouchable(false)
                .create();
        // Shown centred on the decor view, so it sits over the whole window rather than over any
        // one view.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
