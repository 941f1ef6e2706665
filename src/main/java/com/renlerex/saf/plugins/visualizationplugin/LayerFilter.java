/*
 * Accepts scene entities whose geometry belongs to a layer of a given name in the current model.
 * Both create methods and readResolve share instances per layer name through a static map. Each
 * instance builds its member set on its first accept from the parents of the geometry grouped
 * under matching layers, and keeps that set until clearCache. equals and hashCode compare the name
 * only.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

@ExtensionInterface
public final class LayerFilter
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 3146457269263179088L;

    private final String layer;

    /**
     * Null until the first accept; transient, so a deserialized filter recomputes it.
     */
    private transient Set<SEntity> cachedEntities = null;

    private static HashMap<String, LayerFilter> instances = new HashMap<String, LayerFilter>();


    private LayerFilter( String layer )
    {
        this.layer = layer;
    }


    /**
     * Takes the model current at the first call; a later model change is seen only after
     * clearCache drops the cached set.
     */
    private Set<SEntity> getEntities()
    {
        if( cachedEntities == null )
        {
            Set<String> tmpSet = new HashSet<String>();
            tmpSet.add( layer );
            cachedEntities =
                collectEntities( ProductModelHandlingPlugin.getInstance().getCurrentModel(), tmpSet );
        }
        return cachedEntities;
    }


    /**
     * Scans every Layer of the model whose name is in the given set, follows its Groups relation
     * to GEntity geometry and adds each geometry's parent when it is an SEntity. A null model
     * gives an empty set, and an entity under several matching layers appears once.
     */
    static HashSet<SEntity> collectEntities( final SModel model, final Set<String> layers )
    {
        HashSet<SEntity> cache = new HashSet<SEntity>();

        if( model != null )
        {
            Enumeration<Layer> en = model.getEntities( Layer.class );
            while( en.hasMoreElements() )
            {
                Layer layer = en.nextElement();
                if( layers.contains( layer.getNameProperty().getStringValue() ) )
                {
                    SortedSet<GEntity> gsorted = layer.getRelated( Groups.class, GEntity.class );
                    for( Iterator<GEntity> iterator = gsorted.iterator(); iterator.hasNext(); )
                    {
                        GEntity geometry = iterator.next();
                        Item related = geometry.getParent();
                        if( related instanceof SEntity )
                        {
                            cache.add( (SEntity)related );
                        }
                    }
                }
            }
        }

        return cache;
    }


    /**
     * Forgets all shared instances; filters already handed out keep working with their own caches.
     */
    public static void clear()
    {
        instances.clear();
    }


    /**
     * Makes each shared filter rebuild its member set on its next accept.
     */
    static void clearCache()
    {
        for( LayerFilter layerFilter : instances.values() )
        {
            if( layerFilter.cachedEntities != null )
            {
                layerFilter.cachedEntities = null;
            }
        }
    }


    /**
     * @param layer name
     * @return instance of the filter
     */
    public static LayerFilter create( String layer )
    {
        // Shares the map with create(Layer), so a name given directly and a Layer with that name
        // yield the same filter.
        LayerFilter result = instances.get( layer );
        if( result == null )
        {
            result = new LayerFilter( layer );
            instances.put( layer, result );
        }

        return result;
    }


    /**
     * On deserialization returns the instance already registered for the name, registering this
     * one only when none exists.
     */
    private Object readResolve()
    {
        LayerFilter result = instances.get( layer );
        if( result == null )
        {
            instances.put( layer, this );
            result = this;
        }

        return result;
    }


    /**
     * @param layer
     * @return instance of the filter
     */
    public static LayerFilter create( Layer layer )
    {
        // The layer is reduced to its name; the Layer object itself is not kept.
        String key = layer.getNameProperty().getStringValue();

        LayerFilter result = instances.get( key );
        if( result == null )
        {
            result = new LayerFilter( key );
            instances.put( key, result );
        }

        return result;
    }


    @Override
    public boolean accept( final Entity anEntity )
    {
        // Non-SEntity entities cannot be in the member set and are rejected without building it.
        if( anEntity instanceof SEntity )
        {
            return getEntities().contains( (SEntity)anEntity );
        }

        return false;
    }


    @Override
    public String toString()
    {
        return "LayerFilter [layer=" + layer + "]";
    }


    /**
     * For limited optimization purposes.
     * 
     * @return the layer
     */
    String getLayer()
    {
        return layer;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( layer == null ) ? 0 : layer.hashCode() );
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
        LayerFilter other = (LayerFilter)obj;
        if( layer == null )
        {
            if( other.layer != null )
            {
                return false;
            }
        }
        else if( !layer.equals( other.layer ) )
        {
            return false;
        }
        return true;
    }
}
