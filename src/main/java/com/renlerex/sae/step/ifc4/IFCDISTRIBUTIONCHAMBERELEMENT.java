/*
 * Represents one distribution chamber element occurrence, keeping only its predefinedType and
 * delegating the eight values before it to setters inherited from IFCDISTRIBUTIONFLOWELEMENT. The
 * constructor and setAllAttributes both fill those nine values in one order. getAllAttributes
 * emits them in the same order, followed by 28 inherited values, with the predefined type fixed at
 * index 8. Any reordering must be mirrored in both positional methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONCHAMBERELEMENT extends IFCDISTRIBUTIONFLOWELEMENT {

    protected IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM predefinedType;

    /**
     * Leaves every attribute null; setAllAttributes or the setters are expected to fill it
     * afterwards.
     */
    public IFCDISTRIBUTIONCHAMBERELEMENT() {}

    public IFCDISTRIBUTIONCHAMBERELEMENT(IFCGLOBALLYUNIQUEID globalid,
        IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype,
        IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag, IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM predefinedtype) {
        // super() completes before any setter runs, and the predefined type is assigned after the
        // eight inherited values.
        super();

        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setTag(tag);

        setPredefinedType(predefinedtype);
    }

    /**
     * Requires at least nine entries and casts each one by position, with index 7 as an
     * IFCIDENTIFIER tag and index 8 as the chamber's predefined type. A shorter list throws
     * IndexOutOfBoundsException, a wrong class throws ClassCastException, and extra entries are
     * ignored.
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        setName((IFCLABEL) allAttributes.get(2));
        setDescription((IFCTEXT) allAttributes.get(3));
        setObjectType((IFCLABEL) allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
        setTag((IFCIDENTIFIER) allAttributes.get(7));
        setPredefinedType((IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM) allAttributes.get(8));
    }

    /**
     * Builds a fresh list of 37 entries; nulls are appended like any value, so each getter's index
     * depends only on its line order.
     */
    @Override
    public List<Object> getAllAttributes() {
        List<Object> allAttributes = new ArrayList<Object>();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());

        allAttributes.add(getPredefinedType());

        // Indices 9 to 20 come from inherited getters; inserting, removing or moving a line here
        // renumbers every entry after it.
        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());

        // Indices 21 to 36 finish the list. setAllAttributes stops at index 8, so none of these
        // values is restored from the list.
        allAttributes.add(getPositionedRelativeTo());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getFillsVoids());
        allAttributes.add(getConnectedTo());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        allAttributes.add(getHasProjections());
        allAttributes.add(getHasOpenings());
        allAttributes.add(getIsConnectionRealization());
        allAttributes.add(getProvidesBoundaries());
        allAttributes.add(getConnectedFrom());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getHasCoverings());
        allAttributes.add(getHasSurfaceFeatures());
        allAttributes.add(getHasPorts());
        allAttributes.add(getHasControlElements());

        return allAttributes;
    }


    public void setPredefinedType(
        IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCDISTRIBUTIONCHAMBERELEMENTTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
