/*
 * Records scheduled, actual and remaining work, usage and dates, plus a completion ratio and an
 * over-allocation flag, on top of the name and data-origin values passed to inherited setters. All
 * eighteen values travel through one fixed index layout: setAllAttributes reads indices 0 to 17
 * and getAllAttributes writes them back in the same order, so the two round-trip. Each setter
 * stores only its own field. Nothing here derives remaining figures from scheduled and actual ones
 * or compares a start with a finish, so every value is kept exactly as given.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
 * STEP Class IfcResourceTime
 */

public class IFCRESOURCETIME extends IFCSCHEDULINGTIME
{
    /* Constructors */
    public IFCRESOURCETIME()
    {

    }

    /**
     * Each argument goes through its setter in attribute-list order. Arguments of the same type
     * compile in either position: four share IFCDURATION, five share IFCDATETIME and four share
     * IFCPOSITIVERATIOMEASURE, so passing, for example, actualStart where scheduleStart belongs
     * goes unnoticed.
     */
    public IFCRESOURCETIME(IFCLABEL name, IFCDATAORIGINENUM dataorigin, IFCLABEL userDefinedDataOrigin,
            IFCDURATION scheduleWork, IFCPOSITIVERATIOMEASURE scheduleUsage, IFCDATETIME scheduleStart,
            IFCDATETIME scheduleFinish, IFCLABEL scheduleContour, IFCDURATION levelingDelay, IFCBOOLEAN isOvrAllocated,
            IFCDATETIME statusTime, IFCDURATION actualWork, IFCPOSITIVERATIOMEASURE actualUsage, IFCDATETIME actualStart,
            IFCDATETIME actualFinish, IFCDURATION remainingWork, IFCPOSITIVERATIOMEASURE remainingUsage,
            IFCPOSITIVERATIOMEASURE completion)
    {
        setName(name);
        setDataOrigin(dataorigin);
        setUserDefinedDataOrigin(userDefinedDataOrigin);
        setScheduleWork(scheduleWork);
        setScheduleUsage(scheduleUsage);
        setScheduleStart(scheduleStart);
        setScheduleFinish(scheduleFinish);
        setScheduleContour(scheduleContour);
        setLevelingDelay(levelingDelay);
        setIsOverAllocated(isOvrAllocated);
        setStatusTime(statusTime);
        setActualWork(actualWork);
        setActualUsage(actualUsage);
        setActualStart(actualStart);
        setActualFinish(actualFinish);
        setRemainingWork(remainingWork);
        setRemainingUsage(remainingUsage);
        setCompletion(completion);
    }

    /**
     * Indices 0 to 2 hold name, data origin and user-defined origin. Indices 3 to 10 hold the
     * scheduled group ending with status time, 11 to 14 the actual group, 15 and 16 remaining work
     * and usage, and 17 completion. For example, index 9 must be an IFCBOOLEAN or its cast throws
     * ClassCastException. A list of 17 entries fails only at the final get, after seventeen
     * setters have already run, which leaves the object partly updated.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setName((IFCLABEL) attributeValues.get(0));
        setDataOrigin((IFCDATAORIGINENUM) attributeValues.get(1));
        setUserDefinedDataOrigin((IFCLABEL) attributeValues.get(2));
        setScheduleWork((IFCDURATION) attributeValues.get(3));
        setScheduleUsage((IFCPOSITIVERATIOMEASURE) attributeValues.get(4));
        setScheduleStart((IFCDATETIME) attributeValues.get(5));
        setScheduleFinish((IFCDATETIME) attributeValues.get(6));
        setScheduleContour((IFCLABEL) attributeValues.get(7));
        setLevelingDelay((IFCDURATION) attributeValues.get(8));
        setIsOverAllocated((IFCBOOLEAN) attributeValues.get(9));
        setStatusTime((IFCDATETIME) attributeValues.get(10));
        setActualWork((IFCDURATION) attributeValues.get(11));
        setActualUsage((IFCPOSITIVERATIOMEASURE) attributeValues.get(12));
        setActualStart((IFCDATETIME) attributeValues.get(13));
        setActualFinish((IFCDATETIME) attributeValues.get(14));
        setRemainingWork((IFCDURATION) attributeValues.get(15));
        setRemainingUsage((IFCPOSITIVERATIOMEASURE) attributeValues.get(16));
        setCompletion((IFCPOSITIVERATIOMEASURE) attributeValues.get(17));
    }

    /**
     * Builds a fresh list on every call, in the exact layout setAllAttributes expects, so the
     * result can be handed straight to setAllAttributes on another instance.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getName());
        attributeValues.add(getDataOrigin());
        attributeValues.add(getUserDefinedDataOrigin());
        attributeValues.add(getScheduleWork());
        attributeValues.add(getScheduleUsage());
        attributeValues.add(getScheduleStart());
        attributeValues.add(getScheduleFinish());
        attributeValues.add(getScheduleContour());
        attributeValues.add(getLevelingDelay());
        attributeValues.add(getIsOverAllocated());
        attributeValues.add(getStatusTime());
        attributeValues.add(getActualWork());
        attributeValues.add(getActualUsage());
        attributeValues.add(getActualStart());
        attributeValues.add(getActualFinish());
        attributeValues.add(getRemainingWork());
        attributeValues.add(getRemainingUsage());
        attributeValues.add(getCompletion());
        return attributeValues;
    }

    /* Setters and getters */

