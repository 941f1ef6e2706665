/*
 * Holds a predefined property set for a permeable covering: four inherited attributes, plus
 * operation type, panel position, frame depth, frame thickness and shape aspect style stored here.
 * The constructor and setAllAttributes fill these nine in one fixed order. getAllAttributes
 * returns them in that order, followed by five values from inherited getters that setAllAttributes
 * does not read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPERMEABLECOVERINGPROPERTIES extends IFCPREDEFINEDPROPERTYSET {

    protected IFCPERMEABLECOVERINGOPERATIONENUM operationType;
    /**
     * Panel position reuses the window panel enumeration type rather than a type specific to this
     * class.
     */
    protected IFCWINDOWPANELPOSITIONENUM panelPosition;
    /**
     * Both frame sizes are typed as positive length measures, but the setters below store any
     * value given, including null, without checking it.
     */
    protected IFCPOSITIVELENGTHMEASURE frameDepth;
    protected IFCPOSITIVELENGTHMEASURE frameThickness;
    /**
     * The setter stores the reference itself, so later changes to that IFCSHAPEASPECT object show
     * through this property set.
     */
    protected IFCSHAPEASPECT shapeAspectStyle;

    public IFCPERMEABLECOVERINGPROPERTIES() {
    }

    public IFCPERMEABLECOVERINGPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCPERMEABLECOVERINGOPERATIONENUM operationType, IFCWINDOWPANELPOSITIONENUM panelPosition, IFCPOSITIVELENGTHMEASURE frameDepth, IFCPOSITIVELENGTHMEASURE frameThickness, IFCSHAPEASPECT shapeAspectStyle) {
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
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setOperationType((IFCPERMEABLECOVERINGOPERATIONENUM) allAttributes.get(4));
		setPanelPosition((IFCWINDOWPANELPOSITIONENUM) allAttributes.get(5));
		setFrameDepth((IFCPOSITIVELENGTHMEASURE) allAttributes.get(6));
		setFrameThickness((IFCPOSITIVELENGTHMEASURE) allAttributes.get(7));
		setShapeAspectStyle((IFCSHAPEASPECT) allAttributes.get(8));
    }

    @Override
    public List getAllAttributes() {
		List rv = new ArrayList();
		rv.add(getGlobalId());
		rv.add(getOwnerHistory());
		rv.add(getName());
		rv.add(getDescription());
        rv.add(getOperationType());
        rv.add(getPanelPosition());
        rv.add(getFrameDepth());
        rv.add(getFrameThickness());
        rv.add(getShapeAspectStyle());
		// The five values from here on come from inherited getters and have no slot in
		// setAllAttributes.
		rv.add(getHasContext());
		rv.add(getHasAssociations());
		rv.add(getDefinesType());
		rv.add(getIsDefinedBy());
		rv.add(getDefinesOccurrence());
        return rv;
	}

	public void setOperationType(IFCPERMEABLECOVERINGOPERATIONENUM operationType) {
		this.operationType = operationType;
    }

    public IFCPERMEABLECOVERINGOPERATIONENUM getOperationType() {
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

}
