/*
 * Holds a type object that adds predefinedType to the attributes inherited from
 * IFCFLOWCONTROLLERTYPE. The ten-argument constructor and setAllAttributes assign the same ten
 * values in the same order. getAllAttributes returns those ten first and then appends nine values
 * from inherited getters, so slot positions must stay aligned across all three.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICDISTRIBUTIONBOARDTYPE  extends IFCFLOWCONTROLLERTYPE
{
	protected IFCELECTRICDISTRIBUTIONBOARDTYPEENUM predefinedType;

  /**
   * Leaves predefinedType and all inherited attributes unset until setAllAttributes or the setters
   * run.
   */
  public IFCELECTRICDISTRIBUTIONBOARDTYPE()
  {
  }

  public IFCELECTRICDISTRIBUTIONBOARDTYPE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCIDENTIFIER applicableOccurrence,List<IFCPROPERTYSETDEFINITION> hasPropertySets,List<IFCREPRESENTATIONMAP> representationMaps,IFCLABEL tag,IFCLABEL elementType,IFCELECTRICDISTRIBUTIONBOARDTYPEENUM predefinedType)
  {
    setGlobalId(globalId);    setOwnerHistory(ownerHistory);    setName(name);    setDescription(description);    setApplicableOccurrence(applicableOccurrence);    setHasPropertySets(hasPropertySets);    setRepresentationMaps(representationMaps);    setTag(tag);    setElementType(elementType);    setPredefinedType(predefinedType);
  }
	@Override
	public void setAllAttributes(List list)
	{
		// Needs at least ten entries, since slot 9 is read; the List casts for slots 5 and 6 are
		// unchecked, so a list with the wrong element type passes here and fails only when its
		// elements are used.
		setGlobalId((IFCGLOBALLYUNIQUEID)(list.get(0)));		setOwnerHistory((IFCOWNERHISTORY)(list.get(1)));		setName((IFCLABEL)(list.get(2)));		setDescription((IFCTEXT)(list.get(3)));		setApplicableOccurrence((IFCIDENTIFIER)(list.get(4)));		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)(list.get(5)));		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)(list.get(6)));		setTag((IFCLABEL)(list.get(7)));		setElementType((IFCLABEL)(list.get(8)));		setPredefinedType((IFCELECTRICDISTRIBUTIONBOARDTYPEENUM)(list.get(9)));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attrList = new ArrayList<Object>();
		// Yields 19 entries: indices 0 to 9 line up with setAllAttributes, and indices 10 to 18
		// come from inherited getters that setAllAttributes never assigns.
		attrList.add(getGlobalId());		attrList.add(getOwnerHistory());		attrList.add(getName());		attrList.add(getDescription());		attrList.add(getApplicableOccurrence());		attrList.add(getHasPropertySets());		attrList.add(getRepresentationMaps());		attrList.add(getTag());		attrList.add(getElementType());		attrList.add(getPredefinedType());		attrList.add(getHasAssignments());		attrList.add(getNests());		attrList.add(getIsNestedBy());		attrList.add(getHasContext());		attrList.add(getIsDecomposedBy());		attrList.add(getDecomposes());		attrList.add(getHasAssociations());		attrList.add(getTypes());		attrList.add(getReferencedBy());

		return attrList;
	}

  public void setPredefinedType(IFCELECTRICDISTRIBUTIONBOARDTYPEENUM predefinedType)
  {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICDISTRIBUTIONBOARDTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }


}
