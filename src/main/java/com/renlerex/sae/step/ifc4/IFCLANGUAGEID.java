/*
 * Wraps an identifier value as a language identifier. getAllAttributes returns a one-element list
 * holding this object itself. setAllAttributes copies the value out of element 0, so passing that
 * list back in re-applies the object's own value.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLANGUAGEID extends IFCIDENTIFIER
{

    public IFCLANGUAGEID()
    {

    }

    public IFCLANGUAGEID(IFCIDENTIFIER wrappedValue)
    {
        setValue(wrappedValue);
    }

    public IFCLANGUAGEID(String repr)
    {
        setValue(repr);
    }

    public List<IFCIDENTIFIER> getAllAttributes()
    {
        // The list holds the object itself rather than a copy of it, so later changes to this
        // object show through the list.
        List<IFCIDENTIFIER> list = new ArrayList<IFCIDENTIFIER>();
        list.add(this);
        return (list);
    }

    public void setAllAttributes(List<?> p_params)
    {
        // The first element must be a non-null IFCIDENTIFIER. Null causes a NullPointerException
        // on getValue, and an empty list throws IndexOutOfBoundsException.
        IFCIDENTIFIER value = (IFCIDENTIFIER) p_params.get(0);
        setValue(value.getValue());
    }

}
