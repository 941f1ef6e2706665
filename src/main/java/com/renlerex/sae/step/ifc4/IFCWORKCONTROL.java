/*
 * Holds the scheduling fields shared by work plans and work schedules: a creation date, a list of
 * creators, a purpose, a duration, a total float and start and finish times. These sit on top of
 * six identity values set through inherited setters. setAllAttributes reads positions 0 to 12 in
 * the order the full constructor takes its parameters. getAllAttributes writes those thirteen
 * values in the same order, then appends twelve values from getters not declared here, 25 entries
 * in all. IFCWORKPLAN and IFCWORKSCHEDULE repeat this index layout in their own methods and add
 * their type at position 13, so a change to the layout here must be made there as well.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ENTITY IFCWORKCONTROL SUPERTYPE OF (ONEOF(IFCWORKSCHEDULE,IFCWORKPLAN));
 */
public class IFCWORKCONTROL extends IFCCONTROL
{
  protected IFCDATETIME creationDate;
  /**
   * Null until set. getCreators replaces null with an immutable empty list.
   */
  protected List<IFCPERSON> creators = null;
  protected IFCLABEL purpose;
  protected IFCDURATION duration;
  protected IFCDURATION totalFloat;
  protected IFCDATETIME startTime;
  protected IFCDATETIME finishTime;

  public IFCWORKCONTROL()
  {
    // do nothing
  }

  /**
   * Parameters follow the order setAllAttributes reads, globalId at position 0.
   */
  public IFCWORKCONTROL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
      IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification,
      IFCDATETIME creationDate, List<IFCPERSON> creators, IFCLABEL purpose, IFCDURATION duration,
      IFCDURATION totalFloat, IFCDATETIME startTime, IFCDATETIME finishTime)
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setIdentification(identification);
    setCreationDate(creationDate);
    setCreators(creators);
    setPurpose(purpose);
    setDuration(duration);
    setTotalFloat(totalFloat);
    setStartTime(startTime);
    setFinishTime(finishTime);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    // A list shorter than thirteen entries throws IndexOutOfBoundsException part way through,
    // after the earlier setters have already run. A wrong element type throws ClassCastException
    // in the same partial way.
    setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
    setName((IFCLABEL) attributes.get(2));
    setDescription((IFCTEXT) attributes.get(3));
    setObjectType((IFCLABEL) attributes.get(4));
    setIdentification((IFCIDENTIFIER) attributes.get(5));
    setCreationDate((IFCDATETIME) attributes.get(6));
    // Unchecked cast: the elements are not checked to be IFCPERSON until something reads them as
    // such.
    setCreators((List) attributes.get(7));
    setPurpose((IFCLABEL) attributes.get(8));
    setDuration((IFCDURATION) attributes.get(9));
    setTotalFloat((IFCDURATION) attributes.get(10));
    setStartTime((IFCDATETIME) attributes.get(11));
    setFinishTime((IFCDATETIME) attributes.get(12));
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
    attributes.add(getCreationDate());
    // Position 7 is never null; an unset creators list appears here as an empty list.
    attributes.add(getCreators());
    attributes.add(getPurpose());
    attributes.add(getDuration());
    attributes.add(getTotalFloat());
    attributes.add(getStartTime());
    attributes.add(getFinishTime());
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
   * CreationDate
   */
  public void setCreationDate(IFCDATETIME attribute)
  {
    creationDate = attribute;
  }

  /**
   * CreationDate
   */
  public IFCDATETIME getCreationDate()
  {
    // Returns null when no creation date was set. Unlike the list getter, the single-value getters
    // in this class substitute nothing.
    return creationDate;
  }

  /**
   * Creators
   */
  public void setCreators(List<IFCPERSON> attribute)
  {
    // Keeps the caller's list reference, so later edits to that list change this object's
    // creators.
    creators = attribute;
  }

  /**
   * Creators
   */
  public List<IFCPERSON> getCreators()
  {
    if (creators == null)
    {
      // The shared empty list rejects add and remove with UnsupportedOperationException; replace
      // the list through setCreators instead.
      return Collections.emptyList();
    }
    return creators;
  }

  /**
   * Purpose
   */
  public void setPurpose(IFCLABEL attribute)
  {
    purpose = attribute;
  }

  /**
   * Purpose
   */
  public IFCLABEL getPurpose()
  {
    return purpose;
  }

  /**
   * Duration
   */
  public void setDuration(IFCDURATION attribute)
  {
    duration = attribute;
  }

  /**
   * Duration
   */
  public IFCDURATION getDuration()
  {
    return duration;
  }

  /**
   * TotalFloat
   */
  public void setTotalFloat(IFCDURATION attribute)
  {
    totalFloat = attribute;
  }

  /**
   * TotalFloat
   */
  public IFCDURATION getTotalFloat()
  {
    return totalFloat;
  }

  /**
   * StartTime
   */
  public void setStartTime(IFCDATETIME attribute)
  {
    startTime = attribute;
  }

  /**
   * StartTime
   */
  public IFCDATETIME getStartTime()
  {
    return startTime;
  }

  /**
   * FinishTime
   */
  public void setFinishTime(IFCDATETIME attribute)
  {
    finishTime = attribute;
  }

  /**
   * FinishTime
   */
  public IFCDATETIME getFinishTime()
  {
    return finishTime;
  }
}
