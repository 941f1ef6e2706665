/*
 * Holds a product's seven explicit attributes plus one vector of IFCRELCONNECTSSTRUCTURALACTIVITY
 * entries, exposed through the positional list pair setAllAttributes and getAllAttributes.
 * Implementing IFCSTRUCTURALACTIVITYASSIGNMENTSELECT lets an instance stand wherever that type is
 * expected. The vector is set only through its own setter, never by the constructors or
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALITEM
    extends IFCPRODUCT
    implements IFCSTRUCTURALACTIVITYASSIGNMENTSELECT
{
    /**
     * Starts null and stays null until setAssignedStructuralActivity is called, so
     * getAllAttributes may place null in its last slot.
     */
    protected IFCRELCONNECTSSTRUCTURALACTIVITY_VECTOR assignedStructuralActivity = null;

    /**
     * Default constructor
     *
     */
    public IFCSTRUCTURALITEM() {
    }

    /**
     * Constructor with attributes as parameters
     *
     */
    public IFCSTRUCTURALITEM (
            IFCGLOBALLYUNIQUEID _GlobalId,
            IFCOWNERHISTORY _OwnerHistory,
            IFCLABEL _Name,
            IFCTEXT _Description,
            IFCLABEL _ObjectType,
            IFCOBJECTPLACEMENT _ObjectPlacement,
            IFCPRODUCTREPRESENTATION _Representation)
    {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setObjectType(_ObjectType);
        setObjectPlacement(_ObjectPlacement);
        setRepresentation(_Representation);
    }

    /**
     * Utility function to set all attributes as a group
     */
    @Override
    public void
    setAllAttributes(List attrs)
    {
        // Reads positions 0 to 6 only. A list with fewer entries throws IndexOutOfBoundsException
        // after the earlier setters have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
    }

    /**
     * Utility function to get all attributes as a group
     */
    @Override
    public List
    getAllAttributes()
    {
        List ret = new ArrayList();
        // Returns fourteen entries: the seven read by setAllAttributes, then six inherited values,
        // with the assigned activity vector last.
        ret.add(getGlobalId());
        ret.add(getOwnerHistory());
        ret.add(getName());
        ret.add(getDescription());
        ret.add(getObjectType());
        ret.add(getObjectPlacement());
        ret.add(getRepresentation());
        ret.add(getHasAssignments());
        ret.add(getIsDecomposedBy());
        ret.add(getDecomposes());
        ret.add(getHasAssociations());
        ret.add(getIsDefinedBy());
        ret.add(getReferencedBy());
        ret.add(getAssignedStructuralActivity());
        return ret;
    }

    public void setAssignedStructuralActivity(IFCRELCONNECTSSTRUCTURALACTIVITY_VECTOR entity){
        // Stores the given reference itself, so any changes the caller later makes to that vector
        // show here.
        assignedStructuralActivity = entity;
    }

    public IFCRELCONNECTSSTRUCTURALACTIVITY_VECTOR getAssignedStructuralActivity() {
        return assignedStructuralActivity;
    }
}
