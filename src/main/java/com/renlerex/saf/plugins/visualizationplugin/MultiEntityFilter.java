/*
 * Accepts entities by id rather than by object identity, using a set filled through addEntity or
 * addId.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashSet;

/**
 *
 * A filter that accepts the entities whose ids have been added to it.
 *
 */
@ExtensionInterface
public class MultiEntityFilter implements EntityFilterInterface
{

    /**
     * Returns false when the id was already present, since the set ignores duplicates.
     */
    public boolean addEntity(Entity entity)
    {
        return this.ids.add(entity.getId());
    }

    @Override
    public boolean accept(Entity entity)
    {
        return ids.contains(entity.getId());
    }

    public void addId(int id)
    {
        this.ids.add(id);
    }

    private final HashSet<Integer> ids = new HashSet<Integer>();

    private static final long serialVersionUID = -1406439950345238129L;

    @Override
    public String toString()
    {
        // Prints the class name followed by the id set, for example MultiEntityFilter[3, 7].
        return getClass().getSimpleName() + ids.toString();
    }
}
