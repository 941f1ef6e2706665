/*
 * Models a covering type as a building element type plus a predefined covering type value. The
 * ten-argument constructor and setAllAttributes fill the same ten attributes in the same order.
 * getAllAttributes returns those ten first, followed by five values from superclass getters, so
 * the list it produces can be handed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOVERINGTYPE
    extends IFCBUILDINGELEMENTTYPE
{
    /**
     * Uses the same IFCCOVERINGTYPEENUM constants as the predefinedType field of IFCCOVERING, so a
     * covering type and a covering draw on one set of values.
     */
    protected IFCCOVERINGTYPEENUM predefinedType;

    public IFCCOVERINGTYPE()
    {
    }

    public IFCCOVERINGTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType,
            IFCCOVERINGTYPEENUM predefinedType)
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
        setPredefinedType(predefinedType);
    }

    /**
     * Reads positions 0 to 9, with the predefined type last at position 9. A shorter list throws
     * IndexOutOfBoundsException after the earlier setters have already applied their values. A
     * mistyped entry throws ClassCastException, and any extra entries are ignored.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributeValues.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributeValues.get(1));
        setName((IFCLABEL) attributeValues.get(2));
        setDescription((IFCTEXT) attributeValues.get(3));
        setApplicableOccurrence((IFCLABEL) attributeValues.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attributeValues.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attributeValues.get(6));
        setTag((IFCLABEL) attributeValues.get(7));
        setElementType((IFCLABEL) attributeValues.get(8));
        setPredefinedType((IFCCOVERINGTYPEENUM) attributeValues.get(9));
    }

    /**
     * Returns fifteen entries: the ten settable attributes at 0 to 9, then getHasAssignments,
     * getIsDecomposedBy, getDecomposes, getHasAssociations and getObjectTypeOf at 10 to 14.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getGlobalId());
        attributeValues.add(getOwnerHistory());
        attributeValues.add(getName());
        attributeValues.add(getDescription());
        attributeValues.add(getApplicableOccurrence());
        attributeValues.add(getHasPropertySets());
        attributeValues.add(getRepresentationMaps());
        attributeValues.add(getTag());
        attributeValues.add(getElementType());
        attributeValues.add(getPredefinedType());
        attributeValues.add(getHasAssignments());
        attributeValues.add(getIsDecomposedBy());
        attributeValues.add(getDecomposes());
        attributeValues.add(getHasAssociations());
        attributeValues.add(getObjectTypeOf());

        return attributeValues;
    }

    public void setPredefinedType(IFCCOVERINGTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCCOVERINGTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

}
