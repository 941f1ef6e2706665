package com.renlerex.saf.plugins.checkingplugin.userinputtask.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.NumericInputTask;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;

import org.junit.jupiter.api.Test;

/**
 * A numeric input task edited in its editor panel keeps the format it has.
 */
class NumericInputTaskTest {

    @Test
    void committingTheEditorKeepsTheTasksFormat() throws Exception {
        SignedInApplication.start();
        NumericInputTask task = new NumericInputTask();
        task.setPropertyName("Height");

        task.getCustomPanel().commit();

        assertEquals(LengthFormat.class, task.getPropertyClass());
    }
}
