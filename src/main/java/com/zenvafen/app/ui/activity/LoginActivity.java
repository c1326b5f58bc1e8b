/*
 * Runs a phone-number login screen whose one input field switches between password entry and SMS
 * verification-code entry, checks the fields, and passes requests to LoginController. Button
 * clicks call login() or sedCode(), and these call the controller. The controller answers on three
 * LiveData streams, observed in initViewModelListener, which lead to dealLoginData,
 * dealSendSmsData and dealLoginErrorData. The label of btnLoginType acts as the shared mode flag
 * for the switch listener, login() and dealLoginData. handler and countdown hold the resend timer,
 * which the mode switch reads and onDestroy clears.
 */
package com.zenvafen.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.LoginBean;
import com.zenvafen.app.controller.LoginController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.SPUtils;
import com.zenvafen.app.utils.UserConstants;

public class LoginActivity extends BaseActivity<LoginController> {

    private TextView txtLoginTypeC;
    private TextView txtLoginTypeE;
    private EditText edtPhoneNum;
    private EditText edtPwd;
    private TextView btnGetCode;
    private TextView tvCountdown;
    private TextView btnLoginType;
    private TextView btnForgotPwd;
    private TextView btnLogin;
    private ConstraintLayout btnClear;
    private ConstraintLayout btnBack;
    /**
     * Seconds left on the resend timer. Each tick lowers it by one and sets it back to 60 when it
     * reaches zero, so every new countdown starts from 60.
     */
    private int countdown = 60;
    /**
     * Runs the countdown's ticks. The no-argument Handler uses the looper of the thread that
     * creates the activity, the main thread, so the ticks can update views.
     */
    private Handler handler = new Handler();
    private TextView btnUserAgreement;
    private TextView btnPrivacyPolicy;
    private ImageView iv_privateLegacy;

