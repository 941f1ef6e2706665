/*
 * Forwards AWT key, mouse and wheel input from an attached component, multitouch gestures from the
 * shared touch dealer, and a periodic timer tick to the registered behavior listeners, in
 * registration order. Dispatch is gated by a flag that starts off, so nothing is forwarded until
 * resume is called, and pause turns it off again. Mouse, wheel and tick dispatch stop at the first
 * listener that reports work in progress, which gives that listener sole handling. Key and touch
 * input always reach every listener. The last mouse and key events are kept so listeners can
 * compare them with the current input, and the last mouse event also travels with each tick.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.saf.core.multitouch.MultiTouchEventListener;
import com.renlerex.saf.core.multitouch.TouchGesture;
import com.renlerex.saf.core.multitouch.TouchMessageDealer;
import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
import com.renlerex.saf.plugins.java3dplugin.behaviors.BehaviorEventListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

@ExtensionInterface
final class InputEventDispatcher implements
    MultiTouchEventListener,
    EngineEventHandler,
    KeyListener,
    MouseListener,
    MouseMotionListener,
    MouseWheelListener
{
    /**
     * Registration order matters, because an earlier listener that reports work in progress hides
     * mouse, wheel and tick input from the listeners after it.
     */
    private final Vector<BehaviorEventListener> listeners = new Vector<>();
    private MouseEvent lastMouseEvent = null;
    private KeyEvent lastKeyEvent = null;
    /**
     * Zero means no tick has run yet, so the first tick only records the time.
     */
    private long lastElapsedTime = 0L;

    private final Timer timer = new Timer();
    
    /**
     * Starts false, so input is dropped until resume is called.
     */
    private boolean enabled = false;

    public Timer getTimer()
    {
        return timer;
    }

    /**
     * Registers with the touch dealer and starts ticking as soon as the object exists. The task
     * runs on the Timer's own thread, not on the AWT event thread. It catches every exception
     * because an exception escaping a java.util.Timer task would stop all later ticks.
     */
    InputEventDispatcher()
    {
        TouchMessageDealer.getInstance().addMultiTouchEventListener(this);
        final TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                try {
                    dispatchElapsedTime();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0L, 10L); // repeat every 10 ms
    }

    /**
     * Until this is called, no AWT input reaches the dispatcher. Only timer ticks and touch
     * gestures arrive.
     */
    void attachTo(final Component component)
    {
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addMouseWheelListener(this);
        component.addKeyListener(this);
    }

    @Override
    public void addBehaviorEventListener(final BehaviorEventListener listener)
    {
        // The contains check keeps a listener from being called twice for the same event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void dispatchMouseEvent(final MouseEvent event)
    {
        if (!enabled) return;
        
        for (BehaviorEventListener listener : listeners) {
            listener.processMouseEvent(event, lastMouseEvent);
            // Once a listener is busy with an interaction, later listeners do not see this event.
            if (listener.isWorkInProgress()) {
                break;
            }
        }
        // This is updated even when the loop stopped early, but not while the dispatcher is
        // paused. After resume, the first event is paired with the last event seen before the
        // pause.
        lastMouseEvent = event;
    }

    /**
     * No previous wheel event is tracked, and the same early-stop rule as for mouse events
     * applies.
     */
    private void dispatchMouseWheelEvent(final MouseWheelEvent event)
    {
        if (!enabled) return;
        
        for (BehaviorEventListener listener : listeners) {
            listener.processMouseWheelEvent(event);
            if (listener.isWorkInProgress()) {
                break;
            }
        }
        
    }

    /**
     * Key events go to every listener, with no early stop.
     */
    private void dispatchKeyEvent(final KeyEvent event)
    {
        if (!enabled) return;
        
        for (BehaviorEventListener listener : listeners) {
            listener.processKeyEvent(event, lastKeyEvent);
        }
        lastKeyEvent = event;
        
    }

    private void dispatchElapsedTime()
    {
        final long now = System.currentTimeMillis();
        if (lastElapsedTime == 0L) {
            lastElapsedTime = now;
            return;
        }

        // The gap is clamped to the range 10 to 333 ms. A 3 ms gap becomes 10, a 50 ms gap stays
        // 50, and a 2 s stall becomes 333.
        long elapsed = now - lastElapsedTime;
        // Take into account only increments of at least 10 ms and at most 1/3 sec:
        elapsed = Math.max(10L, Math.min(elapsed, 333L));
        // The time is recorded before the enabled check, so ticks during a pause keep the clock
        // current.
        lastElapsedTime = now;
        
        if (!enabled) return;
        for (BehaviorEventListener listener : listeners) {
            listener.processElapsedTime(elapsed, lastMouseEvent);
            if (listener.isWorkInProgress()) {
                break;
            }
        }
        
    }

    /**
     * Gestures go to every listener, with no early stop.
     */
    private void dispatchTouchGesture(final TouchGesture gesture)
    {
        if (!enabled) return;
        
        for (BehaviorEventListener listener : listeners) {
            listener.processTouchGesture(gesture);
        }
        
    }

    // KeyListener, MouseListener, MouseMotionListener, MouseWheelListener,
    // MultiTouchEventListener implementation:

    @Override
    public void keyTyped(final KeyEvent event)
    {
        dispatchKeyEvent(event);
    }

    @Override
    public void keyPressed(final KeyEvent event)
    {
        dispatchKeyEvent(event);
    }

    @Override
    public void keyReleased(final KeyEvent event)
    {
        dispatchKeyEvent(event);
    }

    @Override
    public void mouseWheelMoved(final MouseWheelEvent event)
    {
        dispatchMouseWheelEvent(event);
    }

    @Override
    public void mouseClicked(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void mousePressed(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void mouseReleased(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void mouseEntered(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void mouseExited(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void mouseDragged(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void mouseMoved(final MouseEvent event)
    {
        dispatchMouseEvent(event);
    }

    @Override
    public void onTouchEvent(final TouchGesture touchEvent)
    {
        dispatchTouchGesture(touchEvent);
    }
    
    /**
     * Only sets the flag, and the timer keeps running while paused.
     */
    void pause()
    {
        enabled = false;
    }
    
    void resume()
    {
        enabled = true;
    }
}
