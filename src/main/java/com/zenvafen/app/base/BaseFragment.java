/*
 * Gives ordinary fragments the shared view model wiring, loading dialog and helpers, split across
 * two lifecycle steps. onCreate builds the view model, binds it to the host activity's lifecycle,
 * and registers the loading-dialog and subclass observers once per fragment instance. onCreateView
 * inflates the layout and runs initViews and initListener each time a view is created. A map
 * exception thrown by initViews is rethrown unchecked. The helpers for child dialogs, empty list
 * views, routing and toasts follow the activity base.
 */
package com.zenvafen.app.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.amap.api.services.core.AMapException;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.utils.DialogHelper;

public abstract class BaseFragment<V extends BaseViewModel> extends Fragment {

    /**
     * Set in onCreate, so it is ready before initViews and stays the same across view recreation.
     */
    protected V viewModel;

    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run before any view exists, so initViewModelListener should not touch views
        // directly; its observers fire only once the fragment is started.
        setViewModelLifecycle();
        hideOrShowLoadingDialog();
        initViewModelListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        try {
            // The checked AMapException is wrapped in a RuntimeException, so a failure here
            // crashes view creation instead of being lost.
            initViews(view, savedInstanceState);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setViewModelLifecycle() {
        viewModel = initViewModel();
        // The view model gets the host activity's lifecycle, not the fragment's. getActivity() is
        // non-null during onCreate because the fragment is already attached.
        viewModel.setLifecycle(getActivity().getLifecycle());
    }

    private void hideOrShowLoadingDialog() {
        // With the fragment as owner, one observer lasts the fragment's whole life, and the view
        // being recreated does not register another one.
        viewModel.getShowLoadingDialog().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Zero hides the dialog; any other value is a string resource id for the message.
                if (integer == 0) {
                    hideLoadingDialog();
                } else {
                    showLoadingDialog(integer);
                }
            }
        });
    }

//    ViewModel初始化
    protected abstract V initViewModel();

    //视图初始化
    protected abstract void initViews(View view, Bundle savedInstanceState) throws AMapException;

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
        // Any visible dialog is dismissed before the new one replaces the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Uses the host activity as context; getActivity() is null after detach.
        loadingDialog = DialogHelper.showBaseDialog(getActivity(), getString(resId));
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideLoadingDialog() {
        // The reference is kept after dismiss, so a later show still finds the old instance.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示对话框
     *
     * @param fragment             对话框
     * @param dialogFragmentString 对话框tag
     */
    protected void showDialog(BaseDialogFragment fragment, String dialogFragmentString) {

        // Returns when detached, when the host is finishing, or when that dialog is already
        // visible.
        if (getActivity() == null || getActivity().isFinishing() || (fragment.getDialog() != null && fragment.getDialog().isShowing())) {
            return;
        }
        // Dialogs are added to this fragment's child manager, so dismissDialog must be called on
        // this same fragment with the same tag.
        final FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(dialogFragmentString);
        if (prev != null) {
            // A previous fragment under the tag is replaced in the same transaction.
            ft.remove(prev);
        }
        ft.add(fragment, dialogFragmentString);
        ft.commitAllowingStateLoss();
        ft.show(fragment);
    }


    /**
     * 关闭DialogFragment
     *
     * @param dialogFragmentString
     */
    protected void dismissDialog(String dialogFragmentString) {
        Fragment prev = getChildFragmentManager().findFragmentByTag(dialogFragmentString);
        if (prev != null) {
            // A fragment found under the tag must be a BaseDialogFragment, or the cast throws.
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment) prev;

            if (getActivity() != null && !getActivity().isFinishing()
                    && baseDialogFragment.getDialog() != null && baseDialogFragment.getDialog().isShowing()) {
                baseDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 设置统一的列表缺省页
     * @param adapter
     * @param iconResid 未使用
     * @param text      缺省页提示文字
     */
    protected void setCommonEmptyView(BaseQuickAdapter adapter, String iconResid, String text) {
        // Inflated without a parent, so no container layout params are applied.
        View emptyView = getLayoutInflater().inflate(R.layout.common_empty_view, null);
        TextView title_tv = emptyView.findViewById(R.id.sub_title);
        // An empty or null text keeps the layout's default subtitle.
        if (!TextUtils.isEmpty(text)) {
            title_tv.setText(text);
        }
        // The adapter's list is cleared so that its empty view appears after notifyDataSetChanged.
        adapter.getData().clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     */
    protected void routeActivity(Class targetClass) {
        Intent intent = new Intent(getContext(), targetClass);
        // This starts through the host activity, while the bundle and request-code overloads start
        // through the fragment.
        getActivity().startActivity(intent);
    }

    /**
     * 路由到目标Activity并关闭当前Activity
     *
     * @param targetClass
     */
    protected void routeActivityFinish(Class targetClass) {
        Intent intent = new Intent(getContext(), targetClass);
        getActivity().startActivity(intent);
        // Finishing the host closes every fragment in it, including this one.
        getActivity().finish();
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param bundle
     */
    protected void routeActivity(Class targetClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), targetClass);
        intent.putExtras(bundle);
        // Called on the fragment, so the target starts from the host activity's task.
        startActivity(intent);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param requestCode
     */
    protected void routeActivityForResult(Class targetClass, int requestCode) {
        // The result is delivered to this fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), targetClass), requestCode);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param bundle
     * @param requestCode
     */
    public void routeActivityForResult(Class targetClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), targetClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //隐藏加载对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissed so the loading window does not outlive the fragment.
            loadingDialog.dismiss();
        }
        // Removes RxBus subscriptions registered with this fragment as the subscriber.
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
        // All toast helpers call ToastUtils.showShort.
        ToastUtils.showShort(text);
    }

    /**
     * 显示底部toast
     */
    protected void showToast(String text) {
        ToastUtils.showShort(text);
    }


}
