/*
 * Models a pipe fitting occurrence as a flow fitting plus a predefined fitting kind, and converts
 * it to and from a flat positional attribute list. The full constructor and setAllAttributes fill
 * the same nine explicit values through setters: eight inherited ones, then the kind held here.
 * getAllAttributes returns those nine in the same order and then appends relationship values from
 * inherited getters. Its first nine entries can therefore be passed back to setAllAttributes,
 * while the trailing entries are only read out.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPIPEFITTING extends IFCFLOWFITTING {

    /**
     * Holds one of the IFCPIPEFITTINGTYPEENUM constants or null; it stays null after the
     * no-argument constructor until a setter or setAllAttributes assigns it.
     */
    protected IFCPIPEFITTINGTYPEENUM predefinedType;

    public IFCPIPEFITTING() {
        super();
    }

    /**
     * Assigns every argument through its setter, so a subclass that overrides a setter also sees
     * these values; null arguments are stored as given.
     */
    public IFCPIPEFITTING(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL
            name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
                          IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
                          IFCPIPEFITTINGTYPEENUM predefinedType) {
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
     * Reads indices 0 to 8 and casts each entry to its attribute type. A list shorter than nine
     * throws IndexOutOfBoundsException, and a wrong type throws ClassCastException; in both cases
     * the setters before the failing index have already run, so the object is left partly updated.
     * Null entries pass the casts and clear the attribute. Entries past index 8 are ignored.
     */
    @Override
    public void setAllAttributes(List attributeList) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributeList.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributeList.get(1));
        this.setName((IFCLABEL) attributeList.get(2));
        this.setDescription((IFCTEXT) attributeList.get(3));
        this.setObjectType((IFCLABEL) attributeList.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) attributeList.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) attributeList.get(6));
        this.setTag((IFCIDENTIFIER) attributeList.get(7));
        this.setPredefinedType((IFCPIPEFITTINGTYPEENUM)attributeList.get(8));
    }

    /**
     * Builds a new list of 37 entries on each call: the nine explicit values at 0 to 8 in
     * setAllAttributes order, then 28 relationship values at 9 to 36. Inserting or reordering
     * anything among the first nine breaks the index match with setAllAttributes.
     */
    @Override
    public List getAllAttributes() {
        List<Object> attributeList = new ArrayList<>();
        attributeList.add(this.getGlobalId());
        attributeList.add(this.getOwnerHistory());
        attributeList.add(this.getName());
        attributeList.add(this.getDescription());
        attributeList.add(this.getObjectType());
        attributeList.add(this.getObjectPlacement());
        attributeList.add(this.getRepresentation());
        attributeList.add(this.getTag());
        attributeList.add(this.getPredefinedType());
        attributeList.add(this.getHasAssignments());
        attributeList.add(this.getNests());
        attributeList.add(this.getIsNestedBy());
        attributeList.add(this.getHasContext());
        attributeList.add(this.getIsDecomposedBy());
        attributeList.add(this.getDecomposes());
        attributeList.add(this.getHasAssociations());
        attributeList.add(this.getIsDeclaredBy());
        attributeList.add(this.getDeclares());
        attributeList.add(this.getIsTypedBy());
        attributeList.add(this.getIsDefinedBy());
        attributeList.add(this.getReferencedBy());
        attributeList.add(this.getPositionedRelativeTo());
        attributeList.add(this.getReferencedInStructures());
        attributeList.add(this.getFillsVoids());
        attributeList.add(this.getConnectedTo());
        attributeList.add(this.getIsInterferedByElements());
        attributeList.add(this.getInterferesElements());
        attributeList.add(this.getHasProjections());
        attributeList.add(this.getHasOpenings());
        attributeList.add(this.getIsConnectionRealization());
        attributeList.add(this.getProvidesBoundaries());
        attributeList.add(this.getConnectedFrom());
        attributeList.add(this.getContainedInStructure());
        attributeList.add(this.getHasCoverings());
        attributeList.add(this.getHasSurfaceFeatures());
        attributeList.add(this.getHasPorts());
        attributeList.add(this.getHasControlElements());
        return attributeList;
    }

    public void setPredefinedType(IFCPIPEFITTINGTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPIPEFITTINGTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
