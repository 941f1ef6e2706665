/*
 * Bridges a native touch library to Swing listeners through one background thread. Loading the
 * library at class load decides availability once. run() creates a uniquely titled frame, wakes
 * any thread waiting on this instance, then starts the native listener with that title. Strings
 * passed to dispatchMsg are parsed on the Swing event thread and delivered to every registered
 * listener.
 */
package com.renlerex.saf.core.multitouch;

import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Vector;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class TouchMessageDealer extends Thread {
    private static final Logger LOGGER = LoggerFactory.getLogger(TouchMessageDealer.class);
    private static final String windowName;
    private static final boolean available;
    private static final boolean logTouch = Boolean.getBoolean("logtouch");

    static {
        boolean ok = false;

        try {

            // Only Windows loads the library; elsewhere, or when loading throws (Throwable also
            // covers UnsatisfiedLinkError), available stays false and listener registration is
            // ignored.
            if (Utils.isWindows) {
                System.loadLibrary("Touch64");
                ok = true;
            }
        } catch (Throwable t) {

            if (logTouch) {
                LOGGER.error("Failed to initialize multi touch interface", t);
            }
        }

        available = ok;

        if (logTouch) {

            if (ok) {
                LOGGER.info("Multi touch interface initialized.");
            }
        }

        // Appending the current time in milliseconds gives each process its own frame title, which
        // run() sets and passes to startListening.
        windowName = "RenlerexModelChecker" + System.currentTimeMillis();
    }

    /**
     * Written by addMultiTouchEventListener and read on the Swing event thread by DispatchTask;
     * Vector synchronizes each individual call.
     */
    private final Vector<MultiTouchEventListener> listeners = new Vector<>();
    private ApplicationFrame applicationFrame;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance; getInstance does not start the thread.
     */
    private static volatile TouchMessageDealer instance;
    private static final Object lock = new Object();

    public static TouchMessageDealer getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TouchMessageDealer();
                }
            }
        }

        return instance;
    }

    public static boolean isAvailable() {
        return available;
    }

    private TouchMessageDealer() {
        super("TouchMessageDealer");
    }

    public void addMultiTouchEventListener(MultiTouchEventListener l) {
        // Registration is dropped when the native library is unavailable, and a listener already
        // present (by equals) is not added twice.
        if (available) {
            // Do not let multiple instances of the same listener to receive multiple repeats of touch events.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public ApplicationFrame getApplicationFrame() {
        return applicationFrame;
    }

    /**
     * Returns at once; the message is queued to the Swing event thread, where messages are parsed
     * in arrival order and listeners run on that thread.
     */
    public void dispatchMsg(String message) {
        // Print debug info

        if (logTouch) {
            LOGGER.info("{}", message);
        }

        // Dispatch message in threads of GUI

        SwingUtilities.invokeLater(new DispatchTask(message));
    }

    public void dispatchError(String message) {
        // Print debug info
        if (logTouch) {
            LOGGER.error("{}", message);
        }
    }

    public native void startListening(String windowName, String className);

    @Override
    public void run() {
        // Creating the frame before notify() means a thread waiting on this instance finds
        // getApplicationFrame() non-null once it wakes.
        applicationFrame = new ApplicationFrame();
        applicationFrame.setTitle(windowName);
        applicationFrame.pack();

        synchronized (this) {
            notify();
        }

        // Called last, after the frame exists, with its unique title and the AWT frame class name.
        startListening(windowName, "SunAwtFrame");
    }

    private TouchGesture parseGesture(String message) {

        // On other platforms, or when construction throws, no gesture is produced and DispatchTask
        // delivers nothing.
        if (Utils.isWindows) {
            try {
                return new WindowsTouchGesture(message);
            } catch (Exception e) {
                // Nothing to do;
            }
        }

        return null;
    }

    private final class DispatchTask implements Runnable {
        private final String message;

        private DispatchTask(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            TouchGesture gesture = parseGesture(message);

            if (gesture != null) {
                // Iterating by index from the end calls the most recently added listener first.
                for (int i = listeners.size() - 1; i >= 0; --i) {
                    listeners.get(i).onTouchEvent(gesture);
                }
            }
        }
    }
}
