/*
 * Represents a sensor occurrence by adding a sensor type enumeration to the inherited distribution
 * control element attributes. The constructor and setAllAttributes assign the nine explicit
 * attributes through setters, eight of them inherited. getAllAttributes returns those nine first,
 * then a long run of inherited relationship values. The result is far longer than setAllAttributes
 * reads, but its prefix matches that method's order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSENSOR
    extends IFCDISTRIBUTIONCONTROLELEMENT
{
    /**
     * Stays null until set by the constructor, setAllAttributes or setPredefinedType.
     */
    protected IFCSENSORTYPEENUM predefinedType;

    public IFCSENSOR()
    {
    }

    /**
     * Arguments follow the same order as the setAllAttributes indices, with the predefined type
     * last.
     */
    public IFCSENSOR(
        IFCGLOBALLYUNIQUEID IFCREP_globalId,
        IFCOWNERHISTORY IFCREP_ownerHistory,
        IFCLABEL IFCREP_name,
        IFCTEXT IFCREP_description,
        IFCLABEL IFCREP_objectType,
        IFCOBJECTPLACEMENT IFCREP_objectPlacement,
        IFCPRODUCTREPRESENTATION IFCREP_representation,
        IFCIDENTIFIER IFCREP_tag,
        IFCSENSORTYPEENUM IFCREP_predefinedType)
    {
        setGlobalId(IFCREP_globalId);
        setOwnerHistory(IFCREP_ownerHistory);
        setName(IFCREP_name);
        setDescription(IFCREP_description);
        setObjectType(IFCREP_objectType);
        setObjectPlacement(IFCREP_objectPlacement);
        setRepresentation(IFCREP_representation);
        setTag(IFCREP_tag);
        setPredefinedType(IFCREP_predefinedType);
    }

    /**
     * Needs at least nine entries, with the predefined type at index 8. Each cast throws
     * ClassCastException if an entry has another type. Entries after index 8 are ignored, which
     * lets a getAllAttributes result be passed back in.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)SAEP_attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)SAEP_attributes.get(1));
        setName((IFCLABEL)SAEP_attributes.get(2));
        setDescription((IFCTEXT)SAEP_attributes.get(3));
        setObjectType((IFCLABEL)SAEP_attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)SAEP_attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)SAEP_attributes.get(6));
        setTag((IFCIDENTIFIER)SAEP_attributes.get(7));
        setPredefinedType((IFCSENSORTYPEENUM)SAEP_attributes.get(8));
    }

    /**
     * Returns 37 entries. Indices 0 to 8 mirror setAllAttributes, and 9 to 36 come from inherited
     * getters, running from getHasAssignments through getAssignedToFlowElement.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getGlobalId());
        SAEP_list.add(getOwnerHistory());
        SAEP_list.add(getName());
        SAEP_list.add(getDescription());
        SAEP_list.add(getObjectType());
        SAEP_list.add(getObjectPlacement());
        SAEP_list.add(getRepresentation());
        SAEP_list.add(getTag());
        SAEP_list.add(getPredefinedType());
        SAEP_list.add(getHasAssignments());
        SAEP_list.add(getNests());
        SAEP_list.add(getIsNestedBy());
        SAEP_list.add(getHasContext());
        SAEP_list.add(getIsDecomposedBy());
        SAEP_list.add(getDecomposes());
        SAEP_list.add(getHasAssociations());
        SAEP_list.add(getIsDeclaredBy());
        SAEP_list.add(getDeclares());
        SAEP_list.add(getIsTypedBy());
        SAEP_list.add(getIsDefinedBy());
        SAEP_list.add(getReferencedBy());
        SAEP_list.add(getPositionedRelativeTo());
        SAEP_list.add(getReferencedInStructures());
        SAEP_list.add(getFillsVoids());
        SAEP_list.add(getConnectedTo());
        SAEP_list.add(getIsInterferedByElements());
        SAEP_list.add(getInterferesElements());
        SAEP_list.add(getHasProjections());
        SAEP_list.add(getHasOpenings());
        SAEP_list.add(getIsConnectionRealization());
        SAEP_list.add(getProvidesBoundaries());
        SAEP_list.add(getConnectedFrom());
        SAEP_list.add(getContainedInStructure());
        SAEP_list.add(getHasCoverings());
        SAEP_list.add(getHasSurfaceFeatures());
        SAEP_list.add(getHasPorts());
        SAEP_list.add(getAssignedToFlowElement());
        return SAEP_list;
    }

    public void setPredefinedType(IFCSENSORTYPEENUM IFCREP_predefinedType)
    {
        predefinedType = IFCREP_predefinedType;
    }

    public IFCSENSORTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
