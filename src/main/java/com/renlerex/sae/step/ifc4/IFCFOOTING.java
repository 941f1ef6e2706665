/*
 * Holds the attributes of one footing, adding a predefinedType field to the attributes inherited
 * from IFCBUILTELEMENT, and maps them to and from a positional list. The constructor and
 * setAllAttributes apply the same nine setters in the same order, with predefinedType last at
 * index 8. getAllAttributes emits those nine first and then the inherited relationship attributes,
 * so only its prefix is read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFOOTING extends IFCBUILTELEMENT
{
    /**
     * Holds one of the IFCFOOTINGTYPEENUM constants, or null if never set. It is stored and
     * returned as is, without checks.
     */
    protected IFCFOOTINGTYPEENUM predefinedType;


    public IFCFOOTING()
    {
    }

    public IFCFOOTING(IFCGLOBALLYUNIQUEID globalId,
                      IFCOWNERHISTORY ownerHistory,
                      IFCLABEL name,
                      IFCTEXT description,
                      IFCLABEL objectType,
                      IFCOBJECTPLACEMENT objectPlacement,
                      IFCPRODUCTREPRESENTATION representation,
                      IFCIDENTIFIER tag,
                      IFCFOOTINGTYPEENUM predefinedType)
    {
        super();
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Reads indices 0 to 8. Index 8 must be an IFCFOOTINGTYPEENUM or null, or the cast throws
        // ClassCastException after the first eight setters have already run. Entries from index 9
        // onward are ignored.
        this.setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        this.setName((IFCLABEL)allAttributes.get(2));
        this.setDescription((IFCTEXT)allAttributes.get(3));
        this.setObjectType((IFCLABEL)allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        this.setTag((IFCIDENTIFIER)allAttributes.get(7));
        this.setPredefinedType((IFCFOOTINGTYPEENUM)allAttributes.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
		// Returns 35 entries. Indices 0 to 8 mirror setAllAttributes, with predefinedType at index
		// 8, and indices 9 to 34 are relationship values. Unlike the flow element lists, this one
		// ends with HasSurfaceFeatures and has no ports or control elements.
		allAttributes.add(this.getGlobalId());
		allAttributes.add(this.getOwnerHistory());
		allAttributes.add(this.getName());
		allAttributes.add(this.getDescription());
		allAttributes.add(this.getObjectType());
		allAttributes.add(this.getObjectPlacement());
		allAttributes.add(this.getRepresentation());
		allAttributes.add(this.getTag());
		allAttributes.add(this.getPredefinedType());
		allAttributes.add(this.getHasAssignments());
		allAttributes.add(this.getNests());
		allAttributes.add(this.getIsNestedBy());
		allAttributes.add(this.getHasContext());
		allAttributes.add(this.getIsDecomposedBy());
		allAttributes.add(this.getDecomposes());
		allAttributes.add(this.getHasAssociations());
		allAttributes.add(this.getIsDeclaredBy());
		allAttributes.add(this.getDeclares());
		allAttributes.add(this.getIsTypedBy());
		allAttributes.add(this.getIsDefinedBy());
		allAttributes.add(this.getReferencedBy());
		allAttributes.add(this.getPositionedRelativeTo());
		allAttributes.add(this.getReferencedInStructures());
		allAttributes.add(this.getFillsVoids());
		allAttributes.add(this.getConnectedTo());
		allAttributes.add(this.getIsInterferedByElements());
		allAttributes.add(this.getInterferesElements());
		allAttributes.add(this.getHasProjections());
		allAttributes.add(this.getHasOpenings());
		allAttributes.add(this.getIsConnectionRealization());
		allAttributes.add(this.getProvidesBoundaries());
		allAttributes.add(this.getConnectedFrom());
		allAttributes.add(this.getContainedInStructure());
		allAttributes.add(this.getHasCoverings());
		allAttributes.add(this.getHasSurfaceFeatures());		return allAttributes;
    }
    /**
     * Plain assignment without validation, so null or any constant is accepted and shows up at
     * index 8 of getAllAttributes.
     */
    public void setPredefinedType(IFCFOOTINGTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }


    public IFCFOOTINGTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
