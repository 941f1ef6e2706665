/*
 * Holds a cost schedule: five attributes stored by inherited setters plus eight kept in fields
 * here, covering who submitted and prepared it, two date values, status, target users, an
 * identifier and a predefined type. All thirteen arrive through the full constructor, individual
 * setters, or the positional list read by setAllAttributes. getAllAttributes returns the same
 * thirteen in the same order and then six inherited values, nineteen entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOSTSCHEDULE extends IFCCONTROL {

  protected IFCACTORSELECT submittedBy;
  protected IFCACTORSELECT preparedBy;
  protected IFCDATETIMESELECT submittedOn;
  protected IFCLABEL status;
  /**
   * Starts as an empty vector from the instance initializer, so an object built with the
   * no-argument constructor returns a non-null vector here.
   */
  protected IFCACTORSELECT_VECTOR targetUsers;
  protected IFCDATETIMESELECT updateDate;
  /**
   * Read and written only by setID and getID, whose capitalization differs from the field name.
   */
  protected IFCIDENTIFIER iD;
  protected IFCCOSTSCHEDULETYPEENUM predefinedType;

  {
    // Runs before either constructor body. The full constructor and setAllAttributes then replace
    // this vector with whatever they are given, null included.
    this.targetUsers = new IFCACTORSELECT_VECTOR();
  }

  public IFCCOSTSCHEDULE() {}

  /**
   * The parameters follow the order of the positional list used by setAllAttributes and
   * getAllAttributes, so list index n matches the (n+1)-th argument here, e.g. index 9 is
   * targetusers.
   */
  public IFCCOSTSCHEDULE(IFCGLOBALLYUNIQUEID globalid,
                         IFCOWNERHISTORY ownerhistory,
                         IFCLABEL name,
                         IFCTEXT description,
                         IFCLABEL objecttype,
                         IFCACTORSELECT submittedby,
                         IFCACTORSELECT preparedby,
                         IFCDATETIMESELECT submittedon,
                         IFCLABEL status,
                         IFCACTORSELECT_VECTOR targetusers,
                         IFCDATETIMESELECT updatedate,
                         IFCIDENTIFIER id,
                         IFCCOSTSCHEDULETYPEENUM predefinedtype) { 
    this.setGlobalId(globalid);
    this.setOwnerHistory(ownerhistory);
    this.setName(name);
    this.setDescription(description);
    this.setObjectType(objecttype);
    this.setSubmittedBy(submittedby);
    this.setPreparedBy(preparedby);
    this.setSubmittedOn(submittedon);
    this.setStatus(status);
    this.setTargetUsers(targetusers);
    this.setUpdateDate(updatedate);
    this.setID(id);
    this.setPredefinedType(predefinedtype);
  }

  /**
   * Index 9 must hold an IFCACTORSELECT_VECTOR and index 12 the schedule type enum. A list of
   * fewer than thirteen entries throws IndexOutOfBoundsException partway, leaving the earlier
   * attributes already changed.
   */
  @Override
  public void setAllAttributes(List x) {
    setGlobalId((IFCGLOBALLYUNIQUEID)x.get(0));
    setOwnerHistory((IFCOWNERHISTORY)x.get(1));
    setName((IFCLABEL)x.get(2));
    setDescription((IFCTEXT)x.get(3));
    setObjectType((IFCLABEL)x.get(4));
    setSubmittedBy((IFCACTORSELECT)x.get(5));
    setPreparedBy((IFCACTORSELECT)x.get(6));
    setSubmittedOn((IFCDATETIMESELECT)x.get(7));
    setStatus((IFCLABEL)x.get(8));
    setTargetUsers((IFCACTORSELECT_VECTOR)x.get(9));
    setUpdateDate((IFCDATETIMESELECT)x.get(10));
    setID((IFCIDENTIFIER)x.get(11));
    setPredefinedType((IFCCOSTSCHEDULETYPEENUM)x.get(12));
  }

  @Override
  public List getAllAttributes() {
    List x = new ArrayList();

    x.add(getGlobalId());
    x.add(getOwnerHistory());
    x.add(getName());
    x.add(getDescription());
    x.add(getObjectType());
    x.add(getSubmittedBy());
    x.add(getPreparedBy());
    x.add(getSubmittedOn());
    x.add(getStatus());
    x.add(getTargetUsers());
    x.add(getUpdateDate());
    x.add(getID());
    x.add(getPredefinedType());
    // Entries 13 to 18 are inherited values that setAllAttributes does not read back.
    x.add(getHasAssignments());
    x.add(getIsDecomposedBy());
    x.add(getDecomposes());
    x.add(getHasAssociations());
    x.add(getIsDefinedBy());
    x.add(getControls());
    return x;
  }

  public void setSubmittedBy(IFCACTORSELECT submittedby) {
    this.submittedBy = submittedby;
  }

  public IFCACTORSELECT getSubmittedBy() {
    return submittedBy;
  }

  public void setPreparedBy(IFCACTORSELECT preparedby) {
    this.preparedBy = preparedby;
  }

  public IFCACTORSELECT getPreparedBy() {
    return preparedBy;
  }

  public void setSubmittedOn(IFCDATETIMESELECT submittedon) {
    this.submittedOn = submittedon;
  }

  public IFCDATETIMESELECT getSubmittedOn() {
    return submittedOn;
  }

  public void setStatus(IFCLABEL status) {
    this.status = status;
  }

  public IFCLABEL getStatus() {
    return status;
  }

  /**
   * Stores a reference to the given vector, replacing the one made by the initializer; passing
   * null makes getTargetUsers return null.
   */
  public void setTargetUsers(IFCACTORSELECT_VECTOR targetusers) {
    this.targetUsers = targetusers;
  }

  public IFCACTORSELECT_VECTOR getTargetUsers() {
    return targetUsers;
  }

  public void setUpdateDate(IFCDATETIMESELECT updatedate) {
    this.updateDate = updatedate;
  }

  public IFCDATETIMESELECT getUpdateDate() {
    return updateDate;
  }

  public void setID(IFCIDENTIFIER id) {
    this.iD = id;
  }

  public IFCIDENTIFIER getID() {
    return iD;
  }

  public void setPredefinedType(IFCCOSTSCHEDULETYPEENUM predefinedtype) {
    this.predefinedType = predefinedtype;
  }

  public IFCCOSTSCHEDULETYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
