/*
 * Accepts an entity only when its runtime class is exactly the configured class, so subclasses are
 * rejected. create and readResolve keep one shared instance per class in a static map, and equals
 * and hashCode compare the class alone.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

@ExtensionInterface
public final class ClassFilter
    implements EntityFilterInterface
{
    private static final long serialVersionUID = -315061936416426018L;

    private final Class<? extends SEntity> clazz;

    private static HashMap<Class<? extends SEntity>, ClassFilter> instances =
        new HashMap<Class<? extends SEntity>, ClassFilter>();


    private ClassFilter( Class<? extends SEntity> clazz )
    {
        this.clazz = clazz;
    }


    /**
     * Returns the stored instance for the class when there is one, so repeated calls with the same
     * class yield the same object.
     */
    public static ClassFilter create( Class<? extends SEntity> clazz )
    {
        ClassFilter result = instances.get( clazz );
        if( result == null )
        {
            result = new ClassFilter( clazz );
            instances.put( clazz, result );
        }

        return result;
    }


    /**
     * On deserialization swaps in the instance already registered for the class, registering this
     * copy only if none exists.
     */
    private Object readResolve()
    {
        ClassFilter result = instances.get( clazz );
        if( result == null )
        {
            instances.put( clazz, this );
            result = this;
        }

        return result;
    }


    @Override
    public boolean accept( Entity anEntity )
    {
        // Exact comparison: with a filter for class A, an entity of a subclass B of A is rejected
        // because B.class differs from A.class.
        return clazz.equals( anEntity.getClass() );
    }


    @Override
    public String toString()
    {
        String tmp = clazz.getName();
        return "ClassFilter [" + tmp + "]";
    }


    /**
     * For limited optimization purposes.
     * 
     * @return the class.
     */
    public Class<? extends SEntity> getClazz()
    {
        return clazz;
    }


    /**
     * Built from the class alone, consistent with equals.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( clazz == null ) ? 0 : clazz.hashCode() );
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
        ClassFilter other = (ClassFilter)obj;
        if( clazz == null )
        {
            if( other.clazz != null )
            {
                return false;
            }
        }
        else if( !clazz.equals( other.clazz ) )
        {
            return false;
        }
        return true;
    }
}
