/*
 * Represents an outlet type definition, adding a predefined type over the attributes inherited
 * from the flow-terminal type. Construction and setAllAttributes set ten values in the same order,
 * with property sets and representation maps as lists at positions 5 and 6. getAllAttributes
 * returns those ten first, then relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOUTLETTYPE extends IFCFLOWTERMINALTYPE
{
    protected IFCOUTLETTYPEENUM predefinedType;

    public IFCOUTLETTYPE()
    {
    }

    public IFCOUTLETTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
        IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
        List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
        IFCOUTLETTYPEENUM predefinedType)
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

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // The casts at positions 5 and 6 are unchecked for element type. A list holding other
        // objects fails only when its elements are later used as property sets or representation
        // maps. A list shorter than ten entries throws IndexOutOfBoundsException.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)allAttributes.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)allAttributes.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>)allAttributes.get(6));
        setTag((IFCLABEL)allAttributes.get(7));
        setElementType((IFCLABEL)allAttributes.get(8));
        setPredefinedType((IFCOUTLETTYPEENUM)allAttributes.get(9));
    }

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
        // setAllAttributes ignores the entries from here on. Of the 19 values emitted, only the
        // first ten are loaded back.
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

    public void setPredefinedType(IFCOUTLETTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCOUTLETTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
