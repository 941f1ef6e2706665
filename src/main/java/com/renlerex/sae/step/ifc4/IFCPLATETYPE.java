package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The plate type defines standard properties and standard definitions for a set of plate
 *  occurrences.
 * 
 * The predefined plate types in IfcPlateTypeEnum comprise BASE_PLATE, COVER_PLATE, 
 * CURTAIN_PANEL, FLANGE_PLATE, GUSSET_PLATE, SHEET, SPLICE_PLATE, STIFFENER_PLATE, 
 * WEB_PLATE, USERDEFINED and NOTDEFINED.
 */
public class IFCPLATETYPE extends IFCBUILTELEMENTTYPE 
{

	protected IFCPLATETYPEENUM predefinedType;

	/**
	 * Default constructor for IFCPLATETYPE
	 */
	public IFCPLATETYPE()
	{
		super();
	}

	/**
	 * Constructor for IFCPLATETYPE
	 * 
	 * 
	 * @param globalId
	 * @param ownerHistory
	 * @param name
	 * @param description
	 * @param applicableOccurrence
	 * @param hasPropertySets
	 * @param representationMaps
	 * @param tag
	 * @param elementType
	 * @param predefinedType
	 */
	public IFCPLATETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, 
			IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, 
			List<IFCPROPERTYSETDEFINITION> hasPropertySets, 
			List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, 
			IFCPLATETYPEENUM predefinedType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setElementType(elementType);
		setPredefinedType(predefinedType);
	}

	/**
	 * Reads ten explicit attributes at indices 0 to 9. A shorter list throws
	 * IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List list)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		setName((IFCLABEL)list.get(2));
		setDescription((IFCTEXT)list.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
		// The raw List cast checks only that the entry is a List, not the types of its elements.
		setHasPropertySets((List)list.get(5));
		setRepresentationMaps((List)list.get(6));
		setTag((IFCLABEL)list.get(7));
		setElementType((IFCLABEL)list.get(8));
		setPredefinedType((IFCPLATETYPEENUM)list.get(9));
	}
	
	/**
	 * The ten explicit attributes come first, in the setAllAttributes order, followed by nine
	 * inverse relations, for 19 entries in all.
	 */
	public List getAllAttributes()
	{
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
		list.add(getPredefinedType());
		// Inverse relations start here, and setAllAttributes does not restore them.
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
	public void setPredefinedType(IFCPLATETYPEENUM predefinedType)
	{
		this.predefinedType = predefinedType;
	}

	public IFCPLATETYPEENUM getPredefinedType()
	{
		return predefinedType;
	}

}
