/*
 * Extends the type object attributes with representation maps and a tag, giving eight values that
 * the constructor and setAllAttributes fill by position. getAllAttributes returns those eight
 * values followed by five relationship values from inherited getters, ending with objectTypeOf.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

// ENTITY
public class IFCTYPEPRODUCT
    extends IFCTYPEOBJECT
{
    /**
     * Starts as an empty vector, but the constructor and setAllAttributes overwrite it with the
     * value passed, which may be null.
     */
    protected IFCREPRESENTATIONMAP_VECTOR representationMaps = new IFCREPRESENTATIONMAP_VECTOR();

    protected IFCLABEL tag;

    //constructors

    public IFCTYPEPRODUCT()
    {}

    public IFCTYPEPRODUCT(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps,
            IFCLABEL tag)
    {
        // The first six setters are inherited from IFCTYPEOBJECT and keep its order, so the
        // parent's positions 0 to 5 stay valid here.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
    }

    //set/get methods

    //ABS.VALUE INHERITED
    @Override
    public void setAllAttributes(List ptr)
    {
        // Index 6 must hold an IFCREPRESENTATIONMAP_VECTOR and index 7 an IFCLABEL. Otherwise
        // ClassCastException is thrown after the earlier fields have already been set.
        setGlobalId((IFCGLOBALLYUNIQUEID)ptr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)ptr.get(1));
        setName((IFCLABEL)ptr.get(2));
        setDescription((IFCTEXT)ptr.get(3));
        setApplicableOccurrence((IFCLABEL)ptr.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)ptr.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)ptr.get(6));
        setTag((IFCLABEL)ptr.get(7));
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
        // The thirteen-entry result can be passed back to setAllAttributes, which ignores entries
        // 8 to 12.
        ptr.add(getHasAssignments());
        ptr.add(getIsDecomposedBy());
        ptr.add(getDecomposes());
        ptr.add(getHasAssociations());
        ptr.add(getObjectTypeOf());
        return ptr;
    }

    public void setRepresentationMaps(IFCREPRESENTATIONMAP_VECTOR representationMaps)
    {
        this.representationMaps = representationMaps;
    }

    public IFCREPRESENTATIONMAP_VECTOR getRepresentationMaps()
    {
        return representationMaps;
    }

    public void setTag(IFCLABEL tag)
    {
        this.tag = tag;
    }

    public IFCLABEL getTag()
    {
        return tag;
    }
}
