/*
 * Describes a damper type that occurrences can share, adding a predefined damper kind to the type
 * attributes of a flow controller type. The constructor, setAllAttributes and getAllAttributes all
 * use one fixed order of ten values, with the predefined kind last at index 9, so their lists line
 * up.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDAMPERTYPE extends IFCFLOWCONTROLLERTYPE
{
    protected IFCDAMPERTYPEENUM predefinedType;
    
    public IFCDAMPERTYPE()
    {
    }
    
    public IFCDAMPERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCDAMPERTYPEENUM predefinedType)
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
        setPredefinedType(predefinedType);
    }
    
    /**
     * Reads indices 0 to 9. Indices 5 and 6 are cast to raw List, so the element classes of the
     * property set and representation map lists are not checked here. A list of fewer than ten
     * entries throws IndexOutOfBoundsException after the earlier setters have already run.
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
        setPredefinedType((IFCDAMPERTYPEENUM)fields.get(9));
    }
    
    /**
     * Builds a new list of 19 entries: the ten settable values in constructor order, then nine
     * inherited relationship getters that setAllAttributes does not read.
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
        res.add(getPredefinedType());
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
    
    public void setPredefinedType(IFCDAMPERTYPEENUM newPredefinedType)
    {
        predefinedType = newPredefinedType;
    }
    
    public IFCDAMPERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
