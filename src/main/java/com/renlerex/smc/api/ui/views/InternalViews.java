/*
 * Gives extensions handles to the application's built-in views: two constant placeholders identify
 * the rulesets and 3D views for layouts, and getters return the issues, checking and checking
 * results views.
 */
package com.renlerex.smc.api.ui.views;

import com.renlerex.smc.api.ui.View;
import com.renlerex.smc.api.ui.views.checking.CheckingView;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsView;
import com.renlerex.smc.api.ui.views.issues.IssuesView;

import javax.swing.JPanel;

/**
 * The views of the application itself.
 */
public interface InternalViews {

    /**
     * The rulesets view, for placing it in a layout.
     */
    View RULESETS_VIEW = new View() {
        @Override
        public String getUniqueId() {
            // This identifier is what places the rulesets view; its name is the same string
            // through the default getName.
            return "CONSTRAINT_SET_VIEW";
        }

        @Override
        public void initializePanel(JPanel panel) {
            // The application fills the panel of its own view.
        }
    };

    /**
     * The 3D view, for placing it in a layout.
     */
    View THREED_VIEW = new View() {
        @Override
        public String getUniqueId() {
            return "3D_VIEW";
        }

        @Override
        public void initializePanel(JPanel panel) {
            // The application fills the panel of its own view.
        }
    };

    IssuesView getIssuesView();

    CheckingView getCheckingView();

    CheckingResultsView getCheckingResultsView();
}
