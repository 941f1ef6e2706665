/*
 * Air terminal occurrence: the inherited product attributes plus one predefined type code. Values
 * arrive through the nine-argument constructor or through setAllAttributes, and both use the same
 * nine-slot order. getAllAttributes writes those nine back out in that order, then appends 28 more
 * values from inherited getters that neither entry point sets. predefinedType is the only state
 * this class adds; everything else lives in superclasses.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class IFCAIRTERMINAL extends IFCFLOWTERMINAL {

    /**
     * Null until set. No default is applied, so getPredefinedType returns null for an object built
     * with the empty constructor.
     */
    protected IFCAIRTERMINALTYPEENUM predefinedType;

    public IFCAIRTERMINAL() {
    }

    /**
     * Each argument goes through its setter, so any subclass override of a setter also runs during
     * construction.
     */
    public IFCAIRTERMINAL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCAIRTERMINALTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    /**
     * Index 8 carries predefinedType. A list shorter than nine entries fails at the first missing
     * index, after the earlier setters have already run, which leaves the object partly updated.
     */
    public void setAllAttributes(List allAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setObjectType((IFCLABEL) allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
        this.setTag((IFCIDENTIFIER) allAttributes.get(7));
        this.setPredefinedType((IFCAIRTERMINALTYPEENUM) allAttributes.get(8));
    }

    /**
     * Returns 37 entries. Slots 0 to 8 match setAllAttributes, with predefinedType at 8. Slots 9
     * to 36 hold values from inherited getters, hasAssignments through hasControlElements.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getGlobalId());
        returnList.add(this.getOwnerHistory());
        returnList.add(this.getName());
        returnList.add(this.getDescription());
        returnList.add(this.getObjectType());
        returnList.add(this.getObjectPlacement());
        returnList.add(this.getRepresentation());
        returnList.add(this.getTag());
        returnList.add(this.getPredefinedType());
        returnList.add(this.getHasAssignments());
        returnList.add(this.getNests());
        returnList.add(this.getIsNestedBy());
        returnList.add(this.getHasContext());
        returnList.add(this.getIsDecomposedBy());
        returnList.add(this.getDecomposes());
        returnList.add(this.getHasAssociations());
        returnList.add(this.getIsDeclaredBy());
        returnList.add(this.getDeclares());
        returnList.add(this.getIsTypedBy());
        returnList.add(this.getIsDefinedBy());
        returnList.add(this.getReferencedBy());
        returnList.add(this.getPositionedRelativeTo());
        returnList.add(this.getReferencedInStructures());
        returnList.add(this.getFillsVoids());
        returnList.add(this.getConnectedTo());
        returnList.add(this.getIsInterferedByElements());
        returnList.add(this.getInterferesElements());
        returnList.add(this.getHasProjections());
        returnList.add(this.getHasOpenings());
        returnList.add(this.getIsConnectionRealization());
        returnList.add(this.getProvidesBoundaries());
        returnList.add(this.getConnectedFrom());
        returnList.add(this.getContainedInStructure());
        returnList.add(this.getHasCoverings());
        returnList.add(this.getHasSurfaceFeatures());
        returnList.add(this.getHasPorts());
        returnList.add(this.getHasControlElements());
        return returnList;
    }

    public void setPredefinedType(IFCAIRTERMINALTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCAIRTERMINALTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
