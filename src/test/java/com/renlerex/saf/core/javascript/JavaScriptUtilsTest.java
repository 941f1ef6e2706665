/*
 * Checks that JavaScriptUtils turns a script function into a Java interface, and that the context
 * from enterContext still reaches java.lang.StringBuilder but refuses java.lang.System.exit.
 */
package com.renlerex.saf.core.javascript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;

/**
 * A user script, as ITO columns and hyperlink templates hold it, becomes a Java interface; in the
 * program's script context it reaches no class that could harm the machine.
 */
class JavaScriptUtilsTest {

    @Test
    @SuppressWarnings("unchecked")
    void scriptImplementsInterfaceWithoutSystemAccess() throws Exception {
        // The function named "get" in the script becomes the Supplier's get method.
        Supplier<Object> answer = JavaScriptUtils.getInterface(Supplier.class,
            "function get() { return 21 * 2; }", "get");
        // 21 * 2 comes back as a JavaScript number, so it is compared as the double 42.0 through
        // Number.
        assertEquals(42.0, ((Number) answer.get()).doubleValue());

        // try-with-resources closes the context when the block ends, even if an assertion fails.
        try (Context context = JavaScriptUtils.enterContext()) {
            Object scope = context.initStandardObjects();
            // A StringBuilder built from script still works, and its result is converted back with
            // Context.toString.
            assertEquals("abc", Context.toString(context.evaluateString((org.mozilla.javascript.Scriptable) scope,
                "new java.lang.StringBuilder('abc').toString()", "script", 1, null)));
            // Any exception counts as the expected refusal; if the call were allowed, it would end
            // the test JVM instead of throwing.
            assertThrows(Exception.class, () -> context.evaluateString((org.mozilla.javascript.Scriptable) scope,
                "java.lang.System.exit(1)", "script", 1, null));
        }
    }
}
