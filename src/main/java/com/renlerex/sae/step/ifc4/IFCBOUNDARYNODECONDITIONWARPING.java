/*
 * Adds a warping stiffness value to IFCBOUNDARYNODECONDITION and reuses the parent's name setter
 * and six stiffness setters unchanged. The constructor and the positional list methods repeat the
 * parent's order for indices 0 to 6 and put the warping stiffness at index 7. An eight-entry list
 * from getAllAttributes therefore round-trips through setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDARYNODECONDITIONWARPING
// ------------------------------------------------------------------------

public class IFCBOUNDARYNODECONDITIONWARPING
    extends IFCBOUNDARYNODECONDITION
{
    // --------------------------------------------------------------------
    // Member Fields
    // --------------------------------------------------------------------

    protected IFCWARPINGSTIFFNESSSELECT warpingStiffness;

    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOUNDARYNODECONDITIONWARPING()
    {

    }

    /**
     * Repeats the parent constructor's assignments through the inherited setters rather than
     * calling that constructor, then stores the warping stiffness. Every argument, null included,
     * is stored as given.
     */
    public IFCBOUNDARYNODECONDITIONWARPING(IFCLABEL aName,
                    IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessX,
                    IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessY,
                    IFCTRANSLATIONALSTIFFNESSSELECT aTranslationalStiffnessZ,
                    IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessX,
                    IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessY,
                    IFCROTATIONALSTIFFNESSSELECT aRotationalStiffnessZ,
                    IFCWARPINGSTIFFNESSSELECT aWarpingStiffness)
    {
        setName( aName );
        setTranslationalStiffnessX( aTranslationalStiffnessX );
        setTranslationalStiffnessY( aTranslationalStiffnessY );
        setTranslationalStiffnessZ( aTranslationalStiffnessZ );
        setRotationalStiffnessX( aRotationalStiffnessX );
        setRotationalStiffnessY( aRotationalStiffnessY );
        setRotationalStiffnessZ( aRotationalStiffnessZ );
        setWarpingStiffness( aWarpingStiffness );
    }

    @Override
    public void setAllAttributes(List aAllAttributes)
    {
        // Needs eight entries: indices 0 to 6 follow the parent layout (for example, index 4 is
        // rotational X), and index 7 is the warping stiffness. A seven-entry list built for the
        // parent throws IndexOutOfBoundsException at index 7, after the other fields are already
        // set.
        setName( (IFCLABEL)aAllAttributes.get( 0 ) );
        setTranslationalStiffnessX( (IFCTRANSLATIONALSTIFFNESSSELECT)aAllAttributes.get( 1 ) );
        setTranslationalStiffnessY( (IFCTRANSLATIONALSTIFFNESSSELECT)aAllAttributes.get( 2 ) );
        setTranslationalStiffnessZ( (IFCTRANSLATIONALSTIFFNESSSELECT)aAllAttributes.get( 3 ) );
        setRotationalStiffnessX( (IFCROTATIONALSTIFFNESSSELECT)aAllAttributes.get( 4 ) );
        setRotationalStiffnessY( (IFCROTATIONALSTIFFNESSSELECT)aAllAttributes.get( 5 ) );
        setRotationalStiffnessZ( (IFCROTATIONALSTIFFNESSSELECT)aAllAttributes.get( 6 ) );
        setWarpingStiffness( (IFCWARPINGSTIFFNESSSELECT)aAllAttributes.get( 7 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Rebuilds the parent's seven entries here instead of calling the parent's
        // getAllAttributes, then appends the warping stiffness as entry 7.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getName() );
        theAllAttributes.add( getTranslationalStiffnessX() );
        theAllAttributes.add( getTranslationalStiffnessY() );
        theAllAttributes.add( getTranslationalStiffnessZ() );
        theAllAttributes.add( getRotationalStiffnessX() );
        theAllAttributes.add( getRotationalStiffnessY() );
        theAllAttributes.add( getRotationalStiffnessZ() );
        theAllAttributes.add( getWarpingStiffness() );
        return theAllAttributes;
    }

    // --------------------------------------------------------------------

    public void setWarpingStiffness( IFCWARPINGSTIFFNESSSELECT aWarpingStiffness)
    {
        // Plain reference assignment with no check; null is stored as is.
        this.warpingStiffness = aWarpingStiffness;
    };
    public IFCWARPINGSTIFFNESSSELECT getWarpingStiffness()
    {
        return this.warpingStiffness;
    };
}
