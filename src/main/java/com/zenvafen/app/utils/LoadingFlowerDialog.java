/*
 * Builds a loading dialog in code: a rounded translucent panel holding a spinning petal ring and
 * an optional hint line. The Builder collects the context, turn direction, two colours and text,
 * and build() hands itself to the private constructor, which lays out the views once. The nested
 * view redraws itself on a timer, recolouring each petal by its distance behind a moving head
 * index.
 */
package com.zenvafen.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * 花瓣加载框：a ring of petals turning round, the leading petal in the theme colour and the ones
 * behind it fading to the fade colour, with the hint text below.
 */
public class LoadingFlowerDialog extends Dialog {

    private final String contentText;

    /**
     * Private, so only Builder.build() creates the dialog, and every view is built here, once,
     * from the builder's settings.
     */
    private LoadingFlowerDialog(Builder builder) {
        super(builder.context, R.style.LoadingProgressDialogStyle);
        this.contentText = builder.text;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        // The spinner is a fixed 40 dp square; at density 3 that is 120 px, which onDraw halves
        // into a 60 px radius.
        int size = (int) (40 * density);
        root.addView(new FlowerView(context, builder.direction, builder.themeColor, builder.fadeColor),
                new LinearLayout.LayoutParams(size, size));
        // The hint line is added only for non-empty text; null or "" leaves the spinner alone in
        // the panel.
        if (contentText != null && !contentText.isEmpty()) {
            TextView textView = new TextView(context);
            textView.setText(contentText);
            textView.setTextColor(builder.themeColor);
            textView.setPadding(0, (int) (8 * density), 0, 0);
            root.addView(textView);
        }
        setContentView(root);
    }

    /**
     * 加载框的提示文字
     */
    public String getContentText() {
        return contentText;
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults: clockwise, white head and text, dark grey tail.
         */
        private int direction = 1;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 旋转方向：正数顺时针，负数逆时针
         */
        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        //花瓣头部及文字颜色
        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        //提示文字
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        //花瓣尾部渐隐颜色
        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public LoadingFlowerDialog build() {
            return new LoadingFlowerDialog(this);
        }
    }

    /**
     * Draws PETALS petals round the centre and moves the leading one a step every FRAME_MS while
     * attached.
     */
    private static class FlowerView extends View {
        private static final int PETALS = 12;
        private static final long FRAME_MS = 80;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int step;
        private final int themeColor;
        private final int fadeColor;
        private int head;

        FlowerView(Context context, int direction, int themeColor, int fadeColor) {
            super(context);
            // Only the sign of direction counts: any negative value turns anticlockwise, and zero,
            // like any positive value, turns clockwise.
            this.step = direction < 0 ? -1 : 1;
            this.themeColor = themeColor;
            this.fadeColor = fadeColor;
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Petals fit the smaller half-side, so a non-square view still draws a round ring; the
            // stroke is a fifth of that radius, 12 px for 60 px.
            float radius = Math.min(cx, cy);
            paint.setStrokeWidth(radius / 5f);
            for (int i = 0; i < PETALS; i++) {
                // distance behind the leading petal, in the turning direction: 0 is the head
                int behind = (((head - i) * step) % PETALS + PETALS) % PETALS;
                // The ratio runs from 0 at the head to 1 at the last petal: with head 3 and step
                // 1, petal 5 gives (-2 % 12 + 12) % 12 = 10, so 10/11 of the fade colour; adding
                // PETALS before the second % keeps Java's negative remainder out of range.
                paint.setColor(blend(themeColor, fadeColor, behind / (float) (PETALS - 1)));
                canvas.save();
                canvas.rotate(i * 360f / PETALS, cx, cy);
                canvas.drawLine(cx, cy - radius * 0.45f, cx, cy - radius * 0.9f, paint);
                canvas.restore();
            }
            // The next frame is scheduled only while attached, so the loop stops once the window
            // goes; one petal per 80 ms makes a full turn in 960 ms, and adding PETALS turns 0 - 1
            // into 11.
            if (isAttachedToWindow()) {
                head = (head + step + PETALS) % PETALS;
                postInvalidateDelayed(FRAME_MS);
            }
        }

        /**
         * Mixes each ARGB channel linearly and truncates: ratio 0 gives from, 1 gives to, and 0.5
         * between 255 and 0 gives 127.
         */
        private static int blend(int from, int to, float ratio) {
            float inverse = 1 - ratio;
            return Color.argb(
                    (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                    (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                    (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                    (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
        }
    }
}
