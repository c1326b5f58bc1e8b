// Stand-in for Android-PickerView (the options shared by com.bigkoo.pickerview.builder.*PickerBuilder):
// the chainable look settings both picker builders take; the views read them.
package com.bigkoo.pickerview.builder;

import android.content.Context;

/**
 * Self-typed base builder: each setter stores one look setting in a public field and returns the
 * concrete builder through an unchecked cast, and the picker views read those fields when they are
 * built.
 */
@SuppressWarnings("unchecked")
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    public final Context context;
    public String titleText = "";
    /** Sizes in sp. */
    public int titleSize = 18, contentTextSize = 18;
    public int titleColor = 0xFF000000, titleBgColor = 0xFFF5F5F5, bgColor = 0xFFFFFFFF;
    public int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, dividerColor = 0xFFD5D5D5;
    public int outSideColor = 0x60000000;
    public boolean outSideCancelable = true;

    BasePickerBuilder(Context context) {
        this.context = context;
    }

    public B setTitleText(String text) {
        titleText = text;
        return (B) this;
    }

    public B setTitleSize(int sp) {
        titleSize = sp;
        return (B) this;
    }

    public B setTitleColor(int color) {
        titleColor = color;
        return (B) this;
    }

    public B setTitleBgColor(int color) {
        titleBgColor = color;
        return (B) this;
    }

    public B setBgColor(int color) {
        bgColor = color;
        return (B) this;
    }

    public B setSubmitColor(int color) {
        submitColor = color;
        return (B) this;
    }

    public B setCancelColor(int color) {
        cancelColor = color;
        return (B) this;
    }

    public B setTextColorCenter(int color) {
        textColorCenter = color;
        return (B) this;
    }

    public B setTextColorOut(int color) {
        textColorOut = color;
        return (B) this;
    }

    public B setDividerColor(int color) {
        dividerColor = color;
        return (B) this;
    }

    public B setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return (B) this;
    }
}
