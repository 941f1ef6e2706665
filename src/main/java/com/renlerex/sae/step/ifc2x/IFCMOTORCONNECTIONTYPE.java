/*
 * Holds a motor connection type record: nine attributes inherited through
 * IFCENERGYCONVERSIONDEVICETYPE plus its own predefinedType. The full constructor and
 * setAllAttributes fill the same ten slots through the inherited setters, in the same order.
 * getAllAttributes lists them back in that order and then appends five relation values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMOTORCONNECTIONTYPE
    extends IFCENERGYCONVERSIONDEVICETYPE
{

    /**
     * Set only through setPredefinedType, so it stays null after the no-argument constructor until
     * a value is assigned.
     */
    protected IFCMOTORCONNECTIONTYPEENUM predefinedType;

    public IFCMOTORCONNECTIONTYPE()
    {
        super();
    }

    public IFCMOTORCONNECTIONTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType,
            IFCMOTORCONNECTIONTYPEENUM predefinedType)
    {
        super();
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
     * Positions 0 to 9 must match the first ten entries of getAllAttributes. A shorter list throws
     * IndexOutOfBoundsException, an entry of the wrong class throws ClassCastException, and null
     * entries are stored as null.
     */
    @Override
    public void setAllAttributes(List atrs)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) atrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) atrs.get(1));
        setName((IFCLABEL) atrs.get(2));
        setDescription((IFCTEXT) atrs.get(3));
        setApplicableOccurrence((IFCLABEL) atrs.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) atrs.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) atrs.get(6));
        setTag((IFCLABEL) atrs.get(7));
        setElementType((IFCLABEL) atrs.get(8));
        setPredefinedType((IFCMOTORCONNECTIONTYPEENUM) atrs.get(9));
    }

    /**
     * Returns 15 entries: indices 0 to 9 are the values setAllAttributes accepts, and 10 to 14 are
     * relation values it does not read back, so feeding this list to setAllAttributes on another
     * instance copies only the first ten.
     */
    @Override
    public List getAllAttributes()
    {
        ArrayList atrs = new ArrayList();
        atrs.add(getGlobalId());
        atrs.add(getOwnerHistory());
        atrs.add(getName());
        atrs.add(getDescription());
        atrs.add(getApplicableOccurrence());
        atrs.add(getHasPropertySets());
        atrs.add(getRepresentationMaps());
        atrs.add(getTag());
        atrs.add(getElementType());
        atrs.add(getPredefinedType());
        atrs.add(getHasAssignments());
        atrs.add(getIsDecomposedBy());
        atrs.add(getDecomposes());
        atrs.add(getHasAssociations());
        atrs.add(getObjectTypeOf());
        return atrs;
    }

    public IFCMOTORCONNECTIONTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

    public void setPredefinedType(IFCMOTORCONNECTIONTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

}
