/*
 * Replaces RatingBar's measuring and drawing while keeping its rating state. onMeasure asks for a
 * row of fixed-size star slots. onDraw builds each star into the shared starPath with buildStar,
 * paints it in the empty colour, then repaints a clipped part of it in the fill colour according
 * to getRating. setRating invalidates the view so a new value is painted at once.
 */
package com.quarafen.vforum2019india.CommonUse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * RatingBar that draws its stars itself as five-pointed polygons, so they scale with the view
 * instead of using the fixed-size star images. Each star takes an equal share of the width; the
 * rated part is drawn in the fill colour over the empty colour, so half stars show as half
 * filled. Rating, touch and indicator behaviour are RatingBar's own.
 */
public class FlexibleRatingBar extends RatingBar {

    /**
     * At density 3 a star slot is 108 px, so five stars ask for 540 px plus padding.
     */
    private static final float DEFAULT_STAR_SIZE_DIPS = 36f;
    private static final int FILL_COLOR = 0xFFFFC107;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public FlexibleRatingBar(Context context) {
        super(context);
        init();
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(EMPTY_COLOR);
    }

    @Override
    public synchronized void setRating(float rating) {
        super.setRating(rating);
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (DEFAULT_STAR_SIZE_DIPS * getResources().getDisplayMetrics().density);
        int width = getNumStars() * starSize + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int numStars = getNumStars();
        if (numStars <= 0) {
            return;
        }
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star gets an equal slot, and its size is the smaller of slot and height so it stays
        // square. A 500 x 80 px area with five stars gives a slot of 100 and a size of 80.
        float slot = availableWidth / numStars;
        float size = Math.min(slot, availableHeight);
        // A zero or negative size, as before layout or when padding exceeds the view, draws
        // nothing.
        if (size <= 0) {
            return;
        }
        float cy = getPaddingTop() + availableHeight / 2f;
        float rating = getRating();

        for (int i = 0; i < numStars; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2f;
            // The 0.95 factor leaves a small gap between stars; a size of 80 gives an outer radius
            // of 38.
            buildStar(cx, cy, size * 0.95f / 2f);
            canvas.drawPath(starPath, emptyPaint);

            // The rated fraction of star i, clamped to 0..1. A rating of 3.5 gives 1 for stars 0
            // to 2, 0.5 for star 3 and 0 for star 4.
            float filled = Math.max(0f, Math.min(1f, rating - i));
            if (filled > 0f) {
                float left = cx - size / 2f;
                canvas.save();
                // Clips to the left part of the star's square, so in that example star 3 shows its
                // left half in the fill colour. save and restore keep the clip from affecting the
                // following stars.
                canvas.clipRect(left, cy - size / 2f, left + size * filled, cy + size / 2f);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Sets starPath to a five-pointed star with one point up, centred on (cx, cy).
     */
    private void buildStar(float cx, float cy, float outerRadius) {
        // Inner points at 0.4 of the outer radius set how deep the notches between the points are.
        float innerRadius = outerRadius * 0.4f;
        starPath.reset();
        // Ten vertices alternate between outer and inner radius, 36 degrees apart. The first is at
        // -90 degrees, which points up because the canvas y axis grows downward.
        for (int k = 0; k < 10; k++) {
            float r = (k % 2 == 0) ? outerRadius : innerRadius;
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
