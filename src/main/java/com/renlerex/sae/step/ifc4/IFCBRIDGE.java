/*
 * Models a bridge facility as the inherited object and placement attributes plus a bridge type
 * value, all set positionally through the constructor or setAllAttributes. getAllAttributes
 * returns those ten values in the same order, followed by nineteen relationship values from
 * inherited getters, for twenty-nine entries. setAllAttributes reads only indices 0 to 9, so a
 * list produced by getAllAttributes can be fed back to it and its relationship entries are
 * ignored.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBRIDGE
    extends IFCFACILITY
{

    /** IFCBRIDGETYPEENUM */
    protected IFCBRIDGETYPEENUM predefinedType;
    
    /**
     * Leaves predefinedType null until a setter or setAllAttributes fills it.
     */
    public IFCBRIDGE() {}

    /**
     * Applies the arguments through the setters in attribute order, so any setter override in a
     * subclass also runs during construction.
     */
    public IFCBRIDGE(IFCGLOBALLYUNIQUEID globalId,
                     IFCOWNERHISTORY ownerHistory,
                     IFCLABEL name,
                     IFCTEXT description,
                     IFCLABEL objectType,
                     IFCOBJECTPLACEMENT objectPlacement,
                     IFCPRODUCTREPRESENTATION representation,
                     IFCLABEL longName,
                     IFCELEMENTCOMPOSITIONENUM compositionType,
                     IFCBRIDGETYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);
        setCompositionType(compositionType);
        setPredefinedType(predefinedType);
    }

    /**
     * Index 9 must be an IFCBRIDGETYPEENUM or null. A list with fewer than ten entries throws
     * IndexOutOfBoundsException, and entries beyond index 9 are never read.
     */
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setObjectType((IFCLABEL)list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        setLongName((IFCLABEL)list.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM)list.get(8));
        setPredefinedType((IFCBRIDGETYPEENUM)list.get(9));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getLongName());
        list.add(getCompositionType());
        list.add(getPredefinedType());
        
        // The entries from here on have no matching setter call in setAllAttributes, so reordering
        // them leaves indices 0 to 9 unchanged.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getContainsElements());
        list.add(getServicedBySystems());
        list.add(getReferencesElements());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        
        return list;
    }

    public void setPredefinedType(IFCBRIDGETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCBRIDGETYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
