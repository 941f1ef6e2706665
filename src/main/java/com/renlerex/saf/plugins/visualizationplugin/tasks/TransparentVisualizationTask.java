/*
 * Makes either one component or a collection of components transparent, depending on the
 * constructor; each constructor sets exactly one of the two fields and leaves the other null.
 * visualize prefers the collection, and does nothing when both are null, as happens when a null
 * component is passed. Nothing is consumed, so repeated calls apply transparency again.
 */
package com.renlerex.saf.plugins.visualizationplugin.tasks;

import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

@ExtensionInterface
public class TransparentVisualizationTask
    extends VisualizationTask
{

    private final Collection components;
    private final IComponent component;

    /**
     * @param c
     *            component
     */
    public TransparentVisualizationTask(IComponent c)
    {
        this.components = null;
        this.component = c;
    }

    /**
     * @param components
     */
    public TransparentVisualizationTask(Collection components)
    {
        this.components = components;
        this.component = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renlerex.saf.plugins.visualizationplugin.VisualizationTask#visualize(com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface)
     */
    @Override
    public void visualize(VisualizationInterface vi)
    {
        if (components != null) {
            vi.setTransparent(components);
        }
        else if (component != null) {
            vi.setTransparent(component);
        }
    }
}
