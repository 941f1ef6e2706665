/*
 * Reaches the session's licence by reflection. Session.license is a static field holding a Lazy,
 * and the Lazy's private value field is read or written directly. enter combines this with
 * creating the model handling plugin, and each step is skipped when already done, so every test
 * may call it first.
 */
package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smp.license.License;
import com.renlerex.smp.license.LicenseBuilder;
import com.renlerex.util.lazy.Lazy;

import java.lang.reflect.Field;

/**
 * The tests of the analysis jobs begin behind the licence check: they hold the session as it is
 * after a user has signed in with an Office licence. The licensing stand-in itself always refuses,
 * so only a test's own call puts the licence there. The model handling plugin is then created as
 * the program's plugin factory creates it.
 */
public final class BehindLicenceCheck {

    private BehindLicenceCheck() {
    }

    public static void enter() throws ReflectiveOperationException {
        if (held() == null) {
            hold(new LicenseBuilder("Office").toLicense());
        }
        if (ProductModelHandlingPlugin.getInstance() == null) {
            new SMCModelHandlingPlugin(new SMCModelFactory());
        }
    }

    /** Puts the licence into the session, as a sign-in does. */
    public static void hold(License licence) throws ReflectiveOperationException {
        // Writes the Lazy's value directly, so held() afterwards returns this licence.
        value().set(sessionLicence(), licence);
    }

    public static Object held() throws ReflectiveOperationException {
        return value().get(sessionLicence());
    }

    private static Object sessionLicence() throws ReflectiveOperationException {
        Field license = Session.class.getDeclaredField("license");
        license.setAccessible(true);
        // The field is static, so get takes null as its object.
        return license.get(null);
    }

    /**
     * A fresh accessible Field on each call; the callers apply it to the Lazy taken from the
     * session.
     */
    private static Field value() throws ReflectiveOperationException {
        Field value = Lazy.class.getDeclaredField("value");
        value.setAccessible(true);
        return value;
    }
}
