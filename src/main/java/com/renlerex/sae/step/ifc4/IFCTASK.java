/*
 * Holds the attribute values of a task on top of the process attributes inherited from IFCPROCESS,
 * and moves them in and out as a positional list. setAllAttributes fills the thirteen stored
 * attributes from positions 0 to 12. getAllAttributes returns those same thirteen followed by
 * fourteen further values from inherited getters, so its result is longer than what
 * setAllAttributes reads. Every setter just stores its argument, so null is kept as given.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTASK extends IFCPROCESS
{
    protected IFCLABEL status;
    protected IFCLABEL workMethod;
    protected IFCBOOLEAN isMilestone;
    protected IFCINTEGER priority;
    /**
     * Holds a reference to a separate IFCTASKTIME object, not a copy, so later changes to that
     * object show through this task.
     */
    protected IFCTASKTIME taskTime;
    protected IFCTASKTYPEENUM predefinedType;

    public IFCTASK()
    {	}

    /**
     * Parameters come in the same order as the positions setAllAttributes reads, and the seven
     * inherited attributes are stored through the parent's setters before the task's own six.
     */
    public IFCTASK(IFCGLOBALLYUNIQUEID GLOBALID,IFCOWNERHISTORY OWNERHISTORY,IFCLABEL NAME,IFCTEXT DESCRIPTION,IFCLABEL OBJECTTYPE,IFCIDENTIFIER IDENTIFICATION,IFCTEXT LONGDESCRIPTION,IFCLABEL STATUS,IFCLABEL WORKMETHOD,IFCBOOLEAN ISMILESTONE,IFCINTEGER PRIORITY,IFCTASKTIME TASKTIME,IFCTASKTYPEENUM PREDEFINEDTYPE)
    {
        this.setGlobalId(GLOBALID);
        this.setOwnerHistory(OWNERHISTORY);
        this.setName(NAME);
        this.setDescription(DESCRIPTION);
        this.setObjectType(OBJECTTYPE);
        this.setIdentification(IDENTIFICATION);
        this.setLongDescription(LONGDESCRIPTION);
        this.setStatus(STATUS);
        this.setWorkMethod(WORKMETHOD);
        this.setIsMilestone(ISMILESTONE);
        this.setPriority(PRIORITY);
        this.setTaskTime(TASKTIME);
        this.setPredefinedType(PREDEFINEDTYPE);
    }

    /**
     * Reads positions 0 to 12 in a fixed order, casting each element to the type its setter
     * expects. A list shorter than 13 elements throws IndexOutOfBoundsException partway through,
     * after the earlier attributes are already set. An element of the wrong type throws
     * ClassCastException. Null elements pass the casts and clear the attribute, and elements past
     * position 12 are ignored.
     */
    public void setAllAttributes(List allAttributes)
    {
        int i = 0;
        this.setGlobalId((IFCGLOBALLYUNIQUEID)(allAttributes.get(i++)));
        this.setOwnerHistory((IFCOWNERHISTORY)(allAttributes.get(i++)));
        this.setName((IFCLABEL)(allAttributes.get(i++)));
        this.setDescription((IFCTEXT)(allAttributes.get(i++)));
        this.setObjectType((IFCLABEL)(allAttributes.get(i++)));
        this.setIdentification((IFCIDENTIFIER)(allAttributes.get(i++)));
        this.setLongDescription((IFCTEXT)(allAttributes.get(i++)));
        this.setStatus((IFCLABEL)(allAttributes.get(i++)));
        this.setWorkMethod((IFCLABEL)(allAttributes.get(i++)));
        this.setIsMilestone((IFCBOOLEAN)(allAttributes.get(i++)));
        this.setPriority((IFCINTEGER)(allAttributes.get(i++)));
        this.setTaskTime((IFCTASKTIME)(allAttributes.get(i++)));
        this.setPredefinedType((IFCTASKTYPEENUM)(allAttributes.get(i++)));
    }

    /**
     * Builds a new list on each call, so adding or removing entries does not change this task's
     * fields. Positions 0 to 12 match setAllAttributes; for example, index 7 is status and index
     * 12 is predefinedType.
     */
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();

        allAttributes.add(this.getGlobalId());
        allAttributes.add(this.getOwnerHistory());
        allAttributes.add(this.getName());
        allAttributes.add(this.getDescription());
        allAttributes.add(this.getObjectType());
        allAttributes.add(this.getIdentification());
        allAttributes.add(this.getLongDescription());
        allAttributes.add(this.getStatus());
        allAttributes.add(this.getWorkMethod());
        allAttributes.add(this.getIsMilestone());
        allAttributes.add(this.getPriority());
        allAttributes.add(this.getTaskTime());
        allAttributes.add(this.getPredefinedType());
        // Positions 13 to 26 hold values that setAllAttributes never reads, so passing this whole
        // list back restores only the first 13 attributes.
        allAttributes.add(this.getHasAssignments());
        allAttributes.add(this.getNests());
        allAttributes.add(this.getIsNestedBy());
        allAttributes.add(this.getHasContext());
        allAttributes.add(this.getIsDecomposedBy());
        allAttributes.add(this.getDecomposes());
        allAttributes.add(this.getHasAssociations());
        allAttributes.add(this.getIsDeclaredBy());
        allAttributes.add(this.getDeclares());
        allAttributes.add(this.getIsTypedBy());
        allAttributes.add(this.getIsDefinedBy());
        allAttributes.add(this.getIsPredecessorTo());
        allAttributes.add(this.getIsSuccessorFrom());
        allAttributes.add(this.getOperatesOn());

        return allAttributes;
    }

    public void setStatus(IFCLABEL param)
    {
        status = param;
    }

    public IFCLABEL getStatus()
    {
        return status;
    }

    public void setWorkMethod(IFCLABEL param)
    {
        workMethod = param;
    }

    public IFCLABEL getWorkMethod()
    {
        return workMethod;
    }

    public void setIsMilestone(IFCBOOLEAN param)
    {
        isMilestone = param;
    }

    public IFCBOOLEAN getIsMilestone()
    {
        return isMilestone;
    }

    public void setPriority(IFCINTEGER param)
    {
        priority = param;
    }

    public IFCINTEGER getPriority()
    {
        return priority;
    }

    public void setTaskTime(IFCTASKTIME param)
    {
        taskTime = param;
    }

    public IFCTASKTIME getTaskTime()
    {
        return taskTime;
    }

    public void setPredefinedType(IFCTASKTYPEENUM param)
    {
        predefinedType = param;
    }

    public IFCTASKTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
