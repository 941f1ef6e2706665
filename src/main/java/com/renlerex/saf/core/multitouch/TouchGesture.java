/*
 * Read-only view of one recognized touch gesture: its position, movement offset, zoom, rotation,
 * type and phase. WindowsTouchGesture fills it from native JSON messages and reports Unknown for
 * type or state when the gesture data it needs is absent, and for type also when the id is
 * unrecognized.
 */
package com.renlerex.saf.core.multitouch;

import java.awt.Point;

public interface TouchGesture {
    /**
     * Gets the touch location.
     *
     * @return touch location
     */
    Point getLocation();

    /**
     * Gets the touch gesture offset.
     *
     * @return gesture offset
     */
    Point getDelta();

    /**
     * Gets the zoom factor.
     *
     * @return zoom factor
     */
    double getZoomFactor();

    /**
     * Gets the rotation angle in radians.
     *
     * @return angle radians
     */
    double getRotationAngle();

    /**
     * Gets the gesture type: Pan, Zoom, Rotate, PressAndTap, TwoFingerTap.
     *
     * @return gesture type
     */
    GestureType getGestureType();

    /**
     * Gets the gesture state: Begin, Ongoing, End, Inertia.
     *
     * @return gesture state
     */
    GestureState getGestureState();

    enum GestureType {
        Pan,
        Zoom,
        Rotate,
        PressAndTap,
        TwoFingerTap,
        Unknown
    }

    enum GestureState {
        Begin,
        Ongoing,
        End,
        Inertia,
        Unknown
    }
}
