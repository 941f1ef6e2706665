/*
 * Sends batches of check tasks, each returning a Component, to one shared executor supplied by
 * ImplementationLoader; the static methods only forward to that instance.
 */
package com.renlerex.smc.api.internal;

import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.concurrent.Callable;

public interface CheckingExecutor
{
    /**
     * Resolved when the interface is first initialized, so a replacement has to be registered with
     * ImplementationLoader before then.
     */
    CheckingExecutor INSTANCE = ImplementationLoader.load(CheckingExecutor.class);

    /**
     * Execute the given checks.
     * @param checks the checks.
     */
    static void execute(Collection<? extends Callable<Component>> checks)
    {
        INSTANCE.executeChecks(checks);
    }

    static void shutdownExecutor()
    {
        INSTANCE.shutdown();
    }

    void executeChecks(Collection<? extends Callable<Component>> checks);

    void shutdown();
}
