/*
 * Represents a monetary unit whose only attribute is its currency label, set through the
 * constructor, the setter or a one-element attribute list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * A monetary unit, identified by its currency label.
 */
public class IFCMONETARYUNIT
    extends SuperRoot
    implements IFCUNIT
{
    protected IFCLABEL currency;

    public IFCMONETARYUNIT()
    {
    }

    public IFCMONETARYUNIT(IFCLABEL currency)
    {
        setCurrency(currency);
    }

    /**
     * Reads only position 0, so an empty list throws IndexOutOfBoundsException and extra entries
     * are ignored.
     */
    @Override
    public void setAllAttributes(List lst)
    {
        setCurrency((IFCLABEL) lst.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        List lst = new ArrayList();
        lst.add(getCurrency());
        return lst;
    }

    public void setCurrency(IFCLABEL currency)
    {
        this.currency = currency;
    }

    public IFCLABEL getCurrency()
    {
        return currency;
    }

}