    @Override
    protected LoginController initViewModel() {
        return new ViewModelProvider(this).get(LoginController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListener() {
        // The switch button shows the mode it will switch to, and its label is compared with a
        // literal, so the branch taken depends on that text matching exactly. Both branches empty
        // the shared field, so a typed code or password is not carried over into the other mode.
        btnLoginType.setOnClickListener(view -> {
            if (btnLoginType.getText().equals("密码登录")) {
                txtLoginTypeC.setText(R.string.login_by_password);
                txtLoginTypeE.setText(R.string.pwd_login_english);
                tvCountdown.setVisibility(View.GONE);
                btnGetCode.setVisibility(View.GONE);
                btnLoginType.setText(R.string.login_by_code);
                edtPwd.setHint(R.string.please_enter_the_pwd);
                edtPwd.setText("");
                // Masks the field as a password; the code branch below sets plain text, so a typed
                // code stays visible.
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                txtLoginTypeC.setText(R.string.login_by_code);
                txtLoginTypeE.setText(R.string.verification_code_login_english);
                // A countdown still running has its next tick pending on the handler.
                tvCountdown.setVisibility(handler.hasMessages(0) ? View.VISIBLE : View.GONE);
                btnGetCode.setVisibility(handler.hasMessages(0) ? View.GONE : View.VISIBLE);
                btnLoginType.setText(R.string.login_by_password);
                edtPwd.setHint(R.string.please_enter_the_verification_code);
                edtPwd.setText("");
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        });


        btnForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeActivity(FogotPasswordActivity.class);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                login();
            }
        });

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sedCode();
            }
        });
        edtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button whenever the phone field holds any text, spaces included.
                if (!s.toString().isEmpty()) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtPhoneNum.setText(null);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tile", "隐私政策");
                bundle.putString("H5URL", Constants.PRIVACY_PROTOCOL_URL);
                routeActivity(H5Activity.class, bundle);
            }
        });
        btnUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tile", "用户服务协议");
                bundle.putString("H5URL", Constants.USER_PROTOCOL_URL);
                routeActivity(H5Activity.class, bundle);
            }
        });

        iv_privateLegacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of this image serves as the agreement check box; login()
                // stops with a toast until it is selected.
                iv_privateLegacy.setSelected(!iv_privateLegacy.isSelected());
            }
        });
    }

    @Override
    protected void initViewModelListener() {
        // Each response stream goes to one handler. Observing with this activity as lifecycle
        // owner stops the callbacks once it is destroyed.
        viewModel.getLoginResponseData().observe(this, this::dealLoginData);
        viewModel.getSenSmsResponseData().observe(this, this::dealSendSmsData);
        viewModel.getLoginError().observe(this, this::dealLoginErrorData);
    }

    /**
     * The Boolean payload is not read: any value posted to this stream counts as a sent code and
     * starts the 60-second resend timer.
     */
    private void dealSendSmsData(Boolean sendSms) {
        showCenterToast(R.string.successfully_sent);
        startCountdown();
    }

    private void dealLoginErrorData(ChangeBaseResponseError error) {
        showToast(error.getErrorMsg());
    }

    /**
     * Clears the task's other activities, saves the access token and user id in preferences, then
     * picks the next screen. Under the literal's label, an account whose isPassword is not 1 goes
     * to SetPasswordActivity; every other case goes to MainActivity.
     */
    private void dealLoginData(LoginBean loginBean) {
        finishAffinity();
        SPUtils.putString(this, UserConstants.TAG_USER, loginBean.getAccessToken());
        SPUtils.putLong(this, UserConstants.USER_ID, loginBean.getUserId());
        if (btnLoginType.getText().equals("密码登录")) {
            if (loginBean.getIsPassword() == 1) { // 已设置密码
                showCenterToast(R.string.login_success);
                routeActivityFinish(MainActivity.class);
                finish();
            } else {    // 未设置密码
                showCenterToast(R.string.login_success);
                routeActivityFinish(SetPasswordActivity.class);
                finish();
            }
        } else {
            showCenterToast(R.string.login_success);
            routeActivityFinish(MainActivity.class);
            finish();
        }

    }


    @Override
    protected void initViews() {
        txtLoginTypeC = findViewById(R.id.txt_top_login_type_chinese);
        txtLoginTypeE = findViewById(R.id.txt_top_login_type_english);
        edtPhoneNum = findViewById(R.id.edt_account_num);
        edtPwd = findViewById(R.id.edt_pwd);
        btnGetCode = findViewById(R.id.btn_get_code);
        tvCountdown = findViewById(R.id.tv_countdown);
        btnLoginType = findViewById(R.id.btn_login_type);
        btnForgotPwd = findViewById(R.id.btn_forgot_pwd);
        btnLogin = findViewById(R.id.txt_login);
        btnClear = findViewById(R.id.btn_clear);
        btnBack = findViewById(R.id.btn_login_back);
        btnUserAgreement = findViewById(R.id.txt_user_agreement);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);
        iv_privateLegacy = findViewById(R.id.iv_partner_privateLegacy);
    }


    /**
     * Swaps the get-code button for the countdown label and schedules a tick every 1000 ms.
     * Starting from 60, the first tick after one second shows 59. The tick that brings the count
     * to 0, sixty seconds in, hides the label, brings back the button and resets the count to 60
     * without reposting, which ends the chain.
     */
    private void startCountdown() {
        // 显示倒计时TextView
        tvCountdown.setVisibility(View.VISIBLE);
        btnGetCode.setVisibility(View.GONE);

        tvCountdown.setText("重新获取(" + countdown + ")");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;

                if (countdown <= 0) {
                    tvCountdown.setText("重新获取");
                    tvCountdown.setVisibility(View.GONE);
                    btnGetCode.setVisibility(View.VISIBLE);
                    countdown = 60;
                } else {
                    tvCountdown.setText("重新获取(" + countdown + ")");

                    // Reposting the same Runnable keeps exactly one pending message on the
                    // handler, which is what the mode switch's hasMessages(0) check detects.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Checks in order: a non-blank phone number, a selected agreement, then a non-blank second
     * field. The first failure shows a toast and returns without a request. Both values are
     * trimmed before sending. When the label equals the literal, the second field is sent as an
     * SMS code to validateSmsCode; otherwise it is sent as a password to login.
     */
    private void login() {
        if (TextUtils.isEmpty(edtPhoneNum.getText().toString().trim())) {
            showCenterToast(R.string.error_account_empty);
            return;
        }
        if (!iv_privateLegacy.isSelected()) {
            showCenterToast("请阅读并同意隐私政策和用户协议");
            return;
        }

        if (btnLoginType.getText().equals("密码登录")) {
            if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
                showCenterToast(R.string.error_code_empty);
                return;
            }
            viewModel.validateSmsCode(edtPhoneNum.getText().toString().trim(), edtPwd.getText().toString().trim());
        } else {
            if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
                showCenterToast(R.string.error_password_empty);
                return;
            }
            viewModel.login(edtPhoneNum.getText().toString().trim(), edtPwd.getText().toString().trim());
        }
    }

    /**
     * Requests an SMS code for the trimmed phone number. Only a blank number is rejected here; the
     * agreement box is not checked. The countdown starts only when the controller reports a sent
     * code.
     */
    private void sedCode() {
        if (TextUtils.isEmpty(edtPhoneNum.getText().toString().trim())) {
            showCenterToast(R.string.error_account_empty);
            return;
        }

        viewModel.sendSmsCode(edtPhoneNum.getText().toString().trim());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending tick, so no Runnable touches this activity's views
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
