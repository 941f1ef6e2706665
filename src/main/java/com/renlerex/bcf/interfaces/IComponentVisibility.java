package com.renlerex.bcf.interfaces;

import java.util.List;

/**
 * Determine which Components shall be shown in the BCF view.
 */
public interface IComponentVisibility {
    /**
     * Components listed here take the opposite of defaultVisibility.
     */
    public interface IExceptions {
        List<IComponent> getComponent();
    }

    IExceptions getExceptions();

    // ------------------------------------------ Getters and Setters -------------------------------------------------
    void setExceptions(final IExceptions exceptions);

    /**
     * A boxed Boolean, so null is possible and distinct from false.
     */
    Boolean isDefaultVisibility();

    void setDefaultVisibility(final Boolean defaultVisibility);

    IViewSetupHints getViewSetupHints();

    void setViewSetupHints(final IViewSetupHints viewSetupHints);
}
