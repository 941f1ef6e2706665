/*
 * Represents a column as a building element with no fields of its own, so all eight explicit
 * attributes are set through inherited setters. The constructor and setAllAttributes use the same
 * order. getAllAttributes returns those eight followed by eighteen inherited values, twenty-six
 * entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOLUMN
    extends IFCBUILDINGELEMENT {

    public IFCCOLUMN() {}

    public IFCCOLUMN(IFCGLOBALLYUNIQUEID globalId,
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

    /**
     * Needs at least eight entries in constructor order. Index 5 must be an object placement and
     * index 6 a product representation, or the cast throws ClassCastException. Extra entries are
     * ignored, so a list from getAllAttributes can be passed straight back.
     */
    public void setAllAttributes(List al) {
        this.setGlobalId( (IFCGLOBALLYUNIQUEID) al.get(0));
        this.setOwnerHistory( (IFCOWNERHISTORY) al.get(1));
        this.setName( (IFCLABEL) al.get(2));
        this.setDescription( (IFCTEXT) al.get(3));
        this.setObjectType( (IFCLABEL) al.get(4));
        this.setObjectPlacement( (IFCOBJECTPLACEMENT) al.get(5));
        this.setRepresentation( (IFCPRODUCTREPRESENTATION) al.get(6));
        this.setTag( (IFCIDENTIFIER) al.get(7));
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getGlobalId());
        al.add(this.getOwnerHistory());
        al.add(this.getName());
        al.add(this.getDescription());
        al.add(this.getObjectType());
        al.add(this.getObjectPlacement());
        al.add(this.getRepresentation());
        al.add(this.getTag());
        // From index 8 on, the entries are inherited values with no counterpart in
        // setAllAttributes, so changing them in the returned list does not affect the column.
        al.add(this.getHasAssignments());
        al.add(this.getIsDecomposedBy());
        al.add(this.getDecomposes());
        al.add(this.getHasAssociations());
        al.add(this.getIsDefinedBy());
        al.add(this.getReferencedBy());
        al.add(this.getFillsVoids());
        al.add(this.getConnectedTo());
        al.add(this.getHasCoverings());
        al.add(this.getHasProjections());
        al.add(this.getHasStructuralMember());
        al.add(this.getReferencedInStructures());
        al.add(this.getHasPorts());
        al.add(this.getHasOpenings());
        al.add(this.getIsConnectionRealization());
        al.add(this.getProvidesBoundaries());
        al.add(this.getConnectedFrom());
        al.add(this.getContainedInStructure());
        return al;
    }

}
