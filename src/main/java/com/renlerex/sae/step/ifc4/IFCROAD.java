/*
 * Holds a road object's attribute values and converts between them and a flat positional list. The
 * ten-argument constructor and setAllAttributes fill the same values in the same order, using
 * inherited setters plus setPredefinedType. getAllAttributes returns those ten values at the same
 * positions, followed by nineteen relationship values read from inherited getters. Because the
 * first ten positions line up, passing the output of getAllAttributes back into setAllAttributes
 * restores the same ten values, and the trailing entries are ignored.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCROAD extends IFCFACILITY
{
    /**
     * The only field declared here; every other value lives in the superclass chain and is reached
     * through inherited setters and getters.
     */
    protected IFCROADTYPEENUM predefinedType;

    /**
     * Leaves every value unset so that setAllAttributes can fill them afterwards.
     */
    public IFCROAD() {}

    public IFCROAD(IFCGLOBALLYUNIQUEID p_globalId,
        IFCOWNERHISTORY p_ownerHistory,
        IFCLABEL p_name,
        IFCTEXT p_description,
        IFCLABEL p_objectType,
        IFCOBJECTPLACEMENT p_objectPlacement,
        IFCPRODUCTREPRESENTATION p_representation,
        IFCLABEL p_longName,
        IFCELEMENTCOMPOSITIONENUM p_compositionType,
        IFCROADTYPEENUM p_predefinedType)
    {
        setGlobalId(p_globalId);
        setOwnerHistory(p_ownerHistory);
        setName(p_name);
        setDescription(p_description);
        setObjectType(p_objectType);
        setObjectPlacement(p_objectPlacement);
        setRepresentation(p_representation);
        setLongName(p_longName);
        setCompositionType(p_compositionType);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(List p_attributes)
    {
        // Reads positions 0 to 9 strictly by index. A list shorter than ten entries throws
        // IndexOutOfBoundsException. An entry of the wrong type throws ClassCastException at its
        // cast, after the setters for the earlier positions have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID)p_attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_attributes.get(1));
        setName((IFCLABEL)p_attributes.get(2));
        setDescription((IFCTEXT)p_attributes.get(3));
        setObjectType((IFCLABEL)p_attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)p_attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)p_attributes.get(6));
        setLongName((IFCLABEL)p_attributes.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM)p_attributes.get(8));
        setPredefinedType((IFCROADTYPEENUM)p_attributes.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // Builds a new list of 29 entries on each call; null attributes are added as null, so
        // positions never shift.
        ArrayList attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getLongName());
        attributes.add(getCompositionType());
        attributes.add(getPredefinedType());
        // From index 10 on come the relationship values, which setAllAttributes never reads.
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        attributes.add(getContainsElements());
        attributes.add(getServicedBySystems());
        attributes.add(getReferencesElements());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        return attributes;
    }

    public void setPredefinedType(IFCROADTYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCROADTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
