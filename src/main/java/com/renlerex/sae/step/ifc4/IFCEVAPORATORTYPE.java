/*
 * Represents an evaporator type definition as a mutable object that adds a predefined-type field
 * to the inherited energy conversion device type attributes. The ten-argument constructor and
 * setAllAttributes fill the same ten attributes in matching order. getAllAttributes places those
 * ten first and nine relationship entries after them, so its list can be fed back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated class for schema element <b>IFCEVAPORATORTYPE</b>.
 */
public class IFCEVAPORATORTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{

    /**
     * Null until assigned; it uses the same enumeration type as the evaporator occurrence.
     */
    protected IFCEVAPORATORTYPEENUM predefinedType;

    /**
     * Starts with every attribute null.
     */
    public IFCEVAPORATORTYPE()
    {
    }

    /**
     * ApplicableOccurrence is an IFCIDENTIFIER and Tag an IFCLABEL, the reverse of the
     * occurrence constructor. The labels share a type, so swapping them compiles silently.
     */
    public IFCEVAPORATORTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                                   IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                   List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
                                   IFCEVAPORATORTYPEENUM predefinedType)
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
     * Positional read of indices 0 to 9. A list under ten entries throws
     * IndexOutOfBoundsException, and a wrong element class throws ClassCastException after the
     * earlier setters have already run. Extra entries are ignored.
     */
    @Override
	public void setAllAttributes(List arr)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)arr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)arr.get(1));
        setName((IFCLABEL)arr.get(2));
        setDescription((IFCTEXT)arr.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)arr.get(4));
        // Raw List casts here leave the element types of both lists unchecked.
        setHasPropertySets((List)arr.get(5));
        setRepresentationMaps((List)arr.get(6));
        setTag((IFCLABEL)arr.get(7));
        setElementType((IFCLABEL)arr.get(8));
        setPredefinedType((IFCEVAPORATORTYPEENUM)arr.get(9));
    }

    /**
     * Returns a new 19-entry list per call. For example, get(7) is the tag, get(9) the predefined
     * type and get(17) getTypes().
     */
    @Override
	public List getAllAttributes()
    {
        ArrayList arr = new ArrayList();
        arr.add(getGlobalId());
        arr.add(getOwnerHistory());
        arr.add(getName());
        arr.add(getDescription());
        arr.add(getApplicableOccurrence());
        arr.add(getHasPropertySets());
        arr.add(getRepresentationMaps());
        arr.add(getTag());
        arr.add(getElementType());
        arr.add(getPredefinedType());
        // Indices 10 to 18 come from inherited getters and are not restored by setAllAttributes.
        arr.add(getHasAssignments());
        arr.add(getNests());
        arr.add(getIsNestedBy());
        arr.add(getHasContext());
        arr.add(getIsDecomposedBy());
        arr.add(getDecomposes());
        arr.add(getHasAssociations());
        arr.add(getTypes());
        arr.add(getReferencedBy());
        return arr;
    }

    public void setPredefinedType(IFCEVAPORATORTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCEVAPORATORTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


}
