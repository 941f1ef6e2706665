/*
 * Java 3D behavior that wakes on canvas mouse, wheel and key events, on a 10 ms timer and on every
 * frame, then forwards input and elapsed time to the registered listeners in order. It also drives
 * the contribution culling of the current model tree through two flags. An interaction event while
 * idle turns on the coarse moving mode, and the next frame wakeup calls setVisibility(false). Once
 * the scene model has gone unmodified for more than 500 ms, it switches to the finer still mode.
 * Each stimulus ends by re-registering the same wakeup condition, which keeps the behavior
 * running.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.media.j3d.WakeupOr;

/**
 * Dispatches canvas input and timer events to the registered behavior
 * listeners and switches the contribution culling between moving and
 * still modes.
 */
@ExtensionInterface
public final class Canvas3DBehavior extends Behavior
{
    private final WakeupOnAWTEvent      awtEventWakeup;
    private final WakeupOnElapsedTime   elapsedTimeWakeup;
    private final WakeupOnElapsedFrames elapsedFramesWakeup;
    private final WakeupCondition       wakeupCondition;
    private MouseEvent                  lastMouseEvent;
    private KeyEvent                    lastKeyEvent;
    private long                        lastUpdateTime;
    private final Vector                listeners;
    /**
     * Bit n is set while mouse button n is held; button 1 sets bit value 2.
     */
    private int                         buttonMask;
    /**
     * True until the first frame wakeup after an interaction has started.
     */
    private boolean                     visibilityEnabled;
    /**
     * True while no camera movement is in progress; it starts true, so the first interaction
     * triggers the moving mode.
     */
    private boolean                     idle;

