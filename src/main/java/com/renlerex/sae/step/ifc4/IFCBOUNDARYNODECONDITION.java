/*
 * Extends IFCBOUNDARYCONDITION with six stiffness values, translational and rotational about the
 * X, Y and Z axes, each held in its own field behind a plain setter and getter. The seven-argument
 * constructor, setAllAttributes and getAllAttributes share one order: name, then translational X,
 * Y, Z, then rotational X, Y, Z. A list produced by getAllAttributes thus restores every field
 * when passed to setAllAttributes. IFCBOUNDARYNODECONDITIONWARPING extends this class, reuses its
 * setters and appends one more value at index 7.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDARYNODECONDITION
// ------------------------------------------------------------------------

public class IFCBOUNDARYNODECONDITION
    extends IFCBOUNDARYCONDITION
{
    // --------------------------------------------------------------------
    // Member Fields
    // --------------------------------------------------------------------

    protected IFCTRANSLATIONALSTIFFNESSSELECT translationalStiffnessX;
    protected IFCTRANSLATIONALSTIFFNESSSELECT translationalStiffnessY;
    protected IFCTRANSLATIONALSTIFFNESSSELECT translationalStiffnessZ;
    /**
     * The rotational fields are declared with IFCROTATIONALSTIFFNESSSELECT rather than the
     * translational select, so the compiler rejects a value whose static type is only the
     * translational one.
     */
    protected IFCROTATIONALSTIFFNESSSELECT rotationalStiffnessX; 
    protected IFCROTATIONALSTIFFNESSSELECT rotationalStiffnessY;
    protected IFCROTATIONALSTIFFNESSSELECT rotationalStiffnessZ;

    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOUNDARYNODECONDITION()
    {

    }

    /**
     * Assigns through the setters rather than the fields, so a subclass that overrides a setter
     * would see these calls. No argument is checked, and null is stored as given.
     */
    public IFCBOUNDARYNODECONDITION(IFCLABEL aName,
                    IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessX,
                    IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessY,
                    IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessZ,
                    IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessX,
                    IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessY,
                    IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessZ)
    {
        setName( aName );
        setTranslationalStiffnessX( aTranslationalStiffnessX );
        setTranslationalStiffnessY( aTranslationalStiffnessY );
        setTranslationalStiffnessZ( aTranslationalStiffnessZ );
        setRotationalStiffnessX( aRotationalStiffnessX );
        setRotationalStiffnessY( aRotationalStiffnessY );
        setRotationalStiffnessZ( aRotationalStiffnessZ );
    }

    @Override
    public void setAllAttributes(List aAllAttributes)
    {
        // For a list [n, tx, ty, tz, rx, ry, rz], index 0 sets the name, indices 1 to 3 the
        // translational X, Y and Z, and indices 4 to 6 the rotational X, Y and Z. A missing index
        // throws IndexOutOfBoundsException and a wrong type throws ClassCastException, in both
        // cases after the earlier setters have run.
        setName( (IFCLABEL)aAllAttributes.get( 0 ) );
        setTranslationalStiffnessX( (IFCTRANSLATIONALSTIFFNESSSELECT)aAllAttributes.get( 1 ) );
        setTranslationalStiffnessY( (IFCTRANSLATIONALSTIFFNESSSELECT)aAllAttributes.get( 2 ) );
        setTranslationalStiffnessZ( (IFCTRANSLATIONALSTIFFNESSSELECT)aAllAttributes.get( 3 ) );
        setRotationalStiffnessX( (IFCROTATIONALSTIFFNESSSELECT)aAllAttributes.get( 4 ) );
        setRotationalStiffnessY( (IFCROTATIONALSTIFFNESSSELECT)aAllAttributes.get( 5 ) );
        setRotationalStiffnessZ( (IFCROTATIONALSTIFFNESSSELECT)aAllAttributes.get( 6 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // A new ArrayList of exactly seven entries on every call. Null fields still take their
        // slot, so later positions do not shift.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getName() );
        theAllAttributes.add( getTranslationalStiffnessX() );
        theAllAttributes.add( getTranslationalStiffnessY() );
        theAllAttributes.add( getTranslationalStiffnessZ() );
        theAllAttributes.add( getRotationalStiffnessX() );
        theAllAttributes.add( getRotationalStiffnessY() );
        theAllAttributes.add( getRotationalStiffnessZ() );
        return theAllAttributes;
    }

    // --------------------------------------------------------------------

    public void setTranslationalStiffnessX( IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessX)
    {
        // Direct reference assignment with no validation; each accessor pair below follows the
        // same pattern.
        this.translationalStiffnessX = aTranslationalStiffnessX;
    };
    public IFCTRANSLATIONALSTIFFNESSSELECT getTranslationalStiffnessX()
    {
        return this.translationalStiffnessX;
    };

    public void setTranslationalStiffnessY( IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessY)
    {
        this.translationalStiffnessY = aTranslationalStiffnessY;
    };
    public IFCTRANSLATIONALSTIFFNESSSELECT getTranslationalStiffnessY()
    {
        return this.translationalStiffnessY;
    };

    public void setTranslationalStiffnessZ( IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessZ)
    {
        this.translationalStiffnessZ = aTranslationalStiffnessZ;
    };
    public IFCTRANSLATIONALSTIFFNESSSELECT getTranslationalStiffnessZ()
    {
        return this.translationalStiffnessZ;
    };

    public void setRotationalStiffnessX( IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessX)
    {
        this.rotationalStiffnessX = aRotationalStiffnessX;
    };
    public IFCROTATIONALSTIFFNESSSELECT getRotationalStiffnessX()
    {
        return this.rotationalStiffnessX;
    };

    public void setRotationalStiffnessY( IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessY)
    {
        this.rotationalStiffnessY = aRotationalStiffnessY;
    };
    public IFCROTATIONALSTIFFNESSSELECT getRotationalStiffnessY()
    {
        return this.rotationalStiffnessY;
    };

    public void setRotationalStiffnessZ( IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessZ)
    {
        this.rotationalStiffnessZ = aRotationalStiffnessZ;
    };
    public IFCROTATIONALSTIFFNESSSELECT getRotationalStiffnessZ()
    {
        return this.rotationalStiffnessZ;
    };
}
