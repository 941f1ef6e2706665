/*
 * Represents a feature element with the same eight explicit attributes and list layout as
 * IFCFASTENER. The constructor and setAllAttributes write the eight inherited properties in list
 * order. getAllAttributes reports those eight plus eighteen inverse values, 26 entries in all.
 * IFCFEATUREELEMENTADDITION and IFCFEATUREELEMENTSUBTRACTION keep this layout and each append one
 * extra inverse value at index 26.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/** Implementation of IFCFEATUREELEMENT defined in IFC2x */
public class IFCFEATUREELEMENT extends IFCELEMENT
{
    /** Creates a new instance of IFCFEATUREELEMENT */
    public IFCFEATUREELEMENT()
    {
        // Leaves all attributes at their inherited defaults until setters or setAllAttributes fill
        // them.
        ;
    }

    public IFCFEATUREELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
        IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
    }

    public void setAllAttributes(List attributes)
    {
        // Needs at least eight entries, read as indices 0 to 7. A cast failure part way through
        // keeps the values already set, and null entries are stored as null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
    }

    public List getAllAttributes()
    {
        List attributes = new ArrayList();

        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        // From here on the entries are inverse relationships at indices 8 to 25; setAllAttributes
        // never reads them back.
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getHasCoverings());
        attributes.add(getHasProjections());
        attributes.add(getHasStructuralMember());
        attributes.add(getReferencedInStructures());
        attributes.add(getHasPorts());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());

        return attributes;
    }
}
