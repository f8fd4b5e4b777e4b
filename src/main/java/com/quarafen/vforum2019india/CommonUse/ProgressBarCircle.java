/*
 * Draws a fixed 270-degree grey arc centred in the padded area and spins it by redrawing itself on
 * every animation frame while the view is shown. Each onDraw takes the start angle from the uptime
 * clock and posts the next frame only when isShown() is true, so hiding the view ends the loop and
 * onVisibilityChanged starts it again by invalidating when the view becomes VISIBLE.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's busy indicator: a circular arc that spins for as long as the view is shown. Screens
 * show and hide it with setVisibility.
 */
public class ProgressBarCircle extends View {

    private static final float DEFAULT_SIZE_DIPS = 48f;
    private static final float STROKE_DIPS = 4f;
    /**
     * One full turn per second, since the start angle comes from the milliseconds within the
     * current second.
     */
    private static final float DEGREES_PER_SECOND = 360f;
    private static final float SWEEP = 270f;
    private static final int COLOR = 0xFF808080;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressBarCircle(Context context) {
        this(context, null);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DIPS * getResources().getDisplayMetrics().density);
        paint.setColor(COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dips unless the parent's measure spec forces or caps the size; at density 2 this is
        // 96 px.
        int size = (int) (DEFAULT_SIZE_DIPS * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Restarts the frame loop, which onDraw stopped posting while the view was hidden.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so half of it is kept inside on each side; a
        // 96 px square with an 8 px stroke gives an 88 px diameter.
        float diameter = Math.min(width, height) - 2 * half;
        if (diameter <= 0) {
            return;
        }
        // Centres the circle along the longer side; for that square left is 0 + (96 - 88) / 2 = 4.
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        oval.set(left, top, left + diameter, top + diameter);

        // The angle follows the clock, so the speed does not depend on the frame rate.
        float startAngle = (SystemClock.uptimeMillis() % 1000L) * DEGREES_PER_SECOND / 1000f;
        // An uptime of 12345 ms gives 345 * 360 / 1000 = 124.2 degrees, and the arc sweeps 270
        // degrees clockwise from there.
        canvas.drawArc(oval, startAngle, SWEEP, false, paint);

        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
