/*
 * Models a structural connection along a curve, adding an axis direction to the boundary condition
 * and relationships inherited from IFCSTRUCTURALCONNECTION. The constructor, setAllAttributes and
 * getAllAttributes all treat the direction as the ninth attribute, placed right after the applied
 * condition. The positional layout of this class is therefore its parent's with one slot inserted
 * at index 8.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an IFC ENTITY DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCURVECONNECTION extends IFCSTRUCTURALCONNECTION
{
    protected IFCDIRECTION axisDirection;

    protected IFCDIRECTION axis;

    /**
     * Default constructor.
     */
    public IFCSTRUCTURALCURVECONNECTION()
    {
        super();
    }

    /**
     * Constructor with all attributes.
     */
    public IFCSTRUCTURALCURVECONNECTION(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCBOUNDARYCONDITION appliedCondition,
        IFCDIRECTION axisDirection
    )
    {
        // Sets the eight inherited attributes through the parent's setters before the direction,
        // matching the order setAllAttributes uses.
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setAppliedCondition(appliedCondition);
        setAxisDirection(axisDirection);
    }

    /**
     * Fills all attributes.
     */
    @Override
    public void setAllAttributes(List li)
    {
        // Reads positions 0 to 8. Because the direction occupies slot 8, a list laid out for the
        // parent class puts a relationship value in that slot instead of a direction.
        setGlobalId((IFCGLOBALLYUNIQUEID) li.get(0));
        setOwnerHistory((IFCOWNERHISTORY) li.get(1));
        setName((IFCLABEL) li.get(2));
        setDescription((IFCTEXT) li.get(3));
        setObjectType((IFCLABEL) li.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) li.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) li.get(6));
        setAppliedCondition((IFCBOUNDARYCONDITION) li.get(7));
        setAxisDirection((IFCDIRECTION) li.get(8));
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
        li.add(getAppliedCondition());
        // Inserted between the explicit attributes and the sixteen relationship entries, giving 25
        // entries; the relationship order after it matches the parent's.
        li.add(getAxisDirection());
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
        li.add(getConnectsStructuralMembers());
        return li;
    }

    public void setAxisDirection(IFCDIRECTION attr)
    {
        axisDirection = attr;
    }

    /**
     * Returns the stored reference itself, null when nothing has been set.
     */
    public IFCDIRECTION getAxisDirection()
    {
        return axisDirection;
    }

    public void setAxis(IFCDIRECTION attr)
    {
        axisDirection = attr;
    }

}
