/*
 * Highlights a set of components in one color, green unless it is changed through either setColor
 * overload. The single-component constructor wraps the component in a new list that can be
 * modified; the collection constructor keeps the caller's collection. visualize leaves that
 * collection untouched, so each call highlights the same components again.
 */
package com.renlerex.saf.plugins.visualizationplugin.tasks;

import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Color3f;

@ExtensionInterface
public class HighlightComponentsTask
    extends VisualizationTask
{
    /**
     * The field is final but mutable, and both setColor overloads copy their values into it.
     */
    private final Color3f color = new Color3f(Color.GREEN);
    private final Collection components;

    public void setColor(Color3f color)
    {
        this.color.set(color);
    }

    public void setColor(Color color)
    {
        this.color.set(color);
    }

    public HighlightComponentsTask(IComponent comp)
    {
        IComponent[] comps = null;
        comps = new IComponent[1];
        comps[0] = comp;
        components = new ArrayList(Arrays.asList(comps));
    }

    public HighlightComponentsTask(Collection comps)
    {
        components = comps;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        vi.setHighlighted(components, color);
    }
}
