/*
 * Holds a recurrence rule: a type from IFCRECURRENCETYPEENUM, optional day, weekday and month
 * lists, a position, an interval, an occurrence count and a list of time periods. Values reach the
 * fields through setters, called from the constructor or from the positional setAllAttributes.
 * getAllAttributes returns them in the same eight positions and appends nothing. The four list
 * fields start null and their getters turn null into an empty list, so those attributes never read
 * as null through getters, while the scalar getters can return null.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRECURRENCEPATTERN extends SuperRoot {

    protected IFCRECURRENCETYPEENUM recurrenceType;
    /**
     * Null means the list was never set. setDayComponent(null) restores that state, and the getter
     * then reports an empty list.
     */
    protected List<IFCDAYINMONTHNUMBER> dayComponent = null;
    protected List<IFCDAYINWEEKNUMBER> weekdayComponent = null;
    protected List<IFCMONTHINYEARNUMBER> monthComponent = null;
    /**
     * Position, interval and occurrences are stored as given; no range, such as a positive
     * interval, is checked here.
     */
    protected IFCINTEGER position;
    protected IFCINTEGER interval;
    protected IFCINTEGER occurrences;
    protected List<IFCTIMEPERIOD> timePeriods = null;

    public IFCRECURRENCEPATTERN() {
        // Empty constructor
    }

    /**
     * Lists are kept by reference, not copied, so later changes the caller makes to a passed list
     * show up in this object.
     */
    public IFCRECURRENCEPATTERN(IFCRECURRENCETYPEENUM recurrenceType, List<IFCDAYINMONTHNUMBER> dayComponent,
            List<IFCDAYINWEEKNUMBER> weekdayComponent, List<IFCMONTHINYEARNUMBER> monthComponent, IFCINTEGER position,
            IFCINTEGER interval, IFCINTEGER occurrences, List<IFCTIMEPERIOD> timePeriods) {
        this.setRecurrenceType(recurrenceType);
        this.setDayComponent(dayComponent);
        this.setWeekdayComponent(weekdayComponent);
        this.setMonthComponent(monthComponent);
        this.setPosition(position);
        this.setInterval(interval);
        this.setOccurrences(occurrences);
        this.setTimePeriods(timePeriods);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        setRecurrenceType((IFCRECURRENCETYPEENUM) args.get(0));
        // These are raw List casts, so element types are not checked here. A list with the wrong
        // element type is accepted and only fails, with ClassCastException, when an element is
        // later read as its declared type.
        setDayComponent((List) args.get(1));
        setWeekdayComponent((List) args.get(2));
        setMonthComponent((List) args.get(3));
        setPosition((IFCINTEGER) args.get(4));
        setInterval((IFCINTEGER) args.get(5));
        setOccurrences((IFCINTEGER) args.get(6));
        setTimePeriods((List) args.get(7));
    }

    @Override
    public List getAllAttributes() {
        // Adds nothing beyond the eight constructor values, so this list can be fed straight back
        // to setAllAttributes. A list field that was null comes back as an empty list, and feeding
        // it back stores that empty list in place of null.
        List args = new ArrayList();
        args.add(this.getRecurrenceType());
        args.add(this.getDayComponent());
        args.add(this.getWeekdayComponent());
        args.add(this.getMonthComponent());
        args.add(this.getPosition());
        args.add(this.getInterval());
        args.add(this.getOccurrences());
        args.add(this.getTimePeriods());
        return args;
    }

    public void setRecurrenceType(IFCRECURRENCETYPEENUM recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public IFCRECURRENCETYPEENUM getRecurrenceType() {
        return this.recurrenceType;
    }

    public void setDayComponent(List<IFCDAYINMONTHNUMBER> dayComponent) {
        this.dayComponent = dayComponent;
    }

    public List<IFCDAYINMONTHNUMBER> getDayComponent() {
        // Collections.emptyList() is immutable. When the field is null, a caller that adds to the
        // result gets UnsupportedOperationException; when it is set, the caller changes the stored
        // list itself.
        if (dayComponent == null) {
            return Collections.emptyList();
        }
        return dayComponent;
    }

    public void setWeekdayComponent(List<IFCDAYINWEEKNUMBER> weekdayComponent) {
        this.weekdayComponent = weekdayComponent;
    }

    public List<IFCDAYINWEEKNUMBER> getWeekdayComponent() {
        if (weekdayComponent == null) {
            return Collections.emptyList();
        }
        return weekdayComponent;
    }

    public void setMonthComponent(List<IFCMONTHINYEARNUMBER> monthComponent) {
        this.monthComponent = monthComponent;
    }

    /**
     * Same null-to-empty rule as the day list; the same immutability applies when the field is
     * unset.
     */
    public List<IFCMONTHINYEARNUMBER> getMonthComponent() {
        if (monthComponent == null) {
            return Collections.emptyList();
        }
        return monthComponent;
    }

    public void setPosition(IFCINTEGER position) {
        this.position = position;
    }

    public IFCINTEGER getPosition() {
        return this.position;
    }

    public void setInterval(IFCINTEGER interval) {
        this.interval = interval;
    }

    public IFCINTEGER getInterval() {
        return this.interval;
    }

    public void setOccurrences(IFCINTEGER occurrences) {
        this.occurrences = occurrences;
    }

    public IFCINTEGER getOccurrences() {
        return this.occurrences;
    }

    public void setTimePeriods(List<IFCTIMEPERIOD> timePeriods) {
        this.timePeriods = timePeriods;
    }

    /**
     * Same null-to-empty rule; an unset list and an explicitly empty list look alike to callers of
     * this getter.
     */
    public List<IFCTIMEPERIOD> getTimePeriods() {
        if (timePeriods == null) {
            return Collections.emptyList();
        }
        return timePeriods;
    }
}
