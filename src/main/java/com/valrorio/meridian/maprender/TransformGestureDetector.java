package com.valrorio.meridian.maprender;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valrorio.meridian.log.MeridianLogger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A class which detects touch gestures corresponding to panning, rotating, and scaling actions,
 * and accordingly maintains the transformation matrix, a list of transformations applied to the
 * position of a point at a particular (x, y) coordinate. Generally used in applications which allow
 * the user to pan, rotate, and pinch-zoom a background image.
 *
 * The TransformGestureDetector's {@link #getMapToScreenMatrix()} method returns a matrix which, when
 * applied, moves an element in flat map space to where it appears in the corresponding
 * TransformGestureDetector's screen.
 */
public class TransformGestureDetector {

	private static final MeridianLogger logger = MeridianLogger.forTag("TransformGestureDetector").andFeature(MeridianLogger.Feature.MAPS);   // Debug logger

    // rotation delay state for pinch gestures
    private boolean rotationUnlocked;                               // Whether the fingers have rotated far enough to allow rotation
    private boolean scaleUnlocked;                                  // Whether the fingers have pinched far enough to lock out rotation
    private float accumulatedRotationDelay;                         // The rotation accumulated while rotation is still locked
    private float accumulatedScaleDelay;                            // The scale change accumulated while rotation is still locked
    
    // main offsets from flat to screen map
	private TransformGestureOptions options;                        // The set of options in this object
    private PointF translation = new PointF();                      // the screen position (in pixels) of the flat map's origin
    private float scale = 1f;                                       // The scaling factor between the flat map and the screen; i.e. distance from flat map x=0 to x=1 = scale pixels on the screen
    private float rotation = 0.0f;                                  // The current rotation of the map on the screen
	private Matrix transformMatrix = new Matrix();                  // A memoized matrix which can be used to transform a point to its screen location on flat map coordinate space
    
	// screen and view size
	private RectF screenRect = new RectF();                         // The region of the screen that the map is displayed in
    private RectF viewRect = new RectF();                           // The bounds of the map in flat map coordinates

    private final Lock lock = new ReentrantLock();                  // Guards touch handling against concurrent motion updates

	// save state for later
    private float savedRotation = 0f;                               // The rotation of the map, saved last time saveState() was called
    private float savedScale = -1f;                                 // The size of the map relative to the screen, saved last time saveState() was called
    private PointF savedCenter = new PointF();                      // the flat map point at the center of the screen, saved last time saveState() was called

    // zooming in and out smoothly
    private float animTargetScale = 0f;                             // The scale that we are currently animating towards
    private float animStartScale = 0f;                              // The scale that we started animating from
    private long scaleAnimStartTime = 0;                            // When did the scale animation start
    private long scaleAnimEndTime = 0;                              // When will the scale animation end

    // zooming to a point smoothly
    private PointF centerAnimTarget = new PointF();                 // The center point to animate towards
    private PointF centerAnimStart = new PointF();                  // The center point to animate from
    private long centerAnimStartTime = 0;                           // When did the center animation start
    private long centerAnimEndTime = 0;                             // When will the center animation end

    // rotating smoothly
    private float rotationAnimTarget = 0f;                          // The angle to animate towards
    private float rotationAnimStart = 0f;                           // The angle to animate from
    private long rotationAnimStartTime = 0;                         // When did the rotation animation start
    private long rotationAnimEndTime = 0;                           // When will the rotation animation end

    // handling touch events
    private enum TouchMode {NONE, MULTI_FINGER, ONE_FINGER}         // A touch gesture could be none, two fingers, or one finger
    private TouchMode touchMode = TouchMode.NONE;                    // Initialize to no touch mode
    private long lastUpTime = 0;                                    // When a finger was last lifted during a multi-finger gesture
    private PointF lastMidpoint = new PointF();                     // The last midpoint, which is either of the one finger location (scrolling) or the midpoint between two fingers (pinch/rotate)
    private PointF initialMidpoint = new PointF();                  // The initial midpoint between two fingers, before they've moved at all
    private float initialPointerDistance = 0;                       // The distance between the pointers when a pinch action started
    private float initialPointerAngle = 0;                          // The angle between the pointers when a pinch action started
    private int pointerId1 = 0;                                     // The ID of the first tracked pointer
    private int pointerId2 = 0;                                     // The ID of the second tracked pointer, or -1 when only one finger is tracked
    private PointF pointer1Position = new PointF();                 // The last received position of pointer ID 1
    private PointF pointer2Position = new PointF();                 // The last received position of pointer ID 2

    // momentum and bouncing
    private volatile float velocityX = 0;                             // The current momentum in the x direction (in screen pixels per second)
    private volatile float velocityY = 0;                             // The current momentum in the y direction (in screen pixels per second)
    private float bounceVelocityX = 0;                              // The component of momentum added to edge bounce in the x direction (in screen pixels per second)
    private float bounceVelocityY = 0;                              // The component of momentum added to edge bounce in the y direction (in screen pixels per second)
    private boolean bouncing = false;                               // Whether we are currently in a bounce back from edges momentum

    // momentum - zooming
    private volatile float scaleVelocity = 0;                         // The current momentum in the z direction (in scale units per second)
    private volatile float rotationVelocity = 0;                      // The current momentum in the r direction (in radians per second)

    // tap handling
	private volatile long gestureDownTime = 0;	                    // The time at which the current pointer positions were recorded
	private long lastTapTime = 0;                                   // If the last single tap event is recent enough to be considered a double tap, this long will store the time at which that single tap event was triggered. Otherwise, it will be set to 0.
    private long lastDoubleTapTime = 0;                             // The time at which the last double tap is fired.
	private PointF tapPosition = new PointF();                      // The screen position of the pending tap
    private PointF downPosition = new PointF();                     // The screen position where the first finger came down
    private PointF pointer2DownPosition = new PointF();             // The position that pointer 2 came down at in a multi-touch-event
    private PointF downMidpoint = new PointF();                     // The point between the two fingers when the fingers came down
    private double pointerTravel = 0;                               // How far did the pointers travel since the gesture came down?
	private volatile boolean singleTapPending = false;              // Does a single touch event need to be processed
	private volatile boolean doubleTapPending = false;              // Whether the current touch started soon enough after a tap to form a double tap

    // Two finger long press handler
    private Runnable twoFingerLongPressTask = new Runnable() {
        @Override
        public void run() {
            pointerTravel = Math.sqrt(Math.pow(downMidpoint.x - initialMidpoint.x, 2) + Math.pow(downMidpoint.y - initialMidpoint.y, 2));
            if(pointerTravel < 20) {
                float[] points = new float[] {initialMidpoint.x, initialMidpoint.y};
                inverseTransform().mapPoints(points);
                fireDoubleLongPressOnTiledImageAt(points[0], points[1]);
                logger.d("Firing for multitouch long press");
            }
        }
    };

    // Three finger long press handler
    private Runnable threeFingerLongPressTask = new Runnable() {
        @Override
        public void run() {
            pointerTravel = Math.sqrt(Math.pow(downMidpoint.x - initialMidpoint.x, 2) + Math.pow(downMidpoint.y - initialMidpoint.y, 2));
            if(pointerTravel < 20) {
                float[] points = new float[] {initialMidpoint.x, initialMidpoint.y};
                inverseTransform().mapPoints(points);
                fireTripleLongPressOnTiledImageAt(points[0], points[1]);
                logger.d("Firing for multitouch long press");
            }
        }
    };

    // One finger long press handler
    private PointF oneFingerLongPressPosition = new PointF();
    private Runnable oneFingerLongPressTask = new Runnable() {
        @Override
        public void run() {
            logger.d("Firing for singletouch long press at position (%f, %f)", oneFingerLongPressPosition.x, oneFingerLongPressPosition.y);
            fireSingleLongPressOnTiledImageAt(oneFingerLongPressPosition.x, oneFingerLongPressPosition.y);
        }
    };

    // Momentum handling
    private Handler handler;                                        // the handler for delaying and repeating stuff
    private MomentumMemory momentumMemory;                          // Module that keeps track of floating average of momentum recently
    private long lastMomentumTime = 0;                              // The last time dampenAndApplyMotion() was called

    // objects for temporary storage
    private Matrix lastNotifiedMatrix = new Matrix();               // The last matrix notified to listener, to check for redundancy
	
    // Event listeners
    private TransformGestureListener listener;                      // An object to notify of matrix changes

	/**
	 * Returns an object that detects touches and initiates transformations, and notifies a
	 * a listener about these transformations.
	 * @param listener A defined listener object that implements the TransformGestureListener interface
	 */
	public TransformGestureDetector(TransformGestureListener listener) {
        this(listener, null);
	}

    /**
     * Returns an object that detects touches and initiates transformations, and notifies a
     * a listener about these transformations.
     * @param listener A defined listener object that implements the TransformGestureListener interface
     * @param newOptions The options to use, or null for the defaults
     */
    public TransformGestureDetector(TransformGestureListener listener, TransformGestureOptions newOptions) {
        setOptions(newOptions);
        this.listener = listener;
        this.handler = new Handler();
        momentumMemory = new MomentumMemory(4);

	}

    /**
     * An easing quadratic function for smooth transitions
     *
     * @param currentTime Time elapsed since start of call
     * @param startValue Starting point of transition
     * @param endValue Change in value over the whole transition
     * @param totalTime Length of total transition
     * @return The eased value at the given time
     */
    private float easeOut(long currentTime, float startValue, float endValue, long totalTime) {
        // timeElapsed is the fraction of the transition done, 0 at start and 1 at totalTime;
        // endValue is the change, not the final value. At half time the result is startValue +
        // 0.75 * endValue, so motion slows toward the end. totalTime must be non-zero.
        float timeElapsed = currentTime / (float) totalTime;
        // Quadratic ease-out: -c*t*(t-2)+b gives b at t=0 and b+c at t=1. Callers only pass times
        // before the end, so t stays below 1.
        return -endValue * timeElapsed * (timeElapsed - 2) + startValue;
    }

