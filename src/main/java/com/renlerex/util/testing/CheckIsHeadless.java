/*
 * Callers pass their stack, the object and its class name to addNonHeadlessInitialization, which
 * appends a line to a shared list and logs it while recording is enabled. disable switches
 * recording off for good, because nothing turns it back on.
 */
package com.renlerex.util.testing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the objects that need a display (plug-ins, views, actions) together with the stack that
 * created them, so that code meant to run headless can be seen to create none. The program's start
 * disables it: outside tests nothing is recorded.
 */
public final class CheckIsHeadless
{
    private static final Logger logger = LoggerFactory.getLogger(CheckIsHeadless.class);

    private static final List<String> initializations = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts true, so tests record without any setup; volatile, so a disable made in one thread is
     * seen by all threads.
     */
    private static volatile boolean enabled = true;

    private CheckIsHeadless()
    {
    }

    /**
     * Stops recording and forgets what was recorded.
     */
    public static void disable()
    {
        enabled = false;
        initializations.clear();
    }

    /**
     * Records that <code>object</code> of class <code>className</code> needing a display was created
     * from <code>stack</code>.
     */
    public static void addNonHeadlessInitialization(List<StackTraceElement> stack, Object object, String className)
    {
        if (!enabled)
        {
            return;
        }
        // Frames 0 and 1 are skipped; a stack of two or fewer frames gives an empty origin instead
        // of an IndexOutOfBoundsException.
        String origin = stack.size() > 2 ? stack.get(2).toString() : "";
        initializations.add(className + " created at " + origin);
        logger.debug("Non-headless initialization of {} at {}", className, origin);
    }
}
