/*
 * Holds a lamp occurrence, which is the inherited product attributes plus a lamp-specific
 * predefinedType, exchanged as positional lists. The constructor and setAllAttributes call the
 * same setters in the same order. setAllAttributes reads 9 values at indices 0 to 8.
 * getAllAttributes returns those 9 followed by 28 relationship values from inherited getters, 37
 * entries in all. Only the first 9 positions can be written back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLAMP extends IFCFLOWTERMINAL
{

    /**
     * Stays null until assigned; the no-argument constructor does not set it.
     */
    protected IFCLAMPTYPEENUM predefinedType;

    public IFCLAMP()
    {
    }

    /**
     * The parameters follow the positional order of setAllAttributes; p_tag is index 7 and
     * p_predefinedtype is index 8.
     */
    public IFCLAMP(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_ownerhistory,
        IFCLABEL p_name, IFCTEXT p_description, IFCLABEL p_objecttype,
        IFCOBJECTPLACEMENT p_objectplacement, IFCPRODUCTREPRESENTATION p_representation,
        IFCIDENTIFIER p_tag, IFCLAMPTYPEENUM p_predefinedtype)
    {
        setGlobalId(p_globalid);
        setOwnerHistory(p_ownerhistory);
        setName(p_name);
        setDescription(p_description);
        setObjectType(p_objecttype);
        setObjectPlacement(p_objectplacement);
        setRepresentation(p_representation);
        setTag(p_tag);
        setPredefinedType(p_predefinedtype);
    }

    @Override
    public void setAllAttributes(List p_params)
    {
        // Every element must be null or match its cast, otherwise a ClassCastException is thrown.
        // A list shorter than 9 throws IndexOutOfBoundsException after some setters have already
        // been applied.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_params.get(1));
        setName((IFCLABEL) p_params.get(2));
        setDescription((IFCTEXT) p_params.get(3));
        setObjectType((IFCLABEL) p_params.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) p_params.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) p_params.get(6));
        // Here the tag is cast to IFCIDENTIFIER. The matching lamp type class uses IFCLABEL for
        // its tag, so lists for the two classes are not interchangeable at this slot.
        setTag((IFCIDENTIFIER) p_params.get(7));
        setPredefinedType((IFCLAMPTYPEENUM) p_params.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        // This is a raw list of mixed types with 37 entries. Null values remain as entries so
        // every index stays fixed.
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        // The 28 entries from here to the end have no setter path in setAllAttributes.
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
        list.add(getHasPorts());
        list.add(getHasControlElements());
        return list;
    }

    public void setPredefinedType(IFCLAMPTYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCLAMPTYPEENUM getPredefinedType()
    {
        return (predefinedType);
    }

}
