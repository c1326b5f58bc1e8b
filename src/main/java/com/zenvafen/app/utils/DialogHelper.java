/*
 * Static factories for the app's dialogs and wheel pickers: a loading dialog, two layout-based
 * CustomDialogs, CircleDialog confirm and hint dialogs, and option and time pickers. The methods
 * share no state; each call builds a fresh dialog from its arguments. The CircleDialog methods
 * show themselves through the activity's support fragment manager, and the pickers call show()
 * directly. The loading and custom dialogs are returned to the caller with no show call made here.
 */
package com.zenvafen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.ChoiceBean;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;

import java.util.Calendar;
import java.util.List;

public class DialogHelper {

    /**
     * Only builds the dialog, and hint is passed as its text. The caller decides when to show and
     * dismiss it.
     */
    public static LoadingFlowerDialog openLoadingFlowerDialog(Context context, String hint) {
        return new LoadingFlowerDialog.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .text(hint)
                .fadeColor(Color.DKGRAY)
                .build();
    }

    /**
     * Inflates the layout with a null parent and wraps it in a CustomDialog styled with
     * CustomDialogTheme. setCancelable(true) lets back close it, and the caller must show it.
     */
    public static CustomDialog showBaseDialog(Activity mContext, String info) {
        View view = mContext.getLayoutInflater().inflate(R.layout.dialog_base, null);
        final CustomDialog alertDialog = new CustomDialog(mContext, 0, 0, view, R.style.CustomDialogTheme);
        alertDialog.setCancelable(true);
        return alertDialog;
    }

    /**
     * Same steps as showBaseDialog, but inflates dialog_fragment_base.
     */
    public static CustomDialog showBaseDialogFragmentDialog(Activity mContext, String info) {
        View view = mContext.getLayoutInflater().inflate(R.layout.dialog_fragment_base, null);
        final CustomDialog alertDialog = new CustomDialog(mContext, 0, 0, view, R.style.CustomDialogTheme);
        alertDialog.setCancelable(true);
        return alertDialog;
    }

    /**
     * activity must be a FragmentActivity, because show() casts it to reach the support fragment
     * manager; any other Context throws ClassCastException. With both cancel flags false, neither
     * back nor an outside tap closes the dialog.
     */
    public static void showConfirmDialog(Context activity, String title, String msg, String negativeStr, String positiveStr, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        new CircleDialog.Builder()
                .setTitle(title)
                .setText(msg)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .configDialog(params -> params.width = 0.7f)
                .configTitle(params -> params.textSize = 50)
                .configText(params -> params.textSize = 45)
                .setNegative(negativeStr, negativeListener)
                .setPositive(positiveStr, positiveListener)
                .configNegative(params -> params.textColor = ContextCompat.getColor(activity, R.color.color_777777))
                .configPositive(params -> params.textColor = Color.BLUE)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * Single-button form of showConfirmDialog, with the same FragmentActivity requirement and
     * non-cancelable flags. It sets its options through anonymous config classes instead of
     * lambdas.
     */
    public static void openHintDialog(Context activity, String title, String msg, String positiveStr, View.OnClickListener positiveListener) {
        new CircleDialog.Builder()
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(title)
                .setText(msg)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.7f;
                    }
                })
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.textSize = 50;
                    }
                })
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.textSize = 45;
                    }
                })
                .setPositive(positiveStr, positiveListener)
                .show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * 选择弹窗
     */
    public static void showChoseDialog(Context context, List<ChoiceBean> beans, OnOptionsSelectListener onOptionsSelectListener) {
        // Dark-themed picker. Passing one list to setPicker fills only the first wheel, so the 0
        // in setSelectOptions preselects the first bean. The outside color 0x00000000 has alpha 0,
        // so nothing dims behind it.
        OptionsPickerView build = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(0xFFCCCCCC)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置选中项位置
                .setBgColor(0xFF1C2743)//滚轮背景颜色
                .setTitleBgColor(0xFF1C2743)//标题背景颜色
                .setTitleColor(0xFFCCCCCC)//标题字体颜色
                .setCancelColor(0xFFFFFFFF)//取消按钮字体颜色
                .setSubmitColor(0xFFFFFFFF)//确认按钮字体颜色
                .setTextColorCenter(0xFFCCCCCC)//中间字体颜色
                .setOutSideColor(0x00000000)//设置外部遮罩颜色
                .build();
        // The list goes into the built view before show(). The listener then gets the chosen
        // index, for example 2 for the third bean.
        build.setPicker(beans);
        build.show();
    }

    /**
     * 选择弹窗
     */
    public static void choseDialog(Context context, List<String> beans, OnOptionsSelectListener onOptionsSelectListener) {
        // Light-themed picker for plain strings. 0x30000000 is black at alpha 0x30, which is 48 of
        // 255 or about 19%, so the screen behind is dimmed and tapping it dismisses the picker.
        OptionsPickerView build = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(0xFFCCCCCC)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置选中项位置
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setCancelColor(0xFF2A2A2A)//取消按钮字体颜色
                .setSubmitColor(0xFF2A2A2A)//确认按钮字体颜色
                .setOutSideColor(0x30000000)//设置外部遮罩颜色
                .setOutSideCancelable(true)//点击外部dismiss
                .build();
        build.setPicker(beans);
        build.show();
    }

    /**
     * 选择弹窗
     */
    public static void showTimeChoseDialog(Context context, OnTimeSelectListener timeSelectListener, boolean[] type, Calendar startDate, Calendar endDate, Window window, String title) {

        // type holds one flag per column, from year to seconds, so {true, true, true, false,
        // false, false} gives a date-only picker. startDate and endDate bound what can be picked.
        TimePickerBuilder build = new TimePickerBuilder(context, timeSelectListener);
        build.setRangDate(startDate, endDate);
        // setOutSideCancelable(true) lets an outside tap close the picker; timeSelectListener runs
        // only when the user confirms.
        build.setType(type).setTitleSize(18)
                .setTitleText(title).setOutSideCancelable(true)
                .setTitleColor(0xFFFFFFFF)//标题字体颜色
                .setSubmitColor(0xFF3363E2)//确定按钮字体颜色
                .setCancelColor(0xFF2A2A2A)//取消按钮字体颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setTextColorCenter(0xFF2A2A2A)//中间字体颜色
                .setTextColorOut(0xFF777777)//两边字体颜色
                .setDividerColor(0xFF777777)//设置分割线的颜色
                .setRangDate(startDate, endDate)
                .build().show();
    }

}
