/*
 * Holds an entity whose seven attributes are stored through inherited setters and getters, and
 * maps them to and from a positional list. The constructor and setAllAttributes fill the same
 * seven values in the same order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTVERTICAL extends IFCLINEARELEMENT
{
    public IFCALIGNMENTVERTICAL()
    {
    }
    
    public IFCALIGNMENTVERTICAL(IFCGLOBALLYUNIQUEID globalid,IFCOWNERHISTORY ownerhistory,IFCLABEL name,IFCTEXT description,
        IFCLABEL objecttype,IFCOBJECTPLACEMENT objectplacement,IFCPRODUCTREPRESENTATION representation)
    {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
    }
    
    /**
     * Reads only indices 0 to 6. A shorter list throws IndexOutOfBoundsException, a wrong element
     * type throws ClassCastException, and a null element stores null. Given the output of
     * getAllAttributes, it uses just the first seven entries.
     */
    public void setAllAttributes(List inputlist)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)inputlist.get(0));
        setOwnerHistory((IFCOWNERHISTORY)inputlist.get(1));
        setName((IFCLABEL)inputlist.get(2));
        setDescription((IFCTEXT)inputlist.get(3));
        setObjectType((IFCLABEL)inputlist.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)inputlist.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)inputlist.get(6));
    }
    
    /**
     * Returns a new list of 21 entries: the seven written attributes at indices 0 to 6, then
     * fourteen inherited values from index 7 on.
     */
    public List getAllAttributes()
    {
        List returnlist=new ArrayList();
        returnlist.add(getGlobalId());
        returnlist.add(getOwnerHistory());
        returnlist.add(getName());
        returnlist.add(getDescription());
        returnlist.add(getObjectType());
        returnlist.add(getObjectPlacement());
        returnlist.add(getRepresentation());
        returnlist.add(getHasAssignments());
        returnlist.add(getNests());
        returnlist.add(getIsNestedBy());
        returnlist.add(getHasContext());
        returnlist.add(getIsDecomposedBy());
        returnlist.add(getDecomposes());
        returnlist.add(getHasAssociations());
        returnlist.add(getIsDeclaredBy());
        returnlist.add(getDeclares());
        returnlist.add(getIsTypedBy());
        returnlist.add(getIsDefinedBy());
        returnlist.add(getReferencedBy());
        returnlist.add(getPositionedRelativeTo());
        returnlist.add(getReferencedInStructures());
        return returnlist;
    }
}
