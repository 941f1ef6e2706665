/*
 * Represents one flow fitting type whose nine attributes are kept through setters inherited from
 * IFCDISTRIBUTIONFLOWELEMENTTYPE. The constructor, setAllAttributes and getAllAttributes share one
 * order: global id, owner history, name, description, applicable occurrence, property sets,
 * representation maps, tag, element type.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWFITTINGTYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE {	

	/* constructors */
	public IFCFLOWFITTINGTYPE() { }

	public IFCFLOWFITTINGTYPE(IFCGLOBALLYUNIQUEID globalid, 
					 IFCOWNERHISTORY ownerhistory, 
					 IFCLABEL name, 
					 IFCTEXT description, 
					 IFCIDENTIFIER applicableoccurrence, 
					 List<IFCPROPERTYSETDEFINITION> haspropertysets, 
					 List<IFCREPRESENTATIONMAP> representationmaps, 
					 IFCLABEL tag, 
					 IFCLABEL elementtype)
	{
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableoccurrence);
		setHasPropertySets(haspropertysets);
		setRepresentationMaps(representationmaps);
		setTag(tag);
		setElementType(elementtype);
	}

	/* public member functions  */
	
	/* setAllAttributes : 
	 * @param list
	 */
	public void setAllAttributes(List list)	{
		// The list needs at least nine elements whose types match these casts; otherwise an
		// exception stops the method after the earlier setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		setName((IFCLABEL) list.get(2));
		setDescription((IFCTEXT) list.get(3));
		setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
		// The property set and representation map lists are cast to raw List, which does not check
		// what they contain.
		setHasPropertySets((List) list.get(5));
		setRepresentationMaps((List) list.get(6));
		setTag((IFCLABEL) list.get(7));
		setElementType((IFCLABEL) list.get(8));
	}
	
	/* getAllAttributes : 
	 * @return list
	 */
	public List getAllAttributes() {
		// Returns a new 18-element list: the nine settable values, then nine inherited values that
		// setAllAttributes does not read.
		List list = new ArrayList();
		
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getApplicableOccurrence());
		list.add(getHasPropertySets());
		list.add(getRepresentationMaps());
		list.add(getTag());
		list.add(getElementType());
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getTypes());
		list.add(getReferencedBy());
		
		return list;
	}
}
