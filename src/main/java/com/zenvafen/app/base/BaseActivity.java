/*
 * Gives activities that subclass it a fixed startup sequence and a set of shared screen helpers.
 * onCreate sets the layout, applies the status bar settings, builds the subclass view model and
 * hands it the activity lifecycle. It then calls the subclass hooks in order: views, the
 * loading-dialog observer, view model observers, then listeners. The view model's loading LiveData
 * drives one tracked Dialog, which onDestroy dismisses along with the RxBus registration. The
 * other helpers show and dismiss tagged dialog fragments, start activities with optional extras or
 * request codes, put an empty view on list adapters, and show short toasts.
 */
package com.zenvafen.app.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.utils.DialogHelper;
import com.zenvafen.app.utils.StatusBarHelper;

public abstract class BaseActivity<V extends BaseViewModel> extends AppCompatActivity {

    /**
     * Null until setViewModelLifecycle runs inside onCreate, so subclass code in initViews or
     * later sees the instance returned by initViewModel.
     */
    protected V viewModel;

    /**
     * The one loading dialog this activity tracks; each show replaces it after dismissing any
     * visible one, so dialogs are never stacked.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so subclasses can find their views there.
        setContentView(getLayoutId());
        initStatusBarHide();
        initStatusBarImmersion();
        // This must come before hideOrShowLoadingDialog and initViewModelListener, because both
        // read viewModel.
        setViewModelLifecycle();
        initViews();
        hideOrShowLoadingDialog();
        initViewModelListener();
        initListener();
    }

    private void hideOrShowLoadingDialog(){
        // With the activity as owner, updates are delivered only while it is at least started, and
        // the observer is removed on destroy.
        viewModel.getShowLoadingDialog().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Zero closes the dialog, and any other value is passed on as a string resource id
                // for the message text. Unboxing means a posted null is not expected here.
                if (integer == 0) {
                    hideLoadingDialog();
                } else {
                    showLoadingDialog(integer);
                }
            }
        });

    }

    /**
     * Protected so a subclass can override it to skip or change status bar handling; both status
     * bar steps run before the view model exists.
     */
    protected void initStatusBarHide() {
        new StatusBarHelper.Builder().build().hideBar(this);
    }

    protected void initStatusBarImmersion() {
        new StatusBarHelper.Builder().build().immersionBar(this);
    }

    protected void setViewModelLifecycle() {
        viewModel = initViewModel();
        viewModel.setLifecycle(getLifecycle());
    }

    //ViewModel初始化
    protected abstract V initViewModel();

    //视图初始化
    protected abstract void initViews();

    //初始化监听
    protected abstract void initListener();

    //ViewModel处理响应数据
    protected abstract void initViewModelListener();

    //获取layoutId
    protected abstract int getLayoutId();

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog(int resId) {
        // Dismiss a visible dialog first so that only one is on screen and the field never loses
        // track of a showing one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogHelper.showBaseDialog(this, getString(resId));
        // A touch outside closes the dialog on its own, so a later hide may find it already gone.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideLoadingDialog() {
        // Dismisses without checking isShowing, and keeps the reference, so the next show still
        // sees this instance.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置统一的列表缺省页
     * @param adapter
     * @param iconResid 未使用
     * @param text      缺省页提示文字
     */
    protected void setCommonEmptyView(BaseQuickAdapter adapter, String iconResid, String text) {
        // Inflated without a parent, so the empty view gets no layout params from a container.
        View emptyView = getLayoutInflater().inflate(R.layout.common_empty_view, null);
        TextView title_tv = emptyView.findViewById(R.id.sub_title);
        // An empty or null text keeps the layout's default subtitle.
        if (!TextUtils.isEmpty(text)) {
            title_tv.setText(text);
        }
        // Clearing the adapter's own list before setting the empty view makes that view appear
        // after notifyDataSetChanged.
        adapter.getData().clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示对话框
     *
     * @param fragment             对话框
     * @param dialogFragmentString 对话框tag
     */
    protected void showDialog(BaseDialogFragment fragment, String dialogFragmentString) {
        // Returns early when the activity is finishing, or when this fragment's dialog is already
        // visible, so repeated calls do not add it twice.
        if (isFinishing() || (fragment.getDialog() != null && fragment.getDialog().isShowing())) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment already under the same tag is removed in the same transaction, so one tag
        // maps to at most one dialog.
        Fragment prev = fragmentManager.findFragmentByTag(dialogFragmentString);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(fragment, dialogFragmentString);
        // Committing while allowing state loss lets this run after onSaveInstanceState without
        // throwing, but the change may not survive a state restore.
        ft.commitAllowingStateLoss();
        ft.show(fragment);
    }


    /**
     * 关闭DialogFragment
     *
     * @param dialogFragmentString
     */
    protected void dismissDialog(String dialogFragmentString) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(dialogFragmentString);
        if (prev != null) {
            // Anything found under the tag is assumed to be a BaseDialogFragment; another type
            // throws ClassCastException.
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment) prev;
            // Dismissal happens only while the activity is alive and the dialog is visible;
            // otherwise the call does nothing.
            if (!isFinishing() && !isDestroyed()
                    && baseDialogFragment.getDialog() != null && baseDialogFragment.getDialog().isShowing()) {
                baseDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     */
    protected void routeActivity(Class targetClass) {
        // Starts the target with no extras, and the current activity stays on the back stack.
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    /**
     * 路由到目标Activity并关闭当前页
     *
     * @param targetClass
     */
    protected void routeActivityFinish(Class targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
        // finish after startActivity takes this activity off the back stack, so Back from the
        // target does not return here.
        finish();
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param bundle
     */
    protected void routeActivity(Class targetClass, Bundle bundle) {
        Intent intent = new Intent(this, targetClass);
        // Every entry of the bundle is added to the intent's extras.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param requestCode
     */
    protected void routeActivityForResult(Class targetClass, int requestCode) {
        // The request code comes back to this activity's onActivityResult.
        startActivityForResult(new Intent(this, targetClass), requestCode);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param bundle
     * @param requestCode
     */
    protected void routeActivityForResult(Class targetClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏加载对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Removes any RxBus subscriptions a subclass registered with this activity as the
        // subscriber.
        RxBus.getDefault().unregister(this);
    }

    /**
     * 显示toast
     *
     * @param text
     */
    protected void showCenterToast(@StringRes int text) {
        ToastUtils.showShort(text, 2000);
    }

    /**
     * 显示toast
     *
     * @param text
     */
    protected void showCenterToast(String text) {
        ToastUtils.showShort(text);
    }

    /**
     * 显示底部toast
     *
     * @param text
     */
    protected void showToast(@StringRes int text) {
        // Every toast helper calls ToastUtils.showShort, with a resource id or plain text.
        ToastUtils.showShort(text);
    }

    /**
     * 显示底部toast
     */
    protected void showToast(String text) {
        ToastUtils.showShort(text);
    }
}
