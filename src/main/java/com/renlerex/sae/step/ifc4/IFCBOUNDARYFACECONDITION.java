/*
 * Extends IFCBOUNDARYCONDITION with three translational stiffness values for the X, Y and Z axes,
 * all of one select type. The four-argument constructor, setAllAttributes and getAllAttributes all
 * use the order name, X, Y, Z. The list from getAllAttributes can therefore be fed back into
 * setAllAttributes to copy every field.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDARYFACECONDITION
// ------------------------------------------------------------------------

public class IFCBOUNDARYFACECONDITION
    extends IFCBOUNDARYCONDITION
{
    // --------------------------------------------------------------------
    // Member Fields
    // --------------------------------------------------------------------

    protected IFCMODULUSOFSUBGRADEREACTIONSELECT translationalStiffnessByAreaX;
    protected IFCMODULUSOFSUBGRADEREACTIONSELECT translationalStiffnessByAreaY;
    protected IFCMODULUSOFSUBGRADEREACTIONSELECT translationalStiffnessByAreaZ;

    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOUNDARYFACECONDITION()
    {

    }

    /**
     * Each argument is stored as given through its setter, with no null or range check; the name
     * goes through the inherited setName.
     */
    public IFCBOUNDARYFACECONDITION( IFCLABEL aName,
                                    IFCMODULUSOFSUBGRADEREACTIONSELECT aTranslationalStiffnessByAreaX,
                                    IFCMODULUSOFSUBGRADEREACTIONSELECT aTranslationalStiffnessByAreaY,
                                    IFCMODULUSOFSUBGRADEREACTIONSELECT aTranslationalStiffnessByAreaZ)
    {
        setName( aName );
        setTranslationalStiffnessByAreaX( aTranslationalStiffnessByAreaX );
        setTranslationalStiffnessByAreaY( aTranslationalStiffnessByAreaY );
        setTranslationalStiffnessByAreaZ( aTranslationalStiffnessByAreaZ );
    }

    @Override
    public void setAllAttributes(List aAllAttributes)
    {
        // Needs at least four entries; for example, [name, x, y, z] sets index 1 as X and index 3
        // as Z. A shorter list throws IndexOutOfBoundsException after the earlier entries have
        // been stored, and extra entries are ignored.
        setName( (IFCLABEL)aAllAttributes.get( 0 ) );
        setTranslationalStiffnessByAreaX( (IFCMODULUSOFSUBGRADEREACTIONSELECT)aAllAttributes.get( 1 ) );
        setTranslationalStiffnessByAreaY( (IFCMODULUSOFSUBGRADEREACTIONSELECT)aAllAttributes.get( 2 ) );
        setTranslationalStiffnessByAreaZ( (IFCMODULUSOFSUBGRADEREACTIONSELECT)aAllAttributes.get( 3 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Built fresh on each call with exactly four entries, nulls included, in the order
        // setAllAttributes reads.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getName() );
        theAllAttributes.add( getTranslationalStiffnessByAreaX() );
        theAllAttributes.add( getTranslationalStiffnessByAreaY() );
        theAllAttributes.add( getTranslationalStiffnessByAreaZ() );
        return theAllAttributes;
    }

    // --------------------------------------------------------------------

    public void setTranslationalStiffnessByAreaX( IFCMODULUSOFSUBGRADEREACTIONSELECT aTranslationalStiffnessByAreaX)
    {
        // Stores the reference directly, so getTranslationalStiffnessByAreaX returns the same
        // object that was passed in.
        this.translationalStiffnessByAreaX = aTranslationalStiffnessByAreaX;
    };
    public IFCMODULUSOFSUBGRADEREACTIONSELECT getTranslationalStiffnessByAreaX()
    {
        return this.translationalStiffnessByAreaX;
    };

    public void setTranslationalStiffnessByAreaY( IFCMODULUSOFSUBGRADEREACTIONSELECT aTranslationalStiffnessByAreaY)
    {
        this.translationalStiffnessByAreaY = aTranslationalStiffnessByAreaY;
    };
    public IFCMODULUSOFSUBGRADEREACTIONSELECT getTranslationalStiffnessByAreaY()
    {
        return this.translationalStiffnessByAreaY;
    };

    public void setTranslationalStiffnessByAreaZ( IFCMODULUSOFSUBGRADEREACTIONSELECT aTranslationalStiffnessByAreaZ)
    {
        this.translationalStiffnessByAreaZ = aTranslationalStiffnessByAreaZ;
    };
    public IFCMODULUSOFSUBGRADEREACTIONSELECT getTranslationalStiffnessByAreaZ()
    {
        return this.translationalStiffnessByAreaZ;
    };
}
