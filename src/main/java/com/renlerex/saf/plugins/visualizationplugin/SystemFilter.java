/*
 * Filters entities belonging to a building services system, keeping one filter per system id in a
 * static map shared by create, readResolve and the cache methods. The member set is built lazily
 * on the first accept. It holds the entities reached from the system through group relations, plus
 * the coverings related to those entities. refreshCache drops filters whose system is missing or
 * deleted and makes the others rebuild their sets, while clearCache discards all filters.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

@ExtensionInterface
final class SystemFilter extends WithIdFilter<SSystem>
{
    private SystemFilter(SSystem system)
    {
        super(system);
    }

    static SystemFilter create(SSystem system)
    {
        Integer key = system.getId();
        SystemFilter filter = instances.get(key);
        if (filter == null)
        {
            filter = new SystemFilter(system);
            instances.put(key, filter);
        }
        return filter;
    }

    private Set<SEntity> collectEntities()
    {
        if (this.entities == null)
        {
            SEntity system = getEntity();
            if (system != null)
            {
                this.entities = new HashSet<SEntity>();
                system.getRelated(Groups.class, true, SEntity.class, Integer.MAX_VALUE, entities);
                // Coverings are gathered in a separate set because adding to entities while
                // iterating over it would throw ConcurrentModificationException.
                HashSet<SCovering> relatings = new HashSet<SCovering>();
                for (SEntity related : entities)
                	related.getRelated(SCovering.COVERS_ELEMENTS_RELATION, true, SCovering.class, 1, relatings);
                if (!relatings.isEmpty())
                	this.entities.addAll(relatings);
            }
            else
            {
                // A missing system yields an empty set that is still cached, so accept returns
                // false until refreshCache resets it.
                this.entities = new TreeSet<SEntity>();
            }
        }
        return this.entities;
    }

    /**
     * Later create calls build fresh filters, but filters already handed out keep their cached
     * sets.
     */
    public static void clearCache()
    {
        SystemFilter.instances.clear();
    }

    static void refreshCache()
    {
        Iterator<SystemFilter> it = SystemFilter.instances.values().iterator();
        while (it.hasNext())
        {
            SystemFilter filter = it.next();
            SEntity system = filter.getEntity();
            if (system == null || system.isDeleted())
                it.remove();
            // Each filter still in the map rebuilds its set on its next accept, picking up
            // relations changed since the last build.
            filter.entities = null; // Clear entities even though system would exist
        }
    }

    @SuppressWarnings("unused")
    private Object readResolve()
    {
        SystemFilter filter = instances.get(this.id);
        if (filter == null)
        {
            instances.put(this.id, this);
            filter = this;
        }
        return filter;
    }

    @Override
    public boolean accept(Entity entity)
    {
        return collectEntities().contains(entity);
    }

    @Override
    public String toString()
    {
        return "SystemFilter [" + getEntity() + "]";
    }

    private transient Set<SEntity> entities = null;

    private static HashMap<Integer, SystemFilter> instances = new HashMap<Integer, SystemFilter>();

    private static final long serialVersionUID = -7502203093518352304L;
}
