package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
* An IfcAudioVisualAppliance is a piece of equipment that is installed for operation (such as delivery) of audio visual services within the building.
*
*/
public class IFCAUDIOVISUALAPPLIANCE extends IFCFLOWTERMINAL
{
    /**
     * Predefined generic types for an audio visual appliance that defines its specific predefined property sets and type property sets that apply.
     */
    protected IFCAUDIOVISUALAPPLIANCETYPEENUM predefinedType;

    /**
     * Default constructor.
     */
    public IFCAUDIOVISUALAPPLIANCE() {}

    /**
     * Parameterized constructor.
     */
    public IFCAUDIOVISUALAPPLIANCE(
            IFCGLOBALLYUNIQUEID			globalId,
            IFCOWNERHISTORY				ownerHistory,
            IFCLABEL					name,
            IFCTEXT						description,
            IFCLABEL					objectType,
            IFCOBJECTPLACEMENT			objectPlacement,
            IFCPRODUCTREPRESENTATION	representation,
            IFCIDENTIFIER				tag,
            IFCAUDIOVISUALAPPLIANCETYPEENUM predefinedType
            )
    {
        // Setters are called in the same order as setAllAttributes, so any override applies on
        // both paths.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    /**
     * Reads positions 0 to 8. A shorter list throws IndexOutOfBoundsException, a wrongly typed
     * entry throws ClassCastException, and nulls are stored unchecked.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCAUDIOVISUALAPPLIANCETYPEENUM) attributes.get(8));
    }

    /**
     * The first 9 entries mirror setAllAttributes, with predefinedType last at 8. The list holds
     * 37 entries in all. A new direct attribute belongs before the relationship entries, at the
     * same index in both methods.
     */
    @Override
    public List getAllAttributes()
    {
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
        // Entries 9 to 36 are inherited relationships. setAllAttributes ignores them, so feeding
        // this list back leaves them unchanged.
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

    /**
     * @param predefinedType Predefined generic types for an audio visual appliance that defines its specific predefined property sets and type property sets that apply.
     */
    public void setPredefinedType(IFCAUDIOVISUALAPPLIANCETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    /**
     * @return Predefined generic types for an audio visual appliance that defines its specific predefined property sets and type property sets that apply.
     */
    public IFCAUDIOVISUALAPPLIANCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
