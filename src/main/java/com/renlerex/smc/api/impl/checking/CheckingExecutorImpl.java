/*
 * Runs batches of component check tasks on a shared fixed-size thread pool sized by the user's
 * general thread-count preference. The pool is created on first use and reused for later batches
 * until shutdown is called.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.smc.api.internal.CheckingExecutor;
import com.renlerex.smc.api.model.Component;

import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckingExecutorImpl implements CheckingExecutor
{
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final Object lock               = new Object();
    /**
     * Volatile so that the double-checked creation in getExecutor publishes a fully built pool to
     * other threads.
     */
    private volatile ExecutorService executor = null;

    private ExecutorService getExecutor()
    {
        // The outer check avoids locking once the pool exists; the inner one, under lock, keeps
        // two threads from each creating a pool.
        if (executor == null)
        {
            synchronized (lock)
            {
                if (executor == null)
                {
                    // The thread count is read only at creation, so later preference changes do
                    // not resize the pool.
                    executor = Executors.newFixedThreadPool(getConfiguredThreadCount());
                }
            }
        }

        return executor;
    }

    private int getConfiguredThreadCount()
    {
        return UserPreference.getGeneralSettings().getThreadCount();
    }

    public void executeChecks(Collection<? extends Callable<Component>> tasks)
    {
        try
        {
            // invokeAll blocks until every task finishes or the seven-day limit passes, and
            // cancels the tasks still running at that point.
            List<Future<Component>> results = getExecutor().invokeAll(tasks, 7, TimeUnit.DAYS);

            for (Future<Component> result : results)
            {
                // get() rethrows a task's failure as ExecutionException, which ends the loop and
                // skips the remaining results.
                Component checkedComponent = result.get();
                boolean isDone = result.isDone();

                if (!isDone)
                {
                    logger.error(
                        "Check was not executed for component {} when it should have been.",
                        checkedComponent.getGUID());
                }
            }
        }
        catch (InterruptedException | ExecutionException exception)
        {
            logger.error("Unable to complete checks", exception);
        }
    }

    public void shutdown()
    {
        getExecutor().shutdown();
    }
}
