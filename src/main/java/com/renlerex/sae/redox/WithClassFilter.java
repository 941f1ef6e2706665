/*
 * Base for entity filters tied to one Entity subclass. The class comes from the constructor and
 * can be replaced later with setEntityClass; the class is abstract, so concrete filters extend it.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Entity filter that holds the entity class given to its constructor.
 */
@ExtensionInterface
public abstract class WithClassFilter<T extends Entity> implements EntityFilterInterface
{


    private static final long serialVersionUID = -6434654378131603795L;

    private Class<T> clazz = null;

    public WithClassFilter( Class<T> clazz )
    {
        this.clazz = clazz;
    }

    public void setEntityClass( Class<T> clazz )
    {
        this.clazz = clazz;
    }

    public Class<T> getEntityClass()
    {
        return clazz;
    }


}
