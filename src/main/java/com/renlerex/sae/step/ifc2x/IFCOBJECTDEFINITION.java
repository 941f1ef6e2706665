/*
 * Base record for defined objects: four identifying values set through the IFCROOT setters, plus
 * four relation vectors. The constructor and setAllAttributes set only the root values; the
 * relations start null and change only through their setters. getAllAttributes lists the root
 * values first and the relations after them. The subclasses in this package insert their own
 * attributes after index 3 and place these four relations after them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOBJECTDEFINITION
    extends IFCROOT
{

    /**
     * All four relation fields start null rather than empty, so readers of the getters and of
     * getAllAttributes must allow null entries.
     */
    protected IFCRELASSIGNS_VECTOR hasAssignments = null;

    protected IFCRELDECOMPOSES_VECTOR isDecomposedBy = null;

    protected IFCRELDECOMPOSES_VECTOR decomposes = null;

    protected IFCRELASSOCIATES_VECTOR hasAssociations = null;

    public IFCOBJECTDEFINITION()
    {
        super();
    }

    public IFCOBJECTDEFINITION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description)
    {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
    }

    /**
     * Reads exactly indices 0 to 3; extra entries, such as the relations returned by
     * getAllAttributes, are ignored.
     */
    @Override
    public void setAllAttributes(List atrs)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) atrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) atrs.get(1));
        setName((IFCLABEL) atrs.get(2));
        setDescription((IFCTEXT) atrs.get(3));
    }

    @Override
    public List getAllAttributes()
    {
        ArrayList atrs = new ArrayList();
        atrs.add(getGlobalId());
        atrs.add(getOwnerHistory());
        atrs.add(getName());
        atrs.add(getDescription());
        atrs.add(getHasAssignments());
        atrs.add(getIsDecomposedBy());
        atrs.add(getDecomposes());
        atrs.add(getHasAssociations());
        return atrs;
    }

    public IFCRELASSIGNS_VECTOR getHasAssignments()
    {
        return hasAssignments;
    }

    public void setHasAssignments(IFCRELASSIGNS_VECTOR hasAssignments)
    {
        this.hasAssignments = hasAssignments;
    }

    public IFCRELDECOMPOSES_VECTOR getIsDecomposedBy()
    {
        return isDecomposedBy;
    }

    public void setIsDecomposedBy(IFCRELDECOMPOSES_VECTOR isDecomposedBy)
    {
        this.isDecomposedBy = isDecomposedBy;
    }

    public IFCRELDECOMPOSES_VECTOR getDecomposes()
    {
        return decomposes;
    }

    public void setDecomposes(IFCRELDECOMPOSES_VECTOR decomposes)
    {
        this.decomposes = decomposes;
    }

    public IFCRELASSOCIATES_VECTOR getHasAssociations()
    {
        return hasAssociations;
    }

    public void setHasAssociations(IFCRELASSOCIATES_VECTOR hasAssociations)
    {
        this.hasAssociations = hasAssociations;
    }
}
