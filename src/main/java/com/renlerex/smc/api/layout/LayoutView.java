package com.renlerex.smc.api.layout;

import com.renlerex.smc.api.ui.View;

/**
 * Represents a view inside a layout.
 */
public interface LayoutView {

    /**
     * Gets the displayed view.
     * @return The displayed view.
     */
    View getView();

    /**
     * Gets the relative weight.
     * @return The relative weight.
     */
    double getWeight();

    /**
     * The layout state tells how to visualise this view in a layout.
     */
    enum State {
        /**
         * getState reports one of these; renaming a constant changes name() and valueOf() lookups,
         * and reordering changes ordinal().
         */
        MAXIMIZED, // View is maximized from a subsplit of a split
        DOCKED,    // View is docked into a split of a layout
        UNDOCKED,  // Viewer is undocked into an independent pop-up tool window
        HIDDEN     // Viewer is hidden
    }

    /**
     * Gets the layout state.
     * @return The layout state.
     */
    State getState();
}
