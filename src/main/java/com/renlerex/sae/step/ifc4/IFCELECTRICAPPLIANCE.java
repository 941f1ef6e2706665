/*
 * Models an electric appliance as a flow terminal with an added predefinedType. The constructor
 * and setAllAttributes assign the eight inherited explicit attributes and then predefinedType in
 * one order. getAllAttributes returns those nine first, so its output can be fed back to
 * setAllAttributes. After them come the inverse attributes from inherited getters, including
 * getHasPorts and getHasControlElements, which the earthworks classes do not list, for 37 entries
 * in total.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICAPPLIANCE extends IFCFLOWTERMINAL {

    /**
     * Null until set. Any value, including null, is stored unchanged.
     */
    protected IFCELECTRICAPPLIANCETYPEENUM predefinedType; // IFCELECTRICAPPLIANCETYPEENUM

    public IFCELECTRICAPPLIANCE() {
    }

    /**
     * Assigns through the setters, in the same order that setAllAttributes reads, so subclass
     * overrides of those setters apply here too.
     */
    public IFCELECTRICAPPLIANCE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                                IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
                                IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
                                IFCELECTRICAPPLIANCETYPEENUM predefinedType) {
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
     * Uses indices 0 to 8 and ignores the rest. A shorter list throws IndexOutOfBoundsException,
     * and a mistyped entry throws ClassCastException after the earlier setters have already run.
     */
    public void setAllAttributes(List attributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCELECTRICAPPLIANCETYPEENUM) attributes.get(8));
    }

    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        // These last two entries, at indices 35 and 36, come from inherited getters that the
        // earthworks element classes do not include.
        attributes.add(getHasPorts());
        attributes.add(getHasControlElements());
        return attributes;
    }

    /**
     * Called by both the constructor and setAllAttributes. No validation is done on the value.
     */
    public void setPredefinedType(IFCELECTRICAPPLIANCETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCELECTRICAPPLIANCETYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
