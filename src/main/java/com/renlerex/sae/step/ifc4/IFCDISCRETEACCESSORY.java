/*
 * Product entity that adds a predefined type enumeration to the identity, placement,
 * representation and tag attributes it inherits. The constructor and setAllAttributes set the same
 * nine attributes in the same order. getAllAttributes returns those nine followed by twenty-six
 * relationship values read from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISCRETEACCESSORY extends IFCELEMENTCOMPONENT
{
    /**
     * Stays null until it is set, and the setter stores whatever value it is given, null included.
     */
    protected   IFCDISCRETEACCESSORYTYPEENUM   predefinedType;

    public IFCDISCRETEACCESSORY()
    {
    }

    public IFCDISCRETEACCESSORY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCDISCRETEACCESSORYTYPEENUM predefinedType)
    {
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
     * Indexes 0 to 8 map one-to-one to the constructor parameters. A list shorter than nine throws
     * IndexOutOfBoundsException, and a mistyped element throws ClassCastException. Null elements
     * are stored as given.
     */
    public void setAllAttributes(List values)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
        setOwnerHistory((IFCOWNERHISTORY) values.get(1));
        setName((IFCLABEL) values.get(2));
        setDescription((IFCTEXT) values.get(3));
        setObjectType((IFCLABEL) values.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) values.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) values.get(6));
        setTag((IFCIDENTIFIER) values.get(7));
        setPredefinedType((IFCDISCRETEACCESSORYTYPEENUM) values.get(8));
    }

    /**
     * Returns 35 entries. Indexes 0 to 8 match setAllAttributes exactly and can be fed back into
     * it, while indexes 9 to 34 are never read by setAllAttributes.
     */
    public List getAllAttributes()
    {
        List values = new ArrayList();
        values.add(getGlobalId());
        values.add(getOwnerHistory());
        values.add(getName());
        values.add(getDescription());
        values.add(getObjectType());
        values.add(getObjectPlacement());
        values.add(getRepresentation());
        values.add(getTag());
        values.add(getPredefinedType());
        // From here on, the values come from inherited relationship getters with no matching entry
        // in setAllAttributes, so their positions exist only in this output list.
        values.add(getHasAssignments());
        values.add(getNests());
        values.add(getIsNestedBy());
        values.add(getHasContext());
        values.add(getIsDecomposedBy());
        values.add(getDecomposes());
        values.add(getHasAssociations());
        values.add(getIsDeclaredBy());
        values.add(getDeclares());
        values.add(getIsTypedBy());
        values.add(getIsDefinedBy());
        values.add(getReferencedBy());
        values.add(getPositionedRelativeTo());
        values.add(getReferencedInStructures());
        values.add(getFillsVoids());
        values.add(getConnectedTo());
        values.add(getIsInterferedByElements());
        values.add(getInterferesElements());
        values.add(getHasProjections());
        values.add(getHasOpenings());
        values.add(getIsConnectionRealization());
        values.add(getProvidesBoundaries());
        values.add(getConnectedFrom());
        values.add(getContainedInStructure());
        values.add(getHasCoverings());
        values.add(getHasSurfaceFeatures());
        return values;
    }

    public void setPredefinedType(IFCDISCRETEACCESSORYTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCDISCRETEACCESSORYTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
