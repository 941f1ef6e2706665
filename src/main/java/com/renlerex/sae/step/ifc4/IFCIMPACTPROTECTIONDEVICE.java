/*
 * Models an element component that adds one attribute, a predefined type enum, to the product
 * attributes it sets through inherited setters. Attributes move in and out as positional lists.
 * setAllAttributes fills the object from the first nine list entries. getAllAttributes returns
 * those nine in the same order, followed by relationship values read from inherited getters. The
 * two lists differ in length, so only the first nine positions of a getAllAttributes result can be
 * fed back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Impact protection device
 */

public class IFCIMPACTPROTECTIONDEVICE extends IFCELEMENTCOMPONENT {

    /**
     * This is the only state the class adds. It stays null until the full constructor,
     * setAllAttributes or setPredefinedType assigns it.
     */
    protected IFCIMPACTPROTECTIONDEVICETYPEENUM predefinedType;

    public IFCIMPACTPROTECTIONDEVICE() {
    }

    /**
     * Passes every argument to its setter, so the result equals the no-argument constructor
     * followed by those nine setter calls.
     */
    public IFCIMPACTPROTECTIONDEVICE(IFCGLOBALLYUNIQUEID globalId,
                               IFCOWNERHISTORY ownerHistory,
                               IFCLABEL name,
                               IFCTEXT description,
                               IFCLABEL objectType,
                               IFCOBJECTPLACEMENT objectPlacement,
                               IFCPRODUCTREPRESENTATION representation,
                               IFCIDENTIFIER tag,
                               IFCIMPACTPROTECTIONDEVICETYPEENUM predefinedType) {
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

    /**
     * Expects at least nine entries in this exact order. A shorter list throws
     * IndexOutOfBoundsException, and an entry of the wrong class throws ClassCastException; either
     * way the setters before it have already run, leaving the object partly filled. Null entries
     * pass the casts and are stored as null.
     */
    @Override
    public void setAllAttributes(List attrs) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        this.setName((IFCLABEL) attrs.get(2));
        this.setDescription((IFCTEXT) attrs.get(3));
        this.setObjectType((IFCLABEL) attrs.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
        this.setTag((IFCIDENTIFIER) attrs.get(7));
        this.setPredefinedType((IFCIMPACTPROTECTIONDEVICETYPEENUM) attrs.get(8));
    }

    /**
     * Returns 35 entries. Indices 0 to 8 mirror setAllAttributes, with the predefined type at
     * index 8. Indices 9 to 34 are relationship values from inherited getters, and
     * setAllAttributes never reads them back.
     */
    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getObjectType());
        attrs.add(this.getObjectPlacement());
        attrs.add(this.getRepresentation());
        attrs.add(this.getTag());
        attrs.add(this.getPredefinedType());
        attrs.add(this.getHasAssignments());
        attrs.add(this.getNests());
        attrs.add(this.getIsNestedBy());
        attrs.add(this.getHasContext());
        attrs.add(this.getIsDecomposedBy());
        attrs.add(this.getDecomposes());
        attrs.add(this.getHasAssociations());
        attrs.add(this.getIsDeclaredBy());
        attrs.add(this.getDeclares());
        attrs.add(this.getIsTypedBy());
        attrs.add(this.getIsDefinedBy());
        attrs.add(this.getReferencedBy());
        attrs.add(this.getPositionedRelativeTo());
        attrs.add(this.getReferencedInStructures());
        attrs.add(this.getFillsVoids());
        attrs.add(this.getConnectedTo());
        attrs.add(this.getIsInterferedByElements());
        attrs.add(this.getInterferesElements());
        attrs.add(this.getHasProjections());
        attrs.add(this.getHasOpenings());
        attrs.add(this.getIsConnectionRealization());
        attrs.add(this.getProvidesBoundaries());
        attrs.add(this.getConnectedFrom());
        attrs.add(this.getContainedInStructure());
        attrs.add(this.getHasCoverings());
        attrs.add(this.getHasSurfaceFeatures());
        return attrs;
    }

    public void setPredefinedType(IFCIMPACTPROTECTIONDEVICETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCIMPACTPROTECTIONDEVICETYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
