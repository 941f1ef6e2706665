/*
 * Solid model record whose one attribute of its own is a closed shell, set through the
 * constructor, the setter or list entry 0. getAllAttributes lists it after the inherited dimension
 * value and before the inherited layer-assignment and styled-by-item entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMANIFOLDSOLIDBREP
    extends IFCSOLIDMODEL
{

    protected IFCCLOSEDSHELL outer;

    public IFCMANIFOLDSOLIDBREP()
    {
        super();
    }

    public IFCMANIFOLDSOLIDBREP(
        IFCCLOSEDSHELL outer )
    {
        super();
        setOuter( outer );
    }

    @Override
    public void setAllAttributes( List list )
    {
        // Only index 0 is read and any further entries are ignored; an empty list throws
        // IndexOutOfBoundsException.
        setOuter( ( IFCCLOSEDSHELL )list.get( 0 ) );
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add( getDim() );
        list.add( getOuter() );
        list.add( getLayerAssignment() );
        list.add( getStyledByItem() );
        return list;
    }

    public void setOuter( IFCCLOSEDSHELL outer )
    {
        this.outer = outer;
    }

    public IFCCLOSEDSHELL getOuter()
    {
        return outer;
    }
}
