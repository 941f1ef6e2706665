/*
 * Holds a work calendar: six identity values set through inherited setters, two lists of work time
 * entries and a calendar type constant, all converted to and from a positional list.
 * setAllAttributes reads positions 0 to 8. getAllAttributes writes the same nine values in the
 * same order, then appends twelve values from getters not declared in this class, 21 entries in
 * all. When that result is passed back to setAllAttributes, only the first nine entries are read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ENTITY IFCWORKCALENDAR SUBTYPE OF IFCCONTROL
 */
public class IFCWORKCALENDAR extends IFCCONTROL
{
  /**
   * Null until set. getWorkingTimes turns null into an empty list, so a caller of the getter never
   * receives null.
   */
  protected List<IFCWORKTIME> workingTimes = null;
  protected List<IFCWORKTIME> exceptionTimes = null;
  protected IFCWORKCALENDARTYPEENUM predefinedType;

  public IFCWORKCALENDAR()
  {
    // do nothing
  }

  /**
   * Parameters follow the same positions as setAllAttributes, globalId at position 0.
   */
  public IFCWORKCALENDAR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
      IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, List<IFCWORKTIME> workingTimes,
      List<IFCWORKTIME> exceptionTimes, IFCWORKCALENDARTYPEENUM  predefinedType)
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setIdentification(identification);
    setWorkingTimes(workingTimes);
    setExceptionTimes(exceptionTimes);
    setPredefinedType(predefinedType);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    // A list with fewer than nine entries throws IndexOutOfBoundsException, and an entry of
    // another type throws ClassCastException; the setters for earlier positions have already run
    // by then, so the object can be left partly updated. A null entry passes the cast and leaves
    // its field null.
    setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
    setName((IFCLABEL) attributes.get(2));
    setDescription((IFCTEXT) attributes.get(3));
    setObjectType((IFCLABEL) attributes.get(4));
    setIdentification((IFCIDENTIFIER) attributes.get(5));
    // The raw List cast checks only the container, not that its elements are IFCWORKTIME.
    setWorkingTimes((List) attributes.get(6));
    setExceptionTimes((List) attributes.get(7));
    setPredefinedType(((IFCWORKCALENDARTYPEENUM) attributes.get(8)));
  }

  @Override
  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getObjectType());
    attributes.add(getIdentification());
    // Positions 6 and 7 hold an empty list rather than null when no times were set, because the
    // getters substitute one.
    attributes.add(getWorkingTimes());
    attributes.add(getExceptionTimes());
    attributes.add(getPredefinedType());
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getIsDeclaredBy());
    attributes.add(getDeclares());
    attributes.add(getIsTypedBy());
    attributes.add(getIsDefinedBy());
    attributes.add(getControls());
    return attributes;
  }

  /**
   * WorkingTimes
   */
  public void setWorkingTimes(List<IFCWORKTIME> attribute)
  {
    // Stores the caller's list itself, so later changes to that list show through this object.
    workingTimes = attribute;
  }

  /**
   * WorkingTimes
   */
  public List<IFCWORKTIME> getWorkingTimes()
  {
    if (workingTimes == null)
    {
      // Collections.emptyList() is immutable, so adding to the returned list throws
      // UnsupportedOperationException; give the calendar a new list through the setter instead.
      return Collections.emptyList();
    }
    return workingTimes;
  }

  /**
   * ExceptionTimes
   */
  public void setExceptionTimes(List<IFCWORKTIME> attribute)
  {
    exceptionTimes = attribute;
  }

  /**
   * ExceptionTimes
   */
  public List<IFCWORKTIME> getExceptionTimes()
  {
    if (exceptionTimes == null)
    {
      return Collections.emptyList();
    }
    return exceptionTimes;
  }

  /**
   * PredefinedType
   */
  public void setPredefinedType(IFCWORKCALENDARTYPEENUM attribute)
  {
    predefinedType = attribute;
  }

  /**
   * PredefinedType ohne default-value
   */
  public IFCWORKCALENDARTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }
}
