/*
 * Holds a structural member's attributes and moves them in and out as positional lists.
 * setAllAttributes fills the seven direct attributes from indexes 0 to 6. getAllAttributes returns
 * those same seven first, then the inherited inverse relationship lists, and ends with
 * connectedBy. connectedBy is the only state this class adds; the other values are stored through
 * superclass setters and getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALMEMBER extends IFCSTRUCTURALITEM {
    
    /**
     * Stays null until setConnectedBy is called; getConnectedBy turns that null into an empty
     * list, so readers never get null from it.
     */
    protected List<IFCRELCONNECTSSTRUCTURALMEMBER> connectedBy = null;
    
    public IFCSTRUCTURALMEMBER()
    {
        // default constructor
    }
    
    /**
     * Calls the setters in the same order that setAllAttributes reads its indexes; connectedBy and
     * the inherited inverse lists stay unset.
     */
    public IFCSTRUCTURALMEMBER(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCOBJECTPLACEMENT objectPlacement,
    IFCPRODUCTREPRESENTATION representation )
    {
            setGlobalId( globalId);
            setOwnerHistory( ownerHistory);
            setName( name);
            setDescription( description);
            setObjectType( objectType);
            setObjectPlacement( objectPlacement);
            setRepresentation( representation);
    }
    
    @Override
    public void setAllAttributes(List collection)
    {
        // Each slot is cast to a fixed type. A list with fewer than seven entries throws
        // IndexOutOfBoundsException, and a wrong type in a slot throws ClassCastException. Entries
        // after index 6 are ignored.
        setGlobalId( (IFCGLOBALLYUNIQUEID ) collection.get(0 ) );
        setOwnerHistory( (IFCOWNERHISTORY ) collection.get(1 ) );
        setName( (IFCLABEL ) collection.get(2 ) );
        setDescription( (IFCTEXT ) collection.get(3 ) );
        setObjectType( (IFCLABEL ) collection.get(4 ) );
        setObjectPlacement( (IFCOBJECTPLACEMENT ) collection.get(5 ) );
        setRepresentation( (IFCPRODUCTREPRESENTATION ) collection.get(6 ) );
    }

    @Override
    public List getAllAttributes()
    {
        // Indexes 0 to 6 match setAllAttributes, so passing this list back restores the direct
        // attributes. The list has 23 entries, with connectedBy last at index 22.
        List alist = new ArrayList();
        alist.add(getGlobalId());
        alist.add(getOwnerHistory());
        alist.add(getName());
        alist.add(getDescription());
        alist.add(getObjectType());
        alist.add(getObjectPlacement());
        alist.add(getRepresentation());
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
        alist.add(getConnectedBy());
        
        return alist;
    }
    
    // INVERSE ATTRIBUTE METHODS

    public void setConnectedBy(List<IFCRELCONNECTSSTRUCTURALMEMBER> connectedByValue)
    {
      // Stores the caller's list object itself, so later changes to that list show through
      // getConnectedBy; passing null brings back the empty result.
      connectedBy = connectedByValue;
    }

    public List<IFCRELCONNECTSSTRUCTURALMEMBER> getConnectedBy()
    {
      if (connectedBy == null)
        return Collections.emptyList( );
      return connectedBy;
    }
}
