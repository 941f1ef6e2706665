/*
 * Represents a distribution control element: the eight product attributes inherited from the
 * element classes plus a list of flow-control relationships that links it to flow elements. The
 * constructors and setAllAttributes fill the eight attributes at indexes 0 to 7. getAllAttributes
 * returns them in that order, followed by 28 back-reference lists ending with
 * assignedToFlowElement, 36 entries in all. The relationship list is never read from an attribute
 * list; it is only stored through its setter.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCDISTRIBUTIONCONTROLELEMENT extends IFCDISTRIBUTIONELEMENT {

    /**
     * Null means no relationships were recorded; the getter turns that into an empty list so
     * callers need no null check.
     */
    protected List<IFCRELFLOWCONTROLELEMENTS> assignedToFlowElement = null;

    public IFCDISTRIBUTIONCONTROLELEMENT() {
    }

    /**
     * Does not touch assignedToFlowElement, which stays null until setAssignedToFlowElement is
     * called.
     */
    public IFCDISTRIBUTIONCONTROLELEMENT(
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
        // Positions must match the constructor order, and fewer than eight entries throws
        // IndexOutOfBoundsException; later entries, such as the back-references produced by
        // getAllAttributes, are skipped.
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
        // This is the last entry, index 35; because of the getter it is an empty list rather than
        // null when nothing was set.
        attributes.add(this.getAssignedToFlowElement());
        return attributes;
    }

    /**
     * Stores the caller's list itself, so later changes made through that list show up in this
     * element; passing null resets it to empty as seen by the getter.
     */
    public void setAssignedToFlowElement(List<IFCRELFLOWCONTROLELEMENTS> assignedToFlowElement) {
        this.assignedToFlowElement = assignedToFlowElement;
    }

    /**
     *
     * @return All IfcRelFlowControlElements relationships that this IfcDistributionControlElement has.
     *
     */
    public List<IFCRELFLOWCONTROLELEMENTS> getAssignedToFlowElement() {
        // The list from Collections.emptyList is immutable, so code that wants to add a
        // relationship must call the setter with its own list rather than add to this result.
        if (assignedToFlowElement == null)
            return Collections.emptyList();
        else
            return this.assignedToFlowElement;
    }
}
