package com.renlerex.saf.plugins.msgraphplugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that runs a cleanup job when its computation completes, when it is cancelled
 * or when waiting for it times out.
 *
 * @param <T> Resulting Future type.
 */
@SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
public class FutureWithCleanup<T>
    implements Future<T>
{
    /**
     * Both fields are set once in from(). The private constructor leaves them null until then.
     */
    Runnable cleanupAction;
    Future<T> future;

    private FutureWithCleanup()
    {
    }

    /**
     * Create {@link FutureWithCleanup} using a {@link ComputeWithCleanup}.
     *
     * <ul>
     * <li>If completed normally {@link ComputeWithCleanup#compute()} output is returned.</li>
     * <li>If completed exceptionally its error is returned.</li>
     * <li>After computation is complete (both success or fail) the
     * {@link ComputeWithCleanup#cleanup()} method is called.
     * <li>If {@link Future} is cancelled the cancel action runs the
     * {@link ComputeWithCleanup#cleanup()} method.
     * </ul>
     *
     * @param computeWithCleanup to use for running computation
     * @param <V>                compute task output type to use for Future type
     * @return {@link FutureWithCleanup}
     */
    public static <V> FutureWithCleanup<V> from(ComputeWithCleanup<V> computeWithCleanup)
    {
        final FutureWithCleanup<V> futureWithCleanup = new FutureWithCleanup<>();
        futureWithCleanup.cleanupAction = computeWithCleanup::cleanup;
        // Runs on the common pool. The finally block calls cleanup after compute, whether it
        // returns or throws.
        futureWithCleanup.future = ForkJoinPool.commonPool().submit(() -> {
            try {
                return computeWithCleanup.compute();
            } finally {
                computeWithCleanup.cleanup();
            }
        });
        return futureWithCleanup;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        // Cleanup runs here only if cancel succeeded. cleanup() must tolerate being called more
        // than once, since the task's own finally block can also run it.
        final boolean cancelled = future.cancel(mayInterruptIfRunning);
        if (cancelled) {
            cleanupAction.run();
        }
        return cancelled;
    }

    @Override
    public boolean isCancelled()
    {
        return future.isCancelled();
    }

    @Override
    public boolean isDone()
    {
        return future.isDone();
    }

    @Override
    public T get()
        throws InterruptedException, ExecutionException
    {
        return future.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException
    {
        try {
            return future.get(timeout, unit);
        } catch (TimeoutException e) {
            cleanupAction.run();
            throw e;
        }
    }

    /**
     * Wrapper functional interface that has two parts. Compute task and cleanup task.
     *
     * @param <V> {@link ComputeWithCleanup} output type.
     */
    public interface ComputeWithCleanup<V>
    {
        public V compute();

        public void cleanup();
    }
}
