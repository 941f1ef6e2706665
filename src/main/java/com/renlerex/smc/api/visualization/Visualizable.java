package com.renlerex.smc.api.visualization;

import com.renlerex.smc.api.rendering.VisualizationInterface;

/**
 * Interface for objects that can be visualized.
 */
public interface Visualizable
{
    /**
     * Visualizes this object using the given visualization interface.
     *
     * @param visualization The visualization interface.
     */
    void visualize(final VisualizationInterface visualization);
}
