/*
 * Represents one distribution board occurrence, storing only its predefinedType and relying on
 * IFCFLOWCONTROLLER setters for the eight values before it. Attributes enter through the
 * constructor or by position through setAllAttributes, which reads nine entries. They leave
 * through getAllAttributes, which returns those nine first, followed by 28 inherited values. Index
 * 8 is the predefined type in both directions, so the two methods must change together.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONBOARD extends IFCFLOWCONTROLLER {

    protected IFCDISTRIBUTIONBOARDTYPEENUM predefinedType;

    /**
     * Leaves all attributes null until setAllAttributes or the setters fill them.
     */
    public IFCDISTRIBUTIONBOARD() {}

    public IFCDISTRIBUTIONBOARD(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory,
        IFCLABEL name, IFCTEXT description, IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement,
        IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
        IFCDISTRIBUTIONBOARDTYPEENUM predefinedtype) {
        // super() runs first, then the eight inherited setters, and the predefined type is set
        // last, matching its position in the attribute list.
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
     * Reads indices 0 to 8 and casts each entry; here index 7, the tag, must be an IFCIDENTIFIER.
     * A shorter list throws IndexOutOfBoundsException, a mismatched class throws
     * ClassCastException, and entries past index 8 are ignored.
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
        setPredefinedType((IFCDISTRIBUTIONBOARDTYPEENUM) allAttributes.get(8));
    }

    /**
     * Creates a new 37-entry list on every call, with nulls kept so that indices stay fixed. Only
     * the first nine entries can be written back through setAllAttributes.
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

        // Entries 9 to 20 come from inherited getters. Their order fixes each one's index, so
        // inserting or moving a line renumbers every entry after it.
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

        // Entries 21 to 36 continue the inherited values in a fixed order; setAllAttributes never
        // reads these positions.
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


    public void setPredefinedType(IFCDISTRIBUTIONBOARDTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCDISTRIBUTIONBOARDTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
