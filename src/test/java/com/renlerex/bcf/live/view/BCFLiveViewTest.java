/*
 * Starts the signed-in application, finds the loaded view whose unique id is BCF-Live-Connector
 * and checks that it is a BCFLiveView. It then has the view fill an empty panel, which must end up
 * holding exactly one component, and requires the view's toolbar to be present and not empty.
 */
package com.renlerex.bcf.live.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.smc.api.ui.View;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * The program finds the BCF Live view among its registered views and builds its panel and toolbar;
 * the test starts behind the licence check, in the application.
 */
class BCFLiveViewTest {

    @Test
    void registeredViewBuildsItsPanel() throws Exception {
        SignedInApplication.start();
        View live = RenlerexServiceLoader.loadViews().stream()
            .filter(view -> "BCF-Live-Connector".equals(view.getUniqueId())).findFirst().orElseThrow();
        assertEquals(BCFLiveView.class, live.getClass());
        JPanel parent = new JPanel();
        live.initializePanel(parent);
        assertEquals(1, parent.getComponentCount());
        assertTrue(live.getToolBar().orElseThrow().getComponentCount() > 0);
    }
}
