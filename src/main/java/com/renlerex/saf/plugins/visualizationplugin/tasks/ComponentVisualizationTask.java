/*
 * Either shows or hides a set of components, or recolors them, depending on whether a color was
 * passed to the constructor. The single-component constructors wrap the component in a new
 * one-element list, while the collection constructors keep the caller's collection itself.
 * visualize empties that collection after use, so a caller's collection ends up empty after the
 * first run, and any later visualize call does nothing.
 */
package com.renlerex.saf.plugins.visualizationplugin.tasks;

import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Color3f;

/**
 * A simple existing component to be visible or invisible.
 * 
 */
@ExtensionInterface
public class ComponentVisualizationTask extends VisualizationTask
{

    private final Collection components;

    private final Color3f color;

    private final boolean visible;

    /**
     * Used only on the color path, where the default 0 is passed along with the color;
     * setTransparency must be called before visualize to have an effect.
     */
    private float transparency = 0;

    public ComponentVisualizationTask(IComponent c)
    {
        this.components = new ArrayList(1);
        this.components.add(c);
        this.color = null;
        this.visible = true;
    }

    public ComponentVisualizationTask(Collection components)
    {
        this.components = components;
        this.color = null;
        this.visible = true;
    }

    public ComponentVisualizationTask(IComponent c, boolean visible)
    {
        this.components = new ArrayList(1);
        this.components.add(c);
        this.color = null;
        this.visible = visible;
    }
    
    public ComponentVisualizationTask(Collection components, boolean visible)
    {
        this.components = components;
        this.color = null;
        this.visible = visible;
    }

    public ComponentVisualizationTask(IComponent c, Color3f color)
    {
        this.color = color;
        this.components = new ArrayList(1);
        this.components.add(c);
        this.visible = true;
    }

    public ComponentVisualizationTask(Collection components, Color3f color)
    {
        this.components = components;
        this.color = color;
        this.visible = true;
    }

    public void setTransparency(float transparency)
    {
        this.transparency = transparency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renlerex.saf.plugins.visualizationplugin.VisualizationTask#visualize(com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface)
     */
    @Override
    public void visualize(VisualizationInterface vi)
    {
        // An empty collection skips both paths, so every call after the first is a no-op.
        if (!components.isEmpty()) {
            if (color == null) {
                vi.setVisible(components, visible);
            }
            else {
                vi.setColors(components, color, transparency);
            }
            components.clear();
        }
    }
}
