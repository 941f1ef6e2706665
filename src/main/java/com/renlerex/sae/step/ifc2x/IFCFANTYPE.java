/*
 * Represents a fan type. It adds a predefined kind to the identity, naming, property-set,
 * representation-map, tag and element-type values kept by its parent types. The constructor and
 * setAllAttributes fill those ten values in one fixed order, and getAllAttributes returns them in
 * that order followed by five relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFANTYPE extends com.renlerex.sae.step.ifc2x.IFCFLOWMOVINGDEVICETYPE
{ 
	protected IFCFANTYPEENUM predefinedType;


	public IFCFANTYPE()
	 { 
	 }

	 public IFCFANTYPE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL applicableOccurrence,IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,IFCREPRESENTATIONMAP_VECTOR representationMaps,IFCLABEL tag,IFCLABEL elementType,IFCFANTYPEENUM predefinedType)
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
	  * Reads slots 0 to 9: global id, owner history, name, description, applicable occurrence,
	  * property sets, representation maps, tag, element type, then predefined type.
	  */
	 public void setAllAttributes(List attributes)
	 { 
		 this.setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		 this.setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		 this.setName((IFCLABEL)attributes.get(2));
		 this.setDescription((IFCTEXT)attributes.get(3));
		 this.setApplicableOccurrence((IFCLABEL)attributes.get(4));
		 this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)attributes.get(5));
		 this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)attributes.get(6));
		 this.setTag((IFCLABEL)attributes.get(7));
		 this.setElementType((IFCLABEL)attributes.get(8));
		 this.setPredefinedType((IFCFANTYPEENUM)attributes.get(9));
	 }

	 /**
	  * The first ten entries match the slots setAllAttributes reads, so this list can be passed
	  * back there. Slots 10 to 14 hold assignments, decomposed-by, decomposes, associations and
	  * object-type-of, which setAllAttributes does not read.
	  */
	 public List getAllAttributes()
	 { 
		 List attributes = new ArrayList();
		 attributes.add(this.getGlobalId());
		 attributes.add(this.getOwnerHistory());
		 attributes.add(this.getName());
		 attributes.add(this.getDescription());
		 attributes.add(this.getApplicableOccurrence());
		 attributes.add(this.getHasPropertySets());
		 attributes.add(this.getRepresentationMaps());
		 attributes.add(this.getTag());
		 attributes.add(this.getElementType());
		 attributes.add(this.getPredefinedType());
		 attributes.add(this.getHasAssignments());
		 attributes.add(this.getIsDecomposedBy());
		 attributes.add(this.getDecomposes());
		 attributes.add(this.getHasAssociations());
		 attributes.add(this.getObjectTypeOf());
		 return attributes;
	 }





	 /**
	  * This is the only value the subclass adds to its parents' fields, and it is null until set.
	  */
	 public void setPredefinedType(IFCFANTYPEENUM predefinedType)
	 { 
		 this.predefinedType = predefinedType;
	 }
	 public IFCFANTYPEENUM getPredefinedType()
	 { 
		 return this.predefinedType;
	 }


}
