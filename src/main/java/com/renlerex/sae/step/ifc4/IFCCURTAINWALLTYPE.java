/*
 * Holds a curtain wall type's explicit attributes and converts them to and from positional
 * attribute lists. The constructor and setAllAttributes fill ten slots in the same order, with the
 * locally stored predefined type last at index 9. getAllAttributes returns those ten values and
 * then nine inherited relationship values, 19 entries in all. Lists from the occurrence class
 * IFCCURTAINWALL do not fit here, because from index 4 onward the slots hold type-level data such
 * as property sets and representation maps.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCURTAINWALLTYPE
 */
public class IFCCURTAINWALLTYPE extends IFCBUILTELEMENTTYPE {

    /**
     * Null until supplied by the full constructor or setAllAttributes.
     */
    protected IFCCURTAINWALLTYPEENUM predefinedType;

    public IFCCURTAINWALLTYPE() {
        super();
    }

    /**
     * Assigns through the setters in the same order as the list slots, so overridden setters
     * apply; null arguments are stored as null.
     */
    public IFCCURTAINWALLTYPE(final IFCGLOBALLYUNIQUEID globalId,
                              final IFCOWNERHISTORY ownerHistory,
                              final IFCLABEL name,
                              final IFCTEXT description,
                              final IFCIDENTIFIER applicableOccurrence,
                              final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                              final List<IFCREPRESENTATIONMAP> representationMaps,
                              final IFCLABEL tag,
                              final IFCLABEL elementType,
                              final IFCCURTAINWALLTYPEENUM predefinedType) {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(final List list) {
        // Index 7 is the tag, cast to a label here, whereas IFCCURTAINWALL casts the tag at the
        // same index to an identifier. A mismatched list throws ClassCastException after the
        // earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // Raw casts at indices 5 and 6 leave the element types of both lists unchecked.
        setHasPropertySets((List) list.get(5));
        setRepresentationMaps((List) list.get(6));
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
        setPredefinedType((IFCCURTAINWALLTYPEENUM) list.get(9));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        list.add(getPredefinedType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        // This list includes Types and ReferencedBy, where the occurrence class lists its own
        // relationship values instead.
        list.add(getTypes());
        list.add(getReferencedBy());
        return list;
    }

    public void setPredefinedType(final IFCCURTAINWALLTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCCURTAINWALLTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
