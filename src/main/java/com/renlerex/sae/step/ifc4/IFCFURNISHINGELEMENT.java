/*
 * Holds the attributes of one furnishing element, which extends IFCELEMENT directly, and converts
 * them to and from a positional list. The eight-argument constructor and setAllAttributes call the
 * same setters in the same order. getAllAttributes returns those eight values first and then the
 * inherited relationship attributes, so the output is longer than what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNISHINGELEMENT extends IFCELEMENT
{
    /**
     * Assigns nothing, so attributes must come from the setters or from setAllAttributes.
     */
    public IFCFURNISHINGELEMENT()
    {
    }

    public IFCFURNISHINGELEMENT(IFCGLOBALLYUNIQUEID globalId,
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
        // Reads indices 0 to 7 by position. Fewer than eight entries throws
        // IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException
        // after the earlier setters have run. Extra entries are ignored, and null entries pass
        // their casts.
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
		// Returns a new list of 34 entries. Indices 0 to 7 round-trip through setAllAttributes,
		// and indices 8 to 33 are relationship values ending with HasSurfaceFeatures. This list
		// has no ports or control elements, unlike the flow element classes.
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
		allAttributes.add(this.getHasSurfaceFeatures());		return allAttributes;
    }
}
