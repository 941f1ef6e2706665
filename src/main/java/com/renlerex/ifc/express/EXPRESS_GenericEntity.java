/*
 * Common base of the EXPRESS model classes, making them serializable and exposing a public shallow
 * clone.
 */
package com.renlerex.ifc.express;

import java.io.Serializable;

public abstract class EXPRESS_GenericEntity implements Serializable, Cloneable
{
    private static final long serialVersionUID = 2329520674141729408L;

    @Override
    public Object clone()
    {
        // Object.clone cannot refuse here because the class implements Cloneable, so the catch
        // only converts the checked exception.
        try
        {
            return super.clone();
        }
        catch ( CloneNotSupportedException e )
        {
            // won't happen
            throw new InternalError();
        }
    }
}
