/*
 * Holds a curtain wall occurrence's explicit attributes and converts them to and from positional
 * attribute lists. The constructor and setAllAttributes fill nine slots in the same order, ending
 * with the locally stored predefined type at index 8. getAllAttributes returns those nine values
 * and then 26 inherited relationship values, 35 entries in all. These cover assignments, nesting,
 * decomposition, associations, typing, placement, structure containment, connections, openings,
 * coverings and surface features. Only the first nine entries are read back by setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCURTAINWALL
 */
public class IFCCURTAINWALL extends IFCBUILTELEMENT {

    /**
     * Null until set by the full constructor or setAllAttributes.
     */
    protected IFCCURTAINWALLTYPEENUM predefinedType;

    public IFCCURTAINWALL() {
        super();
    }

    /**
     * Assigns in list order through setters, so subclass overrides of any setter take effect; null
     * arguments are kept.
     */
    public IFCCURTAINWALL(final IFCGLOBALLYUNIQUEID globalId,
                          final IFCOWNERHISTORY ownerHistory,
                          final IFCLABEL name,
                          final IFCTEXT description,
                          final IFCLABEL objectType,
                          final IFCOBJECTPLACEMENT objectPlacement,
                          final IFCPRODUCTREPRESENTATION representation,
                          final IFCIDENTIFIER tag,
                          final IFCCURTAINWALLTYPEENUM predefinedType) {
        super();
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

    @Override
    public void setAllAttributes(final List list) {
        // Index 5 is the placement, index 6 the representation and index 7 the tag, typed as an
        // identifier here. A short list throws IndexOutOfBoundsException and a wrong element class
        // throws ClassCastException after the earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setTag((IFCIDENTIFIER) list.get(7));
        setPredefinedType((IFCCURTAINWALLTYPEENUM) list.get(8));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        // The entries from here to the end are inherited relationship values that setAllAttributes
        // never reads.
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
        return list;
    }

    public void setPredefinedType(final IFCCURTAINWALLTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCCURTAINWALLTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
