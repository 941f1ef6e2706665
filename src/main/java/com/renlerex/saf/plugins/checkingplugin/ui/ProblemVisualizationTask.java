package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.HashSet;

import javax.vecmath.Color3f;

/**
 * The base class for tasks that visualize rule checking results.
 */
@ExtensionInterface
abstract class ProblemVisualizationTask
        extends VisualizationTask {

    protected VisualizerInterface visualizer = null;

    protected CompartmentVisualizationTask compartmentVisualizationTask =
            new CompartmentVisualizationTask(false, () -> false);

    /**
     * Guarded by its own monitor in clearCollections. The initial capacity is 101.
     */
    protected final HashSet<Entity> components = new HashSet<>(101);

    /**
     * Null until setProblems is called; clearCollections sets it back to null.
     */
    protected Collection<? extends ProblemStateInterface> problems = null;

    protected Collection<Entity> entities = null;

    /**
     * RGB components are in the range 0 to 1, so this is full red.
     */
    protected Color3f red = new Color3f(1.0F, 0.0F, 0.0F);

    /**
     * Sets the visualizer, whose visualization is used.
     *
     * @param visualizerInterface the visualizer that receives the visualization
     */
    public void setVisualizer(final VisualizerInterface visualizerInterface) {
        visualizer = visualizerInterface;
    }

    /**
     * Sets the problems, which are visualized.
     *
     * @param problems the problems to visualize
     */
    public void setProblems(final Collection<? extends ProblemStateInterface> problems) {
        this.problems = problems;
    }

    /**
     * Sets the entities to visualize.
     *
     * @param collisionEntities the entities to visualize
     */
    public void setEntities(final Collection<Entity> collisionEntities) {
        entities = collisionEntities;
    }

    /**
     * Clears all collections used by this task.
     */
    protected void clearCollections() {
        // problems and entities are reset under the same lock as components. Code that
        // synchronizes on components therefore sees all three cleared together.
        synchronized (components) {
            problems = null;
            entities = null;
            components.clear();
        }
    }
}
