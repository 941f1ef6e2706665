/*
 * Holds a control element type whose nine explicit attributes are all inherited and are assigned
 * in one fixed order by the full constructor and by setAllAttributes. getAllAttributes returns
 * those nine at indexes 0 to 8, followed by five inherited relationship values ending with
 * ObjectTypeOf, for 14 entries in all. Unlike the chamber element type it has no predefined type,
 * so ElementType at index 8 is its last explicit attribute.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONCONTROLELEMENTTYPE extends IFCDISTRIBUTIONELEMENTTYPE {
    public IFCDISTRIBUTIONCONTROLELEMENTTYPE() {
        super();
    }

    public IFCDISTRIBUTIONCONTROLELEMENTTYPE(final IFCGLOBALLYUNIQUEID GlobalId_,
            final IFCOWNERHISTORY OwnerHistory_, final IFCLABEL Name_, final IFCTEXT Description_,
            final IFCLABEL ApplicableOccurrence_, final IFCPROPERTYSETDEFINITION_VECTOR HasPropertySets_,
            final IFCREPRESENTATIONMAP_VECTOR RepresentationMaps_, final IFCLABEL Tag_,
            final IFCLABEL ElementType_) {
        super();
        setGlobalId(GlobalId_);
        setOwnerHistory(OwnerHistory_);
        setName(Name_);
        setDescription(Description_);
        setApplicableOccurrence(ApplicableOccurrence_);
        setHasPropertySets(HasPropertySets_);
        setRepresentationMaps(RepresentationMaps_);
        setTag(Tag_);
        setElementType(ElementType_);
    }

    /**
     * Reads indexes 0 to 8 only, so extra entries such as the relationship values from
     * getAllAttributes are ignored. A shorter list or a wrong type throws after the earlier
     * setters have run.
     */
    @Override
    public void setAllAttributes(final List attributeList) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributeList.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributeList.get(1));
        setName((IFCLABEL) attributeList.get(2));
        setDescription((IFCTEXT) attributeList.get(3));
        setApplicableOccurrence((IFCLABEL) attributeList.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) attributeList.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) attributeList.get(6));
        setTag((IFCLABEL) attributeList.get(7));
        setElementType((IFCLABEL) attributeList.get(8));
    }

    /**
     * Positions 0 to 8 must stay aligned with setAllAttributes; the five relationship values
     * follow from index 9.
     */
    @Override
    public List getAllAttributes() {
        final List retList = new ArrayList();
        retList.add(getGlobalId());
        retList.add(getOwnerHistory());
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getApplicableOccurrence());
        retList.add(getHasPropertySets());
        retList.add(getRepresentationMaps());
        retList.add(getTag());
        retList.add(getElementType());
        retList.add(getHasAssignments());
        retList.add(getIsDecomposedBy());
        retList.add(getDecomposes());
        retList.add(getHasAssociations());
        retList.add(getObjectTypeOf());
        return retList;
    }
}
