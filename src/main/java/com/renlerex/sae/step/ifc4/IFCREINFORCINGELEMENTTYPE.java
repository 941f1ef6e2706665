/*
 * Models a reinforcing element type that adds no fields to IFCELEMENTCOMPONENTTYPE and only fixes
 * the positional attribute layout. The full constructor and setAllAttributes fill nine attributes.
 * getAllAttributes returns those nine followed by nine values from inherited getters, eighteen in
 * all. IFCREINFORCINGBARTYPE keeps indices 0 to 8 and adds its own attributes from index 9.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCREINFORCINGELEMENTTYPE extends IFCELEMENTCOMPONENTTYPE {

    public IFCREINFORCINGELEMENTTYPE() {}

    public IFCREINFORCINGELEMENTTYPE(
            final IFCGLOBALLYUNIQUEID globalId,
            final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name,
            final IFCTEXT description,
            final IFCIDENTIFIER applicableOccurrence,
            final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            final List<IFCREPRESENTATIONMAP> representationMaps,
            final IFCLABEL tag,
            final IFCLABEL elementType)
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

    /**
     * The raw List casts at indices 5 and 6 check only that the entries are lists, not their
     * element types. A list shorter than nine entries throws after the setters for the earlier
     * indices have already run.
     */
    @Override
    public void setAllAttributes(final List attrs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attrs.get(4));
        setHasPropertySets((List) attrs.get(5));
        setRepresentationMaps((List) attrs.get(6));
        setTag((IFCLABEL) attrs.get(7));
        setElementType((IFCLABEL) attrs.get(8));
    }

    /**
     * Builds a new list on each call; feeding it back into setAllAttributes restores only the
     * first nine entries.
     */
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getReferencedBy());
        return list;
    }
}
