// Stand-in for MNScanManager's scanner screen (com.google.zxing.client.android.CaptureActivity): the
// scanned text arrives in the text field; 完成 returns it (code 0), 取消 or back returns code 2, and a
// missing camera permission returns code 1.
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.other.MNScanCallback;

/**
 * Instead of a camera preview, the result is typed into a text field. deliver clears the static
 * callback before calling it, so it fires once, and onDestroy reports a cancel if the screen
 * finishes before any result.
 */
public class CaptureActivity extends Activity {
    private EditText resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            deliver(MNScanManager.RESULT_FAIL, new Intent().putExtra(MNScanManager.INTENT_KEY_RESULT_ERROR, "相机权限未开启"));
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        resultText = new EditText(this);
        resultText.setHint("扫描结果");
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> deliver(MNScanManager.RESULT_SUCCESS,
                new Intent().putExtra(MNScanManager.INTENT_KEY_RESULT_SUCCESS, resultText.getText().toString())));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> deliver(MNScanManager.RESULT_CANCLE, new Intent()));
        layout.addView(resultText);
        layout.addView(done);
        layout.addView(cancel);
        setContentView(layout);
    }

    /** Hands the result to the waiting callback (once) and closes the screen. */
    private void deliver(int resultCode, Intent data) {
        MNScanCallback callback = MNScanManager.scanCallback;
        MNScanManager.scanCallback = null;
        setResult(resultCode, data);
        finish();
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && MNScanManager.scanCallback != null) {
            deliver(MNScanManager.RESULT_CANCLE, new Intent());
        }
    }
}
