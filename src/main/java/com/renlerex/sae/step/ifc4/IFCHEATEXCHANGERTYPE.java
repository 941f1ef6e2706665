/*
 * Models a heat exchanger type definition. It extends the inherited type attributes with a
 * predefined-type value. Construction and setAllAttributes both go through the setters, and
 * setAllAttributes reads ten explicit attributes by position. getAllAttributes returns those ten
 * in the same order, then inverse relationship values, so the two index layouts must change
 * together.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCHEATEXCHANGERTYPE
    extends IFCENERGYCONVERSIONDEVICETYPE
{

    /**
     * Identifies the predefined type of this heat exchanger type.
     */
    protected IFCHEATEXCHANGERTYPEENUM predefinedType;
    
    public IFCHEATEXCHANGERTYPE()
    {
    }

    /**
     * Follows the order of positions 0 to 9 in setAllAttributes. The two list arguments go
     * straight to their setters.
     */
    public IFCHEATEXCHANGERTYPE(IFCGLOBALLYUNIQUEID globalId,
                                IFCOWNERHISTORY ownerHistory,
                                IFCLABEL name,
                                IFCTEXT description,
                                IFCIDENTIFIER applicableOccurrence,
                                List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                List<IFCREPRESENTATIONMAP> representationMaps,
                                IFCLABEL tag,
                                IFCLABEL elementType,
                                IFCHEATEXCHANGERTYPEENUM predefinedType)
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
     * Needs at least ten elements, and anything after index 9 is ignored. The casts at positions 5
     * and 6 check only that the value is a List, not its element types. A list holding other
     * objects is therefore accepted here and fails later, when an element is read as a property
     * set or representation map.
     */
    @Override
    public void setAllAttributes(List list)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)list.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>)list.get(6));
        setTag((IFCLABEL)list.get(7));
        setElementType((IFCLABEL)list.get(8));
        setPredefinedType((IFCHEATEXCHANGERTYPEENUM)list.get(9));
    }
    
    /**
     * Returns a new 19-entry list: explicit attributes at indices 0 to 9, then nine inverse values
     * starting at index 10. Only the first ten can be restored through setAllAttributes.
     */
    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        list.add(getPredefinedType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getReferencedBy());
        return list;
    }
    
    /**
     * Accepts null with no validation.
     */
    public void setPredefinedType(IFCHEATEXCHANGERTYPEENUM predefinedType)
    {
        this.predefinedType=predefinedType;
    }
    
    public IFCHEATEXCHANGERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
