/*
 * Holds a planar structural action as twelve direct attributes, all stored through inherited
 * setters, and moves them in and out as positional lists. The constructor and setAllAttributes
 * assign the same twelve values in the same index order. getAllAttributes returns those twelve
 * first, then the inverse relationship lists the superclasses expose. This class adds no fields of
 * its own.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPLANARACTION extends IFCSTRUCTURALSURFACEACTION {
    
    public IFCSTRUCTURALPLANARACTION()
    {
        // default constructor
    }
    
    /**
     * Sets the seven product attributes and then the five action attributes, matching indexes 0 to
     * 11 of setAllAttributes; inverse lists are left unset.
     */
    public IFCSTRUCTURALPLANARACTION(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCOBJECTPLACEMENT objectPlacement,
    IFCPRODUCTREPRESENTATION representation,
    IFCSTRUCTURALLOAD appliedLoad,
    IFCGLOBALORLOCALENUM globalOrLocal,
    IFCBOOLEAN destabilizingLoad,
    IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue,
    IFCSTRUCTURALSURFACEACTIVITYTYPEENUM predefinedType )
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
            setProjectedOrTrue( projectedOrTrue);
            setPredefinedType( predefinedType);
    }
    
    @Override
    public void setAllAttributes(List collection)
    {
        // Needs at least twelve entries, or get throws IndexOutOfBoundsException; a value of the
        // wrong type in any slot throws ClassCastException. Entries after index 11 are not read.
        setGlobalId( (IFCGLOBALLYUNIQUEID ) collection.get(0 ) );
        setOwnerHistory( (IFCOWNERHISTORY ) collection.get(1 ) );
        setName( (IFCLABEL ) collection.get(2 ) );
        setDescription( (IFCTEXT ) collection.get(3 ) );
        setObjectType( (IFCLABEL ) collection.get(4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT ) collection.get(5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION ) collection.get(6 ) );
        // Indexes 7 to 11 hold the action-specific values: load, global or local, destabilizing
        // flag, projected or true length, and predefined type, in that order.
        setAppliedLoad( (IFCSTRUCTURALLOAD ) collection.get(7 ) );
        setGlobalOrLocal( (IFCGLOBALORLOCALENUM ) collection.get(8 ) );
        setDestabilizingLoad( (IFCBOOLEAN ) collection.get(9 ) );
        setProjectedOrTrue( (IFCPROJECTEDORTRUELENGTHENUM ) collection.get(10 ) );
        setPredefinedType( (IFCSTRUCTURALSURFACEACTIVITYTYPEENUM ) collection.get(11 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Has 27 entries. Indexes 0 to 11 line up with setAllAttributes, so the first twelve can
        // be fed straight back in. Indexes 12 to 26 hold inverse lists, ending with
        // getAssignedToStructuralItem at 26.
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
        alist.add(getProjectedOrTrue());
        alist.add(getPredefinedType());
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
