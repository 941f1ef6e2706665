package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a set of door lining related properties which are applicable to specific type instances of IfcDoor, i.e. a lining set of an IfcDoorType belongs to one (and only one) particular construction type, but not to all of its occurrences IfcDoors.
 *
 * @see IFCPREDEFINEDPROPERTYSET
 */
public class IFCDOORLININGPROPERTIES extends IFCPREDEFINEDPROPERTYSET {
	/**
	 * An optional value for the depth of the lining. This will be relative to the wall; the lining will thus extend past the wall's boundaries.
	 */
	protected IFCPOSITIVELENGTHMEASURE liningDepth;
	/**
	 * An optional value for the thickness of the lining. This will be the thickness showing on a plan view.
	 */
	protected IFCNONNEGATIVELENGTHMEASURE liningThickness;
	/**
	 * An optional value for the depth of the threshhold.
	 */
	protected IFCPOSITIVELENGTHMEASURE thresholdDepth;
	/**
	 * An optional value for the thickness of the threshold. A thickness of 0 means that the threshold thickness equals the door leaf thickness.
	 */
	protected IFCNONNEGATIVELENGTHMEASURE thresholdThickness;
	/**
	 * An optional value for the thickness of the transom, if any. A thickness of 0 means that the transom thickness equals the door panel thickness.
	 */
	protected IFCNONNEGATIVELENGTHMEASURE transomThickness;
	/**
	 * An optional value for the offset of the transom relative to the bottom of the door frame (opening). A negative offset means the the the transom level is measured top down from the door frame (opening).
	 */
	protected IFCLENGTHMEASURE transomOffset;
	/**
	 * An optional value for the offset of the lining (casing) relative to the inside edge of the door frame (opening). A positive offset means an overlapping lining.
	 */
	protected IFCLENGTHMEASURE liningOffset;
	/**
	 * An optional value for the offset of the threshhold relative to the bottom of the door frame (opening). A positive offset means an overlapping threshhold.
	 */
	protected IFCLENGTHMEASURE thresholdOffset;
	/**
	 * An optional value for the thickness (shown in horizontal or section view) of the head or side casing of the door. This value will apply to both casing (moulding) sides.
	 */
	protected IFCPOSITIVELENGTHMEASURE casingThickness;
	/**
	 * An optional value for the depth of the casings, shwoing on the front of the lining.
	 */
	protected IFCPOSITIVELENGTHMEASURE casingDepth;
	/**
	 * An optional value defining the shape aspect for the external style appearance of the lining (frame). The shape aspect definition holds the related representation and can be utilized to assign different materials to the parts of the representation (e.g. glass material to a transparency set for 'Glass' and another material to the wood frame for 'Wood').
	 */
	protected IFCSHAPEASPECT shapeAspectStyle;
	/**
	 * An optional value for the X offset of the casing relative to the lining. A positive offset means an overlapping casing, a negative offset means an inset casing.
	 */
	protected IFCLENGTHMEASURE liningToPanelOffsetX;
	/**
	 * An optional value for the Y offset of the casing relative to the lining. A positive offset means an overlapping casing, a negative offset means an inset casing.
	 */
	protected IFCLENGTHMEASURE liningToPanelOffsetY;


	/**
	 * Leaves every attribute null until it is set, for example through setAllAttributes with a
	 * list of at least 17 entries.
	 */
	public IFCDOORLININGPROPERTIES() {

	}

