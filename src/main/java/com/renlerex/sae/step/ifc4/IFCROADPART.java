/*
 * Holds a road part's attribute values and converts between them and a flat positional list. It
 * works like IFCROAD, but a usage type at position 9 pushes the predefined type to position 10.
 * The constructor, setAllAttributes and the first eleven entries of getAllAttributes all use this
 * order, so a list produced by getAllAttributes can be fed back to setAllAttributes to restore
 * those values. The remaining nineteen entries are relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCROADPART extends IFCFACILITYPART
{
    /**
     * Typed with the road-part enumeration, which is a separate type from the one IFCROAD uses for
     * its field of the same name.
     */
    protected IFCROADPARTTYPEENUM predefinedType;

    public IFCROADPART() {}

    public IFCROADPART(IFCGLOBALLYUNIQUEID p_globalId,
        IFCOWNERHISTORY p_ownerHistory,
        IFCLABEL p_name,
        IFCTEXT p_description,
        IFCLABEL p_objectType,
        IFCOBJECTPLACEMENT p_objectPlacement,
        IFCPRODUCTREPRESENTATION p_representation,
        IFCLABEL p_longName,
        IFCELEMENTCOMPOSITIONENUM p_compositionType,
        IFCFACILITYUSAGEENUM p_usageType,
        IFCROADPARTTYPEENUM p_predefinedType)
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
        setUsageType(p_usageType);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(List p_attributes)
    {
        // Needs at least eleven entries in this exact order. For example, a ten-entry list from
        // IFCROAD.getAllAttributes fails at get(9) with ClassCastException if that entry is a
        // non-null road type, or else at get(10) with IndexOutOfBoundsException.
        setGlobalId((IFCGLOBALLYUNIQUEID)p_attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_attributes.get(1));
        setName((IFCLABEL)p_attributes.get(2));
        setDescription((IFCTEXT)p_attributes.get(3));
        setObjectType((IFCLABEL)p_attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)p_attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)p_attributes.get(6));
        setLongName((IFCLABEL)p_attributes.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM)p_attributes.get(8));
        setUsageType((IFCFACILITYUSAGEENUM)p_attributes.get(9));
        setPredefinedType((IFCROADPARTTYPEENUM)p_attributes.get(10));
    }

    @Override
    public List getAllAttributes()
    {
        // Returns 30 entries: indices 0 to 10 are the explicit attributes, and 11 to 29 are
        // relationship values. Null values are kept in place so that indices stay fixed.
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
        attributes.add(getUsageType());
        attributes.add(getPredefinedType());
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

    public void setPredefinedType(IFCROADPARTTYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCROADPARTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
