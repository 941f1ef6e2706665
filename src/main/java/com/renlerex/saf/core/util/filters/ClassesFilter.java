package com.renlerex.saf.core.util.filters;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

/**
 * Filters objects belonging to certain classes.
 */
@ExtensionInterface
public final class ClassesFilter
    implements EntityFilterInterface
{
    /**
     * Serialization UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Filtered classes. If <code>null</code>, all classes are accepted.
     */
    public Class<?>[] classes = null;

    /**
     * Default constructor.
     */
    public ClassesFilter()
    {
        // Nothing to do.
    }

    /**
     * Alternative constructor.
     * @param classes  Collection of classes to be added as filtered classes.
     */
    public ClassesFilter( Collection<Class> classes )
    {
        // Copies the collection into a new array; a null collection throws here.
        this( classes.toArray( new Class[classes.size()] ) );
    }

    /**
     * Constructor.
     * @param classes Filtered classes.
     */
    public ClassesFilter( Class<?>... classes )
    {
        // The varargs array is stored as passed, so later changes to a caller's array affect this
        // filter.
        this.classes = classes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept( Entity entity )
    {
        // Null accepts every entity, but an empty array rejects every entity.
        if( this.classes != null )
        {
            for( int i = 0; i < classes.length; i++ )
            {
                // One match is enough, and subclasses of a listed class also match.
                if( this.classes[i].isInstance( entity ) )
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
