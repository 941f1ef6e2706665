/*
 * Holds a marine facility part with eleven stored attributes: the first ten go through inherited
 * setters and predefinedType is kept in this class. Values come in through the full constructor or
 * through setAllAttributes, which reads them by position from a list. They go out through
 * getAllAttributes, which writes the same eleven in the same order and then appends inherited
 * relationship lists. All three share that positional order, so an attribute that is added or
 * moved must be changed in each of them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMARINEPART extends IFCFACILITYPART
{
    /**
     * Null after the no-argument constructor until setPredefinedType, setAllAttributes or the full
     * constructor assigns it.
     */
    protected IFCMARINEPARTTYPEENUM predefinedType;
    
    
    public IFCMARINEPART()
    {}
    
    
    public IFCMARINEPART(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation, IFCLABEL longName,
        IFCELEMENTCOMPOSITIONENUM compositionType, IFCFACILITYUSAGEENUM usageType,
        IFCMARINEPARTTYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);
        setCompositionType(compositionType);
        setUsageType(usageType);
        setPredefinedType(predefinedType);
        
    }
    
    
    /**
     * List entry i fills the i-th attribute, from globalId at index 0 to predefinedType at index
     * 10. A shorter list throws IndexOutOfBoundsException, and an entry of the wrong type throws
     * ClassCastException. Entries past index 10 are ignored, so the relationship lists that
     * getAllAttributes appends are never restored here.
     */
    @Override
    public void setAllAttributes(List allAttributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setObjectType((IFCLABEL)allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        setLongName((IFCLABEL)allAttributes.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM)allAttributes.get(8));
        setUsageType((IFCFACILITYUSAGEENUM)allAttributes.get(9));
        setPredefinedType((IFCMARINEPARTTYPEENUM)allAttributes.get(10));
    }
    
    
    /**
     * Builds a new 30-entry list on each call. Indices 0 to 10 mirror setAllAttributes, and
     * indices 11 to 29 hold the nineteen relationship values from inherited getters.
     */
    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getLongName());
        allAttributes.add(getCompositionType());
        allAttributes.add(getUsageType());
        allAttributes.add(getPredefinedType());
        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());
        allAttributes.add(getPositionedRelativeTo());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getContainsElements());
        allAttributes.add(getServicedBySystems());
        allAttributes.add(getReferencesElements());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        return allAttributes;
    }
    
    
    public void setPredefinedType(IFCMARINEPARTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }
    
    
    public IFCMARINEPARTTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
    
}
