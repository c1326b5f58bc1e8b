/*
 * Edits the user's personal profile text, prefilled from the "profile" intent extra when it is
 * present and not empty. A text watcher caps the field at 150 characters. Save sends an
 * UpdateInfoRequest holding only the profile through PersonalController. A true update result
 * shows a toast and reloads the user info, while controller errors are shown as toasts.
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

public class EditProfileActivity extends BaseActivity<PersonalController> {


    private TextView title;
    private ConstraintLayout btnBack;
    private EditText edtProfile;
    private TextView btnSave;

    @Override
    protected PersonalController initViewModel() {
        return new ViewModelProvider(this).get(PersonalController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editprofile;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(btnBack, () -> finish());
        RxHelper.setOnClickListener(btnSave, () -> updateProfile());
        edtProfile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 监听简介长度
                int maxLength = 150;
                // For example, 160 characters are cut to the first 150. The setText call triggers
                // this method again at length 150, which is within the cap, so the cutting stops
                // there.
                if (charSequence.length() > maxLength) {
                    showCenterToast("简介不能超过150个字");
                    String trimmedText = charSequence.toString().substring(0, maxLength);
                    edtProfile.setText(trimmedText);
                    // Putting the cursor at 150 is valid because the text was just set to exactly
                    // 150 characters.
                    edtProfile.setSelection(maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getUpdateUserinfoResponseData().observe(this, this::dealupdate);
        viewModel.getError().observe(this, this::dealError);
    }

    private void dealupdate(Boolean result) {
        if (result) {
            showCenterToast(R.string.update_success);
            // After a successful update the user info is requested again, and the screen is left
            // open.
            viewModel.getUserInfo();
        }
    }

    private void dealError(ChangeBaseResponseError e) {
        showCenterToast(e.getErrorMsg());
    }

    private void updateProfile() {
        // Only an empty field is refused; text of spaces alone passes and is sent.
        if (edtProfile.getText().toString().isEmpty()) {
            showCenterToast(R.string.please_enter_nick_name);
            return;
        }

        UpdateInfoRequest request = new UpdateInfoRequest();
        // The request carries only the profile; all other fields are left unset.
        request.setProfile(edtProfile.getText().toString());
        viewModel.updateUserInfo(request);
    }

    @Override
    protected void initViews() {
        btnBack = findViewById(R.id.common_icon_back);
        title = findViewById(R.id.common_title);
        edtProfile = findViewById(R.id.edt_profile);
        btnSave = findViewById(R.id.txt_save);
        title.setText(R.string.edit_personal_profile);


        // Without a non-empty "profile" extra, the field keeps whatever the layout gives it.
        String profile = getIntent().getStringExtra("profile");
        if (profile != null && !profile.isEmpty()) {
            edtProfile.setText(profile);
        }
    }
}
