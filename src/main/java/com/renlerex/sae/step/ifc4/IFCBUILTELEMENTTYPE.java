/*
 * Carries the nine explicit attributes of a built element type on top of IFCELEMENTTYPE and
 * converts them to and from positional lists. The constructor, setAllAttributes and the first nine
 * entries of getAllAttributes all share one attribute order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBUILTELEMENTTYPE extends IFCELEMENTTYPE {

	public IFCBUILTELEMENTTYPE() {
		super();
	}

	public IFCBUILTELEMENTTYPE(IFCGLOBALLYUNIQUEID globalid,
			IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description,
			IFCIDENTIFIER applicableoccurrence, List<IFCPROPERTYSETDEFINITION> ifcpropertysetdefinition,
			List<IFCREPRESENTATIONMAP> ifcrepresentationmap, IFCLABEL tag, IFCLABEL elementtype) {
		setGlobalId(globalid);
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);

		setApplicableOccurrence(applicableoccurrence);
		setHasPropertySets(ifcpropertysetdefinition);
		setRepresentationMaps(ifcrepresentationmap);
		setTag(tag);
		setElementType(elementtype);


	}

	/**
	 * Indices 5 and 6 are cast only to List, because generic element types are erased at runtime,
	 * so a list holding other element types passes here and fails only when an element is later
	 * read as the declared type. Unlike in IFCBUILTELEMENT, the tag at index 7 is an IFCLABEL.
	 */
	public void setAllAttributes(List attribs) {
		setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
		setName((IFCLABEL) attribs.get(2));
		setDescription((IFCTEXT) attribs.get(3));

		setApplicableOccurrence((IFCIDENTIFIER) attribs.get(4));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attribs.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attribs.get(6));
		setTag((IFCLABEL) attribs.get(7));
		setElementType((IFCLABEL) attribs.get(8));


	}

	/**
	 * Returns 18 entries: the nine settable values at 0 to 8, then nine relationship collections
	 * at 9 to 17.
	 */
	public List getAllAttributes() {
		ArrayList attribs = new ArrayList();
		attribs.add(this.getGlobalId());
		attribs.add(this.getOwnerHistory());
		attribs.add(this.getName());
		attribs.add(this.getDescription());

		attribs.add(this.getApplicableOccurrence());
		attribs.add(this.getHasPropertySets());
		attribs.add(this.getRepresentationMaps());
		attribs.add(this.getTag());
		attribs.add(this.getElementType());
		attribs.add(this.getHasAssignments());
		attribs.add(this.getNests());
		attribs.add(this.getIsNestedBy());
		attribs.add(this.getHasContext());
		attribs.add(this.getIsDecomposedBy());
		attribs.add(this.getDecomposes());
		attribs.add(this.getHasAssociations());
		attribs.add(this.getTypes());
		attribs.add(this.getReferencedBy());


		return attribs;
	}
}
