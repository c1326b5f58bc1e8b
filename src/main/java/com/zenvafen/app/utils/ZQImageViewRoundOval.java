/*
 * An image view that clips its image drawing to a circle or a rounded rectangle, rebuilt from the
 * current size on every draw; the setters redraw only when a value actually changes.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形或圆角图片。type 0 draws the picture as a circle of the view's smaller side, centred; type 1
 * as a rectangle with corners of roundRadius px.
 */
public class ZQImageViewRoundOval extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    /**
     * Corner radius in px, 10 until set; used only by the rounded-rectangle shape.
     */
    private int roundRadius = 10;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        super(context);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置图片类型：0 圆形，1 圆角矩形
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    //设置圆角大小（px）
    public void setRoundRadius(int roundRadius) {
        if (this.roundRadius != roundRadius) {
            this.roundRadius = roundRadius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            // Example: a 200×100 view clips to a circle centred at (100, 50) of radius 50; any
            // type other than 0 takes the rounded branch.
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, width, height);
            clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        }
        // Only the image drawn by super.onDraw is clipped; View.draw paints the background before
        // onDraw, so it keeps square corners, and restoreToCount drops the clip for anything drawn
        // later.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