    /**
     * Handles a MotionEvent for a move
     *
     * @param event The event
     */
    private void moveGesture(MotionEvent event) {
        processMove(event, false);
    }

    /**
     * Handles a MotionEvent for a move. Can also be used for an up action (ACTION_UP or ACTION_POINTER_UP)
     *
     * @param event The event
     * @param isUp Whether the event is an up action
     */
    private void processMove(MotionEvent event, boolean isUp) {

        // calculate the duration of this gesture
        float gestureDuration;
        // gestureDownTime of 0 means no gesture is recorded, so no duration is computed and no
        // velocity sample is taken.
        if (gestureDownTime > 0) {
            gestureDuration = (float) (event.getEventTime() - gestureDownTime) / 1000.0f;
        } else {
            gestureDuration = 0;
        }

        // Calculate the (smoothed) instantaneous velocity
        if (gestureDuration > 0) {

            // which points are we dealing with
            int update1Index = event.findPointerIndex(pointerId1);
            // pointerId2 is -1 in one finger mode. findPointerIndex then returns -1, so the one
            // finger branch below is taken.
            int update2Index = event.findPointerIndex(pointerId2);

            // two pointer gestures will update mid-point momentum and dx1/dx2 slope analysis
            if (update1Index != -1 && update2Index != -1) {

                // find the midpoint position of the two pointers
                PointF pointer1 = new PointF(event.getX(update1Index), event.getY(update1Index));
                PointF pointer2 = new PointF(event.getX(update2Index), event.getY(update2Index));

                // find the midpoint delta over the gesture's duration
                PointF newMidpoint = new PointF((pointer2.x + pointer1.x) / 2, (pointer2.y + pointer1.y) / 2);

                // rate of change of the pointer distance and angle
                float distance = (float) Math.sqrt(Math.pow(pointer2.x - pointer1.x, 2) + Math.pow(pointer2.y - pointer1.y, 2));
                // This is the change since the gesture began, not since the last event. Dividing
                // by the total gesture duration gives an average rate over the whole gesture.
                distance = distance - initialPointerDistance;
                float distanceSlope = distance / gestureDuration;
                float angle = (float) Math.atan2(pointer2.y - pointer1.y, pointer2.x - pointer1.x);
                // The angle difference is not wrapped, so crossing the atan2 boundary at +/-PI
                // gives a jump of about 2*PI in this sample.
                angle = angle - initialPointerAngle;
                float angleSlope = angle / gestureDuration;

                // always calculate the instantaneous velocity and any slopes
                PointF delta = new PointF(lastMidpoint.x, lastMidpoint.y);
                // The delta is last minus new, so the sign is opposite to finger motion.
                // dampenAndApplyMotion subtracts velocity from translation, and that restores the
                // finger direction.
                delta.set((delta.x - newMidpoint.x) /  gestureDuration, (delta.y - newMidpoint.y) / gestureDuration);
                // These samples use event time. MomentumMemory filters on
                // SystemClock.uptimeMillis(). Both use the uptime base, so the one second cutoff
                // compares like with like.
                MomentumMemory.TouchMomentum momentum = new MomentumMemory.TouchMomentum(delta, distanceSlope, angleSlope, touchMode, event.getEventTime());

                // add it to the momentum memory
                momentumMemory.rememberEvent(momentum);

                // pointer 1 gestures will update finger-tracking momentum and 1-direction slope analysis
            } else if(update1Index != -1) {

                // find the 1-finger position
                PointF pointer1 = new PointF(event.getX(update1Index), event.getY(update1Index));

                // find the midpoint delta over the gesture's duration
                pointer1.set((lastMidpoint.x - pointer1.x) / gestureDuration, (lastMidpoint.y - pointer1.y) / gestureDuration);

                // save the momentum
                MomentumMemory.TouchMomentum momentum = new MomentumMemory.TouchMomentum(pointer1, 0, 0, touchMode, event.getEventTime());

                // add it to the momentum memory
                momentumMemory.rememberEvent(momentum);
            }
        }

        // Velocity samples above are taken before the mode switch, so they also cover
        // ACTION_CANCEL and extra-finger events routed through moveGesture.
        switch (touchMode) {

            case ONE_FINGER:

                // find which finger this is
                int update1Index = event.findPointerIndex(pointerId1);
                // The tracked finger is not in this event, so the matrix is not reapplied and the
                // listener is not notified.
                if(update1Index < 0) return;

                // remember the finger position
                pointer1Position.set(event.getX(update1Index), event.getY(update1Index));

                // save the momentum
                if (isUp) {
                    // A lift adds the smoothed release velocity to any momentum left over and
                    // applies no drag. The break skips the translation update but still reaches
                    // applyTransform.
                    PointF touchVelocity = momentumMemory.getTouchVelocity();
                    if(touchVelocity != null) {
                        velocityX += touchVelocity.x;
                        velocityY += touchVelocity.y;
                    }
                    momentumMemory.forgetEvents();
                    break;

                // Remove all (now old) momentum
                } else {
                    // While the finger is down, momentum is cleared on every move so only the
                    // release velocity carries into the fling.
                    velocityX = 0;
                    velocityY = 0;
                }

                // calculate how much the finger moved
                float oneFingerDx = pointer1Position.x - lastMidpoint.x;
                float oneFingerDy = pointer1Position.y - lastMidpoint.y;

                // update the screen and flat to screen matrices
                translation.x += oneFingerDx;
                translation.y += oneFingerDy;

                // if the finger moves, then remove long press handlers
                if(Math.abs(pointer1Position.x - downPosition.x) > options.dragSlop || Math.abs(pointer1Position.y - downPosition.y) > options.dragSlop) {
                    handler.removeCallbacks(oneFingerLongPressTask);
                }

                break;

            case MULTI_FINGER:

                // what is the index of each pointer
                int update1IndexMulti = event.findPointerIndex(pointerId1);
                int update2IndexMulti = event.findPointerIndex(pointerId2);

                // Return before applyTransform if either tracked finger is absent from this event.
                if(update1IndexMulti < 0 || update2IndexMulti < 0) return;

                // remember the position
                pointer1Position.set(event.getX(update1IndexMulti), event.getY(update1IndexMulti));
                pointer2Position.set(event.getX(update2IndexMulti), event.getY(update2IndexMulti));

                // save the momentum
                if (isUp) {
                    PointF touchVelocity = momentumMemory.getTouchVelocity();
                    if(touchVelocity != null) {
                        velocityX += touchVelocity.x;
                        velocityY += touchVelocity.y;
                    }
                    // Scale and angle velocities are averaged from samples and come back as 0 with
                    // fewer than three recent samples. Touch velocity needs more than three.
                    scaleVelocity += momentumMemory.getScaleVelocity();
                    rotationVelocity += momentumMemory.getAngleVelocity();
                    momentumMemory.forgetEvents();
                    break;

                // Remove all (now old) momentum
                } else {
                    velocityX = 0;
                    velocityY = 0;
                    rotationVelocity = 0;
                    scaleVelocity = 0;
                }

                // current midpoint of fingers
                PointF midpoint = new PointF((pointer2Position.x + pointer1Position.x) / 2, (pointer2Position.y + pointer1Position.y) / 2);

                // calculate how much the center moved
                float dX = midpoint.x - lastMidpoint.x;
                float dY = midpoint.y - lastMidpoint.y;

                // get the scale ratio
                float currentPointerDistance = (float) Math.sqrt(Math.pow(pointer2Position.x - pointer1Position.x, 2) + Math.pow(pointer2Position.y - pointer1Position.y, 2));
                // initialPointerDistance is re-recorded on every move through beginTouchMode, so
                // this is the ratio since the previous event. Two fingers at the same spot make it
                // zero, and the ratio becomes infinite or NaN.
                float scaleRatio = currentPointerDistance / initialPointerDistance;

                // Remove long press handlers if the fingers know what they should be scaling
                float scaleDiffFromInitial = scaleRatio - 1;
                if(Math.abs(scaleDiffFromInitial) > options.pinchSlop) {
                    handler.removeCallbacks(twoFingerLongPressTask);
                    handler.removeCallbacks(threeFingerLongPressTask);
                }

                // lock scaling until the fingers really meant to scale
                if(options.useRotationDelay && !rotationUnlocked) {
                    // Shrinking is mapped to the reciprocal. A ratio of 0.5 counts as -1.0, the
                    // same size as the 2.0 growth it undoes.
                    if(scaleDiffFromInitial < 0) {
                        // measure shrinking on the same scale as growing
                        scaleDiffFromInitial = -(1/scaleRatio - 1);
                    }
                    // This accumulates per-event ratios. With the default 0.1 limit, ten moves of
                    // 1% growth unlock scaling. Once scaling unlocks, rotation can no longer
                    // unlock for this gesture.
                    accumulatedScaleDelay += scaleDiffFromInitial;
                    if(Math.abs(accumulatedScaleDelay) > options.rotationDelayScaleLimit) {
                        // scaleUnlocked is never read to gate scaling. Scaling always applies, and
                        // this flag only stops rotation from unlocking.
                        scaleUnlocked = true;
                    }
                }

                // get the angle ratio
                float currentPointerAngle = (float) Math.atan2(pointer2Position.y - pointer1Position.y, pointer2Position.x - pointer1Position.x);
                float angleDiffFromInitial = currentPointerAngle - initialPointerAngle;

                // lock rotation until the fingers really meant to rotate
                if(options.useRotationDelay && !scaleUnlocked) {
                    // With default options the map does not rotate until the summed per-event
                    // angle changes pass 10 degrees, unless scaling passed its limit first.
                    accumulatedRotationDelay += angleDiffFromInitial;
                    if(Math.abs(accumulatedRotationDelay) > options.rotationDelayAngleLimit) {
                        rotationUnlocked = true;
                    }
                }

                // update the scale matrix
                Matrix transformMatrix = new Matrix();

                // don't scale any further in or out than we normally can
                if(options.limitZoom) {
                    // The ratio is shrunk so scale * scaleRatio lands exactly on the bound.
                    // Example: scale 4, ratio 1.5, max 5 gives a ratio of 1.25.
                    float newscale = scale * scaleRatio;
                    if (newscale > options.maxScale) {
                        newscale = options.maxScale;
                        scaleRatio = newscale / scale;
                    } else if (newscale < options.minScale) {
                        newscale = options.minScale;
                        scaleRatio = newscale / scale;
                    }
                }

                // apply changes
                transformMatrix.setScale(scaleRatio, scaleRatio, midpoint.x, midpoint.y);
                // Matrix rotations are in degrees and this class stores radians. Rotation applies
                // only when the delay is off or has been unlocked.
                if(!options.useRotationDelay || (options.useRotationDelay && rotationUnlocked)) transformMatrix.postRotate((float) (180 * (angleDiffFromInitial / Math.PI)), midpoint.x, midpoint.y);
                transformMatrix.postTranslate(dX, dY);

                // find the center of the screen
                float[] points = new float[] {translation.x, translation.y};

                // apply the transformation matrix to the flat space center
                transformMatrix.mapPoints(points);

                // update the screen location of the center
                scale *= scaleRatio;

                // update rotation
                if(!options.useRotationDelay || (options.useRotationDelay && rotationUnlocked))rotation += angleDiffFromInitial;

                // update the screen and flat to screen matrices
                translation.x = points[0];
                translation.y = points[1];

                break;
        }

        // apply the new transformation
        applyTransform();
    }

