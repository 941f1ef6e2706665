/*
 * Holds the attributes of one flow treatment device type and exchanges them with a positional
 * list. The constructor and setAllAttributes use the same nine setters in the same order.
 * getAllAttributes places those nine at indices 0 to 8, ahead of the inherited relationship
 * attributes, so its output can be passed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWTREATMENTDEVICETYPE extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{
    public IFCFLOWTREATMENTDEVICETYPE()
    {
    }

    public IFCFLOWTREATMENTDEVICETYPE(IFCGLOBALLYUNIQUEID globalId,
                                      IFCOWNERHISTORY ownerHistory,
                                      IFCLABEL name,
                                      IFCTEXT description,
                                      IFCIDENTIFIER applicableOccurrence,
                                      List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                      List<IFCREPRESENTATIONMAP> representationMaps,
                                      IFCLABEL tag,
                                      IFCLABEL elementType)
    {
        super();
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Consumes exactly indices 0 to 8 and ignores longer tails. A list of fewer than nine
        // entries throws IndexOutOfBoundsException, possibly after some setters have already run.
        this.setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        this.setName((IFCLABEL)allAttributes.get(2));
        this.setDescription((IFCTEXT)allAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER)allAttributes.get(4));
        // These list casts check only the raw List type, not the element types, because of
        // erasure.
        this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)allAttributes.get(5));
        this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>)allAttributes.get(6));
        this.setTag((IFCLABEL)allAttributes.get(7));
        this.setElementType((IFCLABEL)allAttributes.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
		// Builds 18 entries. Index 8 holds elementType, and indices 9 to 17 hold relationship
		// values that are not read back.
		allAttributes.add(this.getGlobalId());
		allAttributes.add(this.getOwnerHistory());
		allAttributes.add(this.getName());
		allAttributes.add(this.getDescription());
		allAttributes.add(this.getApplicableOccurrence());
		allAttributes.add(this.getHasPropertySets());
		allAttributes.add(this.getRepresentationMaps());
		allAttributes.add(this.getTag());
		allAttributes.add(this.getElementType());
		allAttributes.add(this.getHasAssignments());
		allAttributes.add(this.getNests());
		allAttributes.add(this.getIsNestedBy());
		allAttributes.add(this.getHasContext());
		allAttributes.add(this.getIsDecomposedBy());
		allAttributes.add(this.getDecomposes());
		allAttributes.add(this.getHasAssociations());
		allAttributes.add(this.getTypes());
		allAttributes.add(this.getReferencedBy());		return allAttributes;
    }
}
