/*
 * Callback that receives each parsed gesture on the Swing event thread.
 */
package com.renlerex.saf.core.multitouch;

public interface MultiTouchEventListener {
    /**
     * Notifies that a touch gesture is recognized.
     */
    void onTouchEvent(TouchGesture gesture);
}
