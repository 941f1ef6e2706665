/*
 * Represents a distribution flow element: the eight inherited product attributes plus a list of
 * flow-control relationships naming the control elements attached to it. The constructors and
 * setAllAttributes fill the eight attributes at indexes 0 to 7. getAllAttributes returns them in
 * that order, followed by 28 back-reference lists, ending with hasPorts at index 34 and
 * hasControlElements at index 35. hasControlElements is never read from an attribute list and is
 * only changed through its setter.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCDISTRIBUTIONFLOWELEMENT extends IFCDISTRIBUTIONELEMENT {

    /**
     * Null means nothing has been recorded; getHasControlElements reports that as an empty list.
     */
    protected List<IFCRELFLOWCONTROLELEMENTS> hasControlElements = null;

    public IFCDISTRIBUTIONFLOWELEMENT() {
    }

    /**
     * Leaves hasControlElements and the inherited hasPorts null, so both read as empty lists until
     * their setters are called.
     */
    public IFCDISTRIBUTIONFLOWELEMENT(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL objectType,
            IFCOBJECTPLACEMENT objectPlacement,
            IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag) {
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
    public void setAllAttributes(List attributes) {
        // Positions follow the constructor order: a list of fewer than eight entries throws
        // IndexOutOfBoundsException, and a wrong entry class throws ClassCastException.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setObjectType((IFCLABEL) attributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        this.setTag((IFCIDENTIFIER) attributes.get(7));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getTag());
        //The upward references
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        attributes.add(this.getPositionedRelativeTo());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getFillsVoids());
        attributes.add(this.getConnectedTo());
        attributes.add(this.getIsInterferedByElements());
        attributes.add(this.getInterferesElements());
        attributes.add(this.getHasProjections());
        attributes.add(this.getHasOpenings());
        attributes.add(this.getIsConnectionRealization());
        attributes.add(this.getProvidesBoundaries());
        attributes.add(this.getConnectedFrom());
        attributes.add(this.getContainedInStructure());
        attributes.add(this.getHasCoverings());
        attributes.add(this.getHasSurfaceFeatures());
        attributes.add(this.getHasPorts());
        // Index 35; for an element built by the constructors alone, this entry and the hasPorts
        // entry before it are both empty lists.
        attributes.add(this.getHasControlElements());
        return attributes;
    }

    /**
     * Stores the given reference without copying it; null returns the element to the empty state.
     */
    public void setHasControlElements(List<IFCRELFLOWCONTROLELEMENTS> hasControlElements) {
        this.hasControlElements = hasControlElements;
    }

    /**
     *
     * @return All IfcRelFlowControlElements relationships that this IfcDistributionFlowElement has.
     *
     */
    public List<IFCRELFLOWCONTROLELEMENTS> getHasControlElements() {
        // Collections.emptyList returns a shared immutable list, so a caller must not try to add
        // to the result when nothing has been set.
        if (hasControlElements == null)
            return Collections.emptyList();
        else
            return this.hasControlElements;
    }
}
