/*
 * Filters entities by membership in a building storey, reusing the container logic of
 * ContainerFilter. A static map keyed by model id and storey id holds one shared instance per
 * storey. StoreyKey serves both as that map key and as a class filter that finds the storey again
 * in a model by id or bottom elevation together with name. Openings are judged by the element they
 * void rather than by themselves.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.WithClassFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;

/*
 *  The Visualization plugin
 */

@ExtensionInterface
public class BuildingStoreyFilter
    extends ContainerFilter
{
    private static final long serialVersionUID = 3987478668845018777L;

    /**
     * Snapshot of the storey taken at construction; getEntity uses it to find the storey again and
     * readResolve uses it to find the shared instance.
     */
    private StoreyKey storeyKey;

    /**
     * create and readResolve add to this map; clear and clearStaleStoreyFilters remove from it.
     */
    private static HashMap<StoreyKey, BuildingStoreyFilter> instances =
        new HashMap<StoreyKey, BuildingStoreyFilter>();


    private static class StoreyKey
        extends WithClassFilter<SBuildingStorey>
    {
        private static final long serialVersionUID = 12428232982465000L;
        private int modelId;
        private int id;
        private int elevation;
        private String name;


        StoreyKey( SBuildingStorey storey )
        {
            super( SBuildingStorey.class );
            modelId = storey.getParentModel().getId();
            id = storey.getId();

            // Truncated to whole units, so 3.7 and 3.2 both become 3 and -0.5 becomes 0.
            elevation = (int)storey.getBottomElevationProperty().getDoubleValue();
            name = storey.getNameProperty().getStringValue();
        }


        /**
         * Only id and modelId take part, as in equals, so keys for one storey still match after
         * its elevation or name changes.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + id;
            result = prime * result + modelId;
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
            StoreyKey other = (StoreyKey)obj;
            if( id != other.id )
            {
                return false;
            }
            if( modelId != other.modelId )
            {
                return false;
            }
            return true;
        }


        /**
         * A storey matches when it is in the same model and has either the same id or the same
         * truncated elevation, and in both cases the same name, two null names counting as equal.
         * A storey with another id, elevation 3.4 and the same name matches a key with elevation
         * 3.
         */
        @Override
        public boolean accept( final Entity entity )
        {
            SBuildingStorey storey = (SBuildingStorey)entity;

            if( storey.getParentModel().getId() == modelId )
            {
                if( id == storey.getId()
                    || elevation == (int)storey.getBottomElevationProperty().getDoubleValue() )
                {
                    if( name != null )
                    {
                        return name.equals( storey.getNameProperty().getStringValue() );
                    }
                    else
                    {
                        return null == storey.getNameProperty().getStringValue();
                    }
                }
            }

            return false;
        }


        @Override
        public String toString()
        {
            return "StoreyKey [modelId=" + modelId + ", id=" + id + ", elevation=" + elevation
                + ", name=" + name + "]";
        }
    }


    private BuildingStoreyFilter( SBuildingStorey storey )
    {
        super( storey );
        storeyKey = new StoreyKey( storey );
    }


    /**
     * The key compares only model and storey ids, so two storey objects with the same ids get the
     * same filter back.
     */
    public static BuildingStoreyFilter create( SBuildingStorey storey )
    {
        StoreyKey key = new StoreyKey( storey );

        BuildingStoreyFilter result = instances.get( key );
        if( result == null )
        {
            result = new BuildingStoreyFilter( storey );
            instances.put( key, result );
        }

        return result;
    }


    @Override
    public boolean accept( final Entity entity )
    {
        // Special case for openings
        if( entity instanceof SOpening )
        {
            // An opening is tested through the first element it voids, else the first it partially
            // voids; an opening related to neither is tested itself.
            SortedSet<Entity> voids =
                entity.getRelated( SVoids.class, true, Entity.class );

            if( !voids.isEmpty() )
            {
                return super.accept( voids.first() );
            }

            SortedSet<Entity> partiallyVoids = entity.getRelated( SPartiallyVoids.class, true,
                Entity.class );
            if( !partiallyVoids.isEmpty() )
            {
                return super.accept( partiallyVoids.first() );
            }
        }

        return super.accept( entity );
    }


    public static void clear()
    {
        instances.clear();
    }


    /**
     * Removes entries whose storey is missing or deleted, and resets the cached entity set on
     * every entry, kept or removed, so the next accept rebuilds it.
     */
    static void clearStaleStoreyFilters()
    {
        for( Iterator<BuildingStoreyFilter> it = instances.values().iterator(); it.hasNext(); )
        {
            BuildingStoreyFilter cand = it.next();
            SEntity candEntity = cand.getEntity();
            if( candEntity == null || candEntity.isDeleted() )
            {
                it.remove();
                // cand will GC later anyway but let's just clear what we can
                cand.entity = null;
            }
            cand.entities = null;
        }
    }


    /**
     * When the superclass finds no entity, searches only the first model whose id matches the key
     * and uses the key as the storey filter there; returns null when no model id matches.
     */
    @Override
    protected SEntity getEntity( SModel[] models )
    {
        SEntity result = super.getEntity( models );

        if( result == null )
        {
            for( int i = 0; i < models.length; ++i )
            {
                if( models[i].getId() == storeyKey.modelId )
                {
                    return models[i].find( SBuildingStorey.class, storeyKey );
                }
            }
        }

        return result;
    }


    /**
     * On deserialization returns the instance already registered for the same key, registering
     * this one only when none exists.
     */
    private Object readResolve()
    {
        BuildingStoreyFilter result = instances.get( storeyKey );
        if( result == null )
        {
            instances.put( storeyKey, this );
            result = this;
        }

        return result;
    }


    @Override
    public String toString()
    {
        return super.toString() + " " + storeyKey.toString();
    }
}
