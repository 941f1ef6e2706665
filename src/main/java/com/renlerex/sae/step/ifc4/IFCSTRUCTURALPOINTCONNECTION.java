/*
 * Holds a structural point connection's attributes and exchanges them as positional lists. Seven
 * product attributes and the applied condition are kept through inherited setters. The condition
 * coordinate system is kept in this class's own field at index 8. The constructor and
 * setAllAttributes assign all nine in the same order, and getAllAttributes returns them first,
 * then the inverse relationship lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPOINTCONNECTION extends IFCSTRUCTURALCONNECTION {
    
    /**
     * Placement used for the applied condition. It is null after the default constructor and is
     * set only through setConditionCoordinateSystem, which the constructor and setAllAttributes
     * both call.
     */
    protected IFCAXIS2PLACEMENT3D conditionCoordinateSystem;
    
    public IFCSTRUCTURALPOINTCONNECTION()
    {
        // default constructor
    }
    
    /**
     * Assigns the nine direct attributes in setAllAttributes index order; the inverse lists are
     * not touched.
     */
    public IFCSTRUCTURALPOINTCONNECTION(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCOBJECTPLACEMENT objectPlacement,
    IFCPRODUCTREPRESENTATION representation,
    IFCBOUNDARYCONDITION appliedCondition,
    IFCAXIS2PLACEMENT3D conditionCoordinateSystem )
    {
            setGlobalId( globalId);
            setOwnerHistory( ownerHistory);
            setName( name);
            setDescription( description);
            setObjectType( objectType);
            setObjectPlacement( objectPlacement);
            setRepresentation( representation);
            setAppliedCondition( appliedCondition);
            setConditionCoordinateSystem( conditionCoordinateSystem);
    }
    
    @Override
    public void setAllAttributes(List collection)
    {
        // Reads indexes 0 to 8 with fixed casts. Fewer than nine entries throws
        // IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException.
        // Later entries are ignored.
        setGlobalId( (IFCGLOBALLYUNIQUEID ) collection.get(0 ) );
        setOwnerHistory( (IFCOWNERHISTORY ) collection.get(1 ) );
        setName( (IFCLABEL ) collection.get(2 ) );
        setDescription( (IFCTEXT ) collection.get(3 ) );
        setObjectType( (IFCLABEL ) collection.get(4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT ) collection.get(5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION ) collection.get(6 ) );
        setAppliedCondition( (IFCBOUNDARYCONDITION ) collection.get(7 ) );
        setConditionCoordinateSystem( (IFCAXIS2PLACEMENT3D ) collection.get(8 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Has 25 entries. Indexes 0 to 8 match setAllAttributes, and indexes 9 to 24 are inverse
        // lists, ending with getConnectsStructuralMembers at 24. The coordinate system sits at
        // index 8, directly after the applied condition.
        List alist = new ArrayList();
        alist.add(getGlobalId());
        alist.add(getOwnerHistory());
        alist.add(getName());
        alist.add(getDescription());
        alist.add(getObjectType());
        alist.add(getObjectPlacement());
        alist.add(getRepresentation());
        alist.add(getAppliedCondition());
        alist.add(getConditionCoordinateSystem());
        alist.add(getHasAssignments());
        alist.add(getNests());
        alist.add(getIsNestedBy());
        alist.add(getHasContext());
        alist.add(getIsDecomposedBy());
        alist.add(getDecomposes());
        alist.add(getHasAssociations());
        alist.add(getIsDeclaredBy());
        alist.add(getDeclares());
        alist.add(getIsTypedBy());
        alist.add(getIsDefinedBy());
        alist.add(getReferencedBy());
        alist.add(getPositionedRelativeTo());
        alist.add(getReferencedInStructures());
        alist.add(getAssignedStructuralActivity());
        alist.add(getConnectsStructuralMembers());
        
        return alist;
    }
    
    public void setConditionCoordinateSystem(IFCAXIS2PLACEMENT3D conditioncoordinatesystem)
    {
      // Plain assignment with no check, so null is accepted and getConditionCoordinateSystem then
      // returns null.
      conditionCoordinateSystem = conditioncoordinatesystem;
    }
    
    public IFCAXIS2PLACEMENT3D getConditionCoordinateSystem()
    {
      return conditionCoordinateSystem;
    }
}
