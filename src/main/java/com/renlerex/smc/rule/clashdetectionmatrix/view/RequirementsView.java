package com.renlerex.smc.rule.clashdetectionmatrix.view;

import com.renlerex.smc.rule.clashdetectionmatrix.MatrixController;

import java.awt.Component;
import java.util.Optional;

/**
 * Abstracts the UI showing the requirements used in a matrix.
 *
 */
public interface RequirementsView {
    /**
     * Get the component to be shown in the UI.
     */
    Component getComponent();

    /**
     * Sets the associated controller for the view.
     * Callbacks from the view will be redirected to the controller.
     */
    void setController(MatrixController controller);

    /**
     * Selects the given tolerance value in the view.
     */
    void toleranceSelected(String tolerance);

    /**
     * Returns if some tolerance value is currently selected
     * and what is the currently selected value.
     */
    Optional<String> getSelectedTolerance();

    /**
     * Toggles the enabled state of the editable requirement fields.
     */
    void setEnabled(boolean enabled);
}
