/*
 * Holds one payment-result listener for the whole process: setListener registers it, replacing any
 * earlier one, notifyPayResult forwards an int result to it, and removeListener clears it.
 */
package com.zenvafen.app.utils;

public class WXPayResultManager {
    private static WXPayResultManager instance;
    private WXPayResultListener listener;

    public static WXPayResultManager getInstance() {
        if (instance == null) {
            synchronized (WXPayResultManager.class) {
                // The second null check inside the lock stops two threads creating separate
                // instances.
                if (instance == null) {
                    instance = new WXPayResultManager();
                }
            }
        }
        return instance;
    }

    public void setListener(WXPayResultListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public void notifyPayResult(int result) {
        // Copied to a local so a removeListener between the check and the call cannot cause a null
        // dereference.
        WXPayResultListener listener = this.listener;
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public interface WXPayResultListener {
        void onPayResult(int result);
    }
}
