/*
 * Adds a tube bundle predefined type to the inherited energy conversion device type attributes and
 * exposes all of them as a positional list. The constructor and setAllAttributes fill ten values
 * in one order: nine through inherited setters and the last through setPredefinedType.
 * getAllAttributes returns those ten values followed by five relationship values read from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

// ENTITY
public class IFCTUBEBUNDLETYPE
    extends IFCENERGYCONVERSIONDEVICETYPE
{
    /**
     * Null until the full constructor, setAllAttributes or setPredefinedType assigns it.
     */
    protected IFCTUBEBUNDLETYPEENUM predefinedType;

    //constructors

    public IFCTUBEBUNDLETYPE()
    {}

    public IFCTUBEBUNDLETYPE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps,
            IFCLABEL tag,
            IFCLABEL elementType,
            IFCTUBEBUNDLETYPEENUM predefinedType)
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

    //set/get methods

    //ABS.VALUE INHERITED
    @Override
    public void setAllAttributes(List ptr)
    {
        // Reads only indexes 0 to 9, so the fifteen-entry list from getAllAttributes can be passed
        // back and its trailing relationship entries are ignored. A shorter list throws
        // IndexOutOfBoundsException partway through, after the earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID)ptr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)ptr.get(1));
        setName((IFCLABEL)ptr.get(2));
        setDescription((IFCTEXT)ptr.get(3));
        setApplicableOccurrence((IFCLABEL)ptr.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)ptr.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)ptr.get(6));
        setTag((IFCLABEL)ptr.get(7));
        setElementType((IFCLABEL)ptr.get(8));
        setPredefinedType((IFCTUBEBUNDLETYPEENUM)ptr.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        List ptr = new ArrayList();
        ptr.add(getGlobalId());
        ptr.add(getOwnerHistory());
        ptr.add(getName());
        ptr.add(getDescription());
        ptr.add(getApplicableOccurrence());
        ptr.add(getHasPropertySets());
        ptr.add(getRepresentationMaps());
        ptr.add(getTag());
        ptr.add(getElementType());
        ptr.add(getPredefinedType());
        // Entries 10 to 14 come from inherited relationship getters and have no counterpart in
        // setAllAttributes or the constructor.
        ptr.add(getHasAssignments());
        ptr.add(getIsDecomposedBy());
        ptr.add(getDecomposes());
        ptr.add(getHasAssociations());
        ptr.add(getObjectTypeOf());
        return ptr;
    }

    public void setPredefinedType(IFCTUBEBUNDLETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCTUBEBUNDLETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
