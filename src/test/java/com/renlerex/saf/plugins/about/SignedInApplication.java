package com.renlerex.saf.plugins.about;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.Application;
import com.renlerex.smp.license.LicenseBuilder;
import com.renlerex.util.lazy.Lazy;

import java.lang.reflect.Field;

/**
 * The settings tests that need the application begin behind the licence check: the session holds an Office
 * licence as after a sign-in (the licensing stand-in always refuses, so only a test's own call puts it there),
 * then the application is created as the program's start creates it, with the plugins of its factory.
 */
public final class SignedInApplication {

    private SignedInApplication() {
    }

    public static void start() throws ReflectiveOperationException {
        Field license = Session.class.getDeclaredField("license");
        license.setAccessible(true);
        Field value = Lazy.class.getDeclaredField("value");
        value.setAccessible(true);
        if (value.get(license.get(null)) == null) {
            value.set(license.get(null), new LicenseBuilder("Office").toLicense());
        }
        if (Application.getApplication() == null) {
            new ModelChecker();
        }
    }
}