    public Canvas3DBehavior()
    {
        awtEventWakeup = new WakeupOnAWTEvent(AWTEvent.MOUSE_MOTION_EVENT_MASK |
                                              AWTEvent.MOUSE_EVENT_MASK |
                                              AWTEvent.KEY_EVENT_MASK |
                                              AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        // The time wakeup drives notifyElapsedTime about every 10 ms, and the passive frame wakeup
        // fires once per rendered frame.
        elapsedTimeWakeup = new WakeupOnElapsedTime(10);
        elapsedFramesWakeup = new WakeupOnElapsedFrames(0, true);

        wakeupCondition = new WakeupOr(new WakeupCriterion[] { awtEventWakeup,
                                                               elapsedTimeWakeup,
                                                               elapsedFramesWakeup });
        lastMouseEvent = null;
        lastKeyEvent = null;
        lastUpdateTime = 0;
        listeners = new Vector();
        buttonMask = 0;
        visibilityEnabled = true;
        idle = true;
    }

    /**
     * Duplicates are ignored, and registration order sets the order in which listeners receive
     * mouse events.
     */
    public void addBehaviorEventListener(final BehaviorEventListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Called once by Java 3D.
     */
    public void initialize()
    {
        // Arms the combined wakeup the first time; processStimulus re-arms it after each run.
        wakeupOn(wakeupCondition);
    }

    public void processStimulus(final Enumeration criteria)
    {
        if (!listeners.isEmpty())
        {
            final int minMovePixels =
                Java3dPlugin.getInstance().minMovePixels.getValue();
            // The pixel limits are squared before being passed on, so a setting of 3 becomes 9.
            final int movePixelsSq = minMovePixels * minMovePixels;

            final int minStillPixels =
                Java3dPlugin.getInstance().minStillPixels.getValue();
            final int stillPixelsSq = minStillPixels * minStillPixels;

            final int maxMoveComponents =
                Java3dPlugin.getInstance().maxMoveComponents.getValue();

            final int maxStillComponents =
                Java3dPlugin.getInstance().maxStillComponents.getValue();

            try
            {
                WakeupCriterion criterion;


                while ( criteria.hasMoreElements() )
                {
                    criterion = (WakeupCriterion)criteria.nextElement();

                    final SceneModel model = Java3dPlugin.getInstance().getSceneModel();
                    final ModelTree tree = (ModelTree)model.getModelTree();
                    final ContributionCulling culling = tree.getContributionCulling();

                    // The first frame after visibility was turned on calls setVisibility(false)
                    // and clears the flag, so later frames do nothing.
                    if (criterion instanceof WakeupOnElapsedFrames)
                    {
                        // the if clause will be true only once, after the camera has moved
                        if (visibilityEnabled)
                        {
                            culling.setVisibility(false, maxMoveComponents, movePixelsSq);
                            idle = false;
                        }
                        visibilityEnabled = false;
                    }
                    else if (criterion instanceof WakeupOnAWTEvent)
                    {
                        final WakeupOnAWTEvent woawt = (WakeupOnAWTEvent)criterion;
                        final AWTEvent[] events = woawt.getAWTEvent();

                        // the if clause will be true only when we are starting an interaction
                        if (idle && containsInteractionEvent(events))
                        {
                            culling.setVisibility(true, maxMoveComponents, movePixelsSq);
                            visibilityEnabled = true;
                            idle = false;
                        }

                        // Culling is switched before dispatch, so listeners see the moving mode
                        // already set.
                        dispatchEvents(events);
                    }
                    else if (criterion instanceof WakeupOnElapsedTime)
                    {
                        notifyElapsedTime();

                        // Once the model has not changed for a while, the
                        // user has stopped moving.
                        if (!idle && Java3dPlugin.getInstance().getCamera() != null
                            && System.currentTimeMillis() - model.getModificationTime() > 500)
                        {
                            idle = true;

                            // If user stops moving, make everything visible.
                            culling.setVisibility(true, maxStillComponents, stillPixelsSq);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Without re-registering, Java 3D would never call this behavior again.
        wakeupOn(wakeupCondition);
    }

    /**
     * Checks if an interaction event is among them.
     */
    private boolean containsInteractionEvent(final AWTEvent[] events)
    {
        for (int i = 0; i < events.length; i++)
        {
            if (events[i] instanceof MouseWheelEvent)
                return true;

            if (events[i] instanceof MouseEvent)
            {
                final MouseEvent me = (MouseEvent)events[i];
                if (me.getID() == MouseEvent.MOUSE_DRAGGED)
                    return true;
            }
            else if (events[i] instanceof KeyEvent)
            {
                final KeyEvent ke = (KeyEvent)events[i];
                final int ki = ke.getKeyCode();

                // Arrow keys count only on KEY_PRESSED, while page and keypad plus and minus keys
                // count for any key event ID.
                if ((ke.getID() == KeyEvent.KEY_PRESSED &&
                     (ki == KeyEvent.VK_UP || ki == KeyEvent.VK_DOWN ||
                      ki == KeyEvent.VK_LEFT || ki == KeyEvent.VK_RIGHT)) ||
                    (ki == KeyEvent.VK_PAGE_UP || ki == KeyEvent.VK_PAGE_DOWN) ||
                    (ki == KeyEvent.VK_ADD || ki == KeyEvent.VK_SUBTRACT))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private void dispatchEvents(final AWTEvent[] events)
    {
        for (int i = 0; i < events.length; i++)
        {
            if (events[i] instanceof MouseWheelEvent)
                dispatchMouseWheelEvent((MouseWheelEvent)events[i]);
            else if (events[i] instanceof MouseEvent)
                dispatchMouseEvent((MouseEvent)events[i]);
            else if (events[i] instanceof KeyEvent)
                dispatchKeyEvent((KeyEvent)events[i]);
        }
    }

    private void dispatchMouseEvent(final MouseEvent me)
    {
        // Send the event to the listeners (in order).

        final int button = me.getButton();

        // Button 0 means no button, so motion events leave the mask unchanged; pressing button 3
        // sets bit value 8, and releasing it clears that bit.
        if (button > 0)
        {
            if (me.getID() == MouseEvent.MOUSE_PRESSED)
                buttonMask |= 1 << button;
            else if (me.getID() == MouseEvent.MOUSE_RELEASED)
                buttonMask &= ~(1 << button);
        }

        // Listeners later in the list do not see the event while an earlier one reports work in
        // progress.
        for (int i = 0; i < listeners.size(); i++)
        {
            final BehaviorEventListener listener =
                (BehaviorEventListener)listeners.get(i);

            listener.processMouseEvent(me, lastMouseEvent);

            // Stop at the first listener that has work in progress.

            if (listener.isWorkInProgress())
                break;
        }

        // Stored after dispatch, so listeners get the current event and the one before it.
        lastMouseEvent = me;
    }

    private void dispatchMouseWheelEvent(final MouseWheelEvent mwe)
    {
        // Mouse wheel events are dispatched to all listeners.

        for (int i = 0; i < listeners.size(); i++)
            ((BehaviorEventListener)listeners.get(i)).processMouseWheelEvent(mwe);
    }

    private void dispatchKeyEvent(final KeyEvent ke)
    {
        for (int i = 0; i < listeners.size(); i++)
            ((BehaviorEventListener)listeners.get(i)).processKeyEvent(ke, lastKeyEvent);

        lastKeyEvent = ke;
    }

    private void notifyElapsedTime()
    {
        final long systemTime = System.currentTimeMillis();

        // A zero timestamp marks the first tick, which only records the time and notifies no one.
        if (lastUpdateTime == 0)
        {
            lastUpdateTime = systemTime;
        }
        else
        {
            long elapsed = systemTime - lastUpdateTime;
            // Clamps to the range 10 to 333 ms: a 1000 ms stall reports 333, and a 4 ms tick
            // reports 10.
            elapsed = Math.min(elapsed, 333);
            elapsed = Math.max(10, elapsed);

            lastUpdateTime = systemTime;

            for (int i = 0; i < listeners.size(); i++)
                ((BehaviorEventListener)listeners.get(i)).processElapsedTime(elapsed, lastMouseEvent);
        }
    }
}
