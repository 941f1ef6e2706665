/*
 * Describes a deep foundation type as a built element type with no attributes beyond the nine it
 * inherits. The constructor, setAllAttributes and getAllAttributes share one order, from the
 * global id at index 0 to the element type at index 8.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDEEPFOUNDATIONTYPE extends IFCBUILTELEMENTTYPE
{
    public IFCDEEPFOUNDATIONTYPE()
    {
    }
    
    public IFCDEEPFOUNDATIONTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
    }
    
    /**
     * Indices 5 and 6 are cast to raw List, so their elements are not type checked here. A wrong
     * element class shows up only when a caller later reads an entry as IFCPROPERTYSETDEFINITION
     * or IFCREPRESENTATIONMAP.
     */
    @Override
    public void setAllAttributes(List fields)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)fields.get(0));
        setOwnerHistory((IFCOWNERHISTORY)fields.get(1));
        setName((IFCLABEL)fields.get(2));
        setDescription((IFCTEXT)fields.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)fields.get(4));
        setHasPropertySets((List)fields.get(5));
        setRepresentationMaps((List)fields.get(6));
        setTag((IFCLABEL)fields.get(7));
        setElementType((IFCLABEL)fields.get(8));
    }
    
    /**
     * Returns a new list of 18 entries: the nine settable values, then nine inherited relationship
     * getters. Its first nine entries can be passed straight back to setAllAttributes.
     */
    @Override
    public List getAllAttributes()
    {
        List res = new ArrayList();
        res.add(getGlobalId());
        res.add(getOwnerHistory());
        res.add(getName());
        res.add(getDescription());
        res.add(getApplicableOccurrence());
        res.add(getHasPropertySets());
        res.add(getRepresentationMaps());
        res.add(getTag());
        res.add(getElementType());
        res.add(getHasAssignments());
        res.add(getNests());
        res.add(getIsNestedBy());
        res.add(getHasContext());
        res.add(getIsDecomposedBy());
        res.add(getDecomposes());
        res.add(getHasAssociations());
        res.add(getTypes());
        res.add(getReferencedBy());
        return res;
    }
}