    // Scheduled
    public void setScheduleWork(IFCDURATION scheduleWork)
    {
        this.scheduleWork = scheduleWork;
    }

    public IFCDURATION getScheduleWork()
    {
        return scheduleWork;
    }

    public void setScheduleUsage(IFCPOSITIVERATIOMEASURE scheduleUsage)
    {
        this.scheduleUsage = scheduleUsage;
    }

    public IFCPOSITIVERATIOMEASURE getScheduleUsage()
    {
        return scheduleUsage;
    }

    public void setScheduleStart(IFCDATETIME scheduleStart)
    {
        this.scheduleStart = scheduleStart;
    }

    public IFCDATETIME getScheduleStart()
    {
        return scheduleStart;
    }

    public void setScheduleFinish(IFCDATETIME scheduleFinish)
    {
        this.scheduleFinish = scheduleFinish;
    }

    public IFCDATETIME getScheduleFinish()
    {
        return scheduleFinish;
    }

    public void setScheduleContour(IFCLABEL scheduleContour)
    {
        this.scheduleContour = scheduleContour;
    }

    public IFCLABEL getScheduleContour()
    {
        return scheduleContour;
    }

    public void setLevelingDelay(IFCDURATION levelingDelay)
    {
        this.levelingDelay = levelingDelay;
    }

    public IFCDURATION getLevelingDelay()
    {
        return levelingDelay;
    }

    public void setIsOverAllocated(IFCBOOLEAN isOverAllocated)
    {
        this.isOverAllocated = isOverAllocated;
    }

    public IFCBOOLEAN getIsOverAllocated()
    {
        return isOverAllocated;
    }

    /**
     * Status time belongs to the scheduled group and sits at index 10, right after the
     * over-allocation flag.
     */
    public void setStatusTime(IFCDATETIME statusTime)
    {
        this.statusTime = statusTime;
    }

    public IFCDATETIME getStatusTime()
    {
        return statusTime;
    }

    // Actual
    public void setActualWork(IFCDURATION _actualWork)
    {
        actualWork = _actualWork;
    }

    public IFCDURATION getActualWork()
    {
        return actualWork;
    }

    public void setActualUsage(IFCPOSITIVERATIOMEASURE actualUsage)
    {
        this.actualUsage = actualUsage;
    }

    public IFCPOSITIVERATIOMEASURE getActualUsage()
    {
        return actualUsage;
    }

    public void setActualStart(IFCDATETIME actualStart)
    {
        this.actualStart = actualStart;
    }

    public IFCDATETIME getActualStart()
    {
        return actualStart;
    }

    public void setActualFinish(IFCDATETIME actualFinish)
    {
        this.actualFinish = actualFinish;
    }

    public IFCDATETIME getActualFinish()
    {
        return actualFinish;
    }

    // Remaining
    public void setRemainingWork(IFCDURATION remainingWork)
    {
        this.remainingWork = remainingWork;
    }

    public IFCDURATION getRemainingWork()
    {
        return remainingWork;
    }

    public void setRemainingUsage(IFCPOSITIVERATIOMEASURE remainingUsage)
    {
        this.remainingUsage = remainingUsage;
    }

    public IFCPOSITIVERATIOMEASURE getRemainingUsage()
    {
        return remainingUsage;
    }

    // Completion
    public void setCompletion(IFCPOSITIVERATIOMEASURE completion)
    {
        this.completion = completion;
    }

    public IFCPOSITIVERATIOMEASURE getCompletion()
    {
        return completion;
    }

    /* Attributes */

    // Scheduled
    protected IFCDURATION scheduleWork;

    /**
     * Like every field in this class, it stays null after the no-argument constructor until a
     * setter or setAllAttributes fills it.
     */
    protected IFCPOSITIVERATIOMEASURE scheduleUsage;

    protected IFCDATETIME scheduleStart;

    protected IFCDATETIME scheduleFinish;

    protected IFCLABEL scheduleContour;

    protected IFCDURATION levelingDelay;

    /**
     * Held as an IFCBOOLEAN reference, so null is possible and is distinct from any true or false
     * value.
     */
    protected IFCBOOLEAN isOverAllocated;

    protected IFCDATETIME statusTime;

    // Actual
    protected IFCDURATION actualWork;

    protected IFCPOSITIVERATIOMEASURE actualUsage;

    protected IFCDATETIME actualStart;

    protected IFCDATETIME actualFinish;

    // Remaining
    protected IFCDURATION remainingWork;

    protected IFCPOSITIVERATIOMEASURE remainingUsage;

    // Completion
    protected IFCPOSITIVERATIOMEASURE completion;

}
