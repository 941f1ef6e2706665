/*
 * Represents a distribution element: the eight inherited product attributes plus a list of port
 * connection relationships. The constructors and setAllAttributes fill the eight attributes at
 * indexes 0 to 7. getAllAttributes returns them in that order, followed by 27 back-reference lists
 * ending with hasPorts, 35 entries in all. The control and flow element classes extend it and
 * append one further list after hasPorts, so the shared prefix keeps the same positions.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCDISTRIBUTIONELEMENT extends IFCELEMENT {

    /**
     * Null until setHasPorts is called; getHasPorts hides that by returning an empty list.
     */
    protected List<IFCRELCONNECTSPORTTOELEMENT> hasPorts = null;

    public IFCDISTRIBUTIONELEMENT() {
    }

    /**
     * hasPorts is not a constructor argument and stays null here.
     */
    public IFCDISTRIBUTIONELEMENT(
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
        // Reads eight fixed positions: wrong classes fail with ClassCastException and a short list
        // with IndexOutOfBoundsException, while extra entries are ignored.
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
        // Index 34, the last entry here; subclasses add their own lists after it.
        attributes.add(this.getHasPorts());
        return attributes;
    }

    /**
     * Keeps the given list object as is, without copying it.
     */
    public void setHasPorts(List<IFCRELCONNECTSPORTTOELEMENT> hasPorts) {
        this.hasPorts = hasPorts;
    }

    /**
     * @return All IfcRelConnectsPortToElement relationships that this IfcDistributionElement has.
     */
    public List<IFCRELCONNECTSPORTTOELEMENT> getHasPorts() {
        // Returns an immutable empty list for null, so adding to the result only works after a
        // real list has been set.
        if (hasPorts == null)
            return Collections.emptyList();
        else
            return this.hasPorts;
    }
}
