/*
 * Extends IFCTASK with one extra identifier, actionID, and maps the whole entity to and from a
 * positional attribute list. The constructor and setAllAttributes fill the ten inherited task
 * attributes through inherited setters, then actionID, in the same order. getAllAttributes returns
 * those eleven values followed by eight values from inherited relationship getters.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;
import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;
import java.util.List;

public class IFCORDERACTION extends IFCTASK {
    
    protected IFCIDENTIFIER	      actionID;

    public IFCORDERACTION(){}

    /**
     * isMilestone and priority use the BOOLEAN and INTEGER types from com.renlerex.ifc.ifc, not
     * Java primitives, so either can be passed as null.
     */
    public IFCORDERACTION( 	IFCGLOBALLYUNIQUEID globalId,
							IFCOWNERHISTORY 	ownerHistory,
							IFCLABEL			name,
							IFCTEXT				description,
							IFCLABEL			objectType,
							IFCIDENTIFIER		taskId,
							IFCLABEL			status,
							IFCLABEL			workMethod,
							BOOLEAN				isMilestone,
							INTEGER				priority,
                    		IFCIDENTIFIER	      actionId )
	{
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
		setActionID(actionId);
	}

	/**
	 * Reads exactly indices 0 to 10. A list from getAllAttributes has 19 entries, and the
	 * relationship entries at 11 to 18 are ignored here, so this method does not restore them.
	 */
	public void setAllAttributes( List attr) {
        setGlobalId(((IFCGLOBALLYUNIQUEID)attr.get(0)));
        setOwnerHistory(((IFCOWNERHISTORY)attr.get(1)));
        setName(((IFCLABEL)attr.get(2)));
        setDescription(((IFCTEXT)attr.get(3)));
        setObjectType(((IFCLABEL)attr.get(4)));
        setTaskId(((IFCIDENTIFIER)attr.get(5)));
        setStatus(((IFCLABEL)attr.get(6)));
        setWorkMethod(((IFCLABEL)attr.get(7)));
        setIsMilestone(((BOOLEAN)attr.get(8)));
        setPriority(((INTEGER)attr.get(9)));
        setActionID(((IFCIDENTIFIER)attr.get(10)));
	}

    public List getAllAttributes() 
	{
        List aList = new ArrayList();
        aList.add(getGlobalId());
        aList.add(getOwnerHistory());
        aList.add(getName());
        aList.add(getDescription());
        aList.add(getObjectType());
        aList.add(getTaskId());
        aList.add(getStatus());
        aList.add(getWorkMethod());
        aList.add(getIsMilestone());
        aList.add(getPriority());
        // actionID sits at index 10, the last position setAllAttributes reads. Everything appended
        // after it is output only.
        aList.add(getActionID());
        aList.add(getHasAssignments());
        aList.add(getIsDecomposedBy());
        aList.add(getDecomposes());
        aList.add(getHasAssociations());
        aList.add(getIsDefinedBy());
        aList.add(getOperatesOn());
        aList.add(getIsSuccessorFrom());
        aList.add(getIsPredecessorTo());
       return aList;
    }

    //*** ATTRIBUTEN GETTER/SETTER	***
	public void setActionID(IFCIDENTIFIER propValue ) 
	{	this.actionID=propValue;	}
	public IFCIDENTIFIER getActionID() 
    {	return this.actionID;		}

}
