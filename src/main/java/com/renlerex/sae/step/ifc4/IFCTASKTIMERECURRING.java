/*
 * Extends the task-time attribute set with one more value, a recurrence pattern, kept at the end
 * of the positional list. The constructor and both list methods restate all twenty parent
 * positions instead of calling the parent versions. This means the order here must be kept in step
 * with IFCTASKTIME by hand. The recurrence sits at index 20, making twenty-one entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTASKTIMERECURRING extends IFCTASKTIME
{
    /**
     * The only field this class adds; null until setRecurrence runs.
     */
    protected IFCRECURRENCEPATTERN recurrence;

    public IFCTASKTIMERECURRING()
    {	}

    /**
     * No super call with arguments is made, so the implicit call runs IFCTASKTIME's no-argument
     * constructor, whose body is empty. Every value is then stored through setters, the parent's
     * for the first twenty.
     */
    public IFCTASKTIMERECURRING(IFCLABEL NAME,IFCDATAORIGINENUM DATAORIGIN,IFCLABEL USERDEFINEDDATAORIGIN,IFCTASKDURATIONENUM DURATIONTYPE,IFCDURATION SCHEDULEDURATION,IFCDATETIME SCHEDULESTART,IFCDATETIME SCHEDULEFINISH,IFCDATETIME EARLYSTART,IFCDATETIME EARLYFINISH,IFCDATETIME LATESTART,IFCDATETIME LATEFINISH,IFCDURATION FREEFLOAT,IFCDURATION TOTALFLOAT,IFCBOOLEAN ISCRITICAL,IFCDATETIME STATUSTIME,IFCDURATION ACTUALDURATION,IFCDATETIME ACTUALSTART,IFCDATETIME ACTUALFINISH,IFCDURATION REMAININGTIME,IFCPOSITIVERATIOMEASURE COMPLETION,IFCRECURRENCEPATTERN RECURRENCE)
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
        this.setRecurrence(RECURRENCE);
    }

    /**
     * Requires at least twenty-one elements. A list produced by IFCTASKTIME.getAllAttributes has
     * only twenty, so passing it here stores all parent values and then throws
     * IndexOutOfBoundsException at index 20. A wrong element type throws ClassCastException at the
     * point reached, and elements past index 20 are ignored.
     */
    public void setAllAttributes(List allAttributes)
    {
        int i = 0;
        this.setName((IFCLABEL)(allAttributes.get(i++)));
        this.setDataOrigin((IFCDATAORIGINENUM)(allAttributes.get(i++)));
        this.setUserDefinedDataOrigin((IFCLABEL)(allAttributes.get(i++)));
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
        // Runs last, so a failure on any earlier element leaves the recurrence unchanged.
        this.setRecurrence((IFCRECURRENCEPATTERN)(allAttributes.get(i++)));
    }

    /**
     * Builds a new list on each call. It matches setAllAttributes position for position, so its
     * result can be passed back to restore all twenty-one values.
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
        allAttributes.add(this.getRecurrence());

        return allAttributes;
    }

    /**
     * Stores the given pattern reference as is, so later changes to that pattern object are seen
     * through this task time.
     */
    public void setRecurrence(IFCRECURRENCEPATTERN param)
    {
        recurrence = param;
    }

    public IFCRECURRENCEPATTERN getRecurrence()
    {
        return recurrence;
    }

}
