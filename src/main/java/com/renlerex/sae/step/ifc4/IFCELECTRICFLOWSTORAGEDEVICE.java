/*
 * Holds an occurrence object that adds predefinedType to the attributes inherited from
 * IFCFLOWSTORAGEDEVICE. The nine-argument constructor and setAllAttributes assign the same values
 * in one fixed order through the setters. getAllAttributes returns them at those indices and then
 * appends values from inherited getters. Because the contract is positional, reordering any one of
 * the three breaks round-tripping.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICFLOWSTORAGEDEVICE  extends IFCFLOWSTORAGEDEVICE
{
	/**
	 * Null until assigned; it sits at slot 8 in both setAllAttributes and getAllAttributes.
	 */
	protected IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType;

  /**
   * Assigns nothing, for callers that populate the object through setAllAttributes.
   */
  public IFCELECTRICFLOWSTORAGEDEVICE()
  {
  }

  public IFCELECTRICFLOWSTORAGEDEVICE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL objectType,IFCOBJECTPLACEMENT objectPlacement,IFCPRODUCTREPRESENTATION representation,IFCIDENTIFIER tag,IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType)
  {
    setGlobalId(globalId);    setOwnerHistory(ownerHistory);    setName(name);    setDescription(description);    setObjectType(objectType);    setObjectPlacement(objectPlacement);    setRepresentation(representation);    setTag(tag);    setPredefinedType(predefinedType);
  }
	@Override
	public void setAllAttributes(List list)
	{
		// Indices 0 to 8 are read in order, so a list of eight or fewer entries throws
		// IndexOutOfBoundsException, and an entry of the wrong class throws ClassCastException
		// before the remaining setters run, leaving earlier attributes already changed.
		setGlobalId((IFCGLOBALLYUNIQUEID)(list.get(0)));		setOwnerHistory((IFCOWNERHISTORY)(list.get(1)));		setName((IFCLABEL)(list.get(2)));		setDescription((IFCTEXT)(list.get(3)));		setObjectType((IFCLABEL)(list.get(4)));		setObjectPlacement((IFCOBJECTPLACEMENT)(list.get(5)));		setRepresentation((IFCPRODUCTREPRESENTATION)(list.get(6)));		setTag((IFCIDENTIFIER)(list.get(7)));		setPredefinedType((IFCELECTRICFLOWSTORAGEDEVICETYPEENUM)(list.get(8)));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attrList = new ArrayList<Object>();
		// Produces 37 entries: the first nine match the slots of setAllAttributes, and the other
		// 28 come from inherited getters that setAllAttributes ignores, so a list built here can
		// be passed back without changing it.
		attrList.add(getGlobalId());		attrList.add(getOwnerHistory());		attrList.add(getName());		attrList.add(getDescription());		attrList.add(getObjectType());		attrList.add(getObjectPlacement());		attrList.add(getRepresentation());		attrList.add(getTag());		attrList.add(getPredefinedType());		attrList.add(getHasAssignments());		attrList.add(getNests());		attrList.add(getIsNestedBy());		attrList.add(getHasContext());		attrList.add(getIsDecomposedBy());		attrList.add(getDecomposes());		attrList.add(getHasAssociations());		attrList.add(getIsDeclaredBy());		attrList.add(getDeclares());		attrList.add(getIsTypedBy());		attrList.add(getIsDefinedBy());		attrList.add(getReferencedBy());		attrList.add(getPositionedRelativeTo());		attrList.add(getReferencedInStructures());		attrList.add(getFillsVoids());		attrList.add(getConnectedTo());		attrList.add(getIsInterferedByElements());		attrList.add(getInterferesElements());		attrList.add(getHasProjections());		attrList.add(getHasOpenings());		attrList.add(getIsConnectionRealization());		attrList.add(getProvidesBoundaries());		attrList.add(getConnectedFrom());		attrList.add(getContainedInStructure());		attrList.add(getHasCoverings());		attrList.add(getHasSurfaceFeatures());		attrList.add(getHasPorts());		attrList.add(getHasControlElements());

		return attrList;
	}

  public void setPredefinedType(IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType)
  {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICFLOWSTORAGEDEVICETYPEENUM getPredefinedType()
  {
    return predefinedType;
  }


}
