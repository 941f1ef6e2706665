package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a set of door panel related properties which are applicable to specific type instances of IfcDoor, i.e. a panel set of an IfcDoorType belongs to one (and only one) particular construction type, but not to all of its IfcDoor occurrence.
 * The shape aspect allows for a styled (by color, texture and transparency) representation item for the door panel, providing a link to the IfcSurfaceStyle entity. A different shape representation or representation item may be utilized.
 */
public class IFCDOORPANELPROPERTIES extends IFCPREDEFINEDPROPERTYSET {
	/**
	 * On optional value for the depth of the door panel. The depth value will be relative to the default door panel locating position.
	 */
	protected IFCPOSITIVELENGTHMEASURE panelDepth;
	/**
	 * An optional value for the operation mode of the door panel.
	 */
	protected IFCDOORPANELOPERATIONENUM panelOperation;
	/**
	 * An optional value for the width ratio of the door panel. A ratio between 0 and 1 must be given as a real value. The ratio defines the width of the door relative to the lining size, subtracted by the casing thickness and offset dimensions, if any. A ratio of 0 indicates that the door panel may take any size, depending on application requirements. A ratio of 1.0 indicates that the door panel is of the same size as the door opening.
	 */
	protected IFCNORMALISEDRATIOMEASURE panelWidth;
	/**
	 * An optional value for a possible off-center postions of a single door panel.
	 */
	protected IFCDOORPANELPOSITIONENUM panelPosition;
	/**
	 * An optional value defining the shape aspect for the external style appearance of the door panel. The shape aspect definition holds the related representation and can be utilized to assign different materials to the parts of the representation (e.g. glass material to a transparency set for 'Glass' and another material to the wood frame for 'Wood').
	 */
	protected IFCSHAPEASPECT shapeAspectStyle;


	/**
	 * Leaves all attributes null until they are set, for example through setAllAttributes.
	 */
	public IFCDOORPANELPROPERTIES() {

	}

	/**
	 * Argument order equals the index order read by setAllAttributes, indices 0 to 8. A null
	 * argument leaves that optional value absent.
	 */
	public IFCDOORPANELPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCPOSITIVELENGTHMEASURE panelDepth, IFCDOORPANELOPERATIONENUM panelOperation, IFCNORMALISEDRATIOMEASURE panelWidth, IFCDOORPANELPOSITIONENUM panelPosition, IFCSHAPEASPECT shapeAspectStyle)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setPanelDepth(panelDepth);
		setPanelOperation(panelOperation);
		setPanelWidth(panelWidth);
		setPanelPosition(panelPosition);
		setShapeAspectStyle(shapeAspectStyle);
	}

    /**
	 * Sets all attributes in the correct order.
	 *
	 * @param attributes the list of all attributes
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		// Positions are fixed: 0 to 3 are the root attributes and 4 to 8 the panel values. A list
		// shorter than nine entries throws IndexOutOfBoundsException, a wrongly typed entry throws
		// ClassCastException, and a null entry clears that value. Entries past index 8 are
		// ignored.
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setPanelDepth((IFCPOSITIVELENGTHMEASURE)attributes.get(4));
		// Indices 5 and 7 hold shared enumeration constants, not measures, so swapping them fails
		// the cast.
		setPanelOperation((IFCDOORPANELOPERATIONENUM)attributes.get(5));
		setPanelWidth((IFCNORMALISEDRATIOMEASURE)attributes.get(6));
		setPanelPosition((IFCDOORPANELPOSITIONENUM)attributes.get(7));
		setShapeAspectStyle((IFCSHAPEASPECT)attributes.get(8));
	}

	/**
	 * Gets all attributes in the correct order.
	 *
	 * @return the list of attributes
	 */
	@Override
	public List getAllAttributes()
	{
		// Returns 14 entries: the nine explicit values at indices 0 to 8, then five inverse
		// relations. Passing the result to setAllAttributes restores only the explicit values.
		List allAttributes = new ArrayList();
		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getPanelDepth());
		allAttributes.add(getPanelOperation());
		allAttributes.add(getPanelWidth());
		allAttributes.add(getPanelPosition());
		allAttributes.add(getShapeAspectStyle());
		allAttributes.add(getHasContext());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getDefinesType());
		allAttributes.add(getIsDefinedBy());
		allAttributes.add(getDefinesOccurrence());
		return allAttributes;
	}

	/**
	 * Setters store the given reference unchanged and unchecked; null marks the optional value as
	 * absent.
	 */
	public void setPanelDepth(IFCPOSITIVELENGTHMEASURE panelDepth)
	{
		this.panelDepth = panelDepth;
	}

	public IFCPOSITIVELENGTHMEASURE getPanelDepth()
	{
		return panelDepth;
	}

	public void setPanelOperation(IFCDOORPANELOPERATIONENUM panelOperation)
	{
		this.panelOperation = panelOperation;
	}

	public IFCDOORPANELOPERATIONENUM getPanelOperation()
	{
		return panelOperation;
	}

	public void setPanelWidth(IFCNORMALISEDRATIOMEASURE panelWidth)
	{
		this.panelWidth = panelWidth;
	}

	public IFCNORMALISEDRATIOMEASURE getPanelWidth()
	{
		return panelWidth;
	}

	public void setPanelPosition(IFCDOORPANELPOSITIONENUM panelPosition)
	{
		this.panelPosition = panelPosition;
	}

	public IFCDOORPANELPOSITIONENUM getPanelPosition()
	{
		return panelPosition;
	}

	public void setShapeAspectStyle(IFCSHAPEASPECT shapeAspectStyle)
	{
		this.shapeAspectStyle = shapeAspectStyle;
	}

	public IFCSHAPEASPECT getShapeAspectStyle()
	{
		return shapeAspectStyle;
	}

}
