/*
 * Models a pipe segment occurrence as a flow segment plus a predefined segment kind, and converts
 * it to and from a positional attribute list. The full constructor and setAllAttributes assign the
 * same nine explicit values through setters: eight inherited ones, then the kind stored here.
 * getAllAttributes emits those nine first in matching order and then relationship values from
 * inherited getters. A list it returns can be passed back to setAllAttributes, which ignores the
 * tail.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPIPESEGMENT extends IFCFLOWSEGMENT {

    /**
     * Holds one of the IFCPIPESEGMENTTYPEENUM constants or null; it is null after the no-argument
     * constructor until assigned.
     */
    protected IFCPIPESEGMENTTYPEENUM predefinedType;

    public IFCPIPESEGMENT() {
        super();
    }

    /**
     * Routes every argument through its setter, so overridden setters in a subclass take effect
     * here too; nulls are stored unchanged.
     */
    public IFCPIPESEGMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                          IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                          IFCOBJECTPLACEMENT objectPlacement,
                          IFCPRODUCTREPRESENTATION representation,
                          IFCIDENTIFIER tag, IFCPIPESEGMENTTYPEENUM predefinedType) {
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
     * Reads indices 0 to 8 with a cast for each. A list with fewer than nine entries throws
     * IndexOutOfBoundsException, and a mismatched entry throws ClassCastException; either way the
     * setters before that index have already changed the object. A null entry clears its
     * attribute, and entries beyond index 8 are skipped.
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
        this.setPredefinedType((IFCPIPESEGMENTTYPEENUM) attributeList.get(8));
    }

    /**
     * Creates a new 37-entry list per call: explicit values at 0 to 8 matching setAllAttributes,
     * then 28 relationship values at 9 to 36. Changing the order of the first nine would make
     * setAllAttributes read the wrong values back.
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

    public void setPredefinedType(IFCPIPESEGMENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPIPESEGMENTTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
