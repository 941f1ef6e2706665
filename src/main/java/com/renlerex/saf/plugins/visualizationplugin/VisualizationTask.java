package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Base class for tasks. Passing one selects the VisualizerInterface overload that takes a
 * VisualizationTask.
 */
@ExtensionInterface
public abstract class VisualizationTask implements Visualizable
{
    /**
     * Calls {@code visualization} methods to add items into it.
     *
     * @param visualization A destination for the whole visualization.
     */
    @Override
    public abstract void visualize(final VisualizationInterface visualization);
}
