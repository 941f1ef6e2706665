/*
 * Wraps IFCCOMPOSITECURVEONSURFACE with constructors and a positional attribute mapping; the
 * segment list and the self-intersection flag are stored through inherited setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDARYCURVE
// ------------------------------------------------------------------------

public class IFCBOUNDARYCURVE
    extends IFCCOMPOSITECURVEONSURFACE
{
    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    public IFCBOUNDARYCURVE()
    {

    }

    public IFCBOUNDARYCURVE( List<IFCSEGMENT> aSegments, IFCLOGICAL aSelfIntersect )
    {
        setSegments( aSegments );
        setSelfIntersect( aSelfIntersect );
    }

    @Override
    public void setAllAttributes( List aAllAttributes )
    {
        // Index 0 is cast to a raw List, so the element types inside it are not checked here.
        // Index 1 must be an IFCLOGICAL, or a ClassCastException is thrown after the segments are
        // already set.
        setSegments( (List)aAllAttributes.get( 0 ) );
        setSelfIntersect( (IFCLOGICAL)aAllAttributes.get( 1 ) );

    }

    @Override
    public List getAllAttributes()
    {
        // The list has eight entries with getDim first, so in this list the segments sit at index
        // 1 and the self-intersection flag at index 2.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getDim() );
        theAllAttributes.add( getSegments() );
        theAllAttributes.add( getSelfIntersect() );
        theAllAttributes.add( getNSegments() );
        theAllAttributes.add( getClosedCurve() );
        theAllAttributes.add( getBasisSurface() );
        theAllAttributes.add( getLayerAssignment() );
        theAllAttributes.add( getStyledByItem() );
        return theAllAttributes;
    }
}
