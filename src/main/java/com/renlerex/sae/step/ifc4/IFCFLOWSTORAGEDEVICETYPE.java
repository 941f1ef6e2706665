/*
 * Holds a flow-storage-device type definition with only attributes inherited from
 * IFCDISTRIBUTIONFLOWELEMENTTYPE. The full constructor and setAllAttributes share one order for
 * nine values. getAllAttributes reproduces that order and then appends nine relationship values,
 * so its list is accepted by setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWSTORAGEDEVICETYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{

    /**
     * Constructs an object with null values.
     */
    public IFCFLOWSTORAGEDEVICETYPE()
    {
    }

    /**
     * Constructs new object and assigns given values to it.
     */
    public IFCFLOWSTORAGEDEVICETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                                    IFCLABEL name, IFCTEXT description,
                                    IFCIDENTIFIER applicableOccurrence,
                                    List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                    List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag,
                                    IFCLABEL elementType)
    {
        // Follows the same order as setAllAttributes, one parameter per index.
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
     * Indices 5 and 6 pass through raw List casts, so wrong element classes are not caught here. A
     * list shorter than nine throws with the earlier setters already applied.
     */
    @Override
    public void setAllAttributes(List all)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)all.get(0));
        setOwnerHistory((IFCOWNERHISTORY)all.get(1));
        setName((IFCLABEL)all.get(2));
        setDescription((IFCTEXT)all.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)all.get(4));
        setHasPropertySets((List)all.get(5));
        setRepresentationMaps((List)all.get(6));
        setTag((IFCLABEL)all.get(7));
        setElementType((IFCLABEL)all.get(8));
    }
    
    /**
     * Returns a new 18-entry list: the nine explicit values at 0 to 8 and getHasAssignments
     * through getReferencedBy at 9 to 17.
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
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getReferencedBy());
        return attributes;
    }
}
