package com.renlerex.smc.api.layout;

import java.util.List;

/**
 * Represents a layout on SMC3 Modelbrowser. Layouts can contain multiple layers (splits) of
 * horizontally or vertically arranged views.
 */
public interface Layout {

    /**
     * Gets the layout name.
     * @return The layout name.
     */
    String getName();

    /**
     * Gets the {@link Split layer splits}.
     * @return Layer splits, or an empty list if only a single layer with no splits exists.
     */
    List<Split> getSplits();
}
