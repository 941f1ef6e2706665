/*
 * Holds the attributes of a window panel property set and converts them to and from a positional
 * list. Positions 0 to 3 carry the global id, owner history, name and description, and positions 4
 * to 8 carry operation type, panel position, frame depth, frame thickness and shape aspect. The
 * full constructor and setAllAttributes assign in that order. getAllAttributes appends five
 * inherited values after these nine, giving fourteen entries. Setters store arguments directly,
 * keeping null as null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWINDOWPANELPROPERTIES
    extends IFCPREDEFINEDPROPERTYSET
{
    /**
     * Leaves all five panel fields null until they are set.
     */
    public IFCWINDOWPANELPROPERTIES() {
    }

    /**
     * Parameter order matches the indices read by setAllAttributes. For example, panelPosition is
     * the sixth parameter and index 5.
     */
    public IFCWINDOWPANELPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                                    IFCTEXT description, IFCWINDOWPANELOPERATIONENUM operationType,
                                    IFCWINDOWPANELPOSITIONENUM panelPosition, IFCPOSITIVELENGTHMEASURE frameDepth,
                                    IFCPOSITIVELENGTHMEASURE frameThickness, IFCSHAPEASPECT shapeAspectStyle)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setOperationType(operationType);
        setPanelPosition(panelPosition);
        setFrameDepth(frameDepth);
        setFrameThickness(frameThickness);
        setShapeAspectStyle(shapeAspectStyle);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Needs at least nine entries, or List.get throws IndexOutOfBoundsException. A wrongly
        // typed entry throws ClassCastException after the earlier setters have run. Entries past
        // index 8 are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
        setName((IFCLABEL)attributes.get(2));
        setDescription((IFCTEXT)attributes.get(3));
        setOperationType((IFCWINDOWPANELOPERATIONENUM)attributes.get(4));
        setPanelPosition((IFCWINDOWPANELPOSITIONENUM)attributes.get(5));
        // Frame depth and frame thickness are both IFCPOSITIVELENGTHMEASURE at indices 6 and 7, so
        // swapping them is not caught by the casts.
        setFrameDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(6));
        setFrameThickness((IFCPOSITIVELENGTHMEASURE)attributes.get(7));
        setShapeAspectStyle((IFCSHAPEASPECT)attributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // A new list is built on each call, so changing the returned list leaves this object
        // unchanged.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getOperationType());
        attributes.add(getPanelPosition());
        attributes.add(getFrameDepth());
        attributes.add(getFrameThickness());
        attributes.add(getShapeAspectStyle());

        // These five inherited values sit at indices 9 to 13 and are never read back by
        // setAllAttributes.
        attributes.add(getHasContext());
        attributes.add(getHasAssociations());
        attributes.add(getDefinesType());
        attributes.add(getIsDefinedBy());
        attributes.add(getDefinesOccurrence());
        return attributes;
    }

    public void setOperationType(IFCWINDOWPANELOPERATIONENUM operationType) {
        this.operationType = operationType;
    }

    public IFCWINDOWPANELOPERATIONENUM getOperationType() {
        return this.operationType;
    }

    public void setPanelPosition(IFCWINDOWPANELPOSITIONENUM panelPosition) {
        this.panelPosition = panelPosition;
    }

    public IFCWINDOWPANELPOSITIONENUM getPanelPosition() {
        return this.panelPosition;
    }

    public void setFrameDepth(IFCPOSITIVELENGTHMEASURE frameDepth) {
        this.frameDepth = frameDepth;
    }

    public IFCPOSITIVELENGTHMEASURE getFrameDepth() {
        return this.frameDepth;
    }

    public void setFrameThickness(IFCPOSITIVELENGTHMEASURE frameThickness) {
        this.frameThickness = frameThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getFrameThickness() {
        return this.frameThickness;
    }

    public void setShapeAspectStyle(IFCSHAPEASPECT shapeAspectStyle) {
        this.shapeAspectStyle = shapeAspectStyle;
    }

    public IFCSHAPEASPECT getShapeAspectStyle() {
        return this.shapeAspectStyle;
    }

    /**
     * The fields are protected, so subclasses may assign them without the setters.
     */
    protected IFCWINDOWPANELOPERATIONENUM operationType;
    protected IFCWINDOWPANELPOSITIONENUM panelPosition;
    protected IFCPOSITIVELENGTHMEASURE frameDepth;
    protected IFCPOSITIVELENGTHMEASURE frameThickness;
    protected IFCSHAPEASPECT shapeAspectStyle;
}
