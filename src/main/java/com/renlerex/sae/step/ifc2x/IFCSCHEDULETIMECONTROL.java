/*
 * Holds the timing record of a scheduled control: start and finish dates in actual, early, late
 * and scheduled forms, durations and floats, a critical flag, a status time and a completion
 * ratio. Values arrive through the full constructor or through setAllAttributes from a positional
 * list of 23 entries, and both assign through the setters. getAllAttributes returns those 23
 * values at indices 0 to 22, then seven inverse values at 23 to 29. The last of these is the task
 * assignment link, which only its own setter fills. The getters and setters are plain field
 * access, with no checks linking one date or duration to another.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSCHEDULETIMECONTROL extends IFCCONTROL{

    /**
     * The four start variants sit at indices 5 to 8 of both lists, in the order actual, early,
     * late, scheduled.
     */
    protected IFCDATETIMESELECT actualStart;
    protected IFCDATETIMESELECT earlyStart;
    protected IFCDATETIMESELECT lateStart;
    protected IFCDATETIMESELECT scheduleStart;
    /**
     * The four finish variants sit at indices 9 to 12, in the same actual, early, late, scheduled
     * order as the starts.
     */
    protected IFCDATETIMESELECT actualFinish;
    protected IFCDATETIMESELECT earlyFinish;
    protected IFCDATETIMESELECT lateFinish;
    protected IFCDATETIMESELECT scheduleFinish;
    /**
     * Durations and floats sit at indices 13 to 17. No code here derives one from another or from
     * the dates, so the values can disagree with each other.
     */
    protected IFCTIMEMEASURE scheduleDuration;
    protected IFCTIMEMEASURE actualDuration;
    protected IFCTIMEMEASURE remainingTime;
    protected IFCTIMEMEASURE freeFloat;
    protected IFCTIMEMEASURE totalFloat;
    /**
     * Sits at index 18. It is a BOOLEAN object rather than a Java boolean, so it can be null.
     */
    protected BOOLEAN isCritical;
    /**
     * Status time sits at index 19, start and finish floats at 20 and 21, and completion at 22,
     * the last explicit attribute.
     */
    protected IFCDATETIMESELECT statusTime;
    protected IFCTIMEMEASURE startFloat;
    protected IFCTIMEMEASURE finishFloat;
    protected IFCPOSITIVERATIOMEASURE completion;
    /**
     * Neither the constructor nor setAllAttributes sets this field. Only
     * setScheduleTimeControlAssigned writes it, and getAllAttributes reports it last, at index 29.
     */
    protected IFCRELASSIGNSTASKS scheduleTimeControlAssigned;

    /**
     * Leaves every field null, so values can be supplied later through setAllAttributes or the
     * setters.
     */
    public IFCSCHEDULETIMECONTROL() {
    }

    /**
     * Takes the 23 explicit attributes in list order and leaves scheduleTimeControlAssigned null.
     */
    public IFCSCHEDULETIMECONTROL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
            IFCDATETIMESELECT actualStart, IFCDATETIMESELECT earlyStart,
            IFCDATETIMESELECT lateStart, IFCDATETIMESELECT scheduleStart,
            IFCDATETIMESELECT actualFinish, IFCDATETIMESELECT earlyFinish,
            IFCDATETIMESELECT lateFinish, IFCDATETIMESELECT scheduleFinish,
            IFCTIMEMEASURE scheduleDuration, IFCTIMEMEASURE actualDuration,
            IFCTIMEMEASURE remainingTime, IFCTIMEMEASURE freeFloat, IFCTIMEMEASURE totalFloat,
            BOOLEAN isCritical, IFCDATETIMESELECT statusTime, IFCTIMEMEASURE startFloat,
            IFCTIMEMEASURE finishFloat, IFCPOSITIVERATIOMEASURE completion) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setActualStart(actualStart);
        setEarlyStart(earlyStart);
        setLateStart(lateStart);
        setScheduleStart(scheduleStart);
        setActualFinish(actualFinish);
        setEarlyFinish(earlyFinish);
        setLateFinish(lateFinish);
        setScheduleFinish(scheduleFinish);
        setScheduleDuration(scheduleDuration);
        setActualDuration(actualDuration);
        setRemainingTime(remainingTime);
        setFreeFloat(freeFloat);
        setTotalFloat(totalFloat);
        setIsCritical(isCritical);
        setStatusTime(statusTime);
        setStartFloat(startFloat);
        setFinishFloat(finishFloat);
        setCompletion(completion);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads indices 0 to 22 only. A list with fewer than 23 entries throws
        // IndexOutOfBoundsException partway through, after the earlier fields have already been
        // overwritten, and a wrong type at any index throws ClassCastException in the same way.
        // Index 18 must hold a BOOLEAN and index 22 an IFCPOSITIVERATIOMEASURE, while null entries
        // pass the casts.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setActualStart((IFCDATETIMESELECT) attributes.get(5));
        setEarlyStart((IFCDATETIMESELECT) attributes.get(6));
        setLateStart((IFCDATETIMESELECT) attributes.get(7));
        setScheduleStart((IFCDATETIMESELECT) attributes.get(8));
        setActualFinish((IFCDATETIMESELECT) attributes.get(9));
        setEarlyFinish((IFCDATETIMESELECT) attributes.get(10));
        setLateFinish((IFCDATETIMESELECT) attributes.get(11));
        setScheduleFinish((IFCDATETIMESELECT) attributes.get(12));
        setScheduleDuration((IFCTIMEMEASURE) attributes.get(13));
        setActualDuration((IFCTIMEMEASURE) attributes.get(14));
        setRemainingTime((IFCTIMEMEASURE) attributes.get(15));
        setFreeFloat((IFCTIMEMEASURE) attributes.get(16));
        setTotalFloat((IFCTIMEMEASURE) attributes.get(17));
        setIsCritical((BOOLEAN) attributes.get(18));
        setStatusTime((IFCDATETIMESELECT) attributes.get(19));
        setStartFloat((IFCTIMEMEASURE) attributes.get(20));
        setFinishFloat((IFCTIMEMEASURE) attributes.get(21));
        setCompletion((IFCPOSITIVERATIOMEASURE) attributes.get(22));
    }

    @Override
    public List getAllAttributes() {
        // Builds a new list of 30 entries on each call; for example, index 13 is scheduleDuration
        // and index 29 is scheduleTimeControlAssigned. Passing it to setAllAttributes restores
        // only indices 0 to 22, so the inverse values, including the assignment link, are not
        // carried over.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getActualStart());
        attributes.add(getEarlyStart());
        attributes.add(getLateStart());
        attributes.add(getScheduleStart());
        attributes.add(getActualFinish());
        attributes.add(getEarlyFinish());
        attributes.add(getLateFinish());
        attributes.add(getScheduleFinish());
        attributes.add(getScheduleDuration());
        attributes.add(getActualDuration());
        attributes.add(getRemainingTime());
        attributes.add(getFreeFloat());
        attributes.add(getTotalFloat());
        attributes.add(getIsCritical());
        attributes.add(getStatusTime());
        attributes.add(getStartFloat());
        attributes.add(getFinishFloat());
        attributes.add(getCompletion());
        // Inverse values from index 23 on come from getters not defined in this class. Index 28 is
        // getControls and index 29 is this class's own assignment link.
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getControls());
        attributes.add(getScheduleTimeControlAssigned());
        return attributes;
    }

    public void setActualStart(IFCDATETIMESELECT actualStart) {
        this.actualStart = actualStart;
    }

    public IFCDATETIMESELECT getActualStart() {
        return this.actualStart;
    }

    public void setEarlyStart(IFCDATETIMESELECT earlyStart) {
        this.earlyStart = earlyStart;
    }

    public IFCDATETIMESELECT getEarlyStart() {
        return this.earlyStart;
    }

    public void setLateStart(IFCDATETIMESELECT lateStart) {
        this.lateStart = lateStart;
    }

    public IFCDATETIMESELECT getLateStart() {
        return this.lateStart;
    }

    public void setScheduleStart(IFCDATETIMESELECT scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public IFCDATETIMESELECT getScheduleStart() {
        return this.scheduleStart;
    }

    public void setActualFinish(IFCDATETIMESELECT actualFinish) {
        this.actualFinish = actualFinish;
    }

    public IFCDATETIMESELECT getActualFinish() {
        return this.actualFinish;
    }

    public void setEarlyFinish(IFCDATETIMESELECT earlyFinish) {
        this.earlyFinish = earlyFinish;
    }

    public IFCDATETIMESELECT getEarlyFinish() {
        return this.earlyFinish;
    }

    public void setLateFinish(IFCDATETIMESELECT lateFinish) {
        this.lateFinish = lateFinish;
    }

    public IFCDATETIMESELECT getLateFinish() {
        return this.lateFinish;
    }

    public void setScheduleFinish(IFCDATETIMESELECT scheduleFinish) {
        this.scheduleFinish = scheduleFinish;
    }

    public IFCDATETIMESELECT getScheduleFinish() {
        return this.scheduleFinish;
    }

    public void setScheduleDuration(IFCTIMEMEASURE scheduleDuration) {
        this.scheduleDuration = scheduleDuration;
    }

    public IFCTIMEMEASURE getScheduleDuration() {
        return this.scheduleDuration;
    }

    public void setActualDuration(IFCTIMEMEASURE actualDuration) {
        this.actualDuration = actualDuration;
    }

    public IFCTIMEMEASURE getActualDuration() {
        return this.actualDuration;
    }

    public void setRemainingTime(IFCTIMEMEASURE remainingTime) {
        this.remainingTime = remainingTime;
    }

    public IFCTIMEMEASURE getRemainingTime() {
        return this.remainingTime;
    }

    public void setFreeFloat(IFCTIMEMEASURE freeFloat) {
        this.freeFloat = freeFloat;
    }

    public IFCTIMEMEASURE getFreeFloat() {
        return this.freeFloat;
    }

    public void setTotalFloat(IFCTIMEMEASURE totalFloat) {
        this.totalFloat = totalFloat;
    }

    public IFCTIMEMEASURE getTotalFloat() {
        return this.totalFloat;
    }

    /**
     * Stores the reference as given; null is kept and no default replaces it.
     */
    public void setIsCritical(BOOLEAN isCritical) {
        this.isCritical = isCritical;
    }

    public BOOLEAN getIsCritical() {
        return this.isCritical;
    }

    public void setStatusTime(IFCDATETIMESELECT statusTime) {
        this.statusTime = statusTime;
    }

    public IFCDATETIMESELECT getStatusTime() {
        return this.statusTime;
    }

    public void setStartFloat(IFCTIMEMEASURE startFloat) {
        this.startFloat = startFloat;
    }

    public IFCTIMEMEASURE getStartFloat() {
        return this.startFloat;
    }

    public void setFinishFloat(IFCTIMEMEASURE finishFloat) {
        this.finishFloat = finishFloat;
    }

    public IFCTIMEMEASURE getFinishFloat() {
        return this.finishFloat;
    }

    /**
     * Stores the ratio unchanged; no check ties it to the durations or the dates.
     */
    public void setCompletion(IFCPOSITIVERATIOMEASURE completion) {
        this.completion = completion;
    }

    public IFCPOSITIVERATIOMEASURE getCompletion() {
        return this.completion;
    }

    /**
     * This is the only writer of the field. Call it after construction or setAllAttributes if the
     * assignment link must appear at index 29 of getAllAttributes.
     */
    public void setScheduleTimeControlAssigned(IFCRELASSIGNSTASKS scheduleTimeControlAssigned) {
        this.scheduleTimeControlAssigned = scheduleTimeControlAssigned;
    }

    public IFCRELASSIGNSTASKS getScheduleTimeControlAssigned() {
        return this.scheduleTimeControlAssigned;
    }
}
