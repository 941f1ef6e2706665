/*
 * Adds a work schedule type constant to the scheduling fields of the work control parent.
 * Positions 0 to 12 follow the parent's layout and position 13 holds the schedule type, both in
 * setAllAttributes and in the first fourteen entries of getAllAttributes. getAllAttributes then
 * appends twelve more values, 26 in all. The layout is written out again here rather than taken
 * from the parent's methods, so the two must be kept in step by hand.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWORKSCHEDULE extends IFCWORKCONTROL
{
  protected IFCWORKSCHEDULETYPEENUM predefinedType;

  public IFCWORKSCHEDULE()
  {
    // do nothing
  }

  /**
   * Each parameter goes through its setter in setAllAttributes order. The parent's no-argument
   * constructor runs first and sets nothing itself.
   */
  public IFCWORKSCHEDULE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
      IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification,
      IFCDATETIME creationDate, List<IFCPERSON> creators, IFCLABEL purpose, IFCDURATION duration,
      IFCDURATION totalFloat, IFCDATETIME startTime, IFCDATETIME finishTime,
      IFCWORKSCHEDULETYPEENUM predefinedType)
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
    setPredefinedType(predefinedType);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
    setName((IFCLABEL) attributes.get(2));
    setDescription((IFCTEXT) attributes.get(3));
    setObjectType((IFCLABEL) attributes.get(4));
    setIdentification((IFCIDENTIFIER) attributes.get(5));
    setCreationDate((IFCDATETIME) attributes.get(6));
    setCreators((List) attributes.get(7));
    setPurpose((IFCLABEL) attributes.get(8));
    setDuration((IFCDURATION) attributes.get(9));
    setTotalFloat((IFCDURATION) attributes.get(10));
    setStartTime((IFCDATETIME) attributes.get(11));
    setFinishTime((IFCDATETIME) attributes.get(12));
    // The cast requires an IFCWORKSCHEDULETYPEENUM. A plan type constant with the same name, such
    // as IFCWORKPLANTYPEENUM.ACTUAL, is a different type and throws ClassCastException.
    setPredefinedType(((IFCWORKSCHEDULETYPEENUM) attributes.get(13)));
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
    attributes.add(getCreators());
    attributes.add(getPurpose());
    attributes.add(getDuration());
    attributes.add(getTotalFloat());
    attributes.add(getStartTime());
    attributes.add(getFinishTime());
    // Position 13 is null until a schedule type is set.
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
   * PredefinedType
   */
  public void setPredefinedType(IFCWORKSCHEDULETYPEENUM attribute)
  {
    predefinedType = attribute;
  }

  /**
   * PredefinedType ohne default-value
   */
  public IFCWORKSCHEDULETYPEENUM getPredefinedType()
  {
    return predefinedType;
  }
}
