package com.renlerex.saf.plugins.java3dplugin.behaviors;

import com.renlerex.saf.core.multitouch.TouchGesture;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.EventListener;

/**
 * Listener for behavior events.
 */
public interface BehaviorEventListener extends EventListener
{
    /**
     * Elapsed time has passed.
     *
     * @param time       Time.
     * @param mouseEvent Mouse event.
     */
    void processElapsedTime(long time, MouseEvent mouseEvent);

    /**
     * Key event happened.
     *
     * @param keyEvent1 KeyEvent 1.
     * @param keyEvent2 KeyEvent 2.
     */
    void processKeyEvent(KeyEvent keyEvent1, KeyEvent keyEvent2);

    /**
     * Mouse wheel event happened.
     *
     * @param mouseWheelEvent MouseWheelEvent.
     */
    void processMouseWheelEvent(MouseWheelEvent mouseWheelEvent);

    /**
     * Mouse event happened.
     *
     * @param mouseEvent1 MouseEvent 1.
     * @param mouseEvent2 MouseEvent 2.
     */
    void processMouseEvent(MouseEvent mouseEvent1, MouseEvent mouseEvent2);

    /**
     * Touch input happened.
     *
     * @param touchGesture Touch gesture.
     */
    void processTouchGesture(TouchGesture touchGesture);

    /**
     * Invoked when the current listener is changed.
     */
    void listenerChanged();

    /**
     * Checks if the listener is handling some work currently.
     *
     * @return True, if the listener is handling work, false otherwise.
     */
    boolean isWorkInProgress();
}
