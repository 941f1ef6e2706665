/*
 * Groups the component parts of a viewpoint: a flat component list, view setup hints, selection,
 * visibility and coloring. Only visibility is marked @NotNull. IViewPoint.getComponents returns
 * this for a given BCFVersion.
 */
package com.renlerex.bcf.interfaces;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public interface IComponents {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    List<IComponent> getComponent();

    IViewSetupHints getViewSetupHints();

    void setViewSetupHints(final IViewSetupHints viewSetupHints);

    IComponentSelection getSelection();

    void setSelection(final IComponentSelection selection);

    @NotNull IComponentVisibility getVisibility();

    void setVisibility(@NotNull final IComponentVisibility visibility);

    IComponentColoring getColoring();

    void setColoring(final IComponentColoring coloring);
}
