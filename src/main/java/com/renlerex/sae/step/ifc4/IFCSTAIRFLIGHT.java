/*
 * Carries the attributes of one stair flight and maps them to and from ordered lists. Eight
 * attributes are inherited. This class adds five fields: riser count, tread count, riser height,
 * tread length and predefined type. The full constructor and setAllAttributes assign all thirteen
 * in the same order. getAllAttributes returns those thirteen at the same positions, followed by 26
 * inherited relationship values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *	An exported entity representing IFC element IFCSTAIRFLIGHT.
 */
public class IFCSTAIRFLIGHT extends IFCBUILTELEMENT {
	/**
	 * These five fields start as null with the no-argument constructor. Their setters store any
	 * value passed, including null, without checking it.
	 */
	protected IFCINTEGER  numberOfRisers;
	protected IFCINTEGER  numberOfTreads;
	protected IFCPOSITIVELENGTHMEASURE  riserHeight;
	protected IFCPOSITIVELENGTHMEASURE  treadLength;
	protected IFCSTAIRFLIGHTTYPEENUM  predefinedType;


	public IFCSTAIRFLIGHT() {}
	/**
	 * Assignment goes through the setters, so a subclass that overrides one of them also changes
	 * what this constructor does.
	 */
	public IFCSTAIRFLIGHT(IFCGLOBALLYUNIQUEID globalId,
			IFCOWNERHISTORY ownerHistory,
			IFCLABEL name,
			IFCTEXT description,
			IFCLABEL objectType,
			IFCOBJECTPLACEMENT objectPlacement,
			IFCPRODUCTREPRESENTATION representation,
			IFCIDENTIFIER tag,
			IFCINTEGER numberOfRisers,
			IFCINTEGER numberOfTreads,
			IFCPOSITIVELENGTHMEASURE riserHeight,
			IFCPOSITIVELENGTHMEASURE treadLength,
			IFCSTAIRFLIGHTTYPEENUM predefinedType) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setNumberOfRisers(numberOfRisers);
		setNumberOfTreads(numberOfTreads);
		setRiserHeight(riserHeight);
		setTreadLength(treadLength);
		setPredefinedType(predefinedType);
	}

	/**
	 * For a thirteen-entry list, index 8 becomes numberOfRisers, 9 numberOfTreads, 10 riserHeight,
	 * 11 treadLength and 12 predefinedType. Indices 0 to 7 fill the inherited attributes. A list
	 * of twelve entries throws IndexOutOfBoundsException at index 12, after the other twelve
	 * setters have already run. A wrong-typed entry throws ClassCastException at its cast.
	 */
	public void setAllAttributes(List list) {
		setGlobalId((IFCGLOBALLYUNIQUEID  ) list.get(0));
		setOwnerHistory((IFCOWNERHISTORY  ) list.get(1));
		setName((IFCLABEL  ) list.get(2));
		setDescription((IFCTEXT  ) list.get(3));
		setObjectType((IFCLABEL  ) list.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT  ) list.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION  ) list.get(6));
		setTag((IFCIDENTIFIER  ) list.get(7));
		setNumberOfRisers((IFCINTEGER  ) list.get(8));
		setNumberOfTreads((IFCINTEGER  ) list.get(9));
		setRiserHeight((IFCPOSITIVELENGTHMEASURE  ) list.get(10));
		setTreadLength((IFCPOSITIVELENGTHMEASURE  ) list.get(11));
		setPredefinedType((IFCSTAIRFLIGHTTYPEENUM  ) list.get(12));
	}


	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getObjectPlacement());
		list.add(getRepresentation());
		list.add(getTag());
		list.add(getNumberOfRisers());
		list.add(getNumberOfTreads());
		list.add(getRiserHeight());
		list.add(getTreadLength());
		list.add(getPredefinedType());
		// The inherited values start at index 13 and run to index 38, 39 entries in all;
		// setAllAttributes reads none of these positions.
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDeclaredBy());
		list.add(getDeclares());
		list.add(getIsTypedBy());
		list.add(getIsDefinedBy());
		list.add(getReferencedBy());
		list.add(getPositionedRelativeTo());
		list.add(getReferencedInStructures());
		list.add(getFillsVoids());
		list.add(getConnectedTo());
		list.add(getIsInterferedByElements());
		list.add(getInterferesElements());
		list.add(getHasProjections());
		list.add(getHasOpenings());
		list.add(getIsConnectionRealization());
		list.add(getProvidesBoundaries());
		list.add(getConnectedFrom());
		list.add(getContainedInStructure());
		list.add(getHasCoverings());
		list.add(getHasSurfaceFeatures());
		return list;
	}


	/**
	 * Riser count and riser height are stored separately, and nothing here derives one from
	 * another or keeps them consistent.
	 */
	public void setNumberOfRisers(IFCINTEGER  attribute) {numberOfRisers = attribute;}
	public IFCINTEGER   getNumberOfRisers() {return numberOfRisers;}
	public void setNumberOfTreads(IFCINTEGER  attribute) {numberOfTreads = attribute;}
	public IFCINTEGER   getNumberOfTreads() {return numberOfTreads;}
	public void setRiserHeight(IFCPOSITIVELENGTHMEASURE  attribute) {riserHeight = attribute;}
	public IFCPOSITIVELENGTHMEASURE   getRiserHeight() {return riserHeight;}
	public void setTreadLength(IFCPOSITIVELENGTHMEASURE  attribute) {treadLength = attribute;}
	public IFCPOSITIVELENGTHMEASURE   getTreadLength() {return treadLength;}
	public void setPredefinedType(IFCSTAIRFLIGHTTYPEENUM  attribute) {predefinedType = attribute;}
	public IFCSTAIRFLIGHTTYPEENUM   getPredefinedType() {return predefinedType;}
}
