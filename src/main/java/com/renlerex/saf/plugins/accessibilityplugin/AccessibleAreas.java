/*
 * Per-space cache of AccessibleArea objects behind the accessible-areas proxy, guarded by a lock
 * on the map. One computed area is shared by every space of its merged space, and clear empties
 * the cache.
 */
package com.renlerex.saf.plugins.accessibilityplugin;

import com.renlerex.proxy.AccessibleAreasProxy;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SSpace;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AccessibleAreas implements AccessibleAreasProxy
{

    private final Map<SSpace, AccessibleArea> areaBySpace = new HashMap<>( 101 );



    @Override
    public AccessibleArea getAccessibleArea( final SSpace space )
    {
        synchronized ( areaBySpace )
        {
            // Computes only on a miss, then registers the same object under each space the area
            // reports, so a later lookup of any sibling space reuses it.
            AccessibleArea aarea = areaBySpace.computeIfAbsent( space, AccessibleArea::new );
            Collection<SSpace> spaces = aarea.getSpaces( );
            if ( spaces != null )
            {
                for ( SSpace aSpace : spaces )
                {
                    areaBySpace.put( aSpace, aarea );
                }
            }
            return aarea;
        }
    }



    @Override
    public AccessibleArea getAccessibleAreaWithoutCache( final SSpace space, final double lowerElevation,
                                                         final double upperElevation,
                                                         final EntityFilterInterface obstacleFilter )
    {
        // Never cached: every call computes a new area with the given elevations and filter.
        return new AccessibleArea( space, lowerElevation, upperElevation, obstacleFilter );
    }



    @Override
    public void clear( )
    {
        synchronized ( areaBySpace )
        {
            areaBySpace.clear( );

        }
    }

}
