/*
 * Drives user interaction as a Java 3D Behavior. Each wakeup, whether on AWT input, a 10 ms timer
 * or a passive every-frame tick, is routed to the registered BehaviorEventListeners, while touch
 * gestures arrive separately through the registration with TouchMessageDealer. Along the way the
 * handler switches level of detail through the model tree's ContributionCulling. A rendered frame
 * with no fresh interaction lowers detail to the move limits, and interaction during idle restores
 * visibility under the move limits. Once the scene model has been unmodified for over 500 ms, the
 * timer path switches to the still limits. sceneVisible and idle carry this state between wakeups,
 * and the wakeup condition is re-armed at the end of every stimulus.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.saf.core.multitouch.MultiTouchEventListener;
import com.renlerex.saf.core.multitouch.TouchGesture;
import com.renlerex.saf.core.multitouch.TouchMessageDealer;
import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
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

@ExtensionInterface
public final class Java3dEventHandler extends Behavior implements MultiTouchEventListener, EngineEventHandler
{
    /**
     * Thresholds passed to ContributionCulling. When set by the constructor, the pixel limits hold
     * squared pixel counts; the setters below store whatever value they are given.
     */
    private int minMovePixels;
    private int minStillPixels;
    private int maxMoveComponents;
    private int maxStillComponents;

    private final WakeupOnAWTEvent wakeupOnAwtEvent = new WakeupOnAWTEvent(MouseEvent.MOUSE_EVENT_MASK
                                                                           |
                                                                           MouseEvent.MOUSE_MOTION_EVENT_MASK
                                                                           |
                                                                           MouseWheelEvent.MOUSE_WHEEL_EVENT_MASK
                                                                           |
                                                                           KeyEvent.KEY_EVENT_MASK);
    /**
     * Fires roughly every 10 ms and drives both the listeners' time steps and the return to full
     * detail.
     */
    private final WakeupOnElapsedTime wakeupOnElapsedTime = new WakeupOnElapsedTime(10);
    /**
     * A frame count of 0 with passive set to true wakes the behavior on every rendered frame
     * without itself forcing the renderer to keep drawing.
     */
    private final WakeupOnElapsedFrames wakeupOnElapsedFrames = new WakeupOnElapsedFrames(0, true);
    /**
     * Any one of the three criteria wakes the behavior; processStimulus tells them apart by type.
     */
    private final WakeupCondition wakeupCondition = new WakeupOr(new WakeupCriterion[] {
            wakeupOnAwtEvent, wakeupOnElapsedTime, wakeupOnElapsedFrames});
    /**
     * The previous events are handed to listeners along with the current one, so they can compare
     * the two.
     */
    private MouseEvent lastMouseEvent = null;
    private KeyEvent lastKeyEvent = null;
    /**
     * Zero means no timer tick has been seen yet; see dispatchElapsedTime.
     */
    private long lastElapsedTimeMillis = 0;
    private final Vector<BehaviorEventListener> behaviorEventListeners = new Vector<>();
    /**
     * Bit n is set while mouse button n is held down.
     */
    private int mouseButtonsState = 0;
    /**
     * sceneVisible records that interaction restored the scene since the last frame; idle is true
     * once the still limits are in effect.
     */
    private boolean sceneVisible = true;
    private boolean idle = true;

    public Java3dEventHandler()
    {
        // TODO Move these out of here, this does not belong here!
        TouchMessageDealer.getInstance().addMultiTouchEventListener(this);

        minMovePixels = Java3dPlugin.getInstance().minMovePixels.getValue().intValue();
        minMovePixels *= minMovePixels; // optimization (to avoid sqrt())
        minStillPixels = Java3dPlugin.getInstance().minStillPixels.getValue().intValue();
        minStillPixels *= minStillPixels; // optimization (to avoid sqrt())
        maxMoveComponents = Java3dPlugin.getInstance().maxMoveComponents.getValue().intValue();
        maxStillComponents = Java3dPlugin.getInstance().maxStillComponents.getValue().intValue();
    }

    public void setMinMovePixels(int minMovePixels)
    {
        this.minMovePixels = minMovePixels;
    }

    public void setMinStillPixels(int minStillPixels)
    {
        this.minStillPixels = minStillPixels;
    }

    public void setMaxMoveComponents(int maxMoveComponents)
    {
        this.maxMoveComponents = maxMoveComponents;
    }

    public void setMaxStillComponents(int maxStillComponents)
    {
        this.maxStillComponents = maxStillComponents;
    }


    @Override
    public void addBehaviorEventListener(BehaviorEventListener listener)
    {
        // Duplicates are ignored, so a listener added twice still gets each event once; the order
        // of addition is the order of dispatch.
        if (!behaviorEventListeners.contains(listener)) {
            behaviorEventListeners.add(listener);
        }
    }

    @Override
    public void initialize()
    {
        // Java 3D calls this once the behavior becomes live; without this first wakeupOn the
        // behavior would never be scheduled.
        wakeupOn(wakeupCondition);
    }

    @Override
    public void processStimulus(Enumeration criteria)
    {
        try {
            // With no listeners the criteria are not examined at all, so neither dispatch nor
            // culling changes happen until a listener is added.
            if (!behaviorEventListeners.isEmpty()) {
                while (criteria.hasMoreElements()) {
                    WakeupCriterion criterion = (WakeupCriterion) criteria.nextElement();

                    // Looked up for each criterion, so culling always targets the plugin's current
                    // scene model.
                    SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
                    ContributionCulling culling = ((ModelTree) sceneModel.getModelTree()).getContributionCulling();

                    if (criterion instanceof WakeupOnElapsedFrames) {
                        // When a rendering is requested and the scene was not made visible,
                        // hide more stuff to speed up rendering while the user interacts.
                        if (!sceneVisible) {
                            culling.setVisibility(false, maxMoveComponents, minMovePixels);
                            idle = false;
                        }
                        // Cleared after every frame, so the next frame lowers detail unless new
                        // interaction sets it again in between.
                        sceneVisible = false;
                    } else if (criterion instanceof WakeupOnAWTEvent) {
                        AWTEvent[] awtEvent = ((WakeupOnAWTEvent) criterion).getAWTEvent();
                        // Make sure the scene is visible if interactive events (e.g. drag or
                        // change zoom with mouse-wheel/+/-/arrows and page-up/page-down) are
                        // received during idle time
                        if (idle && hasInteractionEvent(awtEvent)) {
                            culling.setVisibility(true, maxMoveComponents, minMovePixels);
                            sceneVisible = true;
                            idle = false;
                        }
                        dispatchAwtEvents(awtEvent);
                    } else if (criterion instanceof WakeupOnElapsedTime) {
                        // Listeners get their time step before the idle check, so they still
                        // advance on the tick that restores full detail.
                        dispatchElapsedTime();
                        // Show all after a while (makes sure the first few 'refreshing' frames are
                        // drawn with simplified details)
                        if (!idle && Java3dPlugin.getInstance().getCamera() != null
                            && System.currentTimeMillis() - sceneModel.getModificationTime() > 500) {
                            idle = true;
                            culling.setVisibility(true, maxStillComponents, minStillPixels);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Java 3D wakeup condition fires once per wakeupOn, so re-arming here after every
        // stimulus, including one that threw, keeps the behavior running.
        wakeupOn(wakeupCondition);
    }

    /**
     * Reports whether the batch holds a wheel turn, a mouse drag or one of the listed navigation
     * keys; plain moves and clicks don't count.
     */
    private boolean hasInteractionEvent(AWTEvent[] events)
    {
        for (int i = 0; i < events.length; ++i) {
            if (events[i] instanceof MouseWheelEvent) {
                return true;
            } else if (events[i] instanceof MouseEvent) {
                if (((MouseEvent) events[i]).getID() == MouseEvent.MOUSE_DRAGGED) {
                    return true;
                }
            } else if (events[i] instanceof KeyEvent) {
                KeyEvent keyEvent = (KeyEvent) events[i];
                int keyCode = keyEvent.getKeyCode();
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_LEFT
                    || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_PAGE_UP || keyCode == KeyEvent.VK_PAGE_DOWN || keyCode == KeyEvent.VK_ADD || keyCode == KeyEvent.VK_SUBTRACT) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onTouchEvent(TouchGesture gesture)
    {
        // Gestures are passed straight through on the calling thread, bypassing processStimulus
        // and its culling updates.
        dispatchTouchGesture(gesture);
    }

    /**
     * Wheel events are tested before plain mouse events because MouseWheelEvent is a subclass of
     * MouseEvent.
     */
    private void dispatchAwtEvents(AWTEvent[] events)
    {
        for (int i = 0; i < events.length; ++i) {
            if (events[i] instanceof MouseWheelEvent) {
                dispatchMouseWheelEvent((MouseWheelEvent) events[i]);
            } else if (events[i] instanceof MouseEvent) {
                dispatchMouseEvent((MouseEvent) events[i]);
            } else if (events[i] instanceof KeyEvent) {
                dispatchKeyEvent((KeyEvent) events[i]);
            }
        }
    }

    private void dispatchMouseEvent(MouseEvent mouseEvent)
    {
        // keep track of the pressed buttons as a bit mask
        int button = mouseEvent.getButton();
        if (0 < button) { // 0 means no button
            if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                // For example, pressing button 3 sets bit 8 (1 << 3) and releasing it clears that
                // bit; events with button 0, such as moves, leave the mask as it is.
                mouseButtonsState |= 1 << button;
            } else if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
                mouseButtonsState &= ~(1 << button);
            }
        }

        for (int i = 0; i < behaviorEventListeners.size(); i++) {
            BehaviorEventListener listener = behaviorEventListeners.get(i);
            listener.processMouseEvent(mouseEvent, lastMouseEvent);
            // The first listener that reports work in progress claims the event, and later
            // listeners don't see it, so registration order sets priority.
            if (listener.isWorkInProgress()) {
                break;
            }
        }
        // Stored even when a listener stopped the loop, so every listener later compares against
        // the latest mouse event.
        lastMouseEvent = mouseEvent;

    }

    private void dispatchMouseWheelEvent(MouseWheelEvent mouseWheelEvent)
    {
        for (int i = 0; i < behaviorEventListeners.size(); i++) {
            // Wheel events go to every listener; nothing can claim them.
            behaviorEventListeners.get(i).processMouseWheelEvent(mouseWheelEvent);
        }
    }

    private void dispatchKeyEvent(KeyEvent keyEvent)
    {
        for (int i = 0; i < behaviorEventListeners.size(); i++) {
            behaviorEventListeners.get(i).processKeyEvent(keyEvent, lastKeyEvent);
        }
        // Unlike mouse events, key events reach all listeners before the last key event is
        // updated.
        lastKeyEvent = keyEvent;
    }

    private void dispatchElapsedTime()
    {
        long elapsedTimeMillis = System.currentTimeMillis();
        // The first tick only records a timestamp, so no listener ever gets a step measured from
        // zero.
        if (lastElapsedTimeMillis == 0) {
            lastElapsedTimeMillis = elapsedTimeMillis;
        } else {
            // restrict the amount of time since the last dispatchElapsedTime call to
            // something between 10 and 333 msec
            long dt = elapsedTimeMillis - lastElapsedTimeMillis;
            // For example, a 2 ms gap becomes 10 and a 1000 ms stall becomes 333, which keeps each
            // step bounded.
            dt = Math.max(10, Math.min(dt, 333));
            lastElapsedTimeMillis = elapsedTimeMillis;

            for (int i = 0; i < behaviorEventListeners.size(); i++) {
                // Listeners receive the clamped step and the most recent mouse event, which is
                // null if no mouse event has arrived yet.
                behaviorEventListeners.get(i).processElapsedTime(dt, lastMouseEvent);
            }
        }
    }

    private void dispatchTouchGesture(TouchGesture gesture)
    {
        for (int i = 0; i < behaviorEventListeners.size(); i++) {
            behaviorEventListeners.get(i).processTouchGesture(gesture);
        }
    }
}
