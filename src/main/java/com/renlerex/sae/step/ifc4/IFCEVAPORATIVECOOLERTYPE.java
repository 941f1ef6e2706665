/*
 * Represents an evaporative cooler type definition as a mutable object with one added
 * predefined-type field on top of the inherited energy conversion device type attributes. The
 * ten-argument constructor and setAllAttributes assign the same ten attributes in the same order.
 * getAllAttributes lists those ten first, followed by nine relationship entries, so its result can
 * be handed back to setAllAttributes unchanged.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated class for schema element <b>IFCEVAPORATIVECOOLERTYPE</b>.
 */
public class IFCEVAPORATIVECOOLERTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{

    /**
     * Null until assigned; it shares its enumeration type with the occurrence class.
     */
    protected IFCEVAPORATIVECOOLERTYPEENUM predefinedType;

    /**
     * Produces an instance with every attribute null, to be populated later.
     */
    public IFCEVAPORATIVECOOLERTYPE()
    {
    }

    /**
     * ApplicableOccurrence is an IFCIDENTIFIER and Tag an IFCLABEL, the reverse of the occurrence
     * constructor, so a swapped argument still compiles when both have the same type.
     */
    public IFCEVAPORATIVECOOLERTYPE(IFCGLOBALLYUNIQUEID globalId,
                                          IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                                          IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                          List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
                                          IFCEVAPORATIVECOOLERTYPEENUM predefinedType)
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
     * Reads indices 0 to 9 positionally. Fewer than ten entries throws IndexOutOfBoundsException,
     * and a wrong element class throws ClassCastException partway through, after earlier
     * attributes were already set. Trailing entries are ignored.
     */
    @Override
	public void setAllAttributes(List arr)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)arr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)arr.get(1));
        setName((IFCLABEL)arr.get(2));
        setDescription((IFCTEXT)arr.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)arr.get(4));
        // Raw List casts accept any list, so a mismatch in element type is not caught here.
        setHasPropertySets((List)arr.get(5));
        setRepresentationMaps((List)arr.get(6));
        setTag((IFCLABEL)arr.get(7));
        setElementType((IFCLABEL)arr.get(8));
        setPredefinedType((IFCEVAPORATIVECOOLERTYPEENUM)arr.get(9));
    }

    /**
     * Builds a fresh 19-entry list per call. For example, get(4) is the applicable occurrence,
     * get(9) the predefined type and get(18) getReferencedBy().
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
        // Positions 10 to 18 come from inherited getters and are never written back by
        // setAllAttributes.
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

    public void setPredefinedType(IFCEVAPORATIVECOOLERTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCEVAPORATIVECOOLERTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


}
