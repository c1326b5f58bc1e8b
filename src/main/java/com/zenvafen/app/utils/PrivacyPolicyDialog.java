package com.zenvafen.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * 隐私政策弹窗：在 WebView 中展示隐私协议，用户只能选择同意或不同意。
 * A touch outside or the back key does not close it, so one of the two choices is always made.
 */
public class PrivacyPolicyDialog extends Dialog {

    private OnPrivacyPolicyListener onPrivacyPolicyListener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 弹窗宽度为屏幕宽度的 85%
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        WebView webView = findViewById(R.id.webView_privacy);
        // Links inside the policy open in this WebView rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.PRIVACY_PROTOCOL_URL);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvEnsure = findViewById(R.id.tv_ensure);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onPrivacyPolicyListener != null) {
                onPrivacyPolicyListener.onReject();
            }
        });
        tvEnsure.setOnClickListener(v -> {
            dismiss();
            if (onPrivacyPolicyListener != null) {
                onPrivacyPolicyListener.onAgree();
            }
        });
    }

    public void setOnPrivacyPolicyListener(OnPrivacyPolicyListener onPrivacyPolicyListener) {
        this.onPrivacyPolicyListener = onPrivacyPolicyListener;
    }

    public interface OnPrivacyPolicyListener {
        //同意隐私政策
        void onAgree();

        //不同意隐私政策
        void onReject();
    }
}
