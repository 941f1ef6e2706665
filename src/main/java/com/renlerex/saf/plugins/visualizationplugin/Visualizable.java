/*
 * Lets an object draw itself onto a visualization. By default the markAsStatic flag is ignored.
 */
package com.renlerex.saf.plugins.visualizationplugin;

public interface Visualizable
{
    void visualize(VisualizationInterface visualization);

    default void visualize(VisualizationInterface visualization, boolean markAsStatic)
    {
        visualize(visualization);
    }
}