	/**
	 * Arguments follow the same order as the list read by setAllAttributes, so argument i here is
	 * list index i there. Any optional value may be passed as null and stays null. The inverse
	 * relation collections are not touched.
	 */
	public IFCDOORLININGPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCPOSITIVELENGTHMEASURE liningDepth, IFCNONNEGATIVELENGTHMEASURE liningThickness, IFCPOSITIVELENGTHMEASURE thresholdDepth, IFCNONNEGATIVELENGTHMEASURE thresholdThickness, IFCNONNEGATIVELENGTHMEASURE transomThickness, IFCLENGTHMEASURE transomOffset, IFCLENGTHMEASURE liningOffset, IFCLENGTHMEASURE thresholdOffset, IFCPOSITIVELENGTHMEASURE casingThickness, IFCPOSITIVELENGTHMEASURE casingDepth, IFCSHAPEASPECT shapeAspectStyle, IFCLENGTHMEASURE liningToPanelOffsetX, IFCLENGTHMEASURE liningToPanelOffsetY)

	 {
		// The first four values are the inherited root attributes, in the same leading order as
		// the other entities in this package.
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setLiningDepth(liningDepth);
		setLiningThickness(liningThickness);
		setThresholdDepth(thresholdDepth);
		setThresholdThickness(thresholdThickness);
		setTransomThickness(transomThickness);
		setTransomOffset(transomOffset);
		setLiningOffset(liningOffset);
		setThresholdOffset(thresholdOffset);
		setCasingThickness(casingThickness);
		setCasingDepth(casingDepth);
		setShapeAspectStyle(shapeAspectStyle);
		setLiningToPanelOffsetX(liningToPanelOffsetX);
		setLiningToPanelOffsetY(liningToPanelOffsetY);
	}

    /**
	 * Sets all attributes in the correct order.
	 *
	 * @param attributes the list of all attributes
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		// Each index is the attribute's fixed position in the record, so any reordering must be
		// repeated in getAllAttributes and in the constructor. A list shorter than 17 entries
		// throws IndexOutOfBoundsException, and an entry of another type throws
		// ClassCastException. A null entry passes the cast and clears that optional value. Entries
		// past index 16 are ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setLiningDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(4));
		setLiningThickness((IFCNONNEGATIVELENGTHMEASURE)attributes.get(5));
		setThresholdDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(6));
		setThresholdThickness((IFCNONNEGATIVELENGTHMEASURE)attributes.get(7));
		setTransomThickness((IFCNONNEGATIVELENGTHMEASURE)attributes.get(8));
		setTransomOffset((IFCLENGTHMEASURE)attributes.get(9));
		setLiningOffset((IFCLENGTHMEASURE)attributes.get(10));
		setThresholdOffset((IFCLENGTHMEASURE)attributes.get(11));
		setCasingThickness((IFCPOSITIVELENGTHMEASURE)attributes.get(12));
		setCasingDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(13));
		// Index 14 is the only entity reference among the lining values; the others are length
		// measures.
		setShapeAspectStyle((IFCSHAPEASPECT)attributes.get(14));
		setLiningToPanelOffsetX((IFCLENGTHMEASURE)attributes.get(15));
		setLiningToPanelOffsetY((IFCLENGTHMEASURE)attributes.get(16));
	}

	/**
	 * Gets all attributes in the correct order.
	 *
	 * @return the list of attributes
	 */
	@Override
	public List getAllAttributes()
	{
		// Returns 22 entries. Indices 0 to 16 mirror setAllAttributes and indices 17 to 21 hold
		// the five inverse relations. Feeding this list back into setAllAttributes restores the
		// explicit values and skips the tail.
		List allAttributes = new ArrayList();
		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getLiningDepth());
		allAttributes.add(getLiningThickness());
		allAttributes.add(getThresholdDepth());
		allAttributes.add(getThresholdThickness());
		allAttributes.add(getTransomThickness());
		allAttributes.add(getTransomOffset());
		allAttributes.add(getLiningOffset());
		allAttributes.add(getThresholdOffset());
		allAttributes.add(getCasingThickness());
		allAttributes.add(getCasingDepth());
		allAttributes.add(getShapeAspectStyle());
		allAttributes.add(getLiningToPanelOffsetX());
		allAttributes.add(getLiningToPanelOffsetY());
		// Inverse relations follow every explicit attribute. A new explicit attribute must be
		// added above this line so its index stays aligned with setAllAttributes.
		allAttributes.add(getHasContext());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getDefinesType());
		allAttributes.add(getIsDefinedBy());
		allAttributes.add(getDefinesOccurrence());
		return allAttributes;
	}

	/**
	 * Like every setter in this class, this stores the given reference without checks; null marks
	 * the optional value as absent.
	 */
	public void setLiningDepth(IFCPOSITIVELENGTHMEASURE liningDepth)
	{
		this.liningDepth = liningDepth;
	}

	public IFCPOSITIVELENGTHMEASURE getLiningDepth()
	{
		return liningDepth;
	}

	public void setLiningThickness(IFCNONNEGATIVELENGTHMEASURE liningThickness)
	{
		this.liningThickness = liningThickness;
	}

	public IFCNONNEGATIVELENGTHMEASURE getLiningThickness()
	{
		return liningThickness;
	}

	public void setThresholdDepth(IFCPOSITIVELENGTHMEASURE thresholdDepth)
	{
		this.thresholdDepth = thresholdDepth;
	}

	public IFCPOSITIVELENGTHMEASURE getThresholdDepth()
	{
		return thresholdDepth;
	}

	public void setThresholdThickness(IFCNONNEGATIVELENGTHMEASURE thresholdThickness)
	{
		this.thresholdThickness = thresholdThickness;
	}

	public IFCNONNEGATIVELENGTHMEASURE getThresholdThickness()
	{
		return thresholdThickness;
	}

	public void setTransomThickness(IFCNONNEGATIVELENGTHMEASURE transomThickness)
	{
		this.transomThickness = transomThickness;
	}

	public IFCNONNEGATIVELENGTHMEASURE getTransomThickness()
	{
		return transomThickness;
	}

	public void setTransomOffset(IFCLENGTHMEASURE transomOffset)
	{
		this.transomOffset = transomOffset;
	}

	public IFCLENGTHMEASURE getTransomOffset()
	{
		return transomOffset;
	}

	public void setLiningOffset(IFCLENGTHMEASURE liningOffset)
	{
		this.liningOffset = liningOffset;
	}

	public IFCLENGTHMEASURE getLiningOffset()
	{
		return liningOffset;
	}

	public void setThresholdOffset(IFCLENGTHMEASURE thresholdOffset)
	{
		this.thresholdOffset = thresholdOffset;
	}

	public IFCLENGTHMEASURE getThresholdOffset()
	{
		return thresholdOffset;
	}

	public void setCasingThickness(IFCPOSITIVELENGTHMEASURE casingThickness)
	{
		this.casingThickness = casingThickness;
	}

	public IFCPOSITIVELENGTHMEASURE getCasingThickness()
	{
		return casingThickness;
	}

	public void setCasingDepth(IFCPOSITIVELENGTHMEASURE casingDepth)
	{
		this.casingDepth = casingDepth;
	}

	public IFCPOSITIVELENGTHMEASURE getCasingDepth()
	{
		return casingDepth;
	}

	public void setShapeAspectStyle(IFCSHAPEASPECT shapeAspectStyle)
	{
		this.shapeAspectStyle = shapeAspectStyle;
	}

	public IFCSHAPEASPECT getShapeAspectStyle()
	{
		return shapeAspectStyle;
	}

	public void setLiningToPanelOffsetX(IFCLENGTHMEASURE liningToPanelOffsetX)
	{
		this.liningToPanelOffsetX = liningToPanelOffsetX;
	}

	public IFCLENGTHMEASURE getLiningToPanelOffsetX()
	{
		return liningToPanelOffsetX;
	}

	public void setLiningToPanelOffsetY(IFCLENGTHMEASURE liningToPanelOffsetY)
	{
		this.liningToPanelOffsetY = liningToPanelOffsetY;
	}

	public IFCLENGTHMEASURE getLiningToPanelOffsetY()
	{
		return liningToPanelOffsetY;
	}

}
