/*
 * Represents an engine type definition as a mutable object that adds a predefined-type field to
 * the inherited energy conversion device type attributes. The ten-argument constructor and
 * setAllAttributes fill the same ten attributes in the same order. getAllAttributes returns those
 * ten first and then nine relationship entries, so its output can be passed back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated class for schema element <b>IFCENGINETYPE</b>.
 */
public class IFCENGINETYPE extends IFCENERGYCONVERSIONDEVICETYPE
{

    /**
     * Null until assigned; it uses the same enumeration as the occurrence class.
     */
    protected IFCENGINETYPEENUM predefinedType;

    /**
     * Creates an instance with all attributes null, to be filled later through setters or
     * setAllAttributes.
     */
    public IFCENGINETYPE()
    {
    }

    /**
     * Tag is an IFCLABEL on the type but an IFCIDENTIFIER on the occurrence.
     */
    public IFCENGINETYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                               IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                               List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType,
                               IFCENGINETYPEENUM predefinedType)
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
     * Reads indices 0 to 9. A list shorter than ten throws IndexOutOfBoundsException, and a wrong
     * element class throws ClassCastException partway through, leaving earlier attributes already
     * set. Extra entries are ignored.
     */
    @Override
	public void setAllAttributes(List arr)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)arr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)arr.get(1));
        setName((IFCLABEL)arr.get(2));
        setDescription((IFCTEXT)arr.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)arr.get(4));
        // The cast is to a raw List, so the element types of the property-set and
        // representation-map lists are not checked here.
        setHasPropertySets((List)arr.get(5));
        setRepresentationMaps((List)arr.get(6));
        setTag((IFCLABEL)arr.get(7));
        setElementType((IFCLABEL)arr.get(8));
        setPredefinedType((IFCENGINETYPEENUM)arr.get(9));
    }

    /**
     * Returns a new 19-entry list each call. For example, get(9) is the predefined type and
     * get(17) is getTypes().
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
        // Entries 10 to 18 come from inherited getters that setAllAttributes never writes back.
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

    public void setPredefinedType(IFCENGINETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCENGINETYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


}
