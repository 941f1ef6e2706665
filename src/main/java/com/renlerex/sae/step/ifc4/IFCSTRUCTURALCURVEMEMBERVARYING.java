/*
 * Models a curve member whose properties vary, without adding any attribute of its own: every
 * constructor and attribute method repeats the layout of IFCSTRUCTURALCURVEMEMBER. The two classes
 * therefore differ only by type, and an attribute list taken from either one fills the other's
 * fields the same way.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an IFC ENTITY DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCURVEMEMBERVARYING extends IFCSTRUCTURALCURVEMEMBER
{
    /**
     * Default constructor.
     */
    public IFCSTRUCTURALCURVEMEMBERVARYING()
    {
        super();
    }

    /**
     * Constructor with all attributes.
     */
    public IFCSTRUCTURALCURVEMEMBERVARYING(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCSTRUCTURALCURVEMEMBERTYPEENUM predefinedType,
        IFCDIRECTION axis
    )
    {
        // Same argument order and setter sequence as the parent's full constructor, with
        // predefinedType and axis stored in the inherited fields.
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setPredefinedType(predefinedType);
        setAxis(axis);
    }

    /**
     * Fills all attributes.
     */
    @Override
    public void setAllAttributes(List li)
    {
        // Reads the same nine positions as the parent: 0 to 6 for the inherited attributes, 7 for
        // the member type and 8 for the axis. Later slots are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID) li.get(0));
        setOwnerHistory((IFCOWNERHISTORY) li.get(1));
        setName((IFCLABEL) li.get(2));
        setDescription((IFCTEXT) li.get(3));
        setObjectType((IFCLABEL) li.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) li.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) li.get(6));
        setPredefinedType((IFCSTRUCTURALCURVEMEMBERTYPEENUM) li.get(7));
        setAxis((IFCDIRECTION) li.get(8));
    }

    /**
     * Get all attributes in a List.
     */
    @Override
    public List getAllAttributes()
    {
        // Produces the parent's 25-entry layout unchanged, so code that indexes into the list
        // needs no special case for this subclass.
        List<Object> li = new ArrayList();
        li.add(getGlobalId());
        li.add(getOwnerHistory());
        li.add(getName());
        li.add(getDescription());
        li.add(getObjectType());
        li.add(getObjectPlacement());
        li.add(getRepresentation());
        li.add(getPredefinedType());
        li.add(getAxis());
        li.add(getHasAssignments());
        li.add(getNests());
        li.add(getIsNestedBy());
        li.add(getHasContext());
        li.add(getIsDecomposedBy());
        li.add(getDecomposes());
        li.add(getHasAssociations());
        li.add(getIsDeclaredBy());
        li.add(getDeclares());
        li.add(getIsTypedBy());
        li.add(getIsDefinedBy());
        li.add(getReferencedBy());
        li.add(getPositionedRelativeTo());
        li.add(getReferencedInStructures());
        li.add(getAssignedStructuralActivity());
        // The last entry, as in the parent, is the getConnectedBy relationship.
        li.add(getConnectedBy());
        return li;
    }

}
