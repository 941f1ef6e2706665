/*
 * Describes one window panel as a property set: how it opens, where it sits, its frame depth and
 * thickness, and a shape aspect, added to identity attributes inherited from
 * IFCPROPERTYSETDEFINITION. Data enters through the full constructor or by position through
 * setAllAttributes, and leaves through getAllAttributes. All three go through the public setters
 * and getters. The operation and position values are constants of IFCWINDOWPANELOPERATIONENUM and
 * IFCWINDOWPANELPOSITIONENUM.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOWPANELPROPERTIES extends IFCPROPERTYSETDEFINITION
{
    protected IFCWINDOWPANELOPERATIONENUM operationType;
    protected IFCWINDOWPANELPOSITIONENUM  panelPosition;
    protected IFCPOSITIVELENGTHMEASURE    frameDepth;
    protected IFCPOSITIVELENGTHMEASURE    frameThickness;
    protected IFCSHAPEASPECT              shapeAspectStyle;
    

    /**
     * Leaves all fields null so they can be filled later, for example by setAllAttributes.
     */
    public IFCWINDOWPANELPROPERTIES()
    {
    }

    
    /**
     * Sets the attributes in the same order as their list positions, with no checks, so a null
     * argument is stored as null.
     */
    public IFCWINDOWPANELPROPERTIES(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCWINDOWPANELOPERATIONENUM operationType,
            IFCWINDOWPANELPOSITIONENUM panelPosition,
            IFCPOSITIVELENGTHMEASURE frameDepth,
            IFCPOSITIVELENGTHMEASURE frameThickness,
            IFCSHAPEASPECT shapeAspectStyle )
    {
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setOperationType( operationType );
        setPanelPosition( panelPosition );
        setFrameDepth( frameDepth );
        setFrameThickness( frameThickness );
        setShapeAspectStyle( shapeAspectStyle );
    }


    /**
     * Position 0 to 3 are identity values, 4 the operation, 5 the position, 6 and 7 frame depth
     * and thickness, and 8 the shape aspect. Fewer than 9 entries throws IndexOutOfBoundsException
     * after the earlier attributes are set. A mismatched type throws ClassCastException, and
     * anything past index 8 is ignored.
     */
    @Override
    public void setAllAttributes( List values )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID) values.get( 0 ) );
        setOwnerHistory( (IFCOWNERHISTORY) values.get( 1 ) );
        setName( (IFCLABEL) values.get( 2 ) );
        setDescription( (IFCTEXT) values.get( 3 ) );
        setOperationType( (IFCWINDOWPANELOPERATIONENUM) values.get( 4 ) );
        setPanelPosition( (IFCWINDOWPANELPOSITIONENUM) values.get( 5 ) );
        setFrameDepth( (IFCPOSITIVELENGTHMEASURE) values.get( 6 ) );
        setFrameThickness( (IFCPOSITIVELENGTHMEASURE) values.get( 7 ) );
        setShapeAspectStyle( (IFCSHAPEASPECT) values.get( 8 ) );
    }


    /**
     * Returns 12 entries. Positions 0 to 8 mirror setAllAttributes, so get(5) is the panel
     * position. Positions 9 to 11 are inherited values this class never sets, and setAllAttributes
     * skips them when the list is fed back.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getOperationType() );
        attributes.add( getPanelPosition() );
        attributes.add( getFrameDepth() );
        attributes.add( getFrameThickness() );
        attributes.add( getShapeAspectStyle() );
        attributes.add( getHasAssociations() );
        attributes.add( getPropertyDefinitionOf() );
        attributes.add( getDefinesType() );
        return attributes;
    }


    /**
     * Like every setter here, stores the reference unchanged, with no null or range check.
     */
    public void setOperationType( IFCWINDOWPANELOPERATIONENUM operationType )
    {
        this.operationType = operationType;
    }


    public IFCWINDOWPANELOPERATIONENUM getOperationType()
    {
        return operationType;
    }


    public void setPanelPosition( IFCWINDOWPANELPOSITIONENUM panelPosition )
    {
        this.panelPosition = panelPosition;
    }


    public IFCWINDOWPANELPOSITIONENUM getPanelPosition()
    {
        return panelPosition;
    }


    public void setFrameDepth( IFCPOSITIVELENGTHMEASURE frameDepth )
    {
        this.frameDepth = frameDepth;
    }


    public IFCPOSITIVELENGTHMEASURE getFrameDepth()
    {
        return frameDepth;
    }


    public void setFrameThickness( IFCPOSITIVELENGTHMEASURE frameThickness )
    {
        this.frameThickness = frameThickness;
    }


    public IFCPOSITIVELENGTHMEASURE getFrameThickness()
    {
        return frameThickness;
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
