/*
 * Holds a junction-box occurrence, which is eight inherited element attributes plus a predefined
 * type, and exchanges them with a flat positional list. The constructor and setAllAttributes set
 * the same nine values in the same order, so constructor argument n lands at list index n.
 * getAllAttributes returns those nine and then 28 more values from inherited getters, 37 in all.
 * setAllAttributes never reads those extra values back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCJUNCTIONBOX extends IFCFLOWFITTING {

    /**
     * The only field this class adds, at list index 8; it is either one of the
     * IFCJUNCTIONBOXTYPEENUM constants or null.
     */
    protected IFCJUNCTIONBOXTYPEENUM predefinedType;

    public IFCJUNCTIONBOX() {
    }

    /**
     * Calls the setters in index order 0 to 8, so a subclass's setter overrides apply here too.
     */
    public IFCJUNCTIONBOX(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCJUNCTIONBOXTYPEENUM predefinedType) {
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
     * Reads only indices 0 to 8 with unchecked casts. A shorter list throws
     * IndexOutOfBoundsException after the earlier setters have run, and a wrong element type
     * throws ClassCastException. The 37-entry output of getAllAttributes is accepted because
     * indices 9 onward are skipped.
     */
    @Override
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setTag((IFCIDENTIFIER) list.get(7));
        setPredefinedType((IFCJUNCTIONBOXTYPEENUM) list.get(8));
    }

    /**
     * Indices 9 to 36 come from inherited getters in a fixed order, ending with getHasPorts and
     * getHasControlElements, so any code reading by position must follow this order.
     */
    @Override
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        list.add(getHasPorts());
        list.add(getHasControlElements());
        return list;
    }

    public void setPredefinedType(IFCJUNCTIONBOXTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCJUNCTIONBOXTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
