/*
 * Accepts entities whose id is in a fixed set of component ids. create builds a ComponentIdKey
 * holding the sorted ids and reuses the filter already stored under an equal key. Otherwise it
 * stores a new filter that shares the key's array. accept then does a binary search on that array.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

@ExtensionInterface
final class ComponentFilter
    implements EntityFilterInterface
{
    private static final long serialVersionUID = -225832070568235525L;

    /**
     * Sorted ascending, which the binary search in accept requires.
     */
    private final int[] ids;

    private static HashMap<ComponentIdKey, ComponentFilter> instances =
        new HashMap<ComponentIdKey, ComponentFilter>();


    /**
     * Map key with content-based equality over the id array, since arrays themselves compare by
     * identity.
     */
    private static final class ComponentIdKey
    {
        private final int[] componentIds;


        /**
         * Wraps the array without sorting; its one caller, readResolve, passes the filter's ids,
         * which were sorted when the filter was created.
         */
        private ComponentIdKey( final int[] componentIds )
        {
            this.componentIds = componentIds;
        }


        /**
         * Collection order does not matter: components with ids 5, 2 and with ids 2, 5 both yield
         * [2, 5] and the same key. Duplicate ids are kept, so 2, 2, 5 gives a different key.
         */
        private ComponentIdKey( Collection<? extends IComponent> components )
        {
            componentIds = new int[components.size()];
            int i = 0;
            for( IComponent component : components )
            {
                componentIds[i] = component.getId();
                i++;
            }
            // Important for reliable hashing
            Arrays.sort( componentIds );
        }


        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode( componentIds );
            return result;
        }


        @Override
        public boolean equals( Object obj )
        {
            if( this == obj )
            {
                return true;
            }
            if( obj == null )
            {
                return false;
            }
            if( getClass() != obj.getClass() )
            {
                return false;
            }
            ComponentIdKey other = (ComponentIdKey)obj;
            if( !Arrays.equals( componentIds, other.componentIds ) )
            {
                return false;
            }
            return true;
        }

    }


    private ComponentFilter( int[] ids )
    {
        this.ids = ids;
    }


    static ComponentFilter create( Collection<? extends IComponent> components )
    {
        ComponentIdKey key = new ComponentIdKey( components );
        ComponentFilter result = instances.get( key );

        if( result == null )
        {
            result = new ComponentFilter( key.componentIds );
            instances.put( key, result );
        }

        return result;
    }


    /**
     * After deserialization returns the filter already stored for the same ids, otherwise
     * registers this one.
     */
    private Object readResolve()
    {
        ComponentIdKey key = new ComponentIdKey( ids );
        ComponentFilter result = instances.get( key );

        if( result == null )
        {
            instances.put( key, this );
            result = this;
        }

        return result;
    }


    @Override
    public boolean accept( final Entity entity )
    {
        // A non-negative index means the id was found; with no ids every entity is rejected.
        return Arrays.binarySearch( ids, entity.getId() ) >= 0;
    }

}
