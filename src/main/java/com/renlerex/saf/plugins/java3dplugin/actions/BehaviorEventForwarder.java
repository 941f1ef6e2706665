package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.saf.core.multitouch.TouchGesture;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Adapter class for forwarding all events into a possibly changed target. Distinguishes targets
 * based on identity (i.e. reference). The equality of targets is determined by their reference
 * value, not by their content.
 */
class BehaviorEventForwarder implements BehaviorEventListener
{
    private final String label;

    private boolean workInProgress;

    /**
     * Null until set. While it is null, every forwarded event is dropped.
     */
    private BehaviorEventListener delegate = null;

    BehaviorEventForwarder(String aLabel)
    {
        label = aLabel;
    }

    /**
     * @param aDelegate
     *            The event forwarding target. Destination can be null which essentially disables the forwarder.
     */
    public void setDelegate(final BehaviorEventListener aDelegate)
    {
        // Targets are compared by reference. Only a switch away from a non-null target notifies
        // that target, so setting the same delegate again, or setting one when none was set,
        // notifies nobody.
        if (delegate != null && delegate != aDelegate) {
            // Notify previous target that it's no longer the target
            delegate.listenerChanged();
        }
        delegate = aDelegate;
    }

    /**
     * @return Current delegate
     */
    public BehaviorEventListener getDelegate()
    {
        return delegate;
    }

    @Override
    public void processElapsedTime(final long anElapsedTime, final MouseEvent aMouseEvent)
    {
        // Events that arrive while no delegate is set are discarded, not queued for a later
        // delegate.
        if (delegate != null) {
            delegate.processElapsedTime(anElapsedTime, aMouseEvent);
        }
    }

    @Override
    public void processKeyEvent(final KeyEvent aFirstEvent, final KeyEvent aPreviousEvent)
    {
        if (delegate != null) {
            delegate.processKeyEvent(aFirstEvent, aPreviousEvent);
        }
    }

    @Override
    public void processMouseEvent(final MouseEvent aFirstEvent, final MouseEvent aPreviousEvent)
    {
        if (delegate != null) {
            delegate.processMouseEvent(aFirstEvent, aPreviousEvent);
        }
    }

    @Override
    public void processMouseWheelEvent(final MouseWheelEvent aMouseWheelEvent)
    {
        if (delegate != null) {
            delegate.processMouseWheelEvent(aMouseWheelEvent);
        }
    }

    @Override
    public void processTouchGesture(TouchGesture aGesture)
    {
        if (delegate != null) {
            delegate.processTouchGesture(aGesture);
        }
    }

    /**
     * Called when this forwarder is itself replaced as a target. It keeps no per-target state to
     * reset.
     */
    @Override
    public void listenerChanged()
    {
        // Nothing to do
    }

    /**
     * @param aWorkInProgress TRUE sets the target work-in-progress; FALSE, complete
     */
    public void setWorkInProgress(boolean aWorkInProgress)
    {
        // The flag lives on the forwarder only; it is neither passed to nor read from the
        // delegate.
        workInProgress = aWorkInProgress;
    }

    @Override
    public boolean isWorkInProgress()
    {
        return workInProgress;
    }

    @Override
    public String toString()
    {
        // The label serves only as the text representation.
        return label;
    }
}
