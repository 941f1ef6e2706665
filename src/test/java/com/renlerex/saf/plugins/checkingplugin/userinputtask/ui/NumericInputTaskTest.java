/*
 * Starts the signed-in application and builds numeric input tasks to exercise their editor panel
 * and their wizard. Committing the panel must leave the property class LengthFormat. Pressing OK
 * with non-numeric text must leave the wizard's button at CANCEL_BUTTON and the task without a
 * value.
 */
package com.renlerex.saf.plugins.checkingplugin.userinputtask.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.userinputtask.NumericInputTask;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A numeric input task edited in its editor panel keeps the format it has, and its wizard takes
 * only a number.
 */
class NumericInputTaskTest {

    @Test
    void committingTheEditorKeepsTheTasksFormat() throws Exception {
        SignedInApplication.start();
        NumericInputTask task = new NumericInputTask();
        task.setPropertyName("Height");

        // The panel is committed without any edit, so the format that must survive is the one the
        // new task started with.
        task.getCustomPanel().commit();

        assertEquals(LengthFormat.class, task.getPropertyClass());
    }

    @Test
    void textThatIsNoNumberLeavesTheWizardOpen() throws Exception {
        SignedInApplication.start();
        NumericInputTask task = new NumericInputTask();
        task.setPropertyName("Height");
        NumericInputTaskWizard wizard = new NumericInputTaskWizard(task);
        textField(wizard.getContentPane()).setText("tall");

        wizard.okPressed();

        assertEquals(NumericInputTaskWizard.CANCEL_BUTTON, wizard.getButton());
        assertNull(task.getPropertyValue());
    }

    /**
     * Depth-first search, in component order, for the first JTextField in the container tree;
     * returns null when there is none.
     */
    private static JTextField textField(Container container) {
        for (Component component : container.getComponents()) {
            JTextField field = component instanceof JTextField text ? text
                : component instanceof Container inner ? textField(inner) : null;
            if (field != null) {
                return field;
            }
        }
        return null;
    }
}
