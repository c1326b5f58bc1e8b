// Stand-in for CircleDialog (com.mylhyl.circledialog.CircleDialog): a confirm dialog (androidx
// DialogFragment) with a title, a text and negative / positive buttons styled by the config callbacks.
// A button click runs its listener and closes the dialog.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;

public class CircleDialog extends DialogFragment {
    private DialogParams dialogParams;
    private TitleParams titleParams;
    private TextParams textParams;
    private ButtonParams negativeParams, positiveParams;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(dialogParams.canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The box in this stub is plain white with square corners and no divider lines, while the
        // library draws rounded corners and dividers by default.
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, 32, 0, 0);
        if (titleParams.text != null) {
            root.addView(label(titleParams.text, titleParams.textSize, titleParams.textColor));
        }
        if (textParams.text != null) {
            root.addView(label(textParams.text, textParams.textSize, textParams.textColor));
        }
        LinearLayout buttons = new LinearLayout(getContext());
        for (ButtonParams params : new ButtonParams[]{negativeParams, positiveParams}) {
            if (params.text != null) {
                TextView button = label(params.text, params.textSize, params.textColor);
                button.setOnClickListener(v -> {
                    if (params.listener != null) {
                        params.listener.onClick(v);
                    }
                    dismissAllowingStateLoss();
                });
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(buttons);
        return root;
    }

    private TextView label(String text, int textSizePx, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // width is the share of the screen width the dialog takes.
        int screen = getResources().getDisplayMetrics().widthPixels;
        getDialog().getWindow().setLayout((int) (screen * dialogParams.width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final CircleDialog dialog = new CircleDialog();
        private final DialogParams dialogParams = new DialogParams();
        private final TitleParams titleParams = new TitleParams();
        private final TextParams textParams = new TextParams();
        private final ButtonParams negativeParams = new ButtonParams(), positiveParams = new ButtonParams();

        public Builder setTitle(String text) {
            titleParams.text = text;
            return this;
        }

        public Builder setText(String text) {
            textParams.text = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialogParams.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialogParams.cancelable = cancelable;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder configTitle(ConfigTitle config) {
            config.onConfig(titleParams);
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(textParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeParams.text = text;
            negativeParams.listener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveParams.text = text;
            positiveParams.listener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams);
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            dialog.dialogParams = dialogParams;
            dialog.titleParams = titleParams;
            dialog.textParams = textParams;
            dialog.negativeParams = negativeParams;
            dialog.positiveParams = positiveParams;
            dialog.setCancelable(dialogParams.cancelable);
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}
