/*
 * Holds one space heater type definition: a predefined heater type stored here, plus inherited
 * type attributes, including property set and representation map lists. setAllAttributes fills ten
 * explicit attributes by position. getAllAttributes returns them in the same order, followed by
 * nine inverse lists, so positions 0 to 9 match across the constructor and both methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ENTITY: IFCSPACEHEATERTYPE
// SUPERTYPE: IFCFLOWTERMINALTYPE
public class IFCSPACEHEATERTYPE extends IFCFLOWTERMINALTYPE
{
    /**
     * Position 9 in both attribute lists, and the last explicit attribute.
     */
    protected IFCSPACEHEATERTYPEENUM predefinedType;

    public IFCSPACEHEATERTYPE()
    {
    }

    /**
     * The propertySets argument is handed to setHasPropertySets, the same setter setAllAttributes
     * uses for position 5.
     */
    public IFCSPACEHEATERTYPE(IFCGLOBALLYUNIQUEID globalId,
                              IFCOWNERHISTORY ownerHistory,
                              IFCLABEL name,
                              IFCTEXT description,
                              IFCIDENTIFIER applicableOccurrence,
                              List<IFCPROPERTYSETDEFINITION> propertySets,
                              List<IFCREPRESENTATIONMAP> representationMaps,
                              IFCLABEL tag,
                              IFCLABEL elementType,
                              IFCSPACEHEATERTYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(propertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * The casts at positions 5 and 6 to typed lists are unchecked, because generic types are
     * erased at run time. A list holding other element types passes here and fails only later,
     * when an element is read as the expected type. Fewer than ten entries throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List list)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)list.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>)list.get(6));
        setTag((IFCLABEL)list.get(7));
        setElementType((IFCLABEL)list.get(8));
        setPredefinedType((IFCSPACEHEATERTYPEENUM)list.get(9));
    }

    /**
     * Nineteen entries on each call: ten explicit attributes at 0 to 9, then nine inverse lists at
     * 10 to 18.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());

        // Inverse lists follow the last explicit attribute; they are read back by no setter here,
        // only returned.
        attributes.add(getHasAssignments()); // Inverse
        attributes.add(getNests()); // Inverse
        attributes.add(getIsNestedBy()); // Inverse
        attributes.add(getHasContext()); // Inverse
        attributes.add(getIsDecomposedBy()); // Inverse
        attributes.add(getDecomposes()); // Inverse
        attributes.add(getHasAssociations()); // Inverse
        attributes.add(getTypes()); // Inverse
        attributes.add(getReferencedBy()); // Inverse

        return attributes;
    }

    /**
     * Plain assignment with no check, so null and every enumeration constant are accepted.
     */
    public void setPredefinedType(IFCSPACEHEATERTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCSPACEHEATERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
