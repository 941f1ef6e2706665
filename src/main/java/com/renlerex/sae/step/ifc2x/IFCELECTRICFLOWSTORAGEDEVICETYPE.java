/*
 * Models an electric flow storage device type by adding a predefined type enumeration to the
 * inherited type attributes. The constructor and setAllAttributes set the same ten attributes in
 * the same order, ending with predefinedType. getAllAttributes returns those ten followed by five
 * inherited getters, so its fifteen entries are one longer in their tail than setAllAttributes can
 * restore.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICFLOWSTORAGEDEVICETYPE extends IFCFLOWSTORAGEDEVICETYPE
{
    /**
     * Index 9 in both list methods. setPredefinedType stores it unchecked, so null is kept.
     */
    protected IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType;

    public IFCELECTRICFLOWSTORAGEDEVICETYPE()
    {
    }

    /**
     * Argument order matches list indices 0 to 9, with predefinedType last. Each value is passed
     * to its setter as given.
     */
    public IFCELECTRICFLOWSTORAGEDEVICETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Reads indices 0 to 9 only. A shorter list throws IndexOutOfBoundsException, and a wrongly
     * typed element, such as a non-IFCLABEL at index 7, throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List allAttributes)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setApplicableOccurrence((IFCLABEL) allAttributes.get(4));
        this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) allAttributes.get(5));
        this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) allAttributes.get(6));
        this.setTag((IFCLABEL) allAttributes.get(7));
        this.setElementType((IFCLABEL) allAttributes.get(8));
        this.setPredefinedType((IFCELECTRICFLOWSTORAGEDEVICETYPEENUM) allAttributes.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // Example: this list has 15 entries. Passing it to setAllAttributes restores
        // predefinedType from index 9 and ignores the entries at indices 10 to 14,
        // getHasAssignments through getObjectTypeOf.
        List allAttr = new ArrayList();
        allAttr.add(getGlobalId());
        allAttr.add(getOwnerHistory());
        allAttr.add(getName());
        allAttr.add(getDescription());
        allAttr.add(getApplicableOccurrence());
        allAttr.add(getHasPropertySets());
        allAttr.add(getRepresentationMaps());
        allAttr.add(getTag());
        allAttr.add(getElementType());
        allAttr.add(getPredefinedType());
        allAttr.add(getHasAssignments());
        allAttr.add(getIsDecomposedBy());
        allAttr.add(getDecomposes());
        allAttr.add(getHasAssociations());
        allAttr.add(getObjectTypeOf());
        return allAttr;
    }

    public void setPredefinedType(IFCELECTRICFLOWSTORAGEDEVICETYPEENUM value)
    {
        predefinedType = value;
    }

    public IFCELECTRICFLOWSTORAGEDEVICETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
