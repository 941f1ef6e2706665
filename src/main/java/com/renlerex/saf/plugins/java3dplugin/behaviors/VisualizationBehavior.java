/*
 * Runs a queued visualization on the Java 3D behavior scheduler while the thread that asked for it
 * waits. setVisualization stores the task and an optional component collection, clears both
 * progress flags and blocks on the task's monitor. processStimulus then does one step per wakeup:
 * aim the camera at the components, hand the task to the visualizer, wake waiters on the
 * components, and finally wake the thread blocked on the task. Every branch re-arms a wakeup, and
 * the 500 ms one is used only right after the visualizer call.
 */
package com.renlerex.saf.plugins.java3dplugin.behaviors;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class VisualizationBehavior extends Behavior
{
    private static final Logger logger = LoggerFactory.getLogger(VisualizationBehavior.class);

    /**
     * Timers in milliseconds: 250 ms paces the camera, notify and idle steps, and 500 ms leaves a
     * longer gap after the visualizer is started.
     */
    private static final WakeupOnElapsedTime fastWakeup = new WakeupOnElapsedTime(250);
    private static final WakeupOnElapsedTime slowWakeup = new WakeupOnElapsedTime(500);

    private VisualizationTask          visualization;
    private Collection components;
    private boolean                    lookAtDone            = false;
    private boolean                    visualizationStarted  = false;
    /**
     * Camera up vector (+Z) and view direction passed to lookAtComponents; both are reused for
     * every task.
     */
    private final Vector3d             up                    = new Vector3d(0, 0, 1);
    private final Vector3d             direction             = new Vector3d(2, -3, 1);

    /**
     * Initialize wakeup criteria.
     */
    @Override
    public void initialize()
    {
        // Java 3D calls processStimulus only after a wakeup condition is armed, so the first step
        // runs 250 ms after the behavior becomes live.
        wakeupOn(fastWakeup);
    }

    /**
     * Initializes {@code VisualizationBehavior}.
     */
    public VisualizationBehavior()
    {
        // (2, -3, 1) has length about 3.742, so normalizing gives about (0.535, -0.802, 0.267) and
        // negating gives (-0.535, 0.802, -0.267).
        direction.normalize();
        direction.negate();
    }

    /**
     * Sets the direction for camera.
     *
     * @param direction Direction to be used in the visualization.
     */
    public void setDirection(Vector3d direction)
    {
        // Copies the given values instead of keeping the caller's vector, then applies the same
        // normalize-and-negate steps as the constructor.
        this.direction.set(direction);
        this.direction.normalize();
        this.direction.negate();
    }

    /**
     * Runs logic when behavior has been woken up.
     *
     * @param stimuli Wakeup stimuli.
     */
    @Override
    public void processStimulus(Enumeration stimuli)
    {
        // First change view
        if (components != null && !lookAtDone)
        {
            // Holding the collection's monitor keeps out other threads that synchronize on it
            // while the camera moves.
            synchronized (components)
            {
                // The canvas panel may be absent; the camera step is then skipped but still marked
                // done, so the sequence moves on.
                final CanvasPanel cp = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
                if (cp != null)
                {
                    cp.getCamera().lookAtComponents(components, direction, up, false);
                }

                wakeupOn(fastWakeup);
                lookAtDone = true;
            }
        }
        else if (visualization != null && !visualizationStarted)
        {
            synchronized (visualization)
            {
                // The visualizer runs on this behavior thread, and the slower wakeup follows
                // before the next step.
                VisualizationPlugin.getInstance().getVisualizer().visualize(visualization);

                wakeupOn(slowWakeup);
                visualizationStarted = true;
            }
        }
        else if (components != null && lookAtDone)
        {
            synchronized (components)
            {
                // notify needs the monitor held and wakes one thread waiting on the collection;
                // clearing the field lets a later wakeup reach the task-notify branch.
                components.notify();
                components = null;
            }
            wakeupOn(fastWakeup);
        }
        else if (visualization != null && visualizationStarted)
        {
            synchronized (visualization)
            {
                // Wakes a thread waiting on the task, such as the one blocked in setVisualization;
                // clearing the field returns the behavior to the idle branch.
                visualization.notify();
                visualization = null;
            }
            wakeupOn(fastWakeup);
        }
        // Nothing to do
        else
        {
            // Idle: keep polling every 250 ms until a new task is stored.
            wakeupOn(fastWakeup);
        }
    }

    /**
     * Stores the graphics for visualization.
     *
     * @param visualization Graphics to be visualized.
     * @param components    Components that are related to the graphics being visualized.
     */
    public void setVisualization(VisualizationTask visualization, Collection components)
    {
        // Fields are set before waiting so the behavior thread can pick them up; visualization
        // must be non-null because its monitor is locked below.
        this.visualization = visualization;
        this.components = components;
        lookAtDone = false;
        visualizationStarted = false;

        try
        {
            synchronized (visualization)
            {
                // wait releases the monitor and blocks the caller until processStimulus calls
                // notify on this same task object.
                visualization.wait();
            }

        }
        catch (InterruptedException e)
        {
            // On interrupt the pending work is dropped, so processStimulus falls back to its idle
            // branch.
            this.visualization = null;
            this.components = null;
            lookAtDone = false;
            visualizationStarted = false;
            logger.error("VisualizationBehavior Interrupted!", e);
        }
    }
}
