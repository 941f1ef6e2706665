package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTORDERRECORD extends IFCCONTROL {
  /**
   * records starts as an empty vector, so getRecords is non-null until setRecords is given null.
   */
  protected IFCRELASSIGNSTOPROJECTORDER_VECTOR records
    = new IFCRELASSIGNSTOPROJECTORDER_VECTOR();

  /**
   *
   *  Predefined types of project order record. This attribute is optional and may be used in
   *  addition to a type specified through the USERDEFINED enumeration value or ObjectType string.
   *  The predefined type states the primary type. userdefined project ordering records are used
   *  to further specialize this type, if the PredefinedType is set to USERDEFINED.
   *
   *
   */

  protected IFCPROJECTORDERRECORDTYPEENUM predefinedType;

  public IFCPROJECTORDERRECORD() {
  }

  /**
   * Constructor for the IFCPROJECTORDERRECORD object
   */
  public IFCPROJECTORDERRECORD(IFCGLOBALLYUNIQUEID
                               globalId_,
                               IFCOWNERHISTORY ownerHistory_,
                               IFCLABEL name_,
                               IFCTEXT description_,
                               IFCLABEL objectType_,
                               IFCRELASSIGNSTOPROJECTORDER_VECTOR
                               records_,
                               IFCPROJECTORDERRECORDTYPEENUM
                               predefinedType_) {
    setGlobalId(globalId_);
    setOwnerHistory(ownerHistory_);
    setName(name_);
    setDescription(description_);
    setObjectType(objectType_);
    setRecords(records_);
    setPredefinedType(predefinedType_);
  }

  /**
   * Index 5 is records and index 6 is predefinedType. There is no index 7 here, unlike
   * IFCPROJECTORDER, so lists for the two classes are not interchangeable.
   */
  public void setAllAttributes(List pInput) {
    setGlobalId((IFCGLOBALLYUNIQUEID)pInput.get(0));
    setOwnerHistory((IFCOWNERHISTORY)pInput.get(1));
    setName((IFCLABEL)pInput.get(2));
    setDescription((IFCTEXT)pInput.get(3));
    setObjectType((IFCLABEL)pInput.get(4));
    setRecords((IFCRELASSIGNSTOPROJECTORDER_VECTOR)
               pInput.get(5));
    setPredefinedType((IFCPROJECTORDERRECORDTYPEENUM)
                      pInput.get(6));
  }

  /**
   * Returns 13 entries. Indices 0 to 6 mirror setAllAttributes, and indices 7 to 12 are inherited
   * inverse relations, which are not read back.
   */
  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getGlobalId());
    newInstanceList.add(getOwnerHistory());
    newInstanceList.add(getName());
    newInstanceList.add(getDescription());
    newInstanceList.add(getObjectType());
    newInstanceList.add(getRecords());
    newInstanceList.add(getPredefinedType());
    newInstanceList.add(getHasAssignments());
    newInstanceList.add(getIsDecomposedBy());
    newInstanceList.add(getDecomposes());
    newInstanceList.add(getHasAssociations());
    newInstanceList.add(getIsDefinedBy());
    newInstanceList.add(getControls());
    return newInstanceList;
  }

  /**
   * Replaces the initial empty vector instead of merging into it. null is stored as given.
   */
  public void setRecords(IFCRELASSIGNSTOPROJECTORDER_VECTOR
                         records_) {
    records = records_;
  }

  public IFCRELASSIGNSTOPROJECTORDER_VECTOR getRecords() {
    return records;
  }

  public void setPredefinedType(IFCPROJECTORDERRECORDTYPEENUM
                                predefinedType_) {
    predefinedType = predefinedType_;
  }

  /**
   *
   *  Predefined types of project order record. This attribute is optional and may be used in
   *  addition to a type specified through the USERDEFINED enumeration value or ObjectType string.
   *  The predefined type states the primary type. userdefined project ordering records are used
   *  to further specialize this type, if the PredefinedType is set to USERDEFINED.
   *
   *
   */

  public IFCPROJECTORDERRECORDTYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
