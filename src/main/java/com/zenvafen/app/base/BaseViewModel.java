/*
 * Holds the state shared by the view models behind the base screens: a CompositeDisposable for
 * RxJava subscriptions, a LiveData the screens watch to open or close their loading dialog, and
 * the lifecycle handed in by the owning screen.
 */
package com.zenvafen.app.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseViewModel extends ViewModel {

    //存放订阅，在 disposeAll 时统一释放
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    //0 为关闭加载框，其他值为加载框提示文字的资源id
    protected MutableLiveData<Integer> showLoadingDialog = new MutableLiveData<>();

    //所属页面的生命周期
    private Lifecycle lifecycle;

    public LiveData<Integer> getShowLoadingDialog(){
        // Returned as read-only LiveData, so only subclasses post through the mutable field.
        return showLoadingDialog;
    }

    public void setLifecycle(Lifecycle lifecycle){
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle(){
        return lifecycle;
    }

    /**
     * A disposed composite disposes anything added later right away, so this view model cannot
     * track new subscriptions after this call.
     */
    public void disposeAll() {
        compositeDisposable.dispose();
    }

    /**
     * 释放当前订阅。
     *
     * @param disposable
     */
    protected void singleDispose(Disposable disposable) {
        // Null and already disposed inputs are skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
