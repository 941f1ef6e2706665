/*
 * Holds a point structural action as ten direct attributes, all stored through inherited setters,
 * and reads or writes them as positional lists. The constructor and setAllAttributes assign the
 * values in the same order. getAllAttributes returns those ten first, followed by the inverse
 * relationship lists from the superclasses. This class has no fields of its own.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPOINTACTION extends IFCSTRUCTURALACTION {
    
    public IFCSTRUCTURALPOINTACTION()
    {
        // default constructor
    }
    
    /**
     * Assigns the ten direct attributes in the order setAllAttributes reads them; inverse
     * relationships stay unset.
     */
    public IFCSTRUCTURALPOINTACTION(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCOBJECTPLACEMENT objectPlacement,
    IFCPRODUCTREPRESENTATION representation,
    IFCSTRUCTURALLOAD appliedLoad,
    IFCGLOBALORLOCALENUM globalOrLocal,
    IFCBOOLEAN destabilizingLoad )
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
            setDestabilizingLoad( destabilizingLoad);
    }
    
    @Override
    public void setAllAttributes(List collection)
    {
        // Slots 0 to 9 are cast to fixed types. A list shorter than ten entries throws
        // IndexOutOfBoundsException, and a mistyped slot throws ClassCastException. Any extra
        // entries are ignored.
        setGlobalId( (IFCGLOBALLYUNIQUEID ) collection.get(0 ) );
        setOwnerHistory( (IFCOWNERHISTORY ) collection.get(1 ) );
        setName( (IFCLABEL ) collection.get(2 ) );
        setDescription( (IFCTEXT ) collection.get(3 ) );
        setObjectType( (IFCLABEL ) collection.get(4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT ) collection.get(5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION ) collection.get(6 ) );
        // The last three slots are load, global or local, and destabilizing flag. Unlike the
        // planar action, there is no projected-or-true or predefined-type slot.
        setAppliedLoad( (IFCSTRUCTURALLOAD ) collection.get(7 ) );
        setGlobalOrLocal( (IFCGLOBALORLOCALENUM ) collection.get(8 ) );
        setDestabilizingLoad( (IFCBOOLEAN ) collection.get(9 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Returns 25 entries. Indexes 0 to 9 mirror setAllAttributes; indexes 10 to 24 are inverse
        // lists, with getAssignedToStructuralItem last at index 24.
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
        alist.add(getDestabilizingLoad());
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
