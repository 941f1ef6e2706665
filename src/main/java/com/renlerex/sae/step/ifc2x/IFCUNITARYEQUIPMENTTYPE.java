/*
 * Adds a unitary equipment predefined type to the energy conversion device type attributes. The
 * constructor and setAllAttributes fill ten values in one shared order: nine through inherited
 * setters and the tenth through setPredefinedType. getAllAttributes returns those ten values
 * followed by five inherited relationship values, fifteen entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

// ENTITY
public class IFCUNITARYEQUIPMENTTYPE
    extends IFCENERGYCONVERSIONDEVICETYPE
{
    /**
     * Null after the no-argument constructor; otherwise it holds whatever
     * IFCUNITARYEQUIPMENTTYPEENUM reference was last assigned, null included.
     */
    protected IFCUNITARYEQUIPMENTTYPEENUM predefinedType;

    //constructors

    public IFCUNITARYEQUIPMENTTYPE()
    {}

    public IFCUNITARYEQUIPMENTTYPE(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps,
            IFCLABEL tag,
            IFCLABEL elementType,
            IFCUNITARYEQUIPMENTTYPEENUM predefinedType)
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
        // Index 8 is the element type label inherited from the device type. Index 9 must be an
        // IFCUNITARYEQUIPMENTTYPEENUM, or the cast throws ClassCastException after the first nine
        // setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID)ptr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)ptr.get(1));
        setName((IFCLABEL)ptr.get(2));
        setDescription((IFCTEXT)ptr.get(3));
        setApplicableOccurrence((IFCLABEL)ptr.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)ptr.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)ptr.get(6));
        setTag((IFCLABEL)ptr.get(7));
        setElementType((IFCLABEL)ptr.get(8));
        setPredefinedType((IFCUNITARYEQUIPMENTTYPEENUM)ptr.get(9));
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
        // Entries 10 to 14 are read-only relationship values. Because setAllAttributes stops at
        // index 9, a round trip through both methods leaves them unchanged.
        ptr.add(getHasAssignments());
        ptr.add(getIsDecomposedBy());
        ptr.add(getDecomposes());
        ptr.add(getHasAssociations());
        ptr.add(getObjectTypeOf());
        return ptr;
    }

    public void setPredefinedType(IFCUNITARYEQUIPMENTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCUNITARYEQUIPMENTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
