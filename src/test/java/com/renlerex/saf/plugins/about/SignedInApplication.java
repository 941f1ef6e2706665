/*
 * Sets up the state shared by tests that need a running application, and only where it is missing.
 * A licence is planted only if the session holds none, and a ModelChecker is constructed only if
 * no Application exists yet. Repeated calls from several tests in one JVM therefore keep the state
 * made by the first call.
 */
package com.renlerex.saf.plugins.about;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.smp.license.LicenseBuilder;


/**
 * The settings tests that need the application begin behind the licence check: the session holds an Office
 * licence as after a sign-in (the licensing stand-in always refuses, so only a test's own call puts it there),
 * then the application is created as the program's start creates it, with the plugins of its factory.
 */
public final class SignedInApplication {

    private SignedInApplication() {
    }

    public static void start() throws ReflectiveOperationException {
        if (BehindLicenceCheck.held() == null) {
            BehindLicenceCheck.hold(new LicenseBuilder("Office").toLicense());
        }
        if (Application.getApplication() == null) {
            new ModelChecker();
        }
    }
}
