package com.renlerex.saf.plugins.visualizationplugin;

/**
 * Visualizer is an interface for handling models visualization components directly.
 */
public interface VisualizerInterface
{
    void visualize(final Visualizable visualizable);

    /**
     * Same as {@code visualize(visualizable)}; the flag is currently ignored.
     */
    default void visualize(final Visualizable visualizable,
                                              final boolean createSeeThruRenderings)
    {
        visualize(visualizable);
    }

    /**
     * A VisualizationTask argument binds to this overload rather than the Visualizable one,
     * because it is the more specific type.
     */
    void visualize(final VisualizationTask visualizable);
}
