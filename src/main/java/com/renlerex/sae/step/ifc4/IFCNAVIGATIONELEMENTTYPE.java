/*
 * Describes a navigation element type, the shared definition for navigation element occurrences,
 * by extending IFCBUILTELEMENTTYPE with a predefined type value. The constructor and
 * setAllAttributes assign ten attributes in one positional order, with property sets and
 * representation maps as lists. getAllAttributes reproduces that order and then appends the type's
 * relationship collections, so only its first ten entries round-trip through setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCNAVIGATIONELEMENTTYPE extends
        IFCBUILTELEMENTTYPE {

    /**
     * Null unless the main constructor or setPredefinedType assigns it.
     */
    protected IFCNAVIGATIONELEMENTTYPEENUM predefinedType;

    /**
     * Default constructor.
     */
    public IFCNAVIGATIONELEMENTTYPE() {
    }

    /**
     * Main constructor.
     */
    public IFCNAVIGATIONELEMENTTYPE(final IFCGLOBALLYUNIQUEID globalId,
                                    final IFCOWNERHISTORY ownerHistory,
                                    final IFCLABEL name,
                                    final IFCTEXT description,
                                    final IFCIDENTIFIER applicableOccurrence,
                                    final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                    final List<IFCREPRESENTATIONMAP> representationMaps,
                                    final IFCLABEL tag,
                                    final IFCLABEL elementType,
                                    final IFCNAVIGATIONELEMENTTYPEENUM predefinedType) {
        // Setters run in parameter order, and null values or lists are passed through as given.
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
    public void setAllAttributes(final List varList) {
        // Indices 0 to 9 follow the constructor. The casts at 5 and 6 are unchecked generic list
        // casts, so a list with the wrong element type passes here and fails only when its
        // elements are later read. A short list throws IndexOutOfBoundsException after the earlier
        // attributes have been assigned.
        setGlobalId((IFCGLOBALLYUNIQUEID) varList.get(0));
        setOwnerHistory((IFCOWNERHISTORY) varList.get(1));
        setName((IFCLABEL) varList.get(2));
        setDescription((IFCTEXT) varList.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) varList.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) varList.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) varList.get(6));
        setTag((IFCLABEL) varList.get(7));
        setElementType((IFCLABEL) varList.get(8));
        setPredefinedType((IFCNAVIGATIONELEMENTTYPEENUM) varList.get(9));
    }

    @Override
    public List getAllAttributes() {
        // Positions 0 to 9 line up with setAllAttributes, and unset values stay as null entries so
        // the positions never shift.
        List varList = new ArrayList();
        varList.add(getGlobalId());
        varList.add(getOwnerHistory());
        varList.add(getName());
        varList.add(getDescription());
        varList.add(getApplicableOccurrence());
        varList.add(getHasPropertySets());
        varList.add(getRepresentationMaps());
        varList.add(getTag());
        varList.add(getElementType());
        varList.add(getPredefinedType());
        // Relationships
        varList.add(getHasAssignments());
        varList.add(getNests());
        varList.add(getIsNestedBy());
        varList.add(getHasContext());
        varList.add(getIsDecomposedBy());
        varList.add(getDecomposes());
        varList.add(getHasAssociations());
        // The typed objects and references at the end are output only; setAllAttributes never
        // reads past position 9.
        varList.add(getTypes());
        varList.add(getReferencedBy());

        return varList;
    }

    public void setPredefinedType(final IFCNAVIGATIONELEMENTTYPEENUM attrValue) {
        this.predefinedType = attrValue;
    }

    public IFCNAVIGATIONELEMENTTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
