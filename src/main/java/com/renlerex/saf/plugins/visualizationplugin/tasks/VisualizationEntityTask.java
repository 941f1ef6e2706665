/*
 * Holds visualization entities and hands each one to the interface, in insertion order, on every
 * visualize call. The collection constructor copies the elements into its own Vector, so later
 * changes to the given collection are not seen here. Entities are never removed, so each call
 * draws them all again.
 */
package com.renlerex.saf.plugins.visualizationplugin.tasks;

import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

@ExtensionInterface
public class VisualizationEntityTask
    extends VisualizationTask
{
    private final Vector entities;

    public VisualizationEntityTask()
    {
        this.entities = new Vector();
    }

    public VisualizationEntityTask(VisualizationEntity entity)
    {
        this.entities = new Vector();
        this.entities.add(entity);
    }

    public VisualizationEntityTask(Collection entities)
    {
        this.entities = new Vector(entities);
    }

    public void add(VisualizationEntity entity)
    {
        this.entities.add(entity);
    }

    public void add(Collection entities)
    {
        this.entities.addAll(entities);
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        for (Iterator iter = this.entities.iterator(); iter.hasNext();) {
            // Each element is cast, so a non-entity passed through the collection constructor or
            // add(Collection) throws ClassCastException here.
            vi.visualize((VisualizationEntity) iter.next());
        }
    }
}
