package com.quarafen.vforum2019india.CommonUse;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A search icon that turns into an underline for a text field. In the SEARCH state it draws a
 * magnifying glass and a tap calls the OnClickSearchListener; changeLine() then animates the
 * glass into a line along the bottom (state LINE). A tap on the line animates it back to the
 * glass. Each finished change is reported to the OnChangeListener.
 */
public class MySearchView extends View {

    public enum State {
        SEARCH, LINE
    }

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    public interface OnChangeListener {
        void onChange(State state);
    }

    /**
     * One change runs 500 ms in either direction. A change reversed midway starts from the current
     * progress, so it still takes the full 500 ms over a shorter distance.
     */
    private static final long DURATION_MS = 500;
    private static final float STROKE_DIPS = 2f;
    private static final float DEFAULT_SIZE_DIPS = 40f;
    private static final int COLOR = 0xFF555555;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private State state = State.SEARCH;
    /** 0 shows the glass, 1 the line. */
    private float progress;
    private ValueAnimator animator;
    private OnClickSearchListener onClickSearchListener;
    private OnChangeListener onChangeListener;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is in pixels, so 2 dp at density 3 gives 6 px.
        paint.setStrokeWidth(STROKE_DIPS * getResources().getDisplayMetrics().density);
        paint.setColor(COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set OnClickSearchListener takes the tap in place of the change, and only
                // changeLine() then starts it. Without a listener the tap changes the glass into
                // the line at once.
                if (state == State.SEARCH) {
                    if (onClickSearchListener != null) {
                        onClickSearchListener.onClickSearch();
                    } else {
                        changeLine();
                    }
                } else {
                    animateTo(State.SEARCH);
                }
            }
        });
    }

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        this.onClickSearchListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    /**
     * Animates the glass into the line. Nothing happens when the line is shown or on its way.
     */
    public void changeLine() {
        animateTo(State.LINE);
    }

    private void animateTo(final State target) {
        // state is the target of the last change, so a change already made or under way is
        // not started again.
        if (state == target) {
            return;
        }
        if (animator != null) {
            // Listeners come off before cancel() because cancelling ends the animator. Its
            // onAnimationEnd would then snap progress to the old target and report a change that
            // never finished.
            animator.removeAllListeners();
            animator.cancel();
        }
        // state is set at the start, not at the end, so taps and changeLine() during the animation
        // already see the target.
        state = target;
        // Starting from the current progress lets a reversed change go on from the shape being
        // drawn, without a jump.
        animator = ValueAnimator.ofFloat(progress, target == State.LINE ? 1f : 0f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end value is set exactly, so the resting drawing is the plain glass or the
                // plain line.
                progress = target == State.LINE ? 1f : 0f;
                invalidate();
                if (onChangeListener != null) {
                    onChangeListener.onChange(target);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 40 dp, which is 120 px at density 3. resolveSize uses an exact
        // parent size as given and otherwise keeps to the parent's limit.
        int size = (int) (DEFAULT_SIZE_DIPS * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The inset is the full stroke width so the round caps and the bottom line stay inside the
        // padded area.
        float left = getPaddingLeft() + stroke;
        float top = getPaddingTop() + stroke;
        float right = getWidth() - getPaddingRight() - stroke;
        float bottom = getHeight() - getPaddingBottom() - stroke;
        // The icon is a square with the shorter inner side, and nothing is drawn when the padding
        // leaves no room.
        float iconSize = Math.min(right - left, bottom - top);
        if (iconSize <= 0) {
            return;
        }

        // The glass sits at the right end: a circle in the upper left of a square, with the
        // handle running to the square's lower right corner.
        float iconLeft = right - iconSize;
        // With a 100 px icon the radius is 30, and the circle's centre is 30 px in from the
        // square's left and top.
        float r = iconSize * 0.3f;
        float cx = iconLeft + r;
        float cy = top + r;
        circle.set(cx - r, cy - r, cx + r, cy + r);

        // The circle unwinds as progress grows; the handle shrinks towards the bottom corner.
        float sweep = 360f * (1f - progress);
        if (sweep > 0f) {
            // The arc always starts at 45 degrees, where the handle joins, and runs clockwise. As
            // the sweep falls, it shrinks back towards that joint.
            canvas.drawArc(circle, 45f, sweep, false, paint);
        }
        // 0.7071 is cos 45°, which places this point on the circle where the arc starts.
        float handleStartX = cx + r * 0.7071f;
        float handleStartY = cy + r * 0.7071f;
        float handleEndX = iconLeft + iconSize;
        float handleEndY = top + iconSize;
        // The handle's free end slides linearly to the corner. At progress 1 the handle has no
        // length, so it is not drawn.
        float hx = handleStartX + (handleEndX - handleStartX) * progress;
        float hy = handleStartY + (handleEndY - handleStartY) * progress;
        if (progress < 1f) {
            canvas.drawLine(hx, hy, handleEndX, handleEndY, paint);
        }

        // The line grows from the right edge to the left along the bottom.
        if (progress > 0f) {
            // For 200 px between the insets, progress 0.25 draws the rightmost 50 px.
            float lineStart = right - (right - left) * progress;
            canvas.drawLine(lineStart, bottom, right, bottom, paint);
        }
    }
}
