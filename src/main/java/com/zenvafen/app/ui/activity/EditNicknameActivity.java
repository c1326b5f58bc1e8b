/*
 * Edits the user's nickname, prefilled from the "nickname" intent extra when it is present and not
 * empty. A text watcher keeps the field at 10 characters or fewer. Save sends an UpdateInfoRequest
 * holding only the nickname through PersonalController. A true result shows a toast and asks the
 * controller to reload the user info, while errors from the controller are shown as toasts.
 */
package com.zenvafen.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.controller.PersonalController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.request.UpdateInfoRequest;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class EditNicknameActivity extends BaseActivity<PersonalController> {

    private TextView title;
    private ConstraintLayout btnBack;
    private EditText edtNickName;
    private TextView btnSave;

    @Override
    protected PersonalController initViewModel() {
        return new ViewModelProvider(this).get(PersonalController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editnickname;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, () -> finish());
        RxHelper.setOnClickListener(btnSave, () -> updateNickName());
        edtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 监听昵称长度
                int maxLength = 10;
                // For example, pasting 12 characters leaves the first 10. The setText call fires
                // this method again with length 10, which is not over the limit, so it does not
                // loop.
                if (charSequence.length() > maxLength) {
                    showCenterToast("昵称不能超过10个字");
                    String trimmedText = charSequence.toString().substring(0, maxLength);
                    edtNickName.setText(trimmedText);
                    // The cursor is put back at the end; index 10 is valid because the text now
                    // has exactly 10 characters.
                    edtNickName.setSelection(maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void updateNickName() {
        // Only a truly empty field is refused; a nickname made of spaces is not empty and is sent.
        if (edtNickName.getText().toString().isEmpty()) {
            showCenterToast(R.string.please_enter_nick_name);
            return;
        }

        UpdateInfoRequest request = new UpdateInfoRequest();
        // Only the nickname is set on the request; its other fields stay at their defaults.
        request.setNickname(edtNickName.getText().toString());
        viewModel.updateUserInfo(request);
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getUpdateUserinfoResponseData().observe(this, this::dealupdate);
        viewModel.getError().observe(this, this::dealError);
    }

    private void dealError(ChangeBaseResponseError e) {
        showCenterToast(e.getErrorMsg());
    }

    private void dealupdate(Boolean result) {
        if (result) {
            showCenterToast(R.string.update_success);
            // On success the user info is fetched again, and the activity stays open rather than
            // finishing.
            viewModel.getUserInfo();
        }
    }

    @Override
    protected void initViews() {
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        edtNickName = findViewById(R.id.edt_nickname);
        btnSave = findViewById(R.id.txt_save);
        title.setText(R.string.edit_nickname);

        // A missing or empty extra leaves the field as the layout defines it.
        String nickName = getIntent().getStringExtra("nickname");
        if (nickName != null && !nickName.isEmpty()) {
            edtNickName.setText(nickName);
        }
    }

}
