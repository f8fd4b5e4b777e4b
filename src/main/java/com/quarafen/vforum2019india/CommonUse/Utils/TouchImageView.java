package com.quarafen.vforum2019india.CommonUse.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its image fitted and centred, and lets the user zoom it with two fingers
 * (up to MAX_SCALE times the fitted size), drag it while zoomed, and double-tap to zoom in or back
 * to the fitted size. The image is never dragged further than its edges.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix matrix;
    /** Zoom relative to the fitted size. */
    private float scale = 1f;
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fitted size goes straight back to the fit. From the fit, the
                // tap zooms to DOUBLE_TAP_SCALE, centred on the tap point.
                if (scale > MIN_SCALE) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
        // At this point the view has no size yet, so this usually returns at once and
        // onSizeChanged does the first real fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every image setter re-fits, so a new image always starts at the fitted size with scale 1
        // and no leftover zoom or drag.
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change drops any zoom and fits the image to the new bounds.
        fitImage();
    }

    /**
     * Scales the image to fit the view, keeping its proportions, and centres it.
     */
    private void fitImage() {
        // ImageView's constructor can set an image before init has run.
        if (matrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A drawable without an intrinsic size reports -1, and a view not laid out yet has zero
        // size. Fitting either case would divide by zero or give a negative scale.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // Example: a 1000x500 image in a 400x400 view gives fit = min(0.4, 0.8) = 0.4. That makes
        // it 400x200, moved down by (400 - 200) / 2 = 100.
        float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.setScale(fit, fit);
        matrix.postTranslate((viewWidth - imageWidth * fit) / 2f, (viewHeight - imageHeight * fit) / 2f);
        // scale is measured against this fitted matrix, so it resets to 1 even though the matrix
        // holds the absolute fit factor.
        scale = MIN_SCALE;
        setImageMatrix(matrix);
    }

    /**
     * Zooms by factor around (focusX, focusY), keeping the zoom between MIN_SCALE and MAX_SCALE.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        // Only the part of the factor the clamp allows reaches the matrix. Example: at scale 3 a
        // factor of 2 is clamped to 4, so the matrix is scaled by 4 / 3.
        factor = newScale / scale;
        scale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        // Zooming out around an off-centre point can open a gap at an edge; this closes it.
        keepInBounds();
        setImageMatrix(matrix);
    }

    /**
     * Centres the image along an axis where it is smaller than the view, and otherwise keeps its
     * edges from coming inside the view.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The image's bounds mapped through the current matrix give where it is now drawn on
        // screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = offset(rect.left, rect.right, getWidth());
        float dy = offset(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift along one axis. An image no larger than the view is centred: start 50, end
     * 250 in a view of 400 moves by 50, to start at 100. A larger image has any gap at the start
     * or end closed.
     */
    private static float offset(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag handling below, so isInProgress reflects
        // this event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // There is no drag at the fitted size, and none during a pinch, so the two
                // gestures do not fight.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE && getDrawable() != null) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInBounds();
                    setImageMatrix(matrix);
                }
                // last moves even when nothing is dragged, so a drag that starts later does not
                // jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the drag reference.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture (moves, extra fingers, up) coming to this
        // view.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() != null) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
            // Returning true makes the detector restart its factor from this event, so each
            // getScaleFactor is a step that zoomBy can multiply into scale.
            return true;
        }
    }
}
