/*
 * Models a structural member along a curve, adding a member type and an axis direction to the
 * inherited structural member attributes. Construction, setAllAttributes and getAllAttributes
 * share one positional layout in which these two attributes follow the seven inherited ones at
 * indices 7 and 8. getAllAttributes then appends the relationship lists after them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an IFC ENTITY DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCURVEMEMBER extends IFCSTRUCTURALMEMBER
{
    protected IFCSTRUCTURALCURVEMEMBERTYPEENUM predefinedType;

    /**
     * Holds whatever direction was passed to setAxis; nothing here checks or normalises it, and it
     * is null until set.
     */
    protected IFCDIRECTION axis;

    /**
     * Default constructor.
     */
    public IFCSTRUCTURALCURVEMEMBER()
    {
        super();
    }

    /**
     * Constructor with all attributes.
     */
    public IFCSTRUCTURALCURVEMEMBER(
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
        // Runs the superclass constructor first, then the setters, so the fields hold exactly the
        // given arguments.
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
        // Casts each slot to its expected type, so a wrong element type throws ClassCastException
        // and a list shorter than nine throws IndexOutOfBoundsException; a null slot sets that
        // attribute to null.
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
        // Sixteen relationship entries follow, for 25 in all; the list ends with getConnectedBy,
        // where the connection classes end with getConnectsStructuralMembers.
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
        li.add(getConnectedBy());
        return li;
    }

    /**
     * Values are limited to the seven constants of IFCSTRUCTURALCURVEMEMBERTYPEENUM or null, since
     * that class's constructor is private.
     */
    public void setPredefinedType(IFCSTRUCTURALCURVEMEMBERTYPEENUM attr)
    {
        predefinedType = attr;
    }

    public IFCSTRUCTURALCURVEMEMBERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

    public void setAxis(IFCDIRECTION attr)
    {
        axis = attr;
    }

    public IFCDIRECTION getAxis()
    {
        return axis;
    }

}
