/*
 * Accepts entities held in a container entity: those reached from the container through SContains,
 * plus what each of those reaches through SDecomposes. The member set is built on first use and
 * cached in a transient field. create2 and readResolve keep one instance per container id in a
 * static map.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ContainerFilter
    extends WithIdFilter<SEntity>
{
    private static final long serialVersionUID = -6746169441516332366L;

    /**
     * Null means not computed yet; transient, so a deserialized filter rebuilds it, and
     * clearStale2 resets it the same way.
     */
    protected transient Set<SEntity> entities = null;

    private static HashMap<Integer, ContainerFilter> instances =
        new HashMap<Integer, ContainerFilter>();


    protected ContainerFilter( SEntity entity )
    {
        super( entity );
    }


    static ContainerFilter create2( SEntity entity )
    {
        Integer id = entity.getId();
        ContainerFilter result = instances.get( id );
        if( result == null )
        {
            result = new ContainerFilter( entity );
            instances.put( id, result );
        }

        return result;
    }


    Set<SEntity> getEntities()
    {
        if( entities == null )
        {
            Set<SEntity> tmp = new HashSet<SEntity>();
            SEntity container = getEntity();

            if( container != null )
            {
                entities = new HashSet<SEntity>();

                container.getRelated( SContains.class, true, SEntity.class, Integer.MAX_VALUE,
                    entities );

                for( SEntity entity : entities )
                {
                    // Decomposed parts go into a separate set first because adding to entities
                    // while iterating over it would break the iteration.
                    entity.getRelated( SDecomposes.class, true, SEntity.class, 1, tmp );
                }

                entities.addAll( tmp );
            }
            else
            {
                // A missing container yields an empty set that stays cached until the cache is
                // reset.
                entities = Collections.emptySet();
            }
        }

        return entities;
    }


    public static void clear()
    {
        instances.clear();
    }


    /**
     * Drops entries whose container is missing or deleted, and resets the cache of every entry,
     * kept ones included.
     */
    static void clearStale2()
    {
        for( Iterator<ContainerFilter> it = instances.values().iterator(); it.hasNext(); )
        {
            ContainerFilter cand = it.next();
            SEntity candEntity = cand.getEntity();
            if( candEntity == null || candEntity.isDeleted() )
            {
                it.remove();
            }
            cand.entities = null;
        }
    }


    private Object readResolve()
    {
        // id comes from WithIdFilter; an equal id found in the map wins over the deserialized
        // copy.
        ContainerFilter result = instances.get( id );
        if( result == null )
        {
            instances.put( id, this );
            result = this;
        }

        return result;
    }


    @Override
    public boolean accept( Entity anEntity )
    {
        return getEntities().contains( anEntity );
    }


    @Override
    public String toString()
    {
        return "ContainerFilter [" + getEntity() + "]";
    }

}
