/*
 * Shows the signed-in user's profile and lets the user edit it. onResume fetches the profile each
 * time the screen comes forward, and dealUserInfo caches it in userInfoBean and fills the rows.
 * Every edit sends an UpdateInfoRequest through the controller, and dealupdate reloads the profile
 * after a successful update so the rows refresh. The avatar takes the longest path: the album is
 * opened with request 101, onActivityResult uploads the chosen file, and dealuploadimg turns the
 * returned URL into an update. Nickname and profile are edited on other screens, sex in a bottom
 * popup and area in a region picker, and both back paths return avatar, nickname and phone to the
 * caller.
 */
package com.zenvafen.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.UserInfoBean;
import com.zenvafen.app.controller.PersonalController;
import com.zenvafen.app.glide.GlideEngine;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.request.UpdateInfoRequest;
import com.zenvafen.app.utils.DialogHelper;
import com.zenvafen.app.utils.GlideUtils;
import com.zenvafen.app.utils.RegionPickerUtil;
import com.zenvafen.app.utils.ZQImageViewRoundOval;
import com.zenvafen.app.utils.popup.CommonPopupWindow;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class PersonalActivity extends BaseActivity<PersonalController> {
    private ConstraintLayout back;
    private ConstraintLayout btnHead;
    private ConstraintLayout btnNickName;
    private ConstraintLayout btnPhoneNumber;
    private ConstraintLayout btnSex;
    private ConstraintLayout btnPersonalProfile;
    private ConstraintLayout btnArea;

    private TextView title;
    private TextView txtName;
    private TextView txtPhone;
    private TextView txtSex;
    private TextView txtPersonalProfile;
    private TextView txtArea;



    private ZQImageViewRoundOval ivHead;

    /**
     * The most recent sex popup. showCheckSex replaces it each time it builds one, and the popup's
     * submit button dismisses it through this field.
     */
    private CommonPopupWindow popupWindow;

    /**
     * Latest profile from the controller, null until the first load. The edit actions read from
     * it, and the sex popup also writes the chosen sex into it before submitting.
     */
    private UserInfoBean userInfoBean;
    @Override
    protected PersonalController initViewModel() {
        return new ViewModelProvider(PersonalActivity.this).get(PersonalController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }


    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfoBean is set only by dealUserInfo. Once the profile has loaded, the caller
                // gets avatar, nickname and phone back with RESULT_OK; before that no result is set.
                if (userInfoBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("headimg", userInfoBean.getAvatar());
                    intent.putExtra("nickname", userInfoBean.getNickname());
                    intent.putExtra("phone", userInfoBean.getMobile());
                    setResult(Activity.RESULT_OK, intent);
                }

                finish();
            }
        });
        btnHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When image access is already granted the album opens straight away. Otherwise an
                // explanation dialog comes first, and the permission is requested only if the user
                // agrees.
                if (hasImagePermission(PersonalActivity.this)) {
                    EasyPhotos.createAlbum(PersonalActivity.this, false, false, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.huantansheng.easyphotos.sample.fileprovider")
                            .start(101);
                } else {
                    // 显示权限说明对话框
                    new AlertDialog.Builder(PersonalActivity.this)
                            .setTitle("存储权限说明")
                            .setMessage("为了提供更换头像的功能，我们需要申请存储权限。")
                            .setPositiveButton("去开启", (dialog, which) -> {
                                // API 33 and up read photos through READ_MEDIA_IMAGES, while older
                                // releases need READ_EXTERNAL_STORAGE. This matches the checks in
                                // hasImagePermission.
                                PermissionUtils.permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .callback(new PermissionUtils.SimpleCallback() {
                                            @Override
                                            public void onGranted() {
                                                // After the grant the album opens with the same
                                                // request code 101, so onActivityResult handles both
                                                // routes the same way.
                                                EasyPhotos.createAlbum(PersonalActivity.this, true, false, GlideEngine.getInstance())
                                                        .setFileProviderAuthority("com.huantansheng.easyphotos.sample.fileprovider")
                                                        .start(101);
                                            }

                                            @Override
                                            public void onDenied() {
                                                // 用户拒绝时，展示帮助信息
                                                Log.i("permission", "权限被拒绝，暂时无法更改头像");
                                                // The confirm button opens this app's system
                                                // settings page so the user can turn the permission
                                                // on by hand. The cancel button only dismisses the
                                                // dialog.
                                                DialogHelper.showConfirmDialog(PersonalActivity.this, "提示", "请前往设置中心-充电宝盒-权限-存储-允许，打开权限", getString(R.string.cancellation), getString(R.string.sure), v1 -> {
                                                    dismissDialog("");
                                                }, v1 -> {
                                                    // 跳转到应用设置页面
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                    startActivity(intent);
                                                });
                                            }
                                        })
                                        .request();

                            })
                            .setNegativeButton("暂不", (dialog, which) -> {
                                // 用户取消权限请求
                                Log.i("permission", "用户取消存储权限请求");
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });
        btnNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("nickname", userInfoBean == null ? null : userInfoBean.getNickname());
                // The editor gets the current nickname, or a blank field before the profile has
                // loaded. onResume reloads the profile, so the new name shows on return.
                routeActivity(EditNicknameActivity.class,bundle);
            }
        });
        btnPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The sex field is edited in place through a bottom popup rather than a separate screen.
        // The popup starts from the loaded sex, so a tap before the profile has loaded does nothing.
        btnSex.setOnClickListener(v->{
            if (userInfoBean == null) return;
            showCheckSex();
        });

        btnPersonalProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Works like the nickname row: the profile editor gets the current text, or null
                // before the profile has loaded, and onResume reloads the profile on return.
                bundle.putString("profile", userInfoBean == null ? null : userInfoBean.getProfile());
                routeActivity(EditProfileActivity.class,bundle);
            }
        });
        btnArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionPicker();
            }
        });
    }

    @Override
    protected void initViewModelListener() {
        // All four observers follow this activity's lifecycle. Field updates, including the one
        // made after an avatar upload, end in dealupdate, and errors the controller posts appear
        // as a toast through dealError.
        viewModel.getUserinfoResponseData().observe(this,this::dealUserInfo);
        viewModel.getUpdateUserinfoResponseData().observe(this,this::dealupdate);
        viewModel.getUploadImgResponseData().observe(this,this::dealuploadimg);
        viewModel.getError().observe(this,this::dealError);
    }

    /**
     * An empty URL sends nothing. A non-empty URL becomes an update that carries only the avatar
     * field.
     */
    private void dealuploadimg(String avatarUrl) {
        if (!avatarUrl.isEmpty()) {
            UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
            updateInfoRequest.setAvatar(avatarUrl);
            viewModel.updateUserInfo(updateInfoRequest);
        }
    }

    /**
     * Only shows the message. The rows keep whatever values they already display.
     */
    private void dealError(ChangeBaseResponseError changeBaseResponseError) {
        showCenterToast(changeBaseResponseError.getErrorMsg());
    }

    /**
     * Only a true result shows the toast and reloads the profile. A false result leaves the old
     * values on screen.
     */
    private void dealupdate(Boolean aBoolean) {
        if (aBoolean) {
            showCenterToast(R.string.update_success);
            viewModel.getUserInfo();
        }
    }

    /**
     * Replaces the cached bean and repaints every row. It runs on each load, including the reload
     * after an update.
     */
    private void dealUserInfo(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        txtName.setText(userInfoBean.getNickname());
        txtPhone.setText(userInfoBean.getMobile());
        // Sex code 1 shows 男 (male); any other value shows 女 (female).
        txtSex.setText(userInfoBean.getSex() == 1 ? "男" : "女");
        txtPersonalProfile.setText(userInfoBean.getProfile());
        // TextUtils.isEmpty treats null and empty alike, so a missing area name shows the 请选择地址
        // prompt.
        txtArea.setText(TextUtils.isEmpty(userInfoBean.getAreaName()) ? "请选择地址" : userInfoBean.getAreaName());
        GlideUtils.loadHeadImg(this, userInfoBean.getAvatar(), ivHead);
    }

    @Override
    protected void initViews() {

        back = findViewById(R.id.common_title_bg);
        title = findViewById(R.id.common_title);

        ivHead = findViewById(R.id.personal_head_img);
        ivHead.setType(0);
        btnHead = findViewById(R.id.btn_head);
        btnNickName = findViewById(R.id.btn_nickname);
        btnPhoneNumber = findViewById(R.id.btn_phone);
        btnSex = findViewById(R.id.btn_sex);
        btnArea = findViewById(R.id.btn_area);
        btnPersonalProfile = findViewById(R.id.btn_profile);

        txtName = findViewById(R.id.txt_nickname);
        txtPhone = findViewById(R.id.txt_phone);
        txtSex = findViewById(R.id.txt_sex);
        txtArea = findViewById(R.id.txt_area);
        txtPersonalProfile = findViewById(R.id.txt_profile);
        title.setText(R.string.personal_profile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK leads to an upload. A cancel from any request shows the
        // cancel toast, and any other result code does nothing.
        if (RESULT_OK == resultCode) {
            if (requestCode == 101) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                data.getBooleanExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false);
                // Only the first selected photo's file path is uploaded. An empty selection
                // uploads nothing.
                if (!resultPhotos.isEmpty()) {
                    viewModel.uploadImg(resultPhotos.get(0).path);
               }

            }
        } else if (resultCode == RESULT_CANCELED) {
            showCenterToast(R.string.cancel);
        }
    }

    /**
     * Builds a new bottom popup on each call. Its callback finds the views inside the inflated
     * layout and wires them to the cached userInfoBean.
     */
    private void showCheckSex() {
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popupwindow_check_sex)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_anim)
                .setBackGroundLevel(0.3f)
                .setViewOnclickListener((view, layoutResId) -> {
                    ConstraintLayout popBack = view.findViewById(R.id.pop_back);
                    TextView txtman = view.findViewById(R.id.pop_man);
                    TextView txtwoman = view.findViewById(R.id.pop_woman);
                    TextView updateSex = view.findViewById(R.id.update_sex);

                    // The highlight starts from the cached sex. A value of 1 marks male; any other
                    // value is rewritten to 2 and marks female. From here on the cached value is
                    // therefore always 1 or 2.
                    if (userInfoBean.getSex() == 1) {
                        txtman.setTextColor(Color.rgb(0x2F, 0xCC, 0x71));
                        txtwoman.setTextColor(Color.rgb(0x2A, 0x2A, 0x2A));
                    }else {
                        userInfoBean.setSex(2);
                        txtman.setTextColor(Color.rgb(0x2A, 0x2A, 0x2A));
                        txtwoman.setTextColor(Color.rgb(0x2F, 0xCC, 0x71));
                    }
                    // Taps change only the highlight and the cached bean. Nothing is sent until
                    // the update button is pressed.
                    txtman.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txtman.setTextColor(Color.rgb(0x2F, 0xCC, 0x71));
                            txtwoman.setTextColor(Color.rgb(0x2A, 0x2A, 0x2A));
                            userInfoBean.setSex(1);
                        }
                    });
                    txtwoman.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txtman.setTextColor(Color.rgb(0x2A, 0x2A, 0x2A));
                            txtwoman.setTextColor(Color.rgb(0x2F, 0xCC, 0x71));
                            userInfoBean.setSex(2);
                        }
                    });
                    updateSex.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends only the sex field, as a string such as "2". The popup closes
                            // at once, and dealupdate reloads the profile if the update succeeds.
                            UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
                            updateInfoRequest.setSex(userInfoBean.getSex()+"");
                            viewModel.updateUserInfo(updateInfoRequest);
                            popupWindow.dismiss();
                        }
                    });

                })
                .setOutsideTouchable(true)
                .create();

        // Anchored to the window's decor view at the bottom with no offset, so the popup sits
        // along the bottom edge of the screen.
        popupWindow.showAtLocation(PersonalActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showRegionPicker() {

        // Each tap builds a new picker. Only the selection callback acts on the user's choice.
        RegionPickerUtil regionPickerUtil = new RegionPickerUtil(this);
        regionPickerUtil.setOnRegionSelectListener(new RegionPickerUtil.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(String province, String provinceCode, String city, String cityCode, String area, String areaCode) {
                UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
                // Only the area code is sent. The names and other codes from the picker are not
                // stored, and the displayed area name comes back from the profile reload.
                updateInfoRequest.setAdcode(areaCode);
                viewModel.updateUserInfo(updateInfoRequest);
            }

            @Override
            public void onError(String error) {
            }
        });

        // 显示地区选择器
        regionPickerUtil.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here fills the rows on first start and refreshes them after returning from the
        // nickname or profile editor.
        viewModel.getUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the title-bar back button, and likewise
        // none before the profile has loaded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userInfoBean != null) {
                Intent intent = new Intent();
                intent.putExtra("headimg", userInfoBean.getAvatar());
                intent.putExtra("nickname", userInfoBean.getNickname());
                intent.putExtra("phone", userInfoBean.getMobile());
                setResult(Activity.RESULT_OK, intent);
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Below API 23, storage permission is granted at install time, so the method returns true.
     * From API 23 to 32 READ_EXTERNAL_STORAGE is checked, and from API 33 READ_MEDIA_IMAGES.
     */
    public boolean hasImagePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_MEDIA_IMAGES);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            return true;
        }
    }


}
