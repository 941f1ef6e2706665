/*
 * Holds a parameterized profile record with six attributes of its own (depth, width, thickness,
 * fillet radius, edge radius and leg slope) beside the three inherited profile attributes, and
 * moves all of them in and out as one ordered list. The full constructor and setAllAttributes fill
 * the same nine slots through the setters in the same order. getAllAttributes reads them back in
 * that order and then appends two inherited values, so positions 0 to 8 mean the same thing in
 * both directions.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLSHAPEPROFILEDEF
    extends IFCPARAMETERIZEDPROFILEDEF
{

    /**
     * Each of the six fields below holds whatever its setter receives, including null; nothing
     * here checks that a measure is positive or that an angle is in range.
     */
    protected IFCPOSITIVELENGTHMEASURE depth;

    protected IFCPOSITIVELENGTHMEASURE width;

    protected IFCPOSITIVELENGTHMEASURE thickness;

    protected IFCNONNEGATIVELENGTHMEASURE filletRadius;

    protected IFCNONNEGATIVELENGTHMEASURE edgeRadius;

    protected IFCPLANEANGLEMEASURE legSlope;

    public IFCLSHAPEPROFILEDEF()
    {
        super();
    }

    /**
     * Calls the no-argument super constructor first, then assigns every attribute through its
     * public setter, so a subclass that overrides a setter sees each call; no argument is checked
     * and nulls are stored as they are.
     */
    public IFCLSHAPEPROFILEDEF(
        IFCPROFILETYPEENUM profileType,
        IFCLABEL profileName,
        IFCAXIS2PLACEMENT2D position,
        IFCPOSITIVELENGTHMEASURE depth,
        IFCPOSITIVELENGTHMEASURE width,
        IFCPOSITIVELENGTHMEASURE thickness,
        IFCNONNEGATIVELENGTHMEASURE filletRadius,
        IFCNONNEGATIVELENGTHMEASURE edgeRadius,
        IFCPLANEANGLEMEASURE legSlope )
    {
        super();
        setProfileType( profileType );
        setProfileName( profileName );
        setPosition( position );
        setDepth( depth );
        setWidth( width );
        setThickness( thickness );
        setFilletRadius( filletRadius );
        setEdgeRadius( edgeRadius );
        setLegSlope( legSlope );
    }

    @Override
    public void setAllAttributes( List list )
    {
        // Indices 0 to 8 must match the order getAllAttributes writes. A list shorter than nine
        // entries throws IndexOutOfBoundsException partway through, after the earlier attributes
        // have already changed, and an element of the wrong class throws ClassCastException the
        // same way. A null element passes the cast and clears that attribute.
        setProfileType( ( IFCPROFILETYPEENUM )list.get( 0 ) );
        setProfileName( ( IFCLABEL )list.get( 1 ) );
        setPosition( ( IFCAXIS2PLACEMENT2D )list.get( 2 ) );
        setDepth( ( IFCPOSITIVELENGTHMEASURE )list.get( 3 ) );
        setWidth( ( IFCPOSITIVELENGTHMEASURE )list.get( 4 ) );
        setThickness( ( IFCPOSITIVELENGTHMEASURE )list.get( 5 ) );
        setFilletRadius( ( IFCNONNEGATIVELENGTHMEASURE )list.get( 6 ) );
        setEdgeRadius( ( IFCNONNEGATIVELENGTHMEASURE )list.get( 7 ) );
        setLegSlope( ( IFCPLANEANGLEMEASURE )list.get( 8 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // The raw ArrayList holds mixed types, so callers get Object entries back and must cast by
        // position.
        List list = new ArrayList();
        list.add( getProfileType() );
        list.add( getProfileName() );
        list.add( getPosition() );
        list.add( getDepth() );
        list.add( getWidth() );
        list.add( getThickness() );
        list.add( getFilletRadius() );
        list.add( getEdgeRadius() );
        list.add( getLegSlope() );
        // These last two entries come from inherited getters and are never read by
        // setAllAttributes, so if this eleven-entry list is passed back, entries 9 and 10 are
        // ignored.
        list.add( getHasExternalReference() );
        list.add( getHasProperties() );
        return list;
    }

    public void setDepth( IFCPOSITIVELENGTHMEASURE depth )
    {
        this.depth = depth;
    }

    public IFCPOSITIVELENGTHMEASURE getDepth()
    {
        return depth;
    }

    public void setWidth( IFCPOSITIVELENGTHMEASURE width )
    {
        this.width = width;
    }

    public IFCPOSITIVELENGTHMEASURE getWidth()
    {
        return width;
    }

    public void setThickness( IFCPOSITIVELENGTHMEASURE thickness )
    {
        this.thickness = thickness;
    }

    public IFCPOSITIVELENGTHMEASURE getThickness()
    {
        return thickness;
    }

    public void setFilletRadius( IFCNONNEGATIVELENGTHMEASURE filletRadius )
    {
        this.filletRadius = filletRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getFilletRadius()
    {
        return filletRadius;
    }

    public void setEdgeRadius( IFCNONNEGATIVELENGTHMEASURE edgeRadius )
    {
        this.edgeRadius = edgeRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getEdgeRadius()
    {
        return edgeRadius;
    }

    public void setLegSlope( IFCPLANEANGLEMEASURE legSlope )
    {
        this.legSlope = legSlope;
    }

    public IFCPLANEANGLEMEASURE getLegSlope()
    {
        return legSlope;
    }
}