    /**
     * Remove any residual velocity before scrolling, resetting the MotionEvent processes
     * @param newTouchMode the new touch mode
     */
    private void resetVelocity(TouchMode newTouchMode) {

        // The fall-through is deliberate. MULTI_FINGER and NONE also clear rotation, scale and
        // bounce velocity. ONE_FINGER clears only the linear velocity, so a pinch's zoom momentum
        // survives a change to one finger.
        switch(newTouchMode) {
            case MULTI_FINGER:
            case NONE:
                // Remove all old velocity
                rotationVelocity = 0;
                scaleVelocity = 0;
                bounceVelocityX = 0;
                bounceVelocityY = 0;
            case ONE_FINGER:
                velocityX = 0;
                velocityY = 0;
            break;
        }
    }

    /**
     * Record the beginning one or two pointer positions
     * @param newTouchMode the new touch mode
     * @param event the event causing the touch modee
     * @param pointerIndices the array of pointer ID's currently involved
     */
    private void beginTouchMode(TouchMode newTouchMode, MotionEvent event, int[] pointerIndices) {

        switch(newTouchMode) {

            // NONE records nothing, so passing null pointer ids is allowed only for this mode.
            case NONE:
                break;

            case ONE_FINGER:

                // get the position of the one finger
                int pointer1Index = event.findPointerIndex(pointerIndices[0]);
                // If the pointer is absent, pointerId1, lastMidpoint and gestureDownTime keep
                // their old values.
                if(pointer1Index < 0) return;

                // keep track of which pointers we will use
                pointerId1 = pointerIndices[0];

                // remember the position for dragging
                pointer1Position.set(event.getX(pointer1Index), event.getY(pointer1Index));

                // The point last updated (center point of two fingers or only finger)
                lastMidpoint.set(pointer1Position);

                // record the down time
                gestureDownTime = event.getEventTime();

                // indicate a single pointer scroll
                pointerId2 = -1;

                break;

            case MULTI_FINGER:

                // keep track of which pointers we will use
                pointerId1 = pointerIndices[0];
                pointerId2 = pointerIndices[1];

                // get the positions of the two pointers
                int pointer1Index2 = event.findPointerIndex(pointerId1);
                int pointer2Index2 = event.findPointerIndex(pointerId2);
                // The ids above are already stored even when this returns early.
                if(pointer1Index2 < 0 || pointer2Index2 < 0) return;

                // remember the position for dragging
                pointer1Position.set(event.getX(pointer1Index2), event.getY(pointer1Index2));
                pointer2Position.set(event.getX(pointer2Index2), event.getY(pointer2Index2));

                // The point last updated (center point of two fingers or only finger)
                lastMidpoint.set((pointer2Position.x + pointer1Position.x) / 2, (pointer2Position.y + pointer1Position.y) / 2);
                initialMidpoint.set(lastMidpoint);

                // record the initial position of the multi-finger press
                initialPointerDistance = (float) Math.sqrt(Math.pow(pointer2Position.x - pointer1Position.x, 2) + Math.pow(pointer2Position.y - pointer1Position.y, 2));
                initialPointerAngle = (float) Math.atan2(pointer2Position.y - pointer1Position.y, pointer2Position.x - pointer1Position.x);

                // record the down time
                gestureDownTime = event.getEventTime();

                break;
        }
    }

    /**
     * Add up the transform matrices correctly and notify the listener
     * @return The new matrix which the screen or any overlay should use
     */
    private Matrix applyTransform() {

	    // Constrain scale
	    if(options.limitZoom) {
            // Scale is clamped before the matrix is built. When limitZoom is on, bounce zoom in
            // dampenAndApplyMotion can never see a scale outside the bounds.
            scale = Math.max(Math.min(scale, options.maxScale), options.minScale);
        }

        // Start from the view's desired rect
        Matrix transformMatrix = new Matrix();

        // start with the scale to fit
        transformMatrix.setScale(scale, scale);

        // rotate around the center, then translate to wherever it should be
        transformMatrix.postRotate((float) (180 * rotation / Math.PI));
        transformMatrix.postTranslate(translation.x, translation.y);
	
    	// Save the new matrix
    	this.transformMatrix.set(transformMatrix);

    	// notify listeners
    	fireMatrixChanged(transformMatrix);

        return transformMatrix;
    }

    /**
     * Get the inverse of the current screen matrix.
     */
	private Matrix inverseTransform() {
		Matrix invertedMatrix = new Matrix();
		// If the matrix cannot be inverted, for example at scale 0, invert returns false and this
		// returns the identity.
		transformMatrix.invert(invertedMatrix);
		return invertedMatrix;
	}

    /**
     * Moves the given point of the map to the center of the screen, animated.
     *
     * @param point The point in flat map coordinates to move to the center of the screen.
     */
    public void adjustCenter(PointF point) {
        adjustCenter(point, true);
    }

	/**
	 * Centers the flat map point on screenRect's center, either at once or eased over duration in
	 * ms. A null point is ignored.
	 */
	public void adjustCenter(PointF point, int duration) {
        if(point == null) return;

        // An immediate move cancels any running center animation and all momentum, so nothing
        // pulls the map away afterwards.
        if(duration <= 0) {
            // Remove all old velocity
            this.resetVelocity(TouchMode.NONE);

            // Remove the animated center
            this.centerAnimTarget.x = 0;
            this.centerAnimTarget.y = 0;
            this.centerAnimStart.x = 0;
            this.centerAnimStart.y = 0;
            this.centerAnimStartTime = 0;
            this.centerAnimEndTime = 0;

            // find the center of the screen
            float[] points = new float[]{point.x, point.y};

            // apply the transformation matrix to the flat space center
            transformMatrix.mapPoints(points);

            // update the screen and flat to screen matrices
            translation.x += (-points[0] + screenRect.centerX());
            translation.y += (-points[1] + screenRect.centerY());

            // adjust the transformation matrix
            applyTransform();
        } else {
            // find out where the center is
            float[] centerPoints = new float[]{screenRect.centerX(), screenRect.centerY()};
            // The animation starts from the flat point now at the screen center.
            // dampenAndApplyMotion eases it in flat space toward the target.
            inverseTransform().mapPoints(centerPoints);

            centerAnimTarget.x = point.x;
            centerAnimTarget.y = point.y;
            centerAnimStart.x = centerPoints[0];
            centerAnimStart.y = centerPoints[1];
            // Animations run on wall clock time and momentum runs on uptime. The two clocks are
            // not mixed within a calculation.
            centerAnimStartTime = System.currentTimeMillis();
            // The animation only moves when dampenAndApplyMotion is called again and again.
            centerAnimEndTime = centerAnimStartTime + duration;
        }
    }

    public void adjustCenter(PointF point, boolean animate) {
        adjustCenter(point, animate ? options.zoomToDuration : 0);
    }

    public void adjustRotation(float newRotation) {
        adjustRotation(newRotation, true);
    }

