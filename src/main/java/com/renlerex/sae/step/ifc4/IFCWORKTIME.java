/*
 * Holds one work time entry: a name and data origin values set through inherited setters, plus a
 * recurrence pattern and start and finish dates. setAllAttributes reads positions 0 to 5.
 * getAllAttributes returns exactly those six values in the same order with nothing appended, so
 * its result can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * SUBTYPE OF IFCSCHEDULINGTIME
 */
public class IFCWORKTIME extends IFCSCHEDULINGTIME
{
  protected IFCRECURRENCEPATTERN recurrencePattern;
  protected IFCDATE startDate;
  protected IFCDATE finishDate;

  public IFCWORKTIME()
  {
  }

  public IFCWORKTIME(IFCLABEL name, IFCDATAORIGINENUM dataOrigin,
                      IFCLABEL userDefinedDataOrigin, IFCRECURRENCEPATTERN recurrencePattern,
                      IFCDATE startDate, IFCDATE finishDate    )
  {
    setName(name);
    setDataOrigin(dataOrigin);
    setUserDefinedDataOrigin(userDefinedDataOrigin);
    setRecurrencePattern(recurrencePattern);
    setStartDate(startDate);
    setFinishDate(finishDate);
  }

  /**
   * Needs at least six entries. A wrong entry type throws ClassCastException after the setters for
   * earlier positions have already run.
   */
  public void setAllAttributes(List attributes)
  {
    setName((IFCLABEL)attributes.get(0));
    setDataOrigin((IFCDATAORIGINENUM)attributes.get(1));
    setUserDefinedDataOrigin((IFCLABEL)attributes.get(2));
    setRecurrencePattern((IFCRECURRENCEPATTERN)attributes.get(3));
    setStartDate((IFCDATE)attributes.get(4));
    setFinishDate((IFCDATE)attributes.get(5));
  }

  public List getAllAttributes()
  {
    List values = new ArrayList();
    values.add(getName());
    values.add(getDataOrigin());
    values.add(getUserDefinedDataOrigin());
    values.add(getRecurrencePattern());
    values.add(getStartDate());
    values.add(getFinishDate());
    return values;
  }

  public void setRecurrencePattern(IFCRECURRENCEPATTERN attribute)
  {
    recurrencePattern = attribute;
  }

  public IFCRECURRENCEPATTERN getRecurrencePattern()
  {
    return recurrencePattern;
  }

  /**
   * Writes the same field as setStartDate, so either call changes the value getStartDate returns.
   */
  public void setStart(IFCDATE attribute)
  {
    startDate = attribute;
  }

  /**
   * Writes the same field as setFinishDate.
   */
  public void setFinish(IFCDATE attribute)
  {
    finishDate = attribute;
  }

  public void setStartDate(IFCDATE attribute)
  {
    startDate = attribute;
  }

  public IFCDATE getStartDate()
  {
    return startDate;
  }

  public void setFinishDate(IFCDATE attribute)
  {
    finishDate = attribute;
  }

  public IFCDATE getFinishDate()
  {
    return finishDate;
  }
}
