/*
 * Carries four scheduling dates (actual, early, late and scheduled) on top of the name and
 * data-origin values held by IFCSCHEDULINGTIME. The constructor and setAllAttributes fill the same
 * seven values in the same order. getAllAttributes returns exactly those seven in that order, so
 * its list can be passed back to setAllAttributes to restore the same references. Dates are stored
 * as given, with no check of any ordering among them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEVENTTIME extends IFCSCHEDULINGTIME
{
    // -----------------------------------------------------------------------
    // Attributes and their public accessor methods
    // -----------------------------------------------------------------------
    
    protected IFCDATETIME actualDate;
    protected IFCDATETIME earlyDate;
    protected IFCDATETIME lateDate;
    protected IFCDATETIME scheduleDate;
    
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public IFCEVENTTIME()
    {
    }
    
    public IFCEVENTTIME(IFCLABEL Name,
    					IFCDATAORIGINENUM DataOrigin,
    					IFCLABEL UserDefinedDataOrigin,
                        IFCDATETIME ActualDate,
                        IFCDATETIME EarlyDate,
                        IFCDATETIME LateDate,
                        IFCDATETIME ScheduleDate)
    {
        // Inherited values are set first and then this class's dates, matching list positions 0 to
        // 6.
        setName(Name);
        setDataOrigin(DataOrigin);
        setUserDefinedDataOrigin(UserDefinedDataOrigin);
        setActualDate(ActualDate);
    	setEarlyDate(EarlyDate);
    	setLateDate(LateDate);
    	setScheduleDate(ScheduleDate);
	}

    // -----------------------------------------------------------------------
    // Sets all attributes of the class and its super classes, in schema
    // order.
    // -----------------------------------------------------------------------
    
    @Override
    public void setAllAttributes(List AllAttributes)
    {
        // Needs at least 7 elements, and the setters run in turn. For example, a 5-element list
        // sets Name through EarlyDate and then throws IndexOutOfBoundsException at index 5.
        setName((IFCLABEL)AllAttributes.get(0));
        setDataOrigin((IFCDATAORIGINENUM)AllAttributes.get(1));
        setUserDefinedDataOrigin((IFCLABEL)AllAttributes.get(2));
        setActualDate((IFCDATETIME)AllAttributes.get(3));
        setEarlyDate((IFCDATETIME)AllAttributes.get(4));
        setLateDate((IFCDATETIME)AllAttributes.get(5));
        setScheduleDate((IFCDATETIME)AllAttributes.get(6));

    }

    // -----------------------------------------------------------------------
    // Returns all attributes of the class and its super classes, starting in
    // the order used by the setter.
    // -----------------------------------------------------------------------
    
    @Override
    public List getAllAttributes()
    {
        // Unlike IFCEVENT, no extra superclass values follow the last setter position, so the list
        // always has exactly 7 elements.
        ArrayList AttrList = new ArrayList();
        AttrList.add(getName());
        AttrList.add(getDataOrigin());
        AttrList.add(getUserDefinedDataOrigin());
        AttrList.add(getActualDate());
        AttrList.add(getEarlyDate());
        AttrList.add(getLateDate());
    	AttrList.add(getScheduleDate());
        return AttrList;
    }

    // -----------------------------------------------------------------------
    // Class specific getter and setter methods.
    // -----------------------------------------------------------------------

    public void setActualDate(IFCDATETIME ActualDate) {this.actualDate = ActualDate;} 
    public IFCDATETIME getActualDate() {return actualDate;}
    
    public void setEarlyDate(IFCDATETIME EarlyDate) {this.earlyDate = EarlyDate;} 
    public IFCDATETIME getEarlyDate() {return earlyDate;}
    
    public void setLateDate(IFCDATETIME LateDate) {this.lateDate = LateDate;} 
    public IFCDATETIME getLateDate() {return lateDate;}
    
    public void setScheduleDate(IFCDATETIME ScheduleDate) {this.scheduleDate = ScheduleDate;} 
    public IFCDATETIME getScheduleDate() {return scheduleDate;}
    
}
