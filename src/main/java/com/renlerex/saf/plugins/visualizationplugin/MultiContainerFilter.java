/*
 * Merges the entity sets of several container filters into one set and accepts only entities in
 * it. Elements are copied when each filter is added, so entities that filter gains afterwards are
 * not seen here.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashSet;

@ExtensionInterface
public class MultiContainerFilter implements EntityFilterInterface
{
    public void add(ContainerFilter filter)
    {
        this.entities.addAll(filter.getEntities());
    }

    @Override
    public boolean accept(Entity entity)
    {
        return entities.contains(entity);
    }

    private final HashSet<SEntity> entities = new HashSet<SEntity>();


    private static final long serialVersionUID = -5821943372229805843L;
}
