/*
 * Holds the attributes of one footing type, adding predefinedType to the attributes inherited from
 * IFCBUILTELEMENTTYPE. The constructor and setAllAttributes run the same ten setters in the same
 * order. getAllAttributes places those ten at indices 0 to 9 and follows them with the inherited
 * relationship attributes, so the explicit prefix round-trips.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFOOTINGTYPE extends IFCBUILTELEMENTTYPE
{
    /**
     * Unvalidated reference to one of the IFCFOOTINGTYPEENUM constants. It stays null until it is
     * set.
     */
    protected IFCFOOTINGTYPEENUM predefinedType;


    public IFCFOOTINGTYPE()
    {
    }

    public IFCFOOTINGTYPE(IFCGLOBALLYUNIQUEID globalId,
                          IFCOWNERHISTORY ownerHistory,
                          IFCLABEL name,
                          IFCTEXT description,
                          IFCIDENTIFIER applicableOccurrence,
                          List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                          List<IFCREPRESENTATIONMAP> representationMaps,
                          IFCLABEL tag,
                          IFCLABEL elementType,
                          IFCFOOTINGTYPEENUM predefinedType)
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
        this.setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Needs at least ten entries, with predefinedType at index 9. A failed cast or a short
        // list stops the method partway, after the earlier setters have already applied their
        // values.
        this.setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        this.setName((IFCLABEL)allAttributes.get(2));
        this.setDescription((IFCTEXT)allAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER)allAttributes.get(4));
        // The generic list casts here and on the next line check only that the entry is a List, so
        // wrong element types are not caught here.
        this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)allAttributes.get(5));
        this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>)allAttributes.get(6));
        this.setTag((IFCLABEL)allAttributes.get(7));
        this.setElementType((IFCLABEL)allAttributes.get(8));
        this.setPredefinedType((IFCFOOTINGTYPEENUM)allAttributes.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
		// Builds 19 entries. Indices 0 to 9 match setAllAttributes, and indices 10 to 18 are
		// relationship values it never reads.
		allAttributes.add(this.getGlobalId());
		allAttributes.add(this.getOwnerHistory());
		allAttributes.add(this.getName());
		allAttributes.add(this.getDescription());
		allAttributes.add(this.getApplicableOccurrence());
		allAttributes.add(this.getHasPropertySets());
		allAttributes.add(this.getRepresentationMaps());
		allAttributes.add(this.getTag());
		allAttributes.add(this.getElementType());
		allAttributes.add(this.getPredefinedType());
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
    /**
     * Stores the argument without checks. getAllAttributes reports it at index 9.
     */
    public void setPredefinedType(IFCFOOTINGTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }


    public IFCFOOTINGTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
