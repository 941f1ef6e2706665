/*
 * Holds an entity with seven inherited attributes plus a type value, and keeps a list of
 * containing relationships in its own field. The constructor and setAllAttributes set the same
 * eight values in the same order. getAllAttributes returns those eight followed by fifteen more,
 * ending with the containing list. setAllAttributes reads back only the first eight of those
 * entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCANNOTATION extends IFCPRODUCT
{
    protected IFCANNOTATIONTYPEENUM predefinedType;
    /**
     * Starts null; getContainedInStructure turns null into an empty list, so callers never receive
     * null from it.
     */
    protected List<IFCRELCONTAINEDINSPATIALSTRUCTURE>
        containedInStructure=null;

    public IFCANNOTATION()
    {
    }
    
    public IFCANNOTATION(IFCGLOBALLYUNIQUEID globalid,
        IFCOWNERHISTORY ownerhistory,IFCLABEL name,IFCTEXT description,
        IFCLABEL objecttype,IFCOBJECTPLACEMENT objectplacement,
        IFCPRODUCTREPRESENTATION representation, 
        IFCANNOTATIONTYPEENUM predefinedType)
    {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setPredefinedType(predefinedType);
    }
    
    /**
     * Reads indices 0 to 7. A short list or a wrong element type throws after earlier setters have
     * run, so the object can be left partly updated. The containing list is never set here, only
     * through its own setter.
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
        setPredefinedType((IFCANNOTATIONTYPEENUM)inputlist.get(7));
    }
    
    /**
     * Returns a new list of 23 entries: indices 0 to 7 as written, 8 to 21 from inherited getters,
     * and 22 the containing list.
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
        returnlist.add(getPredefinedType());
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
        returnlist.add(getContainedInStructure());
        return returnlist;
    }
    
    public void setPredefinedType(IFCANNOTATIONTYPEENUM predefinedType)
    {
        this.predefinedType=predefinedType;
    }

    public IFCANNOTATIONTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

    /**
     * Stores the list reference as given, without copying, so later changes by the caller show
     * through the getter.
     */
    public void setContainedInStructure(
        List<IFCRELCONTAINEDINSPATIALSTRUCTURE> containedInStructure)
    {
        this.containedInStructure=containedInStructure;
    }

    public List<IFCRELCONTAINEDINSPATIALSTRUCTURE> getContainedInStructure()
    {
        // The list from Collections.emptyList is immutable, so adding to the result throws
        // UnsupportedOperationException until a real list has been set.
        if(containedInStructure==null)
        {
            return Collections.emptyList();
        }
        return containedInStructure;
    }
}
