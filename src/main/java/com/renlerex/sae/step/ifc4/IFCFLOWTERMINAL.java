/*
 * Holds the attributes of one flow terminal entity and converts them to and from a positional
 * list. The constructor and setAllAttributes fill the same eight inherited attributes through
 * setters in the same order, so either route ends in the same state. getAllAttributes returns
 * those eight values first, at the same indices, and then appends the relationship attributes kept
 * by the superclasses.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWTERMINAL extends IFCDISTRIBUTIONFLOWELEMENT
{
    /**
     * Sets nothing itself, so the attributes must arrive later through setAllAttributes or the
     * individual setters.
     */
    public IFCFLOWTERMINAL()
    {
    }

    public IFCFLOWTERMINAL(IFCGLOBALLYUNIQUEID globalId,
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
        // Reads only indices 0 to 7, so the list needs at least eight entries or get throws
        // IndexOutOfBoundsException. Entries past index 7 are ignored. An entry of the wrong class
        // throws ClassCastException at its own cast after the earlier setters have already run,
        // leaving a partly updated object, while a null entry passes through its cast.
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
		// Builds a new list of 36 entries on each call. Indices 0 to 7 match what setAllAttributes
		// reads, so passing this list back restores the same eight values. Indices 8 to 35 hold
		// relationship values that setAllAttributes never reads.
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
