package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.SwingUtilities;

/**
 * A SwingWorker is a way of constructing a Swing component off of the GUI event-dispatching thread.
 * Since the Java API is not thread safe you may not modify Swing components outside the
 * event-dispatching thread. The SwingWorker deals with this problem by staying out of the
 * event-dispatching thread in the construct() function. When this method returns, the return value
 * is put away and a special event is inserted into the event-dispatching thread's queue. When the
 * worker thread reaches the top of the event queue, it calls the finished() callback method which
 * can then collect the value of the construct() function and actually modify a component. The
 * SwingWorker also implements a errored callback which is invoked when the worker thread throws an
 * exception.
 */
@ExtensionInterface
public abstract class SwingWorker
{
    private Object value; // see getValue(), setValue()

    /**
     * The holder is cleared when construct() ends. A null thread means the work has finished,
     * whether it succeeded or failed.
     */
    private ThreadHolder threadHolder;

    /** Returns the worker thread object. */
    public Thread getWorkerThread()
    {
        return threadHolder.getThread();
    }

    /**
     * Get the value produced by the worker thread or null if it hasn't been constructed yet.
     */
    protected synchronized Object getValue()
    {
        return value;
    }

    /**
     * Set the value produced by the worker thread
     */
    private synchronized void setValue(Object value)
    {
        this.value = value;
    }

    /**
     * Compute the value to be returned by the construct method in another thread. When this method
     * returns the function finished of the SwingWorker will be invoked in the event-dispatching
     * thread.
     */
    public abstract Object construct();

    /**
     * Interrupts the worker thread. Call this method to force the worker to stop what it's doing.
     */
    public void interrupt()
    {
        Thread t = threadHolder.getThread();
        if (t != null)
        {
            t.interrupt();
        }
    }

    /** Return the value created by construct. */
    public Object get()
    {
        // Waits for the worker to end and then returns the stored value. The value is null if
        // construct() threw.
        while (true)
        {
            Thread t = threadHolder.getThread();
            if (t == null)
            {
                return getValue();
            }
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                // The interrupt flag is restored for the caller, and null is returned without
                // waiting further.
                Thread.currentThread().interrupt(); // propagate
                return null;
            }
        }
    }

    public SwingWorker()
    {
        this(null);
    }

    public SwingWorker(String name)
    {
        final Runnable finishedRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                SwingWorker.this.finished();
            }
        };

        final Runnable erroredRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                SwingWorker.this.errored();
            }
        };

        final Runnable doFinished = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The value is stored before the holder is cleared in finally, so get() never
                    // sees a null thread without the value.
                    setValue(SwingWorker.this.construct());
                }
                catch (Exception e)
                {
                    // Only errored() is scheduled on this path. The exception is rethrown to the
                    // thread's uncaught handler. Errors are not caught, so neither callback runs
                    // for them.
                    SwingUtilities.invokeLater(erroredRunnable);
                    throw e;
                }
                finally
                {
                    threadHolder.clear();
                }

                // Reached only when construct() returned normally.
                SwingUtilities.invokeLater(finishedRunnable);
            }
        };

        Thread thread;
        if (name != null)
        {
            thread = new Thread(doFinished, name);
        }
        else
        {
            thread = new Thread(doFinished);
        }
        // The thread is created here but only runs once start() is called.
        threadHolder = new ThreadHolder(thread);
    }

    /**
     * Called on the event-dispatching thread (not on the worker thread) after the construct method
     * has returned.
     */
    public void finished()
    {
    }

    /**
     * Called on the event-dispatching thread (not on the worker thread) after the construct method
     * has failed by throwing an exception. Only the {@link #finished()} or the {@link #errored()}
     * method is called. The default implementation does nothing.
     */
    @SuppressFBWarnings(
        value = "ACEM_ABSTRACT_CLASS_EMPTY_METHODS",
        justification = "This is empty on purpose.")
    public void errored()
    {
    }

    /**
     * Start the worker thread.
     */
    public void start()
    {
        // After the worker has finished, the holder is empty and this does nothing. Calling
        // Thread.start twice on a live thread throws IllegalThreadStateException.
        Thread t = threadHolder.getThread();
        if (t != null)
        {
            t.start();
        }
    }

    private static class ThreadHolder
    {
        private Thread thread;

        ThreadHolder(Thread thread)
        {
            this.thread = thread;
        }

        synchronized Thread getThread()
        {
            return thread;
        }

        synchronized void clear()
        {
            thread = null;
        }
    };

}
