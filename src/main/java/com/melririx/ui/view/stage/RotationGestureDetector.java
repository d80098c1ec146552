package com.melririx.ui.view.stage;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * Detects the turn of two fingers on the stage. The angle is the turn of the line between the two
 * fingers since the second finger went down, in degrees; a turn clockwise on the screen gives a
 * negative angle.
 */
public class RotationGestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    /** turns below this many degrees are not yet taken as a rotation (they may be a zoom) */
    private static final float MIN_ANGLE = 5;

    private final OnRotationGestureListener listener;

    private int ptrId1 = INVALID_POINTER_ID;

    private int ptrId2 = INVALID_POINTER_ID;

    private float startX1, startY1, startX2, startY2;

    private float angle;

    private boolean rotating;

    private StageSpeakerView speakerView;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    /** Returns the angle of the current rotation in degrees (-180 to 180). */
    public float getAngle() {
        return angle;
    }

    /**
     * Feeds a touch event to the detector.
     * @return true while a rotation is going on.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ptrId1 = event.getPointerId(0);
                ptrId2 = INVALID_POINTER_ID;
                rotating = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ptrId1 != INVALID_POINTER_ID && ptrId2 == INVALID_POINTER_ID) {
                    ptrId2 = event.getPointerId(event.getActionIndex());
                    int index1 = event.findPointerIndex(ptrId1);
                    int index2 = event.findPointerIndex(ptrId2);
                    startX1 = event.getX(index1);
                    startY1 = event.getY(index1);
                    startX2 = event.getX(index2);
                    startY2 = event.getY(index2);
                    angle = 0;
                    listener.setMoreThanOneFingerDown(true);
                    // the speaker between the two fingers gets the volume ring, else the stage
                    Point between = new Point((int) ((startX1 + startX2) / 2), (int) ((startY1 + startY2) / 2));
                    speakerView = listener.findSpeakerAndAssignToTappedObject(between, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ptrId1 != INVALID_POINTER_ID && ptrId2 != INVALID_POINTER_ID) {
                    int index1 = event.findPointerIndex(ptrId1);
                    int index2 = event.findPointerIndex(ptrId2);
                    if (index1 < 0 || index2 < 0) {
                        break;
                    }
                    angle = angleBetweenLines(startX1, startY1, startX2, startY2,
                            event.getX(index1), event.getY(index1), event.getX(index2), event.getY(index2));
                    if (!rotating && Math.abs(angle) >= MIN_ANGLE && !listener.isZooming()) {
                        rotating = true;
                    }
                    if (rotating) {
                        listener.OnRotation(this, speakerView);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                if (id == ptrId1 || id == ptrId2) {
                    if (id == ptrId1) {
                        ptrId1 = ptrId2;
                    }
                    ptrId2 = INVALID_POINTER_ID;
                    rotating = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ptrId1 = INVALID_POINTER_ID;
                ptrId2 = INVALID_POINTER_ID;
                rotating = false;
                speakerView = null;
                break;
            default:
                break;
        }
        return false;
    }

    /** The turn from the line (x1,y1)-(x2,y2) to the line (nx1,ny1)-(nx2,ny2), in -180 to 180 degrees. */
    private static float angleBetweenLines(float x1, float y1, float x2, float y2,
                                           float nx1, float ny1, float nx2, float ny2) {
        double startAngle = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        double newAngle = Math.toDegrees(Math.atan2(ny2 - ny1, nx2 - nx1));
        float result = (float) ((startAngle - newAngle) % 360);
        if (result < -180) {
            result += 360;
        }
        if (result > 180) {
            result -= 360;
        }
        return result;
    }

    /**
     * Implemented by the view the rotation happens on.
     */
    public interface OnRotationGestureListener {

        /**
         * The fingers turned.
         * @param forSpeakerView the speaker view between the fingers or null for the stage.
         */
        void OnRotation(RotationGestureDetector rotationDetector, StageSpeakerView forSpeakerView);

        Point convertScreenToViewCoordinates(float x, float y);

        void setMoreThanOneFingerDown(boolean moreThanOneFinger);

        boolean isZooming();

        StageSpeakerView findSpeakerAndAssignToTappedObject(Point viewCoordinate, boolean findOnly);
    }
}
