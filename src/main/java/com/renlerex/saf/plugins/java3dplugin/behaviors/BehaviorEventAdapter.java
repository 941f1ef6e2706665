/*
 * Gives every BehaviorEventListener callback an empty body, so a subclass overrides only the
 * events it handles.
 */
package com.renlerex.saf.plugins.java3dplugin.behaviors;

import com.renlerex.saf.core.multitouch.TouchGesture;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public abstract class BehaviorEventAdapter implements BehaviorEventListener
{
    @Override
    public void processElapsedTime(long elapsedTime, MouseEvent mouseEvent)
    {
    }

    @Override
    public void processKeyEvent(KeyEvent e1, KeyEvent e2)
    {
    }

    @Override
    public void processMouseWheelEvent(MouseWheelEvent e)
    {
    }

    @Override
    public void processMouseEvent(MouseEvent e1, MouseEvent e2)
    {
    }

    @Override
    public void processTouchGesture(TouchGesture touchGesture)
    {
    }

    @Override
    public void listenerChanged()
    {
    }

    @Override
    public boolean isWorkInProgress()
    {
        // A subclass that does not override this reports that it has no work in progress.
        return false;
    }
}
