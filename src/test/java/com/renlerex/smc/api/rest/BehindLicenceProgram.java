/*
 * Starts the whole program for the REST and Robot tests: it puts an Office licence in the session,
 * creates a ModelChecker, hands it the arguments, starts it and then runs every queued start
 * runnable. The call returns once those runnables are launched, so callers poll until the servers
 * answer.
 */
package com.renlerex.smc.api.rest;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.smp.license.LicenseBuilder;


/**
 * The REST API and Robot tests begin behind the licence check: the session holds an Office licence as
 * after a sign-in (the licensing stand-in always refuses, so only a test's own call puts it there). The
 * application is then created as the program's start creates it, reads the server options and runs the
 * start runnables that its own start queues, with the servers bound to 127.0.0.1.
 */
public final class BehindLicenceProgram {

    /**
     * Only the static start is used, so the class is never instantiated.
     */
    private BehindLicenceProgram() {
    }

    /**
     * Call this at most once per test run, because it creates and starts an Application each time
     * it is called.
     */
    public static void start(String... args) throws ReflectiveOperationException {
        // The licence is held before the application exists, so its start finds a signed-in
        // session.
        BehindLicenceCheck.hold(new LicenseBuilder("Office").toLicense());
        // Set before start() so the servers read the loopback address when they bind.
        System.setProperty("server.address", "127.0.0.1");
        Application application = new ModelChecker();
        application.parseCommandLineArgs(args);
        application.start();
        // Each runnable gets its own thread and none is joined, so a server may still be starting
        // when this method returns.
        for (Runnable runnable : Application.getStartRunnables()) {
            new Thread(runnable).start();
        }
    }
}
