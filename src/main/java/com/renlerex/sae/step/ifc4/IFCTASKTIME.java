/*
 * Holds the scheduling times of a task (planned, early and late dates, floats, actual progress and
 * completion) on top of the three attributes inherited from IFCSCHEDULINGTIME. The constructor,
 * setAllAttributes and getAllAttributes all use one fixed order of twenty attributes, with the
 * three inherited ones first. Because of this, a list returned by getAllAttributes can be passed
 * straight back to setAllAttributes. Setters store values as given, so keeping related values
 * consistent, such as a start and its finish, is up to the caller.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTASKTIME extends IFCSCHEDULINGTIME
{
    /**
     * Each field starts as null and is set here only by its own setter; getAllAttributes returns
     * null for any value never set.
     */
    protected IFCTASKDURATIONENUM durationType;
    protected IFCDURATION scheduleDuration;
    protected IFCDATETIME scheduleStart;
    protected IFCDATETIME scheduleFinish;
    protected IFCDATETIME earlyStart;
    protected IFCDATETIME earlyFinish;
    protected IFCDATETIME lateStart;
    protected IFCDATETIME lateFinish;
    protected IFCDURATION freeFloat;
    /**
     * Both float values are stored as given IFCDURATION objects; nothing here computes them from
     * the early and late dates above.
     */
    protected IFCDURATION totalFloat;
    /**
     * Stored as an IFCBOOLEAN object rather than a primitive, so a task time can leave it unset as
     * null.
     */
    protected IFCBOOLEAN isCritical;
    protected IFCDATETIME statusTime;
    /**
     * The actual and remaining values at positions 15 to 18 are stored independently;
     * remainingTime is not derived here from actualDuration or scheduleDuration.
     */
    protected IFCDURATION actualDuration;
    protected IFCDATETIME actualStart;
    protected IFCDATETIME actualFinish;
    protected IFCDURATION remainingTime;
    /**
     * Index 19, the last position both read and written by the list methods.
     */
    protected IFCPOSITIVERATIOMEASURE completion;

    public IFCTASKTIME()
    {	}

    /**
     * Arguments are stored in attribute-list order. NAME, DATAORIGIN and USERDEFINEDDATAORIGIN go
     * through the inherited setters, and the remaining seventeen go through this class's setters.
     */
    public IFCTASKTIME(IFCLABEL NAME,IFCDATAORIGINENUM DATAORIGIN,IFCLABEL USERDEFINEDDATAORIGIN,IFCTASKDURATIONENUM DURATIONTYPE,IFCDURATION SCHEDULEDURATION,IFCDATETIME SCHEDULESTART,IFCDATETIME SCHEDULEFINISH,IFCDATETIME EARLYSTART,IFCDATETIME EARLYFINISH,IFCDATETIME LATESTART,IFCDATETIME LATEFINISH,IFCDURATION FREEFLOAT,IFCDURATION TOTALFLOAT,IFCBOOLEAN ISCRITICAL,IFCDATETIME STATUSTIME,IFCDURATION ACTUALDURATION,IFCDATETIME ACTUALSTART,IFCDATETIME ACTUALFINISH,IFCDURATION REMAININGTIME,IFCPOSITIVERATIOMEASURE COMPLETION)
    {
        this.setName(NAME);
        this.setDataOrigin(DATAORIGIN);
        this.setUserDefinedDataOrigin(USERDEFINEDDATAORIGIN);
        this.setDurationType(DURATIONTYPE);
        this.setScheduleDuration(SCHEDULEDURATION);
        this.setScheduleStart(SCHEDULESTART);
        this.setScheduleFinish(SCHEDULEFINISH);
        this.setEarlyStart(EARLYSTART);
        this.setEarlyFinish(EARLYFINISH);
        this.setLateStart(LATESTART);
        this.setLateFinish(LATEFINISH);
        this.setFreeFloat(FREEFLOAT);
        this.setTotalFloat(TOTALFLOAT);
        this.setIsCritical(ISCRITICAL);
        this.setStatusTime(STATUSTIME);
        this.setActualDuration(ACTUALDURATION);
        this.setActualStart(ACTUALSTART);
        this.setActualFinish(ACTUALFINISH);
        this.setRemainingTime(REMAININGTIME);
        this.setCompletion(COMPLETION);
    }

    /**
     * Reads positions 0 to 19, casting before each setter call. A wrong type at position 5, which
     * must be an IFCDATETIME for scheduleStart, throws ClassCastException after positions 0 to 4
     * are already stored. A list shorter than 20 elements throws IndexOutOfBoundsException at the
     * first missing index. Extra elements are ignored, and null elements clear the attribute.
     */
    public void setAllAttributes(List allAttributes)
    {
        // The counter is shared across all twenty reads, so inserting or moving one line shifts
        // every later position.
        int i = 0;
        this.setName((IFCLABEL)(allAttributes.get(i++)));
        this.setDataOrigin((IFCDATAORIGINENUM)(allAttributes.get(i++)));
        this.setUserDefinedDataOrigin((IFCLABEL)(allAttributes.get(i++)));
        // Position 3 is the first attribute this class adds; positions 0 to 2 belong to the
        // parent.
        this.setDurationType((IFCTASKDURATIONENUM)(allAttributes.get(i++)));
        this.setScheduleDuration((IFCDURATION)(allAttributes.get(i++)));
        this.setScheduleStart((IFCDATETIME)(allAttributes.get(i++)));
        this.setScheduleFinish((IFCDATETIME)(allAttributes.get(i++)));
        this.setEarlyStart((IFCDATETIME)(allAttributes.get(i++)));
        this.setEarlyFinish((IFCDATETIME)(allAttributes.get(i++)));
        this.setLateStart((IFCDATETIME)(allAttributes.get(i++)));
        this.setLateFinish((IFCDATETIME)(allAttributes.get(i++)));
        this.setFreeFloat((IFCDURATION)(allAttributes.get(i++)));
        this.setTotalFloat((IFCDURATION)(allAttributes.get(i++)));
        this.setIsCritical((IFCBOOLEAN)(allAttributes.get(i++)));
        this.setStatusTime((IFCDATETIME)(allAttributes.get(i++)));
        this.setActualDuration((IFCDURATION)(allAttributes.get(i++)));
        this.setActualStart((IFCDATETIME)(allAttributes.get(i++)));
        this.setActualFinish((IFCDATETIME)(allAttributes.get(i++)));
        this.setRemainingTime((IFCDURATION)(allAttributes.get(i++)));
        this.setCompletion((IFCPOSITIVERATIOMEASURE)(allAttributes.get(i++)));
    }

    /**
     * Returns a fresh list of twenty values in the order setAllAttributes reads, so the two
     * round-trip. For example, index 12 holds totalFloat, and setAllAttributes reads index 12 into
     * setTotalFloat.
     */
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();

        allAttributes.add(this.getName());
        allAttributes.add(this.getDataOrigin());
        allAttributes.add(this.getUserDefinedDataOrigin());
        allAttributes.add(this.getDurationType());
        allAttributes.add(this.getScheduleDuration());
        allAttributes.add(this.getScheduleStart());
        allAttributes.add(this.getScheduleFinish());
        allAttributes.add(this.getEarlyStart());
        allAttributes.add(this.getEarlyFinish());
        allAttributes.add(this.getLateStart());
        allAttributes.add(this.getLateFinish());
        allAttributes.add(this.getFreeFloat());
        allAttributes.add(this.getTotalFloat());
        allAttributes.add(this.getIsCritical());
        allAttributes.add(this.getStatusTime());
        allAttributes.add(this.getActualDuration());
        allAttributes.add(this.getActualStart());
        allAttributes.add(this.getActualFinish());
        allAttributes.add(this.getRemainingTime());
        allAttributes.add(this.getCompletion());

        return allAttributes;
    }

    /**
     * Setters in this class store the argument reference without copying or checking it, null
     * included.
     */
    public void setDurationType(IFCTASKDURATIONENUM param)
    {
        durationType = param;
    }

    public IFCTASKDURATIONENUM getDurationType()
    {
        return durationType;
    }

    public void setScheduleDuration(IFCDURATION param)
    {
        scheduleDuration = param;
    }

    public IFCDURATION getScheduleDuration()
    {
        return scheduleDuration;
    }

    public void setScheduleStart(IFCDATETIME param)
    {
        scheduleStart = param;
    }

    public IFCDATETIME getScheduleStart()
    {
        return scheduleStart;
    }

    public void setScheduleFinish(IFCDATETIME param)
    {
        scheduleFinish = param;
    }

    public IFCDATETIME getScheduleFinish()
    {
        return scheduleFinish;
    }

    public void setEarlyStart(IFCDATETIME param)
    {
        earlyStart = param;
    }

    public IFCDATETIME getEarlyStart()
    {
        return earlyStart;
    }

    public void setEarlyFinish(IFCDATETIME param)
    {
        earlyFinish = param;
    }

    public IFCDATETIME getEarlyFinish()
    {
        return earlyFinish;
    }

    public void setLateStart(IFCDATETIME param)
    {
        lateStart = param;
    }

    public IFCDATETIME getLateStart()
    {
        return lateStart;
    }

    public void setLateFinish(IFCDATETIME param)
    {
        lateFinish = param;
    }

    public IFCDATETIME getLateFinish()
    {
        return lateFinish;
    }

    public void setFreeFloat(IFCDURATION param)
    {
        freeFloat = param;
    }

    public IFCDURATION getFreeFloat()
    {
        return freeFloat;
    }

    public void setTotalFloat(IFCDURATION param)
    {
        totalFloat = param;
    }

    public IFCDURATION getTotalFloat()
    {
        return totalFloat;
    }

    public void setIsCritical(IFCBOOLEAN param)
    {
        isCritical = param;
    }

    public IFCBOOLEAN getIsCritical()
    {
        return isCritical;
    }

    public void setStatusTime(IFCDATETIME param)
    {
        statusTime = param;
    }

    public IFCDATETIME getStatusTime()
    {
        return statusTime;
    }

    public void setActualDuration(IFCDURATION param)
    {
        actualDuration = param;
    }

    public IFCDURATION getActualDuration()
    {
        return actualDuration;
    }

    public void setActualStart(IFCDATETIME param)
    {
        actualStart = param;
    }

    public IFCDATETIME getActualStart()
    {
        return actualStart;
    }

    public void setActualFinish(IFCDATETIME param)
    {
        actualFinish = param;
    }

    public IFCDATETIME getActualFinish()
    {
        return actualFinish;
    }

    public void setRemainingTime(IFCDURATION param)
    {
        remainingTime = param;
    }

    public IFCDURATION getRemainingTime()
    {
        return remainingTime;
    }

    public void setCompletion(IFCPOSITIVERATIOMEASURE param)
    {
        completion = param;
    }

    public IFCPOSITIVERATIOMEASURE getCompletion()
    {
        return completion;
    }

}
