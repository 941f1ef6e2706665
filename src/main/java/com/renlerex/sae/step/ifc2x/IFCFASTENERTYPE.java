/*
 * Holds a fastener type's nine explicit attributes and moves them in and out of positional lists.
 * The constructor and setAllAttributes assign the same nine inherited properties in one fixed
 * order. getAllAttributes returns those nine followed by five inverse values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/** Implementation of IFCFASTENERTYPE defined in IFC2x */
public class IFCFASTENERTYPE extends IFCELEMENTCOMPONENTTYPE
{
    /** Creates a new instance of IFCFASTENERTYPE */
    public IFCFASTENERTYPE()
    {
        ;
    }

    public IFCFASTENERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, IFCLABEL applicableOccurrence,
        IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
        IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType)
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
    }

    public void setAllAttributes(List attributes)
    {
        // Uses indices 0 to 8, so a list of fewer than nine entries throws
        // IndexOutOfBoundsException, and a mistyped entry throws ClassCastException once the
        // preceding setters have run. Tag is cast to IFCLABEL here, while IFCFASTENER casts it to
        // IFCIDENTIFIER, so a list built for one class does not fit the other.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCLABEL) attributes.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attributes.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
    }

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
        // Inverse values occupy indices 9 to 13 of the 14-entry list and are not read back by
        // setAllAttributes.
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getObjectTypeOf());

        return attributes;
    }
}
