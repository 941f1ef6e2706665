/*
 * Adds an object type label and an isDefinedBy relation to IFCOBJECTDEFINITION. The constructor
 * and setAllAttributes set the four inherited root values plus objectType. getAllAttributes
 * returns those five values followed by five relation values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOBJECT
    extends IFCOBJECTDEFINITION
{

    protected IFCLABEL objectType;

    /**
     * Not assigned by the constructors or setAllAttributes; it changes only through setIsDefinedBy
     * and otherwise stays null.
     */
    protected IFCRELDEFINES_VECTOR isDefinedBy = null;

    public IFCOBJECT()
    {
        super();
    }

    public IFCOBJECT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType)
    {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
    }

    /**
     * Needs at least five entries, ordered globalId, ownerHistory, name, description, objectType.
     */
    @Override
    public void setAllAttributes(List atrs)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) atrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) atrs.get(1));
        setName((IFCLABEL) atrs.get(2));
        setDescription((IFCTEXT) atrs.get(3));
        setObjectType((IFCLABEL) atrs.get(4));
    }

    /**
     * Returns 10 entries. setAllAttributes reads back only indices 0 to 4, so index 9,
     * isDefinedBy, has to be set separately.
     */
    @Override
    public List getAllAttributes()
    {
        ArrayList atrs = new ArrayList();
        atrs.add(getGlobalId());
        atrs.add(getOwnerHistory());
        atrs.add(getName());
        atrs.add(getDescription());
        atrs.add(getObjectType());
        atrs.add(getHasAssignments());
        atrs.add(getIsDecomposedBy());
        atrs.add(getDecomposes());
        atrs.add(getHasAssociations());
        atrs.add(getIsDefinedBy());
        return atrs;
    }

    public IFCLABEL getObjectType()
    {
        return objectType;
    }

    public void setObjectType(IFCLABEL objectType)
    {
        this.objectType = objectType;
    }

    public IFCRELDEFINES_VECTOR getIsDefinedBy()
    {
        return isDefinedBy;
    }

    public void setIsDefinedBy(IFCRELDEFINES_VECTOR isDefinedBy)
    {
        this.isDefinedBy = isDefinedBy;
    }

}
