/*
 * A door entity with no fields of its own, so every value is stored through setters and getters
 * inherited from the door class. The constructor and setAllAttributes fill the same thirteen
 * attributes in one fixed order. getAllAttributes returns those thirteen in that order, followed
 * by 24 relationship values, so the first thirteen entries of its list line up with the indices
 * that setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  Standard case of {@link IFCDOOR}, where all types of doors may be handled through the same attributes and property set definition.
 *  <p/>
 *  NOTE: Attribute and property set definitions are derived from the {@link IFCDOOR} entity.
 */
public class IFCDOORSTANDARDCASE extends IFCDOOR {

    public IFCDOORSTANDARDCASE() {

    }

    /**
     * Assigns each argument through the inherited setter, in the same order as the attribute list,
     * so the two ways of building the object stay consistent.
     */
    public IFCDOORSTANDARDCASE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE overallWidth, IFCDOORTYPEENUM predefinedType, IFCDOORTYPEOPERATIONENUM operationType, IFCLABEL userDefinedOperationType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setOverallHeight(overallHeight);
        setOverallWidth(overallWidth);
        setPredefinedType(predefinedType);
        setOperationType(operationType);
        setUserDefinedOperationType(userDefinedOperationType);
    }

    /**
     * Sets all attributes in the correct order.
     *
     * @param attributes the list of all attributes
     */
    @Override
    public void setAllAttributes(List attributes) {
        // The entry at each index must have the type it is cast to, for example index 8 holds the
        // IFCPOSITIVELENGTHMEASURE for the overall height. A list with fewer than 13 entries
        // throws IndexOutOfBoundsException, a wrongly typed entry throws ClassCastException, null
        // entries pass through as null, and entries after index 12 are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setOverallHeight((IFCPOSITIVELENGTHMEASURE) attributes.get(8));
        setOverallWidth((IFCPOSITIVELENGTHMEASURE) attributes.get(9));
        setPredefinedType((IFCDOORTYPEENUM) attributes.get(10));
        setOperationType((IFCDOORTYPEOPERATIONENUM) attributes.get(11));
        setUserDefinedOperationType((IFCLABEL) attributes.get(12));
    }

    /**
     * Gets all attributes in the correct order.
     *
     * @return the list of attributes
     */
    @Override
    public List getAllAttributes() {
        // A raw ArrayList keeps null entries in place for unset attributes, so each attribute
        // always sits at the same index.
        List allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());
        allAttributes.add(getOverallHeight());
        allAttributes.add(getOverallWidth());
        allAttributes.add(getPredefinedType());
        allAttributes.add(getOperationType());
        allAttributes.add(getUserDefinedOperationType());
        // The remaining 24 entries are relationship collections. setAllAttributes never reads
        // them, so passing this list back restores only the thirteen attributes above.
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
        allAttributes.add(getFillsVoids());
        allAttributes.add(getConnectedTo());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        allAttributes.add(getHasProjections());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getHasOpenings());
        allAttributes.add(getIsConnectionRealization());
        allAttributes.add(getProvidesBoundaries());
        allAttributes.add(getConnectedFrom());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getHasCoverings());
        return allAttributes;
    }

}
