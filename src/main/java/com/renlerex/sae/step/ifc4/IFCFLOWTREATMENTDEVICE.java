/*
 * Holds the attributes of one flow treatment device and turns them into, or fills them from, an
 * ordered list. The eight-argument constructor and setAllAttributes call the same setters in the
 * same order, so both produce the same state. getAllAttributes lists those eight values first, in
 * that order, and then the relationship attributes inherited from the superclasses, giving a
 * longer list than setAllAttributes consumes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWTREATMENTDEVICE extends IFCDISTRIBUTIONFLOWELEMENT
{
    /**
     * Leaves every attribute to the setters or to a later setAllAttributes call.
     */
    public IFCFLOWTREATMENTDEVICE()
    {
    }

    public IFCFLOWTREATMENTDEVICE(IFCGLOBALLYUNIQUEID globalId,
                                  IFCOWNERHISTORY ownerHistory,
                                  IFCLABEL name,
                                  IFCTEXT description,
                                  IFCLABEL objectType,
                                  IFCOBJECTPLACEMENT objectPlacement,
                                  IFCPRODUCTREPRESENTATION representation,
                                  IFCIDENTIFIER tag)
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
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Takes values by position, from index 0 for globalId to index 7 for tag. At least eight
        // entries are needed. If a cast fails partway, for example at index 5, the setters for
        // indices 0 to 4 have already been applied.
        this.setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        this.setName((IFCLABEL)allAttributes.get(2));
        this.setDescription((IFCTEXT)allAttributes.get(3));
        this.setObjectType((IFCLABEL)allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        this.setTag((IFCIDENTIFIER)allAttributes.get(7));
    }

    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
		// Produces 36 entries. The first eight sit at the indices setAllAttributes reads, so a
		// round trip keeps them. The 28 relationship values from index 8 to 35 are output only.
		allAttributes.add(this.getGlobalId());
		allAttributes.add(this.getOwnerHistory());
		allAttributes.add(this.getName());
		allAttributes.add(this.getDescription());
		allAttributes.add(this.getObjectType());
		allAttributes.add(this.getObjectPlacement());
		allAttributes.add(this.getRepresentation());
		allAttributes.add(this.getTag());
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
		allAttributes.add(this.getHasSurfaceFeatures());
		allAttributes.add(this.getHasPorts());
		allAttributes.add(this.getHasControlElements());		return allAttributes;
    }
}
