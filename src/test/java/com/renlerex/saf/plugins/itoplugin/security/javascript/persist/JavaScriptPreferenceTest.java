/*
 * Stores a RUN choice under one script's hash through a PreferenceSavedInFile, then reads it
 * through a new instance on the same file, so the check covers the file and not a copy in memory.
 * The script with one trailing space gives a hash with no entry. clear empties the file, so later
 * instances find nothing either.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The choice made for a JavaScript of an ITO column is remembered in the preference file by the
 * hash of the script, so it applies to the same script text and not to an edited one.
 */
class JavaScriptPreferenceTest {

    @Test
    void savedChoiceAppliesToTheSameScriptOnly(@TempDir Path dir) throws Exception {
        String script = "function getValue(row, components) { return components.size(); }";
        File file = dir.resolve("JavaScriptItoPreference").toFile();
        new PreferenceSavedInFile(file).put(JavaScriptHash.fromJavaScript(script), JavaScriptHandling.RUN);

        PreferenceSavedInFile reopened = new PreferenceSavedInFile(file);
        assertEquals(Optional.of(JavaScriptHandling.RUN), reopened.get(JavaScriptHash.fromJavaScript(script)));
        assertTrue(reopened.get(JavaScriptHash.fromJavaScript(script + " ")).isEmpty());

        reopened.clear();
        assertTrue(new PreferenceSavedInFile(file).get(JavaScriptHash.fromJavaScript(script)).isEmpty());
    }
}
