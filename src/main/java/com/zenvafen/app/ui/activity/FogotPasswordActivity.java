/*
 * Password-reset screen driven by SMS verification. The user enters a phone number and asks for a
 * code through sedCode; the controller's send-SMS LiveData then starts a 60-second resend
 * countdown. confirm checks the phone number, code and new password, then passes all three,
 * trimmed, to the controller's reSetpwd. Results come back through three LiveData streams observed
 * in initViewModelListener: a successful reset shows a toast and opens LoginActivity 1.2 seconds
 * later, and an error shows its message as a toast. Countdown state lives in the countdown and
 * handler fields, and onDestroy clears the handler.
 */
package com.zenvafen.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.FogotPasswordController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.popup.CommonPopupWindow;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class FogotPasswordActivity extends BaseActivity<FogotPasswordController> {
    private ConstraintLayout back;
    private TextView title;
    private EditText edtPhoneNum;
    private ConstraintLayout btnClear;
    private EditText edtCode;
    private TextView btnGetCode;
    private TextView tvCountdown;
    private EditText edtPwd;
    private ConstraintLayout btnDisplay;
    private ImageView ivDisplay;
    private TextView txtDisplay;
    private CommonPopupWindow popupWindow;
    /**
     * isDisplay starts false; each tap of btnDisplay flips it and swaps the password field's
     * transformation method.
     */
    private boolean isDisplay;
    private TextView btnConfirm;
    private TextView btnUserAgreement;
    private TextView btnPrivacyPolicy;
    /**
     * Seconds left in the resend countdown; startCountdown decrements it and puts it back to 60 on
     * reaching zero, so the next send starts a full minute again.
     */
    private int countdown = 60;
    /**
     * Used only by the countdown, so onDestroy can drop all its pending ticks with one call.
     */
    private Handler handler = new Handler();

    @Override
    protected FogotPasswordController initViewModel() {
        return new ViewModelProvider(this).get(FogotPasswordController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fogotpassword;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(back, this::finish);
        edtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The clear button is visible only while the phone field holds text, including
                // whitespace-only text, since this check does not trim.
                if (!s.toString().isEmpty()) {
                    btnClear.setVisibility(View.VISIBLE);
                }else {
                    btnClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnClear.setOnClickListener(view -> {
            // Setting null empties the field, which fires onTextChanged with an empty sequence and
            // hides this clear button again.
            edtPhoneNum.setText(null);
        });

        btnDisplay.setOnClickListener(view -> {
            // Because isDisplay starts false, the first tap takes the else branch, sets it true
            // and applies the masking method.
            if (isDisplay) {
                isDisplay = false;
                ivDisplay.setSelected(true);
                txtDisplay.setText("显示");
                edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
            } else {
                isDisplay = true;
                ivDisplay.setSelected(false);
                txtDisplay.setText("隐藏");
                edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
            }
        });

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sedCode();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    @Override
    protected void initViewModelListener() {
        // observe ties each stream to this activity's lifecycle, so the handlers run only while
        // the screen is started and stop once it is destroyed.
        viewModel.getResetPassWordResponseData().observe(this, this::dealResetPwdData);
        viewModel.getSenSmsResponseData().observe(this, this::dealSendSmsData);
        viewModel.getError().observe(this, this::dealErrorData);
    }

    private void dealSendSmsData(Boolean data) {
        // The Boolean payload is not inspected; any emission counts as a sent code and starts the
        // countdown.
        showCenterToast(R.string.successfully_sent);
        startCountdown();
    }
    private void dealResetPwdData(Boolean data) {
        // Only a true result leads to the success path; false produces no message here.
        if (data) {
            showResetSuccess();
        }
    }
    private void dealErrorData(ChangeBaseResponseError error) {
        showToast(error.getErrorMsg());
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        title.setText(R.string.forgot_password_title);

        edtPhoneNum = findViewById(R.id.edt_account_num);
        btnClear = findViewById(R.id.btn_clear);
        edtCode = findViewById(R.id.edt_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        tvCountdown = findViewById(R.id.tv_countdown);
        edtPwd = findViewById(R.id.edt_pwd);
        btnDisplay = findViewById(R.id.btn_display);
        ivDisplay = findViewById(R.id.iv_display);
        txtDisplay = findViewById(R.id.txt_display);
        btnConfirm = findViewById(R.id.txt_confirm);
        btnUserAgreement = findViewById(R.id.txt_user_agreement);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);

    }


    /**
     * Hides the get-code button and shows the counter at once, then ticks once per second. Trace:
     * the label first shows 60, and after 1 s countdown becomes 59 and is shown. The tick that
     * takes it from 1 to 0, about 60 s in, hides the counter, shows the button again and resets
     * the value to 60.
     */
    private void startCountdown() {
        tvCountdown.setVisibility(View.VISIBLE);
        btnGetCode.setVisibility(View.GONE);
        tvCountdown.setText("重新获取("+countdown+")");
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
                    // Re-posting the same Runnable schedules the next tick; nothing is posted once
                    // zero is reached, which ends the loop.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void sedCode() {
        // Because of the trim, a number made only of spaces is rejected here with the
        // empty-account message, and no request is sent.
        if (TextUtils.isEmpty(edtPhoneNum.getText().toString().trim())) {
            showCenterToast(R.string.error_account_empty);
            return;
        }
        viewModel.sendSmsCode(edtPhoneNum.getText().toString().trim());
    }

    private void confirm() {
        // Fields are checked in the order phone, code, password, and only the first empty one is
        // reported; the request goes out only when all three have non-blank text.
        if (TextUtils.isEmpty(edtPhoneNum.getText().toString().trim())) {
            showCenterToast(R.string.error_account_empty);
            return;
        }
        if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
            showCenterToast(R.string.error_code_empty);
            return;
        }

        if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
            showCenterToast(R.string.error_password_empty);
            return;
        }
        viewModel.reSetpwd(edtPhoneNum.getText().toString().trim(),edtCode.getText().toString().trim(),edtPwd.getText().toString().trim());
    }

    private void showResetSuccess() {
        showCenterToast("密码修改成功");
        // The delay leaves the toast visible before routing. This posts to its own main-looper
        // Handler, not the handler field, so onDestroy's removal does not reach it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                routeActivityFinish(LoginActivity.class);
            }
        }, 1200);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback with a null token stops a running countdown from updating views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
