/*
 * Holds a structural reaction as nine direct attributes: seven product values, the applied load,
 * and global or local. It moves them in and out as positional lists, storing every value through
 * inherited setters. The constructor and setAllAttributes assign them in the same order.
 * getAllAttributes returns them first, followed by the inverse relationship lists from the
 * superclasses.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALREACTION extends IFCSTRUCTURALACTIVITY {
    
    public IFCSTRUCTURALREACTION()
    {
        // default constructor
    }
    
    /**
     * Assigns the nine direct attributes in setAllAttributes index order; inverse relationships
     * are left unset.
     */
    public IFCSTRUCTURALREACTION(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCOBJECTPLACEMENT objectPlacement,
    IFCPRODUCTREPRESENTATION representation,
    IFCSTRUCTURALLOAD appliedLoad,
    IFCGLOBALORLOCALENUM globalOrLocal )
    {
            setGlobalId( globalId);
            setOwnerHistory( ownerHistory);
            setName( name);
            setDescription( description);
            setObjectType( objectType);
            setObjectPlacement( objectPlacement);
            setRepresentation( representation);
            setAppliedLoad( appliedLoad);
            setGlobalOrLocal( globalOrLocal);
    }
    
    @Override
    public void setAllAttributes(List collection)
    {
        // Each of indexes 0 to 8 is cast to a fixed type. A shorter list throws
        // IndexOutOfBoundsException, a mistyped entry throws ClassCastException, and entries after
        // index 8 are ignored.
        setGlobalId( (IFCGLOBALLYUNIQUEID ) collection.get(0 ) );
        setOwnerHistory( (IFCOWNERHISTORY ) collection.get(1 ) );
        setName( (IFCLABEL ) collection.get(2 ) );
        setDescription( (IFCTEXT ) collection.get(3 ) );
        setObjectType( (IFCLABEL ) collection.get(4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT ) collection.get(5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION ) collection.get(6 ) );
        setAppliedLoad( (IFCSTRUCTURALLOAD ) collection.get(7 ) );
        setGlobalOrLocal( (IFCGLOBALORLOCALENUM ) collection.get(8 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Has 24 entries. Indexes 0 to 8 can be passed back to setAllAttributes unchanged, and
        // indexes 9 to 23 hold inverse lists, ending with getAssignedToStructuralItem at 23.
        List alist = new ArrayList();
        alist.add(getGlobalId());
        alist.add(getOwnerHistory());
        alist.add(getName());
        alist.add(getDescription());
        alist.add(getObjectType());
        alist.add(getObjectPlacement());
        alist.add(getRepresentation());
        alist.add(getAppliedLoad());
        alist.add(getGlobalOrLocal());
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
        alist.add(getAssignedToStructuralItem());
        
        return alist;
    }
}
