/*
 * Models an electric appliance type by adding a predefined type enumeration to the inherited type
 * attributes. The constructor and setAllAttributes set the same ten attributes in the same order,
 * with predefinedType last. getAllAttributes returns those ten and then five more inherited
 * getters, fifteen entries in all, and only the first ten can be read back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICAPPLIANCETYPE extends IFCFLOWTERMINALTYPE
{
    /**
     * Stored by setPredefinedType without any check, so null is kept. It sits at index 9 in both
     * list methods.
     */
    protected IFCELECTRICAPPLIANCETYPEENUM predefinedType;

    public IFCELECTRICAPPLIANCETYPE()
    {
    }

    public IFCELECTRICAPPLIANCETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCELECTRICAPPLIANCETYPEENUM predefinedType)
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
     * Needs at least ten elements and casts indices 0 to 9 to the expected types; a mismatch
     * throws ClassCastException. Index 7 is cast to IFCLABEL here, not to IFCIDENTIFIER as in the
     * element classes. Elements after index 9 are ignored.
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
        this.setPredefinedType((IFCELECTRICAPPLIANCETYPEENUM) allAttributes.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // Example: the list built here has 15 entries. Feeding it to setAllAttributes restores
        // indices 0 to 9 and skips the five entries from getHasAssignments onward.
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

    public void setPredefinedType(IFCELECTRICAPPLIANCETYPEENUM value)
    {
        predefinedType = value;
    }

    public IFCELECTRICAPPLIANCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
