/*
 * Represents a move task: ten task attributes inherited through IFCTASK plus a source spatial
 * element, a target spatial element and a punch list of texts. The 13-argument constructor and
 * setAllAttributes assign the same thirteen values in the same order. getAllAttributes reports
 * them back in that order, followed by eight relation values from the superclasses.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;
import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;
import java.util.List;

public class IFCMOVE
    extends IFCTASK
{

    protected IFCSPATIALSTRUCTUREELEMENT moveFrom;

    protected IFCSPATIALSTRUCTUREELEMENT moveTo;

    /**
     * Starts as an empty vector, so a default-built move has a non-null list. The full
     * constructor, setAllAttributes and setPunchList replace it with whatever they are given,
     * including null.
     */
    protected IFCTEXT_VECTOR punchList = new IFCTEXT_VECTOR();

    public IFCMOVE()
    {
        super();
    }

    public IFCMOVE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER taskId, IFCLABEL status,
            IFCLABEL workMethod, BOOLEAN isMilestone, INTEGER priority,
            IFCSPATIALSTRUCTUREELEMENT moveFrom, IFCSPATIALSTRUCTUREELEMENT moveTo,
            IFCTEXT_VECTOR punchList)
    {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setTaskId(taskId);
        setStatus(status);
        setWorkMethod(workMethod);
        setIsMilestone(isMilestone);
        setPriority(priority);
        setMoveFrom(moveFrom);
        setMoveTo(moveTo);
        setPunchList(punchList);
    }

    /**
     * Reads indices 0 to 12, in the order getAllAttributes writes them. Indices 10 and 11 are both
     * spatial elements, so swapping them silently swaps source and target instead of raising an
     * error.
     */
    @Override
    public void setAllAttributes(List atrs)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) atrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) atrs.get(1));
        setName((IFCLABEL) atrs.get(2));
        setDescription((IFCTEXT) atrs.get(3));
        setObjectType((IFCLABEL) atrs.get(4));
        setTaskId((IFCIDENTIFIER) atrs.get(5));
        setStatus((IFCLABEL) atrs.get(6));
        setWorkMethod((IFCLABEL) atrs.get(7));
        setIsMilestone((BOOLEAN) atrs.get(8));
        setPriority((INTEGER) atrs.get(9));
        setMoveFrom((IFCSPATIALSTRUCTUREELEMENT) atrs.get(10));
        setMoveTo((IFCSPATIALSTRUCTUREELEMENT) atrs.get(11));
        setPunchList((IFCTEXT_VECTOR) atrs.get(12));
    }

    /**
     * Yields 21 entries: 0 to 12 are the settable attributes and 13 to 20 are relation values.
     * setAllAttributes ignores everything past index 12, so copying a move through this pair of
     * methods does not carry those relations over.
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
        atrs.add(getTaskId());
        atrs.add(getStatus());
        atrs.add(getWorkMethod());
        atrs.add(getIsMilestone());
        atrs.add(getPriority());
        atrs.add(getMoveFrom());
        atrs.add(getMoveTo());
        atrs.add(getPunchList());
        atrs.add(getHasAssignments());
        atrs.add(getIsDecomposedBy());
        atrs.add(getDecomposes());
        atrs.add(getHasAssociations());
        atrs.add(getIsDefinedBy());
        atrs.add(getOperatesOn());
        atrs.add(getIsSuccessorFrom());
        atrs.add(getIsPredecessorTo());
        return atrs;
    }

    public IFCSPATIALSTRUCTUREELEMENT getMoveFrom()
    {
        return moveFrom;
    }

    public void setMoveFrom(IFCSPATIALSTRUCTUREELEMENT moveFrom)
    {
        this.moveFrom = moveFrom;
    }

    public IFCSPATIALSTRUCTUREELEMENT getMoveTo()
    {
        return moveTo;
    }

    public void setMoveTo(IFCSPATIALSTRUCTUREELEMENT moveTo)
    {
        this.moveTo = moveTo;
    }

    public IFCTEXT_VECTOR getPunchList()
    {
        return punchList;
    }

    /**
     * Stores the given reference itself, so later changes to that vector show up in this move.
     */
    public void setPunchList(IFCTEXT_VECTOR punchList)
    {
        this.punchList = punchList;
    }

}
