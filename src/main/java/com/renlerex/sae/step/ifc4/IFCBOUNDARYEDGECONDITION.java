/*
 * Extends IFCBOUNDARYCONDITION with six stiffness values, three translational and three
 * rotational, each tied to the X, Y or Z axis and typed by a select interface rather than a
 * concrete class. Values arrive through the seven-argument constructor or setAllAttributes and
 * leave through getAllAttributes. All three use the same order: name, then translational X, Y, Z,
 * then rotational X, Y, Z. Because getAllAttributes and setAllAttributes agree on that order,
 * passing the result of one into the other copies every field. The name itself lives in the
 * superclass and is reached only through setName and getName.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDARYEDGECONDITION
// ------------------------------------------------------------------------

public class IFCBOUNDARYEDGECONDITION
    extends IFCBOUNDARYCONDITION
{
    // --------------------------------------------------------------------
    // Member Fields
    // --------------------------------------------------------------------

    protected IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT translationalStiffnessByLengthX;
    protected IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT translationalStiffnessByLengthY;
    protected IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT translationalStiffnessByLengthZ;
    /**
     * The rotational trio is declared with a separate select interface from the translational trio
     * above. The compiler therefore keeps the two groups apart unless a value's type implements
     * both.
     */
    protected IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT rotationalStiffnessByLengthX;
    protected IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT rotationalStiffnessByLengthY;
    protected IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT rotationalStiffnessByLengthZ;

    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOUNDARYEDGECONDITION()
    {

    }

    /**
     * No argument is checked: each one, null included, is stored as given by its setter, and the
     * name goes to the superclass field through setName.
     */
    public IFCBOUNDARYEDGECONDITION(IFCLABEL aName,
                    IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT aTranslationalStiffnessByLengthX,
                    IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT aTranslationalStiffnessByLengthY,
                    IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT aTranslationalStiffnessByLengthZ,
                    IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT aRotationalStiffnessByLengthX,
                    IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT aRotationalStiffnessByLengthY,
                    IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT aRotationalStiffnessByLengthZ)
    {
        setName( aName );
        setTranslationalStiffnessByLengthX( aTranslationalStiffnessByLengthX );
        setTranslationalStiffnessByLengthY( aTranslationalStiffnessByLengthY );
        setTranslationalStiffnessByLengthZ( aTranslationalStiffnessByLengthZ );
        setRotationalStiffnessByLengthX( aRotationalStiffnessByLengthX );
        setRotationalStiffnessByLengthY( aRotationalStiffnessByLengthY );
        setRotationalStiffnessByLengthZ( aRotationalStiffnessByLengthZ );
    }

    @Override
    public void setAllAttributes(List aAllAttributes)
    {
        // For a seven-entry list [n, tx, ty, tz, rx, ry, rz], index 0 is the name, indices 1 to 3
        // are the translational X, Y and Z values, and indices 4 to 6 are the rotational ones. A
        // list with fewer than seven entries throws IndexOutOfBoundsException at the first missing
        // index, and a wrong type throws ClassCastException. Either way, the fields before that
        // point are already overwritten.
        setName( (IFCLABEL)aAllAttributes.get( 0 ) );
        setTranslationalStiffnessByLengthX( (IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT)aAllAttributes.get( 1 ) );
        setTranslationalStiffnessByLengthY( (IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT)aAllAttributes.get( 2 ) );
        setTranslationalStiffnessByLengthZ( (IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT)aAllAttributes.get( 3 ) );
        setRotationalStiffnessByLengthX( (IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT)aAllAttributes.get( 4 ) );
        setRotationalStiffnessByLengthY( (IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT)aAllAttributes.get( 5 ) );
        setRotationalStiffnessByLengthZ( (IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT)aAllAttributes.get( 6 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Returns a new list on each call, in the exact order setAllAttributes reads. Null values
        // keep their slots, so positions never shift.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getName() );
        theAllAttributes.add( getTranslationalStiffnessByLengthX() );
        theAllAttributes.add( getTranslationalStiffnessByLengthY() );
        theAllAttributes.add( getTranslationalStiffnessByLengthZ() );
        theAllAttributes.add( getRotationalStiffnessByLengthX() );
        theAllAttributes.add( getRotationalStiffnessByLengthY() );
        theAllAttributes.add( getRotationalStiffnessByLengthZ() );
        return theAllAttributes;
    }

    // --------------------------------------------------------------------

    public void setTranslationalStiffnessByLengthX( IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT aTranslationalStiffnessByLengthX)
    {
        // Plain reference assignment with no validation and no copy, and null is accepted; every
        // accessor pair below follows the same pattern.
        this.translationalStiffnessByLengthX = aTranslationalStiffnessByLengthX;
    };
    public IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT getTranslationalStiffnessByLengthX()
    {
        return this.translationalStiffnessByLengthX;
    };

    public void setTranslationalStiffnessByLengthY( IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT aTranslationalStiffnessByLengthY)
    {
        this.translationalStiffnessByLengthY = aTranslationalStiffnessByLengthY;
    };
    public IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT getTranslationalStiffnessByLengthY()
    {
        return this.translationalStiffnessByLengthY;
    };

    public void setTranslationalStiffnessByLengthZ( IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT aTranslationalStiffnessByLengthZ)
    {
        this.translationalStiffnessByLengthZ = aTranslationalStiffnessByLengthZ;
    };
    public IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT getTranslationalStiffnessByLengthZ()
    {
        return this.translationalStiffnessByLengthZ;
    };

    public void setRotationalStiffnessByLengthX( IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT aRotationalStiffnessByLengthX)
    {
        this.rotationalStiffnessByLengthX = aRotationalStiffnessByLengthX;
    };
    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT getRotationalStiffnessByLengthX()
    {
        return this.rotationalStiffnessByLengthX;
    };

    public void setRotationalStiffnessByLengthY( IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT aRotationalStiffnessByLengthY)
    {
        this.rotationalStiffnessByLengthY = aRotationalStiffnessByLengthY;
    };
    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT getRotationalStiffnessByLengthY()
    {
        return this.rotationalStiffnessByLengthY;
    };

    public void setRotationalStiffnessByLengthZ( IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT aRotationalStiffnessByLengthZ)
    {
        this.rotationalStiffnessByLengthZ = aRotationalStiffnessByLengthZ;
    };
    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT getRotationalStiffnessByLengthZ()
    {
        return this.rotationalStiffnessByLengthZ;
    };
}