    /**
     * Adjust the current rotation of the map to a single angle.
     * @param newRotation The new rotation to adjust to, in radians
     */
    public void adjustRotation(float newRotation, int duration) {

        // normalize the current rotation
        if (Math.abs(rotation) > 2 * Math.PI) {
            rotation = (float) (rotation % (2 * Math.PI));
        }
        if (rotation < 0) {
            rotation += 2 * Math.PI;
        }

        // normalize the new rotation
        if (Math.abs(newRotation) > 2 * Math.PI) {
            newRotation = (float) (newRotation % (2 * Math.PI));
        }
        if (newRotation < 0) {
            newRotation += 2 * Math.PI;
        }

        // same rotation is no change
        if (newRotation == rotation) {
            return;
        }

        // If same we don't have to change
        if (newRotation == rotation) {
            return;

        // If they provide 0 duration, then adjust instantly
        } else if (duration <= 0) {
            // An instant rotation cancels any running rotation animation.
            rotationAnimTarget = 0;
            rotationAnimStart = 0;
            rotationAnimStartTime = 0;
            rotationAnimEndTime = 0;
            rotation = newRotation;
            applyTransform();
            return;
        }

        // set up the animation to rotate as few as needed to match the requested final rotation
        rotationAnimStart = rotation;
        // The target is shifted by 2*PI when needed so the animation takes the short way. Example:
        // from 0.1 to 6.2 animates to about -0.083, a turn of under 0.2 radians, not 6.1.
        if (Math.abs(rotation - newRotation) <= Math.PI) {
            rotationAnimTarget = newRotation;
        } else {
            rotationAnimTarget = (float) (newRotation + (newRotation > rotation ? -2 : 2) * Math.PI);
        }

        // record animation settings and timestamps
        rotationAnimStartTime = System.currentTimeMillis();
        rotationAnimEndTime = rotationAnimStartTime + duration;
    }

    public void adjustRotation(float newRotation, boolean animate) {
        adjustRotation(newRotation, animate ? options.zoomToDuration : 0);
    }

    /**
     * Adjusts the scale of the map to the specified value, animated. This method does not try to
     * keep any portion of the map at a particular point on the screen, but refer to the other
     * {@link #adjustCenter(PointF)} method for that.
     *
     * @param newScale The new scale for the map.
     */
    public void adjustScale(float newScale) {
        adjustScale(newScale, true);
    }

    public void adjustScale(float newScale, int duration) {
        // limit the scale for proper display
        newScale = Math.max(Math.min(newScale, options.maxScale), options.minScale);

        // Check if it's the same scale already
        if (scale == newScale) {
            return;
        } else if(duration <= 0) {
            // Remove scale animation
            animTargetScale = 0;
            animStartScale = 0;
            scaleAnimStartTime = 0;
            scaleAnimEndTime = 0;

            // Change scale
            scale = newScale;

            // adjust the transformation matrix and apply it
            applyTransform();
        } else {
            // The scale animation changes scale about screenRect's center, not about the map
            // center.
            animStartScale = scale;
            animTargetScale = newScale;
            scaleAnimStartTime = System.currentTimeMillis();
            scaleAnimEndTime = scaleAnimStartTime + duration;
        }
    }

    public void adjustScale(float newScale, boolean animate) {
        adjustScale(newScale, animate ? options.zoomToDuration : 0);
    }

