/*
 * Static helpers for RxJava 2 on Android. The transformers, applied with compose, move
 * subscription work onto a background scheduler and deliver results on the main thread. The click
 * helpers turn view clicks into ClickListener or LongClickListener callbacks. The lifecycle
 * converters, applied with as, end a subscription through AutoDispose when the given Lifecycle
 * reaches a chosen event. The only shared state is the two public throttle fields, which are read
 * each time a click listener is registered.
 */
package com.teltenor.packinghttp.utils.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;
import androidx.lifecycle.Lifecycle;

import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxHelper {
    /**
     * Window in milliseconds used by setOnClickListener; it is mutable and global, so a new value
     * affects only listeners registered afterwards.
     */
    public static int clickThrottle = 500;
    /**
     * Read in seconds by setOnClickListenerZero, not in milliseconds like clickThrottle.
     */
    public static int clickThrottleZero = 0;

    /**
     * subscribeOn puts the subscription and upstream work on the io pool, and observeOn then moves
     * every emission, error and completion to the main thread.
     */
    public static <T> ObservableTransformer<T, T> IO2Main() {
        return observable -> {
            return observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        };
    }

    /**
     * Leaves subscribeOn untouched, so upstream work runs wherever the caller subscribes; only the
     * delivery moves to the main thread.
     */
    public static <T> ObservableTransformer<T, T> OnMain() {
        return observable -> {
            return observable
                    .observeOn(AndroidSchedulers.mainThread());
        };
    }

    public static <T> FlowableTransformer<T, T> flowableIO2Main() {
        return observable -> {
            return observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        };
    }

    /**
     * Same scheduling as IO2Main, for streams that carry only completion or an error.
     */
    public static CompletableTransformer completableIO2Main() {

        return completable -> {
            return completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        };
    }

    /**
     * Same as setOnClickListener except for the throttle window, which is taken from
     * clickThrottleZero.
     */
    public static void setOnClickListenerZero(View view, ClickListener clickListener) {
        RxView.clicks(view)
                .throttleFirst(clickThrottleZero, TimeUnit.SECONDS)
                .subscribe(o -> clickListener.onClick());
    }

    public static void setOnClickListener(View view, ClickListener clickListener) {
        // throttleFirst passes the first click and drops the rest within the window; with 500,
        // clicks at 0 ms and 600 ms fire and one at 300 ms is dropped.
        RxView.clicks(view)
                .throttleFirst(clickThrottle, TimeUnit.MILLISECONDS)
                .subscribe(o -> clickListener.onClick());
    }


    public static void setOnLongClickListener(View view, LongClickListener longClickListener) {
        // No throttling, so every long click reaches the listener.
        RxView.longClicks(view).subscribe(o -> longClickListener.onLongClick());
    }

    public static <T> ObservableTransformer<T, T> singleIO2Main() {
        return observable -> {
            // Schedulers.single is one shared background thread, so work from every stream using
            // this transformer runs one task at a time.
            return observable.subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
        };
    }


    /**
     * 绑定生命周期，在对应的结束事件时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(@NonNull Lifecycle lifecycle) {
        // With no end event given, AndroidLifecycleScopeProvider picks the event that matches the
        // current state, such as ON_DESTROY after creation or ON_PAUSE after resume; a null
        // lifecycle throws before anything is built.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle)));
    }

    /**
     * 绑定生命周期，在 ON_DESTROY 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycleDestroy(@NonNull Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_DESTROY));
    }

    /**
     * 绑定生命周期，在 ON_STOP 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycleStop(@NonNull Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_STOP));
    }

    /**
     * 绑定生命周期，在 ON_START 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycleStart(@NonNull Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_START));
    }

    /**
     * 绑定生命周期，在 ON_CREATE 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycleCreate(@NonNull Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_CREATE));
    }

    /**
     * 绑定生命周期，在 ON_PAUSE 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecyclePause(@NonNull Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_PAUSE));
    }

    /**
     * 绑定生命周期，在 ON_RESUME 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycleResume(@NonNull Lifecycle lifecycle) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_RESUME));
    }

    /**
     * 绑定生命周期，无论在哪个状态绑定，都在 ON_DESTROY 时解除订阅
     */
    public static <T> AutoDisposeConverter<T> bindLifecycleAny(@NonNull Lifecycle lifecycle) {
        // The lifecycle never emits ON_ANY itself, so the owner's last event ends the subscription.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(Preconditions.checkNotNull(lifecycle), Lifecycle.Event.ON_DESTROY));
    }
}
