/*
 * Starts the signed-in application, finds the JProgressBar named "thebar" inside its status panel,
 * and drives it through SMC.createProgressBar. The bar must show the title and progress while the
 * ProgressBar is open, and hide once try-with-resources closes it.
 */
package com.renlerex.smc.api.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.smc.api.SMC;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A progress bar that an extension opens through the API shows its title and steps in the status
 * bar of the running application until it is closed, behind the licence check.
 */
class ProgressBarTest {

    @Test
    void progressShowsInTheStatusBarUntilClosed() throws Exception {
        SignedInApplication.start();
        // A one-element array, because the lambda run on the event thread cannot assign a local
        // variable.
        JPanel[] status = new JPanel[1];
        SwingUtilities.invokeAndWait(() -> status[0] = Application.getApplication().getStatus().getPanel());
        // The lookup runs on the test thread over a panel that was fetched on the event thread.
        JProgressBar bar = (JProgressBar) find(status[0], "thebar");

        try (ProgressBar progress = SMC.createProgressBar("Importing issues", 4)) {
            // Steps of 1 and then 2 make 3 of the 4 steps.
            progress.increment();
            progress.increment(2);
            // An empty invokeAndWait returns only after the events queued earlier have run, so the
            // bar's updates are in place before it is read.
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(bar.isVisible());
            assertEquals("Importing issues", bar.getString());
            assertEquals(3, bar.getValue());
        }
        // The same flush after close, so the hide has already happened on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(bar.isVisible());
    }

    /**
     * Depth-first search that tests each child's name first and only descends into a child that
     * does not match, returning the first hit in component order, or null if none matches.
     */
    private static Component find(Container container, String name) {
        for (Component child : container.getComponents()) {
            Component found = name.equals(child.getName()) ? child
                : child instanceof Container inner ? find(inner, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
