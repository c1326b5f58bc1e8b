// Stand-in for MNScanManager (com.google.zxing.client.android.MNScanManager): the camera is a device, so
// startScan opens a plain scanner screen (CaptureActivity) and hands its result code and intent to the
// callback when that screen finishes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.MNScanCallback;

public class MNScanManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCLE = 2;
    public static final String INTENT_KEY_RESULT_SUCCESS = "INTENT_KEY_RESULT_SUCCESS";
    public static final String INTENT_KEY_RESULT_ERROR = "INTENT_KEY_RESULT_ERROR";

    /** Kept while the scanner screen is open. */
    static MNScanCallback scanCallback;

    public static void startScan(Activity activity, MNScanConfig config, MNScanCallback callback) {
        scanCallback = callback;
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }
}
