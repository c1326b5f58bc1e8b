/*
 * Wraps a caller's view in a dialog of the given theme and centres its window; each side takes the
 * given pixel size when positive and otherwise wraps the content.
 */
package com.zenvafen.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的居中弹窗
 */
public class CustomDialog extends Dialog {

    /**
     * @param width  窗口宽度（px），0 或负值时按内容自适应
     * @param height 窗口高度（px），0 或负值时按内容自适应
     * @param layout 弹窗内容
     * @param style  弹窗主题
     */
    public CustomDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Example: width 600 stays 600 px, while 0 and -1 both become WRAP_CONTENT, so
        // MATCH_PARENT (-1) cannot be passed through here.
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
