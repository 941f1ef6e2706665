package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Actuator type definition. Its only own attribute is the predefined type.
 */
public class IFCACTUATORTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE {

	protected IFCACTUATORTYPEENUM predefinedType;


	public IFCACTUATORTYPE() {
	}

	/**
	 * list holds the property sets and list1 the representation maps; they are passed to the
	 * setters unchanged. Unlike IFCACTUATOR, Tag here is an IFCLABEL.
	 */
	public IFCACTUATORTYPE(IFCGLOBALLYUNIQUEID ifcgloballyuniqueid, IFCOWNERHISTORY ifcownerhistory, IFCLABEL ifclabel, IFCTEXT ifctext, IFCIDENTIFIER ifcidentifier, List<IFCPROPERTYSETDEFINITION> list, List<IFCREPRESENTATIONMAP> list1, IFCLABEL ifclabel1, IFCLABEL ifclabel2, IFCACTUATORTYPEENUM ifcactuatortypeenum) {
		this.setGlobalId(ifcgloballyuniqueid);
		this.setOwnerHistory(ifcownerhistory);
		this.setName(ifclabel);
		this.setDescription(ifctext);
		this.setApplicableOccurrence(ifcidentifier);
		this.setHasPropertySets(list);
		this.setRepresentationMaps(list1);
		this.setTag(ifclabel1);
		this.setElementType(ifclabel2);
		this.setPredefinedType(ifcactuatortypeenum);
	}


	/**
	 * Needs at least ten entries. Entries 5 and 6 are cast to raw List, so their element types are
	 * not checked here. A wrong element surfaces only when that element is read as its declared
	 * type.
	 */
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		this.setName((IFCLABEL)list.get(2));
		this.setDescription((IFCTEXT)list.get(3));
		this.setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
		this.setHasPropertySets((List)list.get(5));
		this.setRepresentationMaps((List)list.get(6));
		this.setTag((IFCLABEL)list.get(7));
		this.setElementType((IFCLABEL)list.get(8));
		this.setPredefinedType((IFCACTUATORTYPEENUM)list.get(9));
	}

	/**
	 * Entries 0 to 9 mirror setAllAttributes. Types and ReferencedBy follow as inverse lists.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getApplicableOccurrence());
		list.add(this.getHasPropertySets());
		list.add(this.getRepresentationMaps());
		list.add(this.getTag());
		list.add(this.getElementType());
		list.add(this.getPredefinedType());
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getTypes());
		list.add(this.getReferencedBy());
		return list;
	}


	public void setPredefinedType(IFCACTUATORTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}

	public IFCACTUATORTYPEENUM getPredefinedType() {
		return this.predefinedType;
	}


}
