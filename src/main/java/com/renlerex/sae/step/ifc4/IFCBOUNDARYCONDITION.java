/*
 * Holds a single name value on top of SuperRoot and moves it in and out through a one-element
 * positional list; the edge, face and node condition classes extend it.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDARYCONDITION
// ------------------------------------------------------------------------

public class IFCBOUNDARYCONDITION
    extends SuperRoot
{
    // --------------------------------------------------------------------
    // Member Fields
    // --------------------------------------------------------------------

    protected IFCLABEL name;

    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOUNDARYCONDITION()
    {

    }

    public IFCBOUNDARYCONDITION( IFCLABEL aName )
    {
        setName( aName );
    }

    @Override
    public void setAllAttributes( List aAllAttributes )
    {
        // Only index 0 is read. An empty list throws IndexOutOfBoundsException, and a non-IFCLABEL
        // entry throws ClassCastException.
        setName( (IFCLABEL)aAllAttributes.get( 0 ) );
    }

    @Override
    public List getAllAttributes()
    {
        List theAttributes = new ArrayList();
        theAttributes.add( getName() );
        return theAttributes;
    }

    // --------------------------------------------------------------------

    public void setName(IFCLABEL aName)
    {
        // Stores the given reference as is, null included. Subclasses call this from their
        // constructors and from setAllAttributes for index 0.
        this.name = aName;
    };
    public IFCLABEL getName()
    {
        return this.name;
    };
}
