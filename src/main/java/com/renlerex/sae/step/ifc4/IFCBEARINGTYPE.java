/*
 * Holds the attributes of a bearing type and converts them to and from position-ordered lists. The
 * full constructor and setAllAttributes assign the ten settable attributes in one fixed order,
 * ending with the predefined bearing kind. getAllAttributes returns those ten in the same order,
 * followed by relationship values read from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBEARINGTYPE extends IFCBUILTELEMENTTYPE  {

	protected IFCBEARINGTYPEENUM predefinedType;		

	public IFCBEARINGTYPE()
	{
		super();
	}

	/**
	 * Runs the implicit no-argument superclass constructor first, then assigns each argument
	 * through its setter in the order setAllAttributes reads them.
	 */
	public IFCBEARINGTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCBEARINGTYPEENUM predefinedType)
	{
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setApplicableOccurrence(applicableOccurrence);
		this.setHasPropertySets(hasPropertySets);
		this.setRepresentationMaps(representationMaps);
		this.setTag(tag);
		this.setElementType(elementType);
		this.setPredefinedType(predefinedType);
	}

	/**
	 * Needs at least ten elements at indices 0 to 9. A shorter list throws
	 * IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException. Extra
	 * elements are ignored, so a list from getAllAttributes can be passed back in.
	 */
	public void setAllAttributes(List l)
	{
		this.setGlobalId((IFCGLOBALLYUNIQUEID) l.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) l.get(1));
		this.setName((IFCLABEL) l.get(2));
		this.setDescription((IFCTEXT) l.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER) l.get(4));
		this.setHasPropertySets((List) l.get(5));
		this.setRepresentationMaps((List) l.get(6));
		this.setTag((IFCLABEL) l.get(7));
		this.setElementType((IFCLABEL) l.get(8));
		this.setPredefinedType((IFCBEARINGTYPEENUM) l.get(9));
	}

	/**
	 * Returns a new list of nineteen entries. Indices 0 to 9 match setAllAttributes, and indices
	 * 10 to 18 hold inherited relationship values that it does not read.
	 */
	public List getAllAttributes()
	{
		ArrayList l = new ArrayList();
		l.add(this.getGlobalId());
		l.add(this.getOwnerHistory());
		l.add(this.getName());
		l.add(this.getDescription());
		l.add(this.getApplicableOccurrence());
		l.add(this.getHasPropertySets());
		l.add(this.getRepresentationMaps());
		l.add(this.getTag());
		l.add(this.getElementType());
		l.add(this.getPredefinedType());
		l.add(this.getHasAssignments());
		l.add(this.getNests());
		l.add(this.getIsNestedBy());
		l.add(this.getHasContext());
		l.add(this.getIsDecomposedBy());
		l.add(this.getDecomposes());
		l.add(this.getHasAssociations());
		l.add(this.getTypes());
		l.add(this.getReferencedBy());
		return l;
	}

	public void setPredefinedType(IFCBEARINGTYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCBEARINGTYPEENUM getPredefinedType()
	{
		return this.predefinedType;
	}
}
