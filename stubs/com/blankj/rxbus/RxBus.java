// Stand-in for RxBus (com.blankj.rxbus.RxBus): keeps what each subscriber registered; unregister drops
// and disposes it.
package com.blankj.rxbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.CompositeDisposable;

public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<Object, CompositeDisposable> subscriptions = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
