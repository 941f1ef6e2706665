/*
 * Creates the panel on the event thread and reaches its private extensionPanel by reflection to
 * plant a label and to record, on each removal, whether it happened on the event thread. It then
 * starts loadProducts and waits for the error card.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.plugins.about.SignedInApplication;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Extensions page of the backstage, behind the licence check: loading the products from the
 * backend, which fails without a backend sign-in, ends on the error card.
 */
class SolutionCenterPanelTest {

    @Test
    void failedLoadShowsTheErrorCard() throws Exception {
        SignedInApplication.start();
        List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
        SolutionCenterPanel[] panel = new SolutionCenterPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new SolutionCenterPanel();
            try {
                Field field = SolutionCenterPanel.class.getDeclaredField("extensionPanel");
                field.setAccessible(true);
                JPanel extensions = (JPanel) field.get(panel[0]);
                // The planted label gives the load something to clear, so the listener fires.
                extensions.add(new JLabel("an earlier load"));
                extensions.addContainerListener(new ContainerAdapter() {
                    @Override
                    public void componentRemoved(ContainerEvent event) {
                        onEventThread.add(SwingUtilities.isEventDispatchThread());
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            panel[0].loadProducts();
        });

        boolean[] errorShown = new boolean[1];
        // Polls every 100 ms, up to 100 times, reading the visibility of the panel's second
        // component, the error card, on the event thread.
        for (int i = 0; i < 100 && !errorShown[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> errorShown[0] = panel[0].getComponent(1).isVisible());
        }
        assertTrue(errorShown[0]);
        // Exactly one removal happened, and it ran on the event thread.
        assertEquals(List.of(true), onEventThread);
    }
}
