/*
 * Feeds argument arrays to the ApplicationUtils parsers and checks the system properties and the
 * autorun flag they leave behind.
 */
package com.renlerex.util.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The arguments Application.main reads before the licence check: -Dkey=value become system
 * properties (a bare -Dkey is true), and an XML file among them starts an autorun.
 */
class CommandLineArgumentsTest {

    @Test
    void systemPropertiesAndAutorunFromArguments() {
        // Only the first "=" splits key from value, so smc.try.key gets "a=b". A bare -D must not
        // fail, and model.ifc, lacking -D, sets no property. The properties stay set in the JVM
        // after the test.
        ApplicationUtils.setSystemPropertiesFromArgs("-Dsmc.try.key=a=b", "-Dsmc.try.flag", "-D", "model.ifc");
        assertEquals("a=b", System.getProperty("smc.try.key"));
        assertEquals("true", System.getProperty("smc.try.flag"));
        assertNull(System.getProperty("model.ifc"));

        // Neither argument ends in .xml, so there is no autorun. Below, Run.XML matches regardless
        // of case and even as the second argument.
        ApplicationUtils.checkIfAutorun(new String[] { "-Layout=file:/tmp/layout.xml", "model.ifc" });
        assertFalse(ApplicationUtils.isAutorun());
        ApplicationUtils.checkIfAutorun(new String[] { "model.ifc", "Run.XML" });
        assertTrue(ApplicationUtils.isAutorun());
    }
}
