/*
 * Represents an alignment cant element: a linear element with the seven standard product
 * attributes plus a rail head distance. The constructor and setAllAttributes set the same eight
 * values in the same order. getAllAttributes returns those eight followed by fourteen inverse
 * relationship lists obtained from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTCANT extends IFCLINEARELEMENT
{
    protected IFCPOSITIVELENGTHMEASURE railHeadDistance;
    
    public IFCALIGNMENTCANT()
    {
    }

    /**
     * Every argument goes through its setter, so the result matches an object filled by
     * setAllAttributes with the same eight values.
     */
    public IFCALIGNMENTCANT(IFCGLOBALLYUNIQUEID pGlobalId, IFCOWNERHISTORY pOwnerHistory,
    		IFCLABEL pName, IFCTEXT pDescription, IFCLABEL pObjectType,
    		IFCOBJECTPLACEMENT pObjectPlacement, IFCPRODUCTREPRESENTATION pRepresentation,
    		IFCPOSITIVELENGTHMEASURE pRailHeadDistance)
    {
        setGlobalId(pGlobalId);
        setOwnerHistory(pOwnerHistory);
        setName(pName);
        setDescription(pDescription);
        setObjectType(pObjectType);
        setObjectPlacement(pObjectPlacement);
        setRepresentation(pRepresentation);
        setRailHeadDistance(pRailHeadDistance);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	// Indices 0 to 6 are the inherited product attributes and index 7 is the rail head
    	// distance. The list must have at least eight entries of matching types, or an exception
    	// is thrown.
    	setGlobalId((IFCGLOBALLYUNIQUEID)pAttributeList.get(0));
    	setOwnerHistory((IFCOWNERHISTORY)pAttributeList.get(1));
    	setName((IFCLABEL)pAttributeList.get(2));
    	setDescription((IFCTEXT)pAttributeList.get(3));
    	setObjectType((IFCLABEL)pAttributeList.get(4));
    	setObjectPlacement((IFCOBJECTPLACEMENT)pAttributeList.get(5));
    	setRepresentation((IFCPRODUCTREPRESENTATION)pAttributeList.get(6));
    	setRailHeadDistance((IFCPOSITIVELENGTHMEASURE)pAttributeList.get(7));
	}

    @Override
    public List getAllAttributes()
    {
        // Produces 22 entries in total. The rail head distance sits at index 7, and the inverse
        // lists run from index 8 to 21, starting with assignments and ending with
        // referenced-in-structures.
        List lst = new ArrayList();
        lst.add(getGlobalId());
        lst.add(getOwnerHistory());
        lst.add(getName());
        lst.add(getDescription());
        lst.add(getObjectType());
        lst.add(getObjectPlacement());
        lst.add(getRepresentation());
        // Unlike the segment classes, no layer-assignment or styled-by-item entries follow; the
        // inverse lists come straight after this value.
        lst.add(getRailHeadDistance());
        // Inverse
        lst.add(getHasAssignments());
        lst.add(getNests());
        lst.add(getIsNestedBy());
        lst.add(getHasContext());
        lst.add(getIsDecomposedBy());
        lst.add(getDecomposes());
        lst.add(getHasAssociations());
        lst.add(getIsDeclaredBy());
        lst.add(getDeclares());
        lst.add(getIsTypedBy());
        lst.add(getIsDefinedBy());
        lst.add(getReferencedBy());
        lst.add(getPositionedRelativeTo());
        lst.add(getReferencedInStructures());
        return lst;
    }
    
    public void setRailHeadDistance(IFCPOSITIVELENGTHMEASURE pRailHeadDistance)
	{
		railHeadDistance = pRailHeadDistance;
	}

	public IFCPOSITIVELENGTHMEASURE getRailHeadDistance()
	{
		return railHeadDistance;
	}
}