    /**
     * Call dampenAndApplyMotion() on a regular basis to create translational motion
     * Scroll the rendering with velocity, taking into account animations
     * As the velocity slows further, anti-gravity will push it out of bounds
     */
    public void dampenAndApplyMotion() {
        // tryLock skips the frame rather than wait, so a frame while touch handling holds the lock
        // does nothing and lastMomentumTime stays as it was.
        if (lock.tryLock()) {
            try {
                // continue momentum until it's all zero
                if (viewRect.isEmpty() || screenRect.isEmpty()) {
                    return;
                }

                // no last update, momentum must have just started
                if (lastMomentumTime == 0) {
                    // The first frame measures time from the last touch recorded. That is the last
                    // move, because moves reset gestureDownTime.
                    lastMomentumTime = gestureDownTime;
                }

                // how much time passed since the last time this function was called
                float elapsedSeconds = (float)(SystemClock.uptimeMillis() - lastMomentumTime) / 1000f;

                // additional rotation and scale changes to add
                float newScaledElasticity;
                float newRotationAngle = 0;
                float newScale;

                // for computation
                float[] newOffset = new float[2];
                Matrix changeMatrix = new Matrix();

                // Calculate the new scale and offset to apply
                switch (touchMode) {

                    case NONE:

                        // bounce to and from edges if option selected
                        float speed = (float) Math.sqrt((velocityX * velocityX) + (velocityY * velocityY));

                        // If the view keeps flying around on its own, then it's just being pulled by anti-gravity
                        if (options.bounceEdges && !bouncing) {

                            // find out where the actual rect is on the screen
                            changeMatrix.set(transformMatrix);
                            RectF screenPosition = new RectF(viewRect);
                            changeMatrix.mapRect(screenPosition);

                            // get the speed in the bounce direction
                            float bounceVelocity = (float)Math.sqrt((bounceVelocityX * bounceVelocityX) + (bounceVelocityY * bounceVelocityY));

                            // create a region that's a bit smaller
                            RectF shrunkenRect = new RectF(screenRect);
                            // The inner zone is the central 20% of the screen on each axis.
                            // Bouncing starts only once the map no longer covers that zone.
                            shrunkenRect.inset(shrunkenRect.width() * 0.4f, shrunkenRect.height() * 0.4f);

                            // test if the view is outside of or within the side limits
                            if (!screenPosition.contains(shrunkenRect)) {

                                boolean passedBounce = false;
                                // This is the vector from the screen center to the map center on
                                // screen. The bounce moves against it, because translation
                                // subtracts velocity.
                                newOffset[0] = screenPosition.centerX() - screenRect.centerX();
                                newOffset[1] = screenPosition.centerY() - screenRect.centerY();

                                // normalize the vector
                                float magnitude = (float) Math.sqrt((newOffset[0] * newOffset[0]) + (newOffset[1] * newOffset[1]));
                                // If the two centers meet, magnitude is 0 and this gives NaN. That
                                // is caught below.
                                newOffset[0] = newOffset[0] / magnitude;
                                newOffset[1] = newOffset[1] / magnitude;

                                // to start from rest in a bouncing direction, initialize the velocity with a bit of the offset vector
                                if (bounceVelocityX != 0 || bounceVelocityY != 0) {

                                    // determine which direction we're trying to bounce off of
                                    int bounceXDirection;
                                    // Directions are coded 0 to 3 by the main axis and sign. Only
                                    // equality matters; the codes are only compared with each
                                    // other.
                                    if (Math.abs(newOffset[0]) > Math.abs(newOffset[1])) {
                                        bounceXDirection = newOffset[0] > 0 ? 1 : 3;
                                    } else {
                                        bounceXDirection = newOffset[1] > 0 ? 2 : 0;
                                    }

                                    // determine current velocity direction
                                    int actualDirection;
                                    if (Math.abs(bounceVelocityX) > Math.abs(bounceVelocityY)) {
                                        actualDirection = bounceVelocityX > 0 ? 1 : 3;
                                    } else {
                                        actualDirection = bounceVelocityY > 0 ? 2 : 0;
                                    }

                                    // are they trying to bounce in the same direction
                                    passedBounce = bounceXDirection != actualDirection;
                                }

                                // if they weren't bouncing, then this might be a starting point for bouncing
                                if (passedBounce) {

                                    // look like it passed the bounce point
                                    bouncing = true;
                                    bounceVelocityX = 0;
                                    bounceVelocityY = 0;

                                // begin bounce and handle NaN from a zero-length offset
                                } else {
                                    if (Float.isNaN(newOffset[0])) {
                                        newOffset[0] = 0;
                                        newOffset[1] = 0;
                                    }

                                    // A slow fling keeps its speed along the bounce direction.
                                    // Anything faster or at rest starts at a quarter of
                                    // maxVelocity, which is 750 px/s by default.
                                    if (speed > 0 && speed < options.maxVelocity / 4) {
                                        bounceVelocityX = newOffset[0] * speed;
                                        bounceVelocityY = newOffset[1] * speed;
                                    } else {
                                        bounceVelocityX = newOffset[0] * options.maxVelocity / 4;
                                        bounceVelocityY = newOffset[1] * options.maxVelocity / 4;
                                    }
                                }

                                // get rid of touch movement velocity
                                velocityX = 0;
                                velocityY = 0;

                            // if we're bouncing and we're not trying to bounce off of an edge
                            } else if (bounceVelocity > 0) {

                            	// If that velocity slowed enough, pretend we had touch velocity
                                if(bounceVelocity < options.minVelocity * 4) {
                                	velocityX += bounceVelocityX;
                                    velocityY += bounceVelocityY;
                                    bounceVelocityX = 0;
                                	bounceVelocityY = 0;
                                } else {
                                	// Linear drag of 0.8*maxVelocity per second, 2400 px/s by
                                	// default, never going below zero.
                                	double newBounceVelocityMagnitude = bounceVelocity - Math.min(options.maxVelocity * 0.8f * elapsedSeconds, bounceVelocity);
                                	bounceVelocityX *= newBounceVelocityMagnitude / bounceVelocity;
                                	bounceVelocityY *= newBounceVelocityMagnitude / bounceVelocity;
                                }
                            }

                            // no bouncing
                        } else {
                            bounceVelocityY = 0;
                            bounceVelocityX = 0;
                        }

                        // get rid of the trailing velocity eventually
                        if(velocityX != 0 || velocityY != 0) {
                            // bouncing stays true until a new touch comes down. After a passed
                            // bounce, this release only damps ordinary velocity.
                            speed = (float) Math.sqrt((velocityX * velocityX) + (velocityY * velocityY));

                            // limit to the max velocity and remove extremely slow gestures
                            if (speed > options.maxVelocity) {
                                velocityX = velocityX * options.maxVelocity / speed;
                                velocityY = velocityY * options.maxVelocity / speed;
                                speed = options.maxVelocity;
                            } else if (speed < options.minVelocity) {
                                speed = 0;
                                velocityX = 0;
                                velocityY = 0;
                            }

                            // remove velocity over time
                            if(speed > 0) {
                                // The same linear drag as the bounce. Example: 3000 px/s over a 16
                                // ms frame loses about 38 px/s.
                                double newVelocityMagnitude = speed - Math.min(options.maxVelocity * 0.8f * elapsedSeconds, speed);
                                velocityX *= newVelocityMagnitude / speed;
                                velocityY *= newVelocityMagnitude / speed;
                            }
                        }

                        // move the center based on the x and y velocities
                        translation.x -= (velocityX * elapsedSeconds) + (bounceVelocityX * elapsedSeconds);
                        translation.y -= (velocityY * elapsedSeconds) + (bounceVelocityY * elapsedSeconds);

                        // single finger scroll momentum
                    case ONE_FINGER:

                        // no scale change by default
                        newScaledElasticity = 1;

                        // this is currently the only option supported for 1-finger scroll momentum motion
                        float zoomPivotX = lastMidpoint.x;
                        float zoomPivotY = lastMidpoint.y;

                        // make sure the bouncing flag stays off
                        if (touchMode == TouchMode.ONE_FINGER) {
                            bouncing = false;
                        }

                        if (options.allowZoomMomentum) {

                            // limit the zoom velocity
                            if (scaleVelocity != 0) {
                                // The limits are half the option values. With defaults, zoom
                                // velocity is held between 2.5 and 250.
                                float maxAnimZoomVelocity = options.maxScaleVelocity / 2;
                                float minAnimZoomVelocity = options.minScaleVelocity / 2;

                                if (Math.abs(scaleVelocity) > maxAnimZoomVelocity) {
                                    scaleVelocity = scaleVelocity > 0 ? maxAnimZoomVelocity : -maxAnimZoomVelocity;
                                } else if (Math.abs(scaleVelocity) < minAnimZoomVelocity) {
                                    scaleVelocity = 0;
                                }

                                // eventually remove zoom velocity
                                if (Math.abs(scaleVelocity) > 0) {
                                    float absZoomVelocity = Math.abs(scaleVelocity);
                                    scaleVelocity *= (absZoomVelocity - Math.min(maxAnimZoomVelocity * 0.8f * elapsedSeconds, absZoomVelocity)) / absZoomVelocity;
                                }

                                // This turns the scale velocity into a per-frame factor. For
                                // example, 100 over 16 ms gives (1.6 + 200) / 200 = 1.008.
                                newScaledElasticity = Math.abs((scaleVelocity * elapsedSeconds + 200) / 200);
                            }

                            // bound the z position
                            if (options.bounceZoom) {

                            	// if outside bounds
                                if (scale < options.minScale || scale > options.maxScale) {

                                    // anti gravity
                                    float velocityMagnitude = Math.abs(scaleVelocity);
                                    // Out of bounds, the scale velocity is set to +600 or -600
                                    // toward the range. Both branches of the conditional give the
                                    // same value.
                                    int outwardVelocity = -300;
                                    scaleVelocity = velocityMagnitude > 0
                                    		? (scale < options.minScale ? 300 : outwardVelocity) * 200 / 100
                                    		: (scale < options.minScale ? 300 : outwardVelocity) * 200 / 100;

                                    // With limitZoom on, scale never leaves the bounds, so this
                                    // only acts when limitZoom is off.
                                    newScaledElasticity = Math.abs((scaleVelocity * elapsedSeconds + 200) / 200);
                                }
                            }
                        }

                        // no rotation velocity
                        float rotationElasticityAngle = 0;
                        if (options.allowRotationMomentum && rotationVelocity != 0) {
                        	
                        	// limit rotation velocity
                            if (Math.abs(rotationVelocity) > options.maxRotationVelocity) {
                                // Rotation velocity is in radians per second. The defaults are PI
                                // to cap it and 0.349, about 20 degrees per second, to stop it.
                                rotationVelocity = rotationVelocity > 0 ? options.maxRotationVelocity : -options.maxRotationVelocity;
                            } else if (Math.abs(rotationVelocity) < options.minRotationVelocity) {
                                rotationVelocity = 0;
                            }

                            // remove rotation velocity over time
                            if (Math.abs(rotationVelocity) > 0) {
                                float absRotationVelocity = Math.abs(rotationVelocity);
                                // The drag is 0.8*maxRotationVelocity per second, about 2.51 rad/s
                                // by default.
                                rotationVelocity *= (absRotationVelocity - Math.min(options.maxRotationVelocity * 0.8f * elapsedSeconds, absRotationVelocity)) / absRotationVelocity;
                            }

                            rotationElasticityAngle = elapsedSeconds * rotationVelocity;
                        }

                        // don't scale any further in or out than we normally can
                        if(options.limitZoom) {
                            // The same clamp as the pinch path: the factor is shrunk so the scale
                            // lands on the bound.
                            float newscale = scale * newScaledElasticity;
                            if (newscale > options.maxScale) {
                                newscale = options.maxScale;
                                newScaledElasticity = newscale / scale;
                            } else if (newscale < options.minScale) {
                                newscale = options.minScale;
                                newScaledElasticity = newscale / scale;
                            }
                        }

                        // apply the scale and rotation changes
                        changeMatrix.setScale(newScaledElasticity, newScaledElasticity, zoomPivotX, zoomPivotY);
                        changeMatrix.postRotate((float) (180 * rotationElasticityAngle / Math.PI), zoomPivotX, zoomPivotY);

                        // update the screen location of the center
                        newOffset[0] = translation.x;
                        newOffset[1] = translation.y;

                        // get the screen position of the center
                        changeMatrix.mapPoints(newOffset);
                        newScale = newScaledElasticity;
                        newRotationAngle = rotationElasticityAngle;

                        // update the screen location of the true scale center point
                        scale *= newScale;
                        rotation += newRotationAngle;
                        translation.x = newOffset[0];
                        translation.y = newOffset[1];

                        // continue to the bottom of the method to apply changes
                        break;

                        // no animation while multi-finger scroll
                    case MULTI_FINGER:

                    	// prevent it from dampening (still scroll in a smooth way)
                        lastMomentumTime = 0;
                        bouncing = false;

                        // no momentum or animation while the fingers are down
                        return;
                }

                // remember the momentum time
                lastMomentumTime = SystemClock.uptimeMillis();

                // refresh the location
                applyTransform();

                // ANIMATION STUFF

                // time since this function is scheduled to be called
                long time = System.currentTimeMillis();

                // how much to scale by
                float animScale = 1;
                if (scaleAnimStartTime != 0) {

                	// animation is finished and it should just jump there
                    if (time > scaleAnimEndTime) {
                        newScale = animTargetScale;
                        // The animation is applied as a ratio to the current scale, so it combines
                        // with momentum that changed scale this frame.
                        animScale = newScale / scale;
                        scaleAnimStartTime = 0;
                        scaleAnimEndTime = 0;

                    	// pop the new scale onto the screen gradually
                    } else if (time < scaleAnimEndTime) {
                        // The easing takes the change, animTargetScale - animStartScale, not the
                        // target itself.
                        newScale = easeOut(time - scaleAnimStartTime, animStartScale, animTargetScale - animStartScale, scaleAnimEndTime - scaleAnimStartTime);
                        animScale = newScale / scale;
                    }
                }

                // how much to rotate by
                float animRotationAngle = 0;
                if (rotationAnimStartTime != 0) {
                    if (time > rotationAnimEndTime) {
                        // The snap uses the stored target, which may be outside [0, 2*PI] after
                        // the short-path shift. rotation is left un-normalized.
                        animRotationAngle = rotationAnimTarget - rotation;
                        rotationAnimStartTime = 0;
                        rotationAnimEndTime = 0;
                    } else if (time < rotationAnimEndTime) {
                        float newRotation = easeOut(time - rotationAnimStartTime, rotationAnimStart, rotationAnimTarget - rotationAnimStart, rotationAnimEndTime - rotationAnimStartTime);
                        animRotationAngle = newRotation - rotation;
                    }
                }

                // where to move the center to
                if (centerAnimStartTime != 0) {

                    // if done animating then just move to where it goes
                    if (time > centerAnimEndTime) {

                        // get the screen space of the point to animate to
                        newOffset[0] = centerAnimTarget.x;
                        newOffset[1] = centerAnimTarget.y;
                        // Mapping through the matrix refreshed above finds where the target is on
                        // screen now. The translation then moves by the gap to the center.
                        transformMatrix.mapPoints(newOffset);

                        // translate to the end location
                        translation.x += -newOffset[0] + screenRect.centerX();
                        translation.y += -newOffset[1] + screenRect.centerY();

                        centerAnimStartTime = 0;
                        centerAnimEndTime = 0;

                        // if still animating then calculate the correct offset
                    } else if (time < centerAnimEndTime) {

                        // how far to go in flat space
                        float x = easeOut(time - centerAnimStartTime, centerAnimStart.x, centerAnimTarget.x - centerAnimStart.x, centerAnimEndTime - centerAnimStartTime);
                        float y = easeOut(time - centerAnimStartTime, centerAnimStart.y, centerAnimTarget.y - centerAnimStart.y, centerAnimEndTime - centerAnimStartTime);

                        // find out where in flat space the start is
                        newOffset[0] = x;
                        newOffset[1] = y;
                        transformMatrix.mapPoints(newOffset);

                        // how many pixels to move
                        translation.x += -newOffset[0] + screenRect.centerX();
                        translation.y += -newOffset[1] + screenRect.centerY();
                    }
                }

                // apply the animation's modification
                changeMatrix.setScale(animScale, animScale, screenRect.centerX(), screenRect.centerY());
                changeMatrix.postRotate((float) (180 * animRotationAngle / Math.PI), screenRect.centerX(), screenRect.centerY());

                // update the screen location of the center
                newOffset[0] = translation.x;
                newOffset[1] = translation.y;

                // get the screen position of the center
                changeMatrix.mapPoints(newOffset);
                newScale = animScale;
                newRotationAngle = animRotationAngle;

                // update the screen location of the true scale center point
                scale *= newScale;
                rotation += newRotationAngle;
                translation.x = newOffset[0];
                translation.y = newOffset[1];

                // apply all changes to the new screen location
                applyTransform();
                
            } finally {
                // This runs only when tryLock succeeded, so unlock always matches a hold.
                lock.unlock();
            }
        }
    }

