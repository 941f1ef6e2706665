/*
 * Holds a boiler occurrence: identity, placement, representation and tag, plus a predefined kind
 * from the boiler enumeration. The full constructor and setAllAttributes assign these nine
 * attributes in one fixed order. getAllAttributes returns the nine, followed by inherited
 * relationship values covering assignments, nesting, decomposition, containment, connections,
 * openings, coverings and ports.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOILER extends IFCENERGYCONVERSIONDEVICE  {

	protected IFCBOILERTYPEENUM predefinedType;		

	public IFCBOILER()
	{
		super();
	}

	/**
	 * The tag here is an identifier, not a label as in the boiler type class, so callers must pass
	 * that type.
	 */
	public IFCBOILER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCBOILERTYPEENUM predefinedType)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setObjectType(objectType);
		this.setObjectPlacement(objectPlacement);
		this.setRepresentation(representation);
		this.setTag(tag);
		this.setPredefinedType(predefinedType);
	}

	/**
	 * Needs at least nine elements, read from indices 0 to 8. A missing index throws
	 * IndexOutOfBoundsException, and a mismatched element throws ClassCastException.
	 */
	public void setAllAttributes(List l)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID) l.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) l.get(1));
		this.setName((IFCLABEL) l.get(2));
		this.setDescription((IFCTEXT) l.get(3));
		this.setObjectType((IFCLABEL) l.get(4));
		this.setObjectPlacement((IFCOBJECTPLACEMENT) l.get(5));
		this.setRepresentation((IFCPRODUCTREPRESENTATION) l.get(6));
		this.setTag((IFCIDENTIFIER) l.get(7));
		this.setPredefinedType((IFCBOILERTYPEENUM) l.get(8));
	}

	/**
	 * Returns 37 entries; setAllAttributes reads back only the first nine, at indices 0 to 8.
	 */
	public List getAllAttributes()
	{
		ArrayList l = new ArrayList();
		l.add(this.getGlobalId());
		l.add(this.getOwnerHistory());
		l.add(this.getName());
		l.add(this.getDescription());
		l.add(this.getObjectType());
		l.add(this.getObjectPlacement());
		l.add(this.getRepresentation());
		l.add(this.getTag());
		l.add(this.getPredefinedType());
		// From here on every entry is an inherited relationship value that setAllAttributes does
		// not read.
		l.add(this.getHasAssignments());
		l.add(this.getNests());
		l.add(this.getIsNestedBy());
		l.add(this.getHasContext());
		l.add(this.getIsDecomposedBy());
		l.add(this.getDecomposes());
		l.add(this.getHasAssociations());
		l.add(this.getIsDeclaredBy());
		l.add(this.getDeclares());
		l.add(this.getIsTypedBy());
		l.add(this.getIsDefinedBy());
		l.add(this.getReferencedBy());
		l.add(this.getPositionedRelativeTo());
		l.add(this.getReferencedInStructures());
		l.add(this.getFillsVoids());
		l.add(this.getConnectedTo());
		l.add(this.getIsInterferedByElements());
		l.add(this.getInterferesElements());
		l.add(this.getHasProjections());
		l.add(this.getHasOpenings());
		l.add(this.getIsConnectionRealization());
		l.add(this.getProvidesBoundaries());
		l.add(this.getConnectedFrom());
		l.add(this.getContainedInStructure());
		l.add(this.getHasCoverings());
		l.add(this.getHasSurfaceFeatures());
		l.add(this.getHasPorts());
		l.add(this.getHasControlElements());
		return l;
	}

	public void setPredefinedType(IFCBOILERTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCBOILERTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
