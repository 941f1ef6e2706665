/*
 * Holds a roof element's attribute values and maps them to and from a positional list. The
 * constructor and setAllAttributes set nine values in order, with the tag at position 7 and the
 * roof type at position 8. getAllAttributes emits the same nine first, then 26 relationship values
 * from inherited getters. The roof type uses IFCROOFTYPEENUM, the same enumeration as IFCROOFTYPE.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCROOF extends IFCBUILTELEMENT
{
    /**
     * The only field declared here; everything else is stored in the inherited element hierarchy.
     */
    protected IFCROOFTYPEENUM predefinedType;

    public IFCROOF() {}

    public IFCROOF(IFCGLOBALLYUNIQUEID p_globalId,
        IFCOWNERHISTORY p_ownerHistory,
        IFCLABEL p_name,
        IFCTEXT p_description,
        IFCLABEL p_objectType,
        IFCOBJECTPLACEMENT p_objectPlacement,
        IFCPRODUCTREPRESENTATION p_representation,
        IFCIDENTIFIER p_tag,
        IFCROOFTYPEENUM p_predefinedType)
    {
        setGlobalId(p_globalId);
        setOwnerHistory(p_ownerHistory);
        setName(p_name);
        setDescription(p_description);
        setObjectType(p_objectType);
        setObjectPlacement(p_objectPlacement);
        setRepresentation(p_representation);
        setTag(p_tag);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(List p_attributes)
    {
        // Reads exactly indices 0 to 8 and ignores later entries, so the 35-entry list from
        // getAllAttributes round-trips. A wrong type at any index throws ClassCastException after
        // the preceding setters have already applied.
        setGlobalId((IFCGLOBALLYUNIQUEID)p_attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_attributes.get(1));
        setName((IFCLABEL)p_attributes.get(2));
        setDescription((IFCTEXT)p_attributes.get(3));
        setObjectType((IFCLABEL)p_attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)p_attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)p_attributes.get(6));
        // Position 7 is cast to IFCIDENTIFIER here, while IFCROOFTYPE reads its tag as IFCLABEL.
        setTag((IFCIDENTIFIER)p_attributes.get(7));
        setPredefinedType((IFCROOFTYPEENUM)p_attributes.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        // Builds a new list of 35 entries on each call: indices 0 to 8 are explicit attributes and
        // 9 to 34 are relationship values. Null values are kept in place.
        ArrayList attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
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
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        return attributes;
    }

    public void setPredefinedType(IFCROOFTYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCROOFTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