    /**
     * Notify the listener of a two finger long press at the given map position
     */
    protected final void fireDoubleLongPressOnTiledImageAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onTwoFingerLongPress(x, y);
        }
    }

    /**
     * Notify the listener of a double tap at the given map position
     */
    protected final void fireDoubleTapOnTiledImageAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onDoubleTap(x, y);
        }
    }

    /**
     * Send the new matrix to the listener if it differs from the last one sent
     */
    protected final void fireMatrixChanged(Matrix newMatrix) {

        // Avoid processing if the matrix was the same last update
        if (lastNotifiedMatrix.equals(newMatrix)) {
            return;
        }

    	// Update what is said to be notified
    	lastNotifiedMatrix.set(newMatrix);

    	// Notify the listener
        if (listener != null) {
            listener.onTransformChange(newMatrix);
        }
    }

    /**
     * Notify the listener that a finger came down at the given map position
     */
    protected final void fireOnDownAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onDown(x, y);
        }
    }

    /**
     * Notify the listener of a one finger long press at the given map position
     */
    protected final void fireSingleLongPressOnTiledImageAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onOneFingerLongPress(x, y);
        }
    }

    /**
     * Called when a user presses and doesn't release any fingers in less than a certain time period
     */
    protected final void fireSingleTapOnTiledImageAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onTap(x, y);
        }
    }

    /**
     * Notify the listener of a three finger long press at the given map position
     */
    protected final void fireTripleLongPressOnTiledImageAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onThreeFingerLongPress(x, y);
        }
    }

    /**
     * Called when a user taps with two fingers at nearly the same time
     */
    protected final void fireTwoFingerSingleTapOnTiledImageAt(float x, float y) {

        // pass along the event
        if (listener != null) {
            listener.onTwoFingerTap(x, y);
        }
    }

    /**
     * Return a new object with the current translation of the map in screen coordinates
     */
    public final PointF getCurrentOffset() {
        // This returns a copy, so callers cannot change the internal translation.
        return new PointF(translation.x, translation.y);
    }

    /**
     * Returns the current rotation of the screen, relative to the flat map (i.e. is objects on
     * the map's x axis appearing at 30 degrees from the screen's x axis, then the map is rotated
     * by Pi/6 radians).
     * @return the current rotation, in radians
     */
    public final float getCurrentRotation() {
        return rotation;
    }

    /**
     * Return the current scale between the flat map and the screen
     * @return The current scale
     */
    public final float getCurrentScale() {
        return scale;
    }

    public Matrix getMapToScreenMatrix() {
        // This rebuilds the matrix on each call, clamping scale and possibly notifying the
        // listener.
        return applyTransform();
    }

    public TransformGestureOptions getOptions() {
        return options;
    }
    
    /**
     * Obtain a rectangle representing the screen region most recently set by {@link #setScreenRect(RectF)}.
     * 
     * @param rect A RectF which will be set to the screen region specified most recently with {@link #setScreenRect(RectF)}.
     */
    public final void getScreenRect(RectF rect) {
        rect.set(screenRect);
    }

    /**
     * Obtain a rectangle representing the view position most recently set by {@link #setViewRect(RectF)}.
     *
     * @param rect A RectF which will be set to the view location specified most recently with {@link #setViewRect(RectF)}.
     */
    public final void getViewRect(RectF rect) {
        rect.set(viewRect);
    }

    public boolean isAnimating() {
        // A finished animation sets its end time back to 0, so this is true while any scale,
        // center or rotation animation waits for frames.
        if (scaleAnimEndTime != 0 || centerAnimEndTime != 0 || rotationAnimEndTime != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Respond to a touch event with an analysis of velocity and response of dampened motion
     * @param event Touch event
     * @param recordEvent Whether to apply the event's motion to the transform
     * @param ignoreZeroDownTime Whether a touch with no recorded duration still counts as a tap
     * @return Whether the event was handled
     */
    public boolean onTouchEvent(MotionEvent event, boolean recordEvent, boolean ignoreZeroDownTime) {

        try {
            // The same lock as dampenAndApplyMotion. Touch handling blocks, while momentum frames
            // skip instead of waiting. lock() sits inside try, so a failure there would reach
            // unlock without a hold.
            lock.lock();
            // For POINTER_DOWN and POINTER_UP this is the index of the changing pointer. For
            // ACTION_DOWN, UP and MOVE it is 0.
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int[] pointerIds;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                // A new finger is down
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:

                    // This branches on the pointer count after the down, so a second finger makes
                    // 2, not a new single down.
                    switch (event.getPointerCount()) {

                        // determine if this is a quick tap or a scroll
                        case 1:

                            // store the initial view
                            touchMode = TouchMode.ONE_FINGER;
                            // A double tap needs a tap queued within doubleTapDelayMax of this
                            // down. lastTapTime of 0 means none.
                            doubleTapPending = (lastTapTime > 0) && lastTapTime > (event.getEventTime() - options.doubleTapDelayMax);

                            // remember where the finger came down
                            downPosition.set(event.getX(pointerIndex), event.getY(pointerIndex));

                            float[] points = new float[] {downPosition.x, downPosition.y};
                            inverseTransform().mapPoints(points);
                            fireOnDownAt(points[0], points[1]);

                            // handle zooming end of movement
                            resetVelocity(touchMode);

                            // set up a potential scroll
                            pointerIds = new int[] { event.getPointerId(pointerIndex) };
                            beginTouchMode(touchMode, event, pointerIds);

                            // potential single long press
                            oneFingerLongPressPosition.set(points[0], points[1]);
                            // getDownTime is when the gesture's first finger landed. A replayed or
                            // late down misses the long press and returns without the break.
                            if(event.getEventTime() - event.getDownTime() < options.tapTimeMax) {
                                // This is cancelled by finger movement beyond dragSlop, by a
                                // second finger, or by lift-off.
                                handler.postDelayed(oneFingerLongPressTask, options.longPressMin);
                            } else {
                                return true;
                            }

                            break;

                        // if currently in 1 finger mode, then switch to a 2 finger pinch
                        case 2:

                            // remove single touch tasks
                            handler.removeCallbacks(oneFingerLongPressTask);

                            // Save any residual motion
                            if (recordEvent) {
                                // Called before the mode switch so the one finger movement up to
                                // now counts for momentum.
                                moveGesture(event);
                            }

                            // remove any residual velocity
                            touchMode = TouchMode.MULTI_FINGER;
                            resetVelocity(touchMode);

                            // record initial stats for changing anything, like the rotate and zoom
                            pointerIds = new int[]{ pointerId1, event.getPointerId(pointerIndex)};
                            beginTouchMode(touchMode, event, pointerIds);

                            pointer2DownPosition.set(event.getX(pointerIndex), event.getY(pointerIndex));
                            // The midpoint uses where each finger first came down. The long press
                            // task compares it with initialMidpoint to tell a still hold.
                            downMidpoint.set((downPosition.x + pointer2DownPosition.x) / 2, (downPosition.y + pointer2DownPosition.y) / 2);

                            // potential multiple long press
                            if(event.getEventTime() - event.getDownTime() < options.tapTimeMax) {
                                handler.postDelayed(twoFingerLongPressTask, options.longPressMin);
                            } else {
                                return true;
                            }
                            break;

                        // if currently in 2 finger mode, reset session extra fingers
                        case 3:

                            // remove single touch tasks
                            handler.removeCallbacks(oneFingerLongPressTask);
                            handler.removeCallbacks(twoFingerLongPressTask);

                            // Save any residual motion
                            if (recordEvent) {
                                moveGesture(event);
                            }

                            // remove any residual velocity
                            touchMode = TouchMode.MULTI_FINGER;
                            resetVelocity(touchMode);

                            // record initial stats for changing anything, like the rotate and zoom
                            pointerIds = new int[]{ pointerId1, event.getPointerId(pointerIndex)};
                            beginTouchMode(touchMode, event, pointerIds);

                            pointer2DownPosition.set(event.getX(pointerIndex), event.getY(pointerIndex));
                            downMidpoint.set((downPosition.x + pointer2DownPosition.x) / 2, (downPosition.y + pointer2DownPosition.y) / 2);

                            // potential multiple long press
                            if(event.getEventTime() - event.getDownTime() < options.tapTimeMax) {
                                handler.postDelayed(threeFingerLongPressTask, options.longPressMin);
                            } else {
                                return true;
                            }
                            break;

                        // Do nothing if there's too many fingers
                        default:

                            // Save any residual motion
                            if (recordEvent) {
                                moveGesture(event);
                            }
                            return true;
                    }
                    break;

                // the same fingers are moving
                case MotionEvent.ACTION_MOVE:

                    // Save the current events for later analysis
                    if (recordEvent) {
                        moveGesture(event);
                    }

                    // Stay in the same mode if it's a normal move
                    pointerIds = new int[] { pointerId1, pointerId2 };
                    // This rebases the last midpoint, distance and angle onto the current event,
                    // which makes each processMove delta per event.
                    beginTouchMode(touchMode, event, pointerIds);
                    break;

                // an active finger is up
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:

                    // Stop analyzing events
                    switch (touchMode) {

                        // Clear zoom
                        case MULTI_FINGER:

                            // Ignore secondary touches
                            if(!(event.findPointerIndex(pointerId1) == pointerIndex || event.findPointerIndex(pointerId2) == pointerIndex)) {
                                return true;
                            }

                            // clear out any lock states
                            rotationUnlocked = false;
                            scaleUnlocked = false;
                            accumulatedRotationDelay = 0;
                            accumulatedScaleDelay = 0;

                            // remove two finger tap tasks
                            handler.removeCallbacks(twoFingerLongPressTask);
                            handler.removeCallbacks(threeFingerLongPressTask);

                            // Save any residual zoom velocity
                            if (recordEvent) {
                                processMove(event, true);
                            }

                            // save mode state information to detect near-simultaneous fingers down/up for detecting 2-finger taps
                            lastUpTime = event.getEventTime();
                            // The lifting pointer is still in this event, so both tracked ids
                            // resolve. pointerTravel is their average distance from where they
                            // came down.
                            float dX1 = event.getX(event.findPointerIndex(pointerId1));
                            float dY1 = event.getY(event.findPointerIndex(pointerId1));
                            float dX2 = event.getX(event.findPointerIndex(pointerId2));
                            float dY2 = event.getY(event.findPointerIndex(pointerId2));
                            pointerTravel = (Math.sqrt(Math.pow(dX1 - downPosition.x, 2) + Math.pow(dY1 - downPosition.y, 2)) + Math.sqrt(Math.pow(dX2 - pointer2DownPosition.x, 2) + Math.pow(dY2 - pointer2DownPosition.y, 2))) / 2;

                            touchMode = TouchMode.ONE_FINGER;
                            // The finger that stays becomes the one finger drag pointer, so
                            // dragging goes on with no jump. An untracked finger still down is
                            // never adopted.
                            beginTouchMode(touchMode, event, new int[] { event.getPointerId(pointerIndex) == pointerId1 ? pointerId2 : pointerId1 });
                            return true;

                        // Clear for all movement
                        case ONE_FINGER:

                            // remove one finger tap task
                            handler.removeCallbacks(oneFingerLongPressTask);

                            // Default to adding to the time an arbitrary time that makes it labeled a tap
                            long timeTouched = event.getEventTime() - event.getDownTime();
                            // Some injected events have no down time. When the caller allows it,
                            // they count as just longer than tapTimeMin.
                            if (ignoreZeroDownTime && (timeTouched == 0 || event.getDownTime() == 0)) {
                                timeTouched = options.tapTimeMin + 1;
                            }

                            // check whether the release was short and close enough to the down point to be a tap
                            float dX = event.getX(event.findPointerIndex(pointerId1));
                            float dY = event.getY(event.findPointerIndex(pointerId1));
                            double travelDistance = Math.sqrt(Math.pow(dX - downPosition.x, 2) + Math.pow(dY - downPosition.y, 2));
                            // Clearing this here means a release that is not a tap breaks a double
                            // tap chain.
                            lastTapTime = 0;

                            // A tap is a touch between tapTimeMin and tapTimeMax that either moved
                            // under 10 px, or followed a two finger lift within tapTimeMax where
                            // the fingers moved under 20 px on average. && binds tighter than ||.
                            if (timeTouched > options.tapTimeMin && timeTouched < options.tapTimeMax && (travelDistance < 10 || event.getEventTime() - lastUpTime < options.tapTimeMax && pointerTravel < 20)) {

                                // potential quick tap, queue the tap runnable
                                lastTapTime = event.getEventTime();

                                // if another finger was just lifted, tap at the initial midpoint of the fingers
                                long tapEventTime = lastTapTime;
                                if(event.getEventTime() - lastUpTime < options.tapTimeMax) {
                                    // For a two finger tap the position is the midpoint at the
                                    // last pinch move, not the down points.
                                    tapPosition.set(initialMidpoint);
                                } else {
                                    tapPosition.set(dX, dY);
                                }

                                // Only one tap runnable is pending at a time. A second tap inside
                                // the window changes tapPosition and sets doubleTapPending on its
                                // down, rather than queuing again.
                                if (!singleTapPending) {
                                    singleTapPending = true;

                                	final long tapTime = tapEventTime;
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                        	// The inverse is taken when the runnable fires. A pan
                                        	// in the meantime changes which map point is reported.
                                        	float[] points = new float[] { tapPosition.x, tapPosition.y };
                                    		Matrix invertedMatrix = inverseTransform();
                                    		invertedMatrix.mapPoints(points);
                                        	
                                            if (!doubleTapPending) {

                                                // send as a two-finger tap if they put all their fingers down near the same time
                                                if(tapTime - lastUpTime < options.tapTimeMax) {
                                                    fireTwoFingerSingleTapOnTiledImageAt(points[0], points[1]);
                                                } else {
                                                    fireSingleTapOnTiledImageAt(points[0], points[1]);
                                                }
                                            } else {

                                                // don't fire a repeat
                                                if (lastDoubleTapTime + options.doubleTapRepeatDelay < tapTime)
                                                    fireDoubleTapOnTiledImageAt(points[0], points[1]);
                                                lastDoubleTapTime = tapTime;
                                            }

                                            // remove the tap
                                            lastTapTime = 0;
                                            singleTapPending = false;
                                        }
                                    }, options.doubleTapDelayMax);
                                }
                            }

                            // Save any residual motion
                            if (recordEvent) {
                                // The lift is processed after the tap check, so fling momentum is
                                // set up whether or not a tap was queued.
                                processMove(event, true);
                            }

                            // no more gesture processing
                            touchMode = TouchMode.NONE;
                            pointerIds = null;
                            // Mode NONE makes the next dampenAndApplyMotion frames run the fling
                            // and bounce.
                            beginTouchMode(touchMode, event, pointerIds);
                            break;

                        // Incorrect type of gesture, disregard
                        default:
                            return true;
                    }
                    break;

                // a gesture has been cancelled
                case MotionEvent.ACTION_CANCEL:

                    // Save the current events for later analysis
                    if (recordEvent) {
                        moveGesture(event);
                    }

                    // remove pending long press tasks
                    handler.removeCallbacks(oneFingerLongPressTask);
                    handler.removeCallbacks(twoFingerLongPressTask);
                    handler.removeCallbacks(threeFingerLongPressTask);

                    // no more gesture processing
                    touchMode = TouchMode.NONE;
                    // A cancel drops into NONE without a tap check or release velocity. Any
                    // momentum left keeps running, and pending long press tasks are removed.
                    beginTouchMode(touchMode, event, null);
                    return true;

                // not bound, don't handle
                default:
                    return true;
            }

        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Set the rotation, scale, and center back to where they were when saveState() was called, without animation
     * Note: The screen and view Rects must be set, or nothing is restored.
     */
    public void restoreState() {
        // A savedScale of -1 means nothing is saved, and the state is restored at most once.
        if(savedScale <= 0) return;

        // find out where the view is now
        RectF viewRect = new RectF();
        RectF screenRect = new RectF();
        getViewRect(viewRect);
        getScreenRect(screenRect);

        // check if relevant variables were set
        if (screenRect.width() <= 0 || screenRect.height() <= 0 || viewRect.width() <= 0 || viewRect.height() <= 0) {
            return;
        }

        // rotate and scale back to where they were, but skip animation
        adjustRotation(savedRotation, false);
        float dim;
        if (screenRect.width() <= screenRect.height()) {
            // This reverses saveState. Saved scale is the map's size in screen units along the
            // screen's shorter side, so the view keeps the same map fraction after a resize or
            // turn. Example: screen 1000 wide, saved 2, map 500 wide gives scale 4.
            dim = (screenRect.width() * savedScale) / viewRect.width();
        } else {
            dim = (screenRect.height() * savedScale) / viewRect.height();
        }
        // adjustScale clamps to min and max, so a saved scale beyond the bounds is restored
        // clamped.
        adjustScale(dim, false);
        adjustCenter(savedCenter, false);

        // clear out the saved state
        savedScale = -1;
        savedRotation = 0;
        savedCenter.set(0, 0);
    }

    /**
     * Record the values for all of the changing settings: Rotation, scale, and center position
     * Note: The screen and view Rects must be set, or nothing is saved.
     */
    public void saveState() {

        // find out where the view is now
        RectF viewRect = new RectF();
        RectF screenRect = new RectF();
        getViewRect(viewRect);
        getScreenRect(screenRect);

        // check if relevant variables were set
        if (screenRect.width() <= 0 || screenRect.height() <= 0 || viewRect.width() <= 0 || viewRect.height() <= 0) {
            return;
        }

        // save data
        savedRotation = getCurrentRotation();
        float dim;
        if (screenRect.width() <= screenRect.height()) {
            // This measures the shorter screen side. The value does not depend on pixels, so a
            // later screen of another size shows the same part of the map.
            dim = (viewRect.width() * getCurrentScale()) / screenRect.width();
        } else {
            dim = (viewRect.height() * getCurrentScale()) / screenRect.height();
        }
        savedScale = dim;

        float[] centerPoint = new float[]{screenRect.centerX(), screenRect.centerY()};
        // The center is saved in flat map coordinates so it can be re-centered under any later
        // transform.
        inverseTransform().mapPoints(centerPoint);
        savedCenter.set(centerPoint[0], centerPoint[1]);
    }

    public void setOptions(TransformGestureOptions newOptions) {
        if(newOptions != null) {
            options = newOptions;
        } else {
            // Without options, defaults are used, so options is never null after construction.
            options = TransformGestureOptions.OptionsFactory();
        }
    }
    

    /**
     * Set the region of the screen that the map is displayed in.
     *
     * @param rect The screen region, in screen pixels.
     */
    public final void setScreenRect(RectF rect) {
        screenRect.set(rect);
    }
    
    /**
     * Set the bounds of the map in flat map coordinates.
     *
     * @param rect The bounds of the map.
     */
    public final void setViewRect(RectF rect) {
        viewRect.set(rect);
    }

    /**
     * Object notified when the transform matrix changes.
     */
    public interface TransformGestureListener {

        /**
         * Called on a double tap at the given map position
         */
        void onDoubleTap(float x, float y);

        /**
         * Respond to a press as early as possible to normal touch events
         */
        void onDown(float x, float y);

        /**
         * Called on a one finger long press at the given map position
         */
        void onOneFingerLongPress(float x, float y);

        /**
         * Called on a single one finger tap at the given map position
         */
        void onTap(float x, float y);

        /**
         * Called on a three finger long press at the given map position
         */
        void onThreeFingerLongPress(float x, float y);

        /**
         * Called when the map to screen matrix changes
         */
        void onTransformChange(Matrix transformMatrix);

        /**
         * Called on a two finger long press at the given map position
         */
        void onTwoFingerLongPress(float x, float y);

        /**
         * Respond to two-finger taps
         */
        void onTwoFingerTap(float x, float y);
    }

    /**
     * Configurable parameters for the transformation gesture detector.
     */
    public static class TransformGestureOptions {

        // Factory method
        public static TransformGestureOptions OptionsFactory() {
            return new TransformGestureOptions();
        }

        // Animation times
        protected int zoomToDuration = 900;
        public final float getMaxScale() {
        	return maxScale;
        }
        public final float getMinScale() {
        	return minScale;
        }
        public final TransformGestureOptions setMaxScale(float newMaxScale) {
        	maxScale = newMaxScale;
        	return this;
        }
        public final TransformGestureOptions setMinScale(float newMinScale) {
        	// A non-positive minimum falls back to 0.5, so a scale of 0 cannot be set and invert()
        	// does not fail because of it.
        	minScale = newMinScale <= 0 ? 0.5f : newMinScale;
        	return this;
        }

        // Pinch and zoom movement settings
        protected float maxScale = 5;                           // Maximum allowed scale
        protected float minScale = 0.5f;                        // Minimum allowed scale

        // General movement settings
        protected boolean limitZoom = true;                     // Force the zoom into the bounds of min/max
        protected boolean bounceZoom = false;                   // Bounce back when zoomed past the limits
        protected boolean limitEdges = false;                   // Force the map edges to stay within view
        protected boolean bounceEdges = true;                   // Bounce and elasticate on edges

        // Velocity momentum settings
        protected float maxVelocity		= 3000f;                // Maximum speed for one finger anti-gravity and elastic scrolling (pixels per second)
        protected float minVelocity		= 10f;                  // Minimum speed for one finger anti-gravity and elastic scrolling (pixels per second)

        // Scale momentum settings
        protected boolean allowZoomMomentum = false;                // Whether or not to enable pinch and zoom momentum
        protected float maxScaleVelocity  = 500f;               // Maximum rate of scale
        protected float minScaleVelocity	 = 5f;                  // Minimum rate of scale

        // Rotational momentum settings
        protected boolean allowRotationMomentum = false;            // Whether or not to enable pinch and rotation momentum
        /**
         * This is in radians per second, 180 degrees per second.
         */
        protected float maxRotationVelocity = (float) Math.PI;  // Maximum rate of rotation
        /**
         * This is about 20 degrees per second, in radians.
         */
        protected float minRotationVelocity 	= 0.34906584f;     // Minimum rate of rotation

        // Touch interpretation settings
        protected long tapTimeMin = 20;                                         // Minimum duration of a touch event to be considered a tap
        protected long tapTimeMax = 200;                                        // Maximum duration of a tap, and between a second finger down or up for a tap
        protected long longPressMin = 1500;                                     // Delay after which a held touch fires a long press
        protected long doubleTapDelayMax = 200;                                 // Maximum delay between two single taps for a double tap.
        protected long doubleTapRepeatDelay = 500;                                 // The minimum amount of time there must be between double taps.

        // Pinch/scale settings
        protected boolean useRotationDelay = true;
        protected float rotationDelayAngleLimit = (float) Math.toRadians(10);
        protected float rotationDelayScaleLimit = 0.1f;

        // Slop distances (distance traveled from initial down point until it's considered a scroll/pinch)
        private float dragSlop = 10f;
        /**
         * Compared against the per-event change in finger distance ratio.
         */
        private float pinchSlop = 0.005f;
    }

    /**
     * Keeps track of events and velocity for momentum
     */
    protected static class MomentumMemory {

        private final int capacity;                 // How many momentum events to remember
        private TouchMomentum[] samples;            // Where will the list go
        private int writeIndex = 0;                 // Index where the next sample is written

        /**
         * Creates a new save state with the number of samples to remember
         * @param numberOfSamples How many samples to remember and average for determining current gesture state
         */
        public MomentumMemory(int numberOfSamples) {
            capacity = numberOfSamples;
            samples = new TouchMomentum[capacity];
        }

        /**
         * Wipe out all saved events
         */
        public final void forgetEvents() {
            // Lengths are reset on each lift so a later gesture never averages in an old fling.
            for (int index = 0; index < samples.length; index++) {
                samples[index] = null;
            }
            writeIndex = 0;
        }

        /**
         * @return The rate of change of the angle between two pointers
         */
        public final float getAngleVelocity() {

            // ignore old samples
            long cutoffTime = SystemClock.uptimeMillis() - 1000;

            // sum the recent samples
            float averageAngleVelocity = 0;
            int usedSamples = 0;
            for (int index = 0; index < samples.length; index++) {
                if (samples[index] != null && samples[index].timestamp >= cutoffTime) {
                	usedSamples++;
                	averageAngleVelocity += samples[index].angleDelta;
                }
            }

            // average the samples to have a smoothed out sense of speed
            if (usedSamples > 2) {
            	averageAngleVelocity /= usedSamples;
            } else {
            	averageAngleVelocity = 0f;
            }

            return averageAngleVelocity;
        }

        /**
         * @return The rate of change of the distance between two pointers
         */
        public final float getScaleVelocity() {

            // ignore old samples
            long cutoffTime = SystemClock.uptimeMillis() - 1000;

            // sum the recent samples
            float averageScaleVelocity = 0;
            int usedSamples = 0;
            for (int index = 0; index < samples.length; index++) {
                if (samples[index] != null && samples[index].timestamp >= cutoffTime) {
                    usedSamples++;
                    averageScaleVelocity += samples[index].scaleDelta;
                }
            }

            // average the samples to have a smoothed out sense of speed
            if (usedSamples > 2) {
                averageScaleVelocity /= usedSamples;
            } else {
                averageScaleVelocity = 0f;
            }

            return averageScaleVelocity;
        }

        /**
         * @return The calculated touch velocity, or null if there are too few recent samples
         */
        public final PointF getTouchVelocity() {

            // distance traveled no matter what direction
            PointF averageVelocity = new PointF();

            // ignore old samples
            long cutoffTime = SystemClock.uptimeMillis() - 1000;

            // sum the recent samples
            int usedSamples = 0;
            for (int index = 0; index < samples.length; index++) {
                if (samples[index] != null && samples[index].timestamp >= cutoffTime && samples[index].position != null) {
                    usedSamples++;
                    averageVelocity.set(averageVelocity.x + samples[index].position.x, averageVelocity.y + samples[index].position.y);
                }
            }

            // average the samples to have a smoothed out sense of speed
            if (usedSamples > 0) {
                averageVelocity.set(averageVelocity.x / usedSamples, averageVelocity.y / usedSamples);
            }

            // Four samples are needed, which is the full capacity by default. A flick with fewer
            // move events gives no fling.
            if (usedSamples > 3) {
                return averageVelocity;
            } else {
                return null;
            }
        }

        /**
         * Update how the touch events are passing over the screen
         * @param newMomentum The new object to save
         */
        public final void rememberEvent(TouchMomentum newMomentum) {
            samples[writeIndex] = newMomentum;
            // A ring buffer that overwrites the oldest sample once full. Order in the array is not
            // kept in time order.
            writeIndex = (writeIndex + 1) % capacity;
        }

        /**
         * Track the velocity data of the current motion event
         */
        public static final class TouchMomentum {

            PointF position = new PointF();     // Momentum in the affected direction
            float scaleDelta;                   // scale delta
            float angleDelta;                   // angle delta
            long timestamp;                     // Arrival time of this object

            /**
             * Create and store event data for calculations
             * @param newMomentum The velocity of this event
             * @param newScaleDelta The rate of change of the pointer distance
             * @param newAngleDelta The rate of change of the pointer angle
             * @param newTouchMode The touch mode of this event
             * @param newTimestamp The time of this event
             */
            public TouchMomentum(PointF newMomentum, float newScaleDelta, float newAngleDelta, TouchMode newTouchMode, long newTimestamp) {
                // The point is copied, so callers may reuse the PointF they pass.
                position.set(newMomentum);
                scaleDelta = newScaleDelta;
                angleDelta = newAngleDelta;
                timestamp = newTimestamp;
            }
        }

    }

}
