/*
 * Holds a type object that adds predefinedType to the attributes inherited from
 * IFCFLOWTERMINALTYPE. Values come in through the full constructor or through setAllAttributes,
 * which reads ten positional slots. getAllAttributes returns them in the same order and then
 * appends nine values from inherited getters, so the slot index is the contract that all three
 * must keep in step.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICAPPLIANCETYPE  extends IFCFLOWTERMINALTYPE
{
	protected IFCELECTRICAPPLIANCETYPEENUM predefinedType;

  /**
   * Leaves every attribute unset, predefinedType included, so a caller can fill it later with
   * setAllAttributes.
   */
  public IFCELECTRICAPPLIANCETYPE()
  {
  }

  public IFCELECTRICAPPLIANCETYPE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCIDENTIFIER applicableOccurrence,List<IFCPROPERTYSETDEFINITION> hasPropertySets,List<IFCREPRESENTATIONMAP> representationMaps,IFCLABEL tag,IFCLABEL elementType,IFCELECTRICAPPLIANCETYPEENUM predefinedType)
  {
    setGlobalId(globalId);    setOwnerHistory(ownerHistory);    setName(name);    setDescription(description);    setApplicableOccurrence(applicableOccurrence);    setHasPropertySets(hasPropertySets);    setRepresentationMaps(representationMaps);    setTag(tag);    setElementType(elementType);    setPredefinedType(predefinedType);
  }
	@Override
	public void setAllAttributes(List list)
	{
		// Slots 0 to 9 are cast in order, so a list shorter than ten throws
		// IndexOutOfBoundsException and a mismatched slot throws ClassCastException; the two List
		// casts are unchecked, so element types are not verified here.
		setGlobalId((IFCGLOBALLYUNIQUEID)(list.get(0)));		setOwnerHistory((IFCOWNERHISTORY)(list.get(1)));		setName((IFCLABEL)(list.get(2)));		setDescription((IFCTEXT)(list.get(3)));		setApplicableOccurrence((IFCIDENTIFIER)(list.get(4)));		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)(list.get(5)));		setRepresentationMaps((List<IFCREPRESENTATIONMAP>)(list.get(6)));		setTag((IFCLABEL)(list.get(7)));		setElementType((IFCLABEL)(list.get(8)));		setPredefinedType((IFCELECTRICAPPLIANCETYPEENUM)(list.get(9)));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attrList = new ArrayList<Object>();
		// Yields 19 entries: indices 0 to 9 match the slots setAllAttributes reads, and indices 10
		// to 18 come from getters it never sets.
		attrList.add(getGlobalId());		attrList.add(getOwnerHistory());		attrList.add(getName());		attrList.add(getDescription());		attrList.add(getApplicableOccurrence());		attrList.add(getHasPropertySets());		attrList.add(getRepresentationMaps());		attrList.add(getTag());		attrList.add(getElementType());		attrList.add(getPredefinedType());		attrList.add(getHasAssignments());		attrList.add(getNests());		attrList.add(getIsNestedBy());		attrList.add(getHasContext());		attrList.add(getIsDecomposedBy());		attrList.add(getDecomposes());		attrList.add(getHasAssociations());		attrList.add(getTypes());		attrList.add(getReferencedBy());

		return attrList;
	}

  public void setPredefinedType(IFCELECTRICAPPLIANCETYPEENUM predefinedType)
  {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICAPPLIANCETYPEENUM getPredefinedType()
  {
    return predefinedType;
  }


}
