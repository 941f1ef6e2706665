/*
 * Holds a window's lining dimensions as a property set. It has four length measures, four ratio
 * offsets and a shape aspect, added to the identity attributes inherited from
 * IFCPROPERTYSETDEFINITION. Values come in through the full constructor, or by position through
 * setAllAttributes. They go out through getAllAttributes, which lists them in the same order and
 * then adds three inherited values. Within this class every path reads or writes the fields only
 * through the public setters and getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOWLININGPROPERTIES extends IFCPROPERTYSETDEFINITION
{
    /**
     * Thicknesses and depth are IFCPOSITIVELENGTHMEASURE and the four offsets are
     * IFCNORMALISEDRATIOMEASURE. No field is validated or given a default, so each one stays null
     * until it is set.
     */
    protected IFCPOSITIVELENGTHMEASURE liningDepth;
    protected IFCPOSITIVELENGTHMEASURE liningThickness;
    protected IFCPOSITIVELENGTHMEASURE transomThickness;
    protected IFCPOSITIVELENGTHMEASURE mullionThickness;
    protected IFCNORMALISEDRATIOMEASURE firstTransomOffset;
    protected IFCNORMALISEDRATIOMEASURE secondTransomOffset;
    protected IFCNORMALISEDRATIOMEASURE firstMullionOffset;
    protected IFCNORMALISEDRATIOMEASURE secondMullionOffset;
    protected IFCSHAPEASPECT             shapeAspectStyle;

    
    /**
     * Leaves every field null so the attributes can be filled in later, for example by
     * setAllAttributes.
     */
    public IFCWINDOWLININGPROPERTIES()
    {
    }

    /**
     * Hands each argument straight to its setter in list-position order, so a null argument leaves
     * that attribute null and nothing is checked. The setters are public and not final, so a
     * subclass override of one runs here, before the subclass's own field initialisers have run.
     */
    public IFCWINDOWLININGPROPERTIES(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCPOSITIVELENGTHMEASURE liningDepth,
            IFCPOSITIVELENGTHMEASURE liningThickness,
            IFCPOSITIVELENGTHMEASURE transomThickness,
            IFCPOSITIVELENGTHMEASURE mullionThickness,
            IFCNORMALISEDRATIOMEASURE firstTransomOffset,
            IFCNORMALISEDRATIOMEASURE secondTransomOffset,
            IFCNORMALISEDRATIOMEASURE firstMullionOffset,
            IFCNORMALISEDRATIOMEASURE secondMullionOffset,
            IFCSHAPEASPECT shapeAspectStyle )
    {
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setLiningDepth( liningDepth );
        setLiningThickness( liningThickness );
        setTransomThickness( transomThickness );
        setMullionThickness( mullionThickness );
        setFirstTransomOffset( firstTransomOffset );
        setSecondTransomOffset( secondTransomOffset );
        setFirstMullionOffset( firstMullionOffset );
        setSecondMullionOffset( secondMullionOffset );
        setShapeAspectStyle( shapeAspectStyle );
    }


    /**
     * Reads a fixed position per attribute: 0 to 3 are identity values, 4 to 7 the length
     * measures, 8 to 11 the offsets and 12 the shape aspect. A list shorter than 13 throws
     * IndexOutOfBoundsException partway, with the earlier attributes already set. An entry of the
     * wrong type throws ClassCastException in the same way, a null entry sets null, and entries
     * past 12 are ignored.
     */
    @Override
    public void setAllAttributes( List values )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID) values.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY) values.get( 1 ) );
        setName( (IFCLABEL) values.get( 2 ) );
        setDescription( (IFCTEXT) values.get( 3 ) );
        setLiningDepth( (IFCPOSITIVELENGTHMEASURE) values.get( 4 ) );
        setLiningThickness( (IFCPOSITIVELENGTHMEASURE) values.get( 5 ) );
        setTransomThickness( (IFCPOSITIVELENGTHMEASURE) values.get( 6 ) );
        setMullionThickness( (IFCPOSITIVELENGTHMEASURE) values.get( 7 ) );
        setFirstTransomOffset( (IFCNORMALISEDRATIOMEASURE) values.get( 8 ) );
        setSecondTransomOffset( (IFCNORMALISEDRATIOMEASURE) values.get( 9 ) );
        setFirstMullionOffset( (IFCNORMALISEDRATIOMEASURE) values.get( 10 ) );
        setSecondMullionOffset( (IFCNORMALISEDRATIOMEASURE) values.get( 11 ) );
        setShapeAspectStyle( (IFCSHAPEASPECT) values.get( 12 ) );
    }


    /**
     * Returns a new 16-entry list whose first 13 entries match the positions setAllAttributes
     * reads. For example, get(7) is the mullion thickness, and passing the list back restores
     * those 13 values. Entries 13 to 15 come from inherited getters that this class never assigns,
     * and setAllAttributes skips them.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getLiningDepth() );
        attributes.add( getLiningThickness() );
        attributes.add( getTransomThickness() );
        attributes.add( getMullionThickness() );
        attributes.add( getFirstTransomOffset() );
        attributes.add( getSecondTransomOffset() );
        attributes.add( getFirstMullionOffset() );
        attributes.add( getSecondMullionOffset() );
        attributes.add( getShapeAspectStyle() );
        attributes.add( getHasAssociations() );
        attributes.add( getPropertyDefinitionOf() );
        attributes.add( getDefinesType() );
        return attributes;
    }


    /**
     * Stores the reference as given, with no copy, null check or range check; every setter below
     * behaves the same way.
     */
    public void setLiningDepth( IFCPOSITIVELENGTHMEASURE liningDepth )
    {
        this.liningDepth = liningDepth;
    }


    public IFCPOSITIVELENGTHMEASURE getLiningDepth()
    {
        return liningDepth;
    }


    public void setLiningThickness( IFCPOSITIVELENGTHMEASURE liningThickness )
    {
        this.liningThickness = liningThickness;
    }


    public IFCPOSITIVELENGTHMEASURE getLiningThickness()
    {
        return liningThickness;
    }


    public void setTransomThickness( IFCPOSITIVELENGTHMEASURE transomThickness )
    {
        this.transomThickness = transomThickness;
    }


    public IFCPOSITIVELENGTHMEASURE getTransomThickness()
    {
        return transomThickness;
    }


    public void setMullionThickness( IFCPOSITIVELENGTHMEASURE mullionThickness )
    {
        this.mullionThickness = mullionThickness;
    }


    public IFCPOSITIVELENGTHMEASURE getMullionThickness()
    {
        return mullionThickness;
    }


    public void setFirstTransomOffset( IFCNORMALISEDRATIOMEASURE firstTransomOffset )
    {
        this.firstTransomOffset = firstTransomOffset;
    }


    public IFCNORMALISEDRATIOMEASURE getFirstTransomOffset()
    {
        return firstTransomOffset;
    }


    public void setSecondTransomOffset( IFCNORMALISEDRATIOMEASURE secondTransomOffset )
    {
        this.secondTransomOffset = secondTransomOffset;
    }


    public IFCNORMALISEDRATIOMEASURE getSecondTransomOffset()
    {
        return secondTransomOffset;
    }


    public void setFirstMullionOffset( IFCNORMALISEDRATIOMEASURE firstMullionOffset )
    {
        this.firstMullionOffset = firstMullionOffset;
    }


    public IFCNORMALISEDRATIOMEASURE getFirstMullionOffset()
    {
        return firstMullionOffset;
    }


    public void setSecondMullionOffset( IFCNORMALISEDRATIOMEASURE secondMullionOffset )
    {
        this.secondMullionOffset = secondMullionOffset;
    }


    public IFCNORMALISEDRATIOMEASURE getSecondMullionOffset()
    {
        return secondMullionOffset;
    }


    public void setShapeAspectStyle( IFCSHAPEASPECT shapeAspectStyle )
    {
        this.shapeAspectStyle = shapeAspectStyle;
    }


    public IFCSHAPEASPECT getShapeAspectStyle()
    {
        return shapeAspectStyle;
    }
}
