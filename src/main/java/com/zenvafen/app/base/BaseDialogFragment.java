/*
 * Gives dialog fragments the same hook sequence and helpers as the activity base, shown as a
 * frameless dialog. onCreate applies the no-frame style with the app dialog style. onCreateView
 * inflates the layout, builds the view model bound to this fragment's lifecycle, runs the subclass
 * hooks for views, the loading-dialog observer, view model observers and listeners, and returns
 * the view. Nested dialogs go through the child fragment manager, and activities are started from
 * this fragment so results return to it.
 */
package com.zenvafen.app.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.ToastUtils;
import com.zenvafen.app.R;
import com.zenvafen.app.utils.DialogHelper;
import com.zenvafen.app.utils.LoadingFlowerDialog;

public abstract class BaseDialogFragment<V extends BaseViewModel> extends DialogFragment {

    protected V viewModel;

    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is in onCreate and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BaseDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The view model is rebuilt on every onCreateView, so a recreated view gets a fresh
        // instance from initViewModel.
        setViewModelLifecycle();
        initViews();
        hideOrShowLoadingDialog();
        initViewModelListener();
        initListener();
        return view;
    }

    /**
     * Private here, so unlike the activity base, subclasses cannot override how the view model is
     * wired.
     */
    private void setViewModelLifecycle() {
        viewModel = initViewModel();
        viewModel.setLifecycle(getLifecycle());
    }

    private void hideOrShowLoadingDialog(){
        // The view lifecycle owner removes this observer when the view is destroyed, so each new
        // view registers exactly one observer.
        viewModel.getShowLoadingDialog().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Zero hides the dialog; any other value is a string resource id for the message.
                if(integer == 0){
                    hideLoadingDialog();
                }else {
                    showLoadingDialog(integer);
                }
            }
        });
    }
//    ViewModel初始化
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
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The cast relies on DialogHelper returning a LoadingFlowerDialog.
            LoadingFlowerDialog loadingFlowerDialog = (LoadingFlowerDialog) loadingDialog;
            // Unlike the other base classes, a visible dialog that already shows the same text is
            // kept, so repeated posts of one id do not make it flicker.
            if (loadingFlowerDialog.getContentText().equals(getString(resId))) {
                return;
            }
            loadingDialog.dismiss();
        }
        // getActivity() is the context for the dialog and is null when the fragment is detached.
        loadingDialog = DialogHelper.showBaseDialogFragmentDialog(getActivity(), getString(resId));
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideLoadingDialog() {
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
        // Returns early when detached or the host is finishing, or when that fragment's dialog is
        // already showing.
        if (getActivity() == null || getActivity().isFinishing() || (fragment.getDialog() != null && fragment.getDialog().isShowing())) {
            return;
        }
        // The child manager limits the tag lookup and the add to dialogs nested under this
        // fragment.
        final FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(dialogFragmentString);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(fragment, dialogFragmentString);
        // Allowing state loss avoids an exception when this runs after state is saved.
        ft.commitAllowingStateLoss();
        ft.show(fragment);
    }


    /**
     * 关闭DialogFragment
     *
     * @param dialogFragmentString
     */
    protected void dismissDialog(String dialogFragmentString) {
        // The same tag must be used as in showDialog, because the lookup is in the same child
        // manager.
        Fragment prev = getChildFragmentManager().findFragmentByTag(dialogFragmentString);
        if (prev != null) {
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment) prev;
            // This checks that the host activity exists and is not finishing; isDestroyed is not
            // checked here.
            if (getActivity() != null && !getActivity().isFinishing()
                    && baseDialogFragment.getDialog() != null && baseDialogFragment.getDialog().isShowing()) {
                baseDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //隐藏加载对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissed so the loading window does not outlive this fragment.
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
        // All toast helpers here call ToastUtils.showShort.
        ToastUtils.showShort(text);
    }

    /**
     * 显示底部toast
     */
    protected void showToast(String text) {
        ToastUtils.showShort(text);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     */
    protected void routeActivity(Class targetClass) {
        // getContext() is the host activity while the fragment is attached.
        Intent intent = new Intent(getContext(), targetClass);
        startActivity(intent);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param bundle
     */
    protected void routeActivity(Class targetClass, Bundle bundle) {
        Intent intent = new Intent(getContext(), targetClass);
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
        // Calling startActivityForResult on the fragment sends the result to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getContext(), targetClass), requestCode);
    }

    /**
     * 路由到目标Activity
     *
     * @param targetClass
     * @param bundle
     * @param requestCode
     */
    protected void routeActivityForResult(Class targetClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), targetClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
}
