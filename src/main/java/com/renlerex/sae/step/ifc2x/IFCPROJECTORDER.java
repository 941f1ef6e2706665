package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTORDER extends IFCCONTROL {
  /**
   *
   *  The identifing number that distinguishes this object from other order objects either within
   *  the application or within an enterprise wide scheme of identification for orders.
   *
   *
   */

  protected IFCIDENTIFIER iD;

  /**
   *
   *  Predefined types of project order. This attribute is optional and may be used in addition
   *  to a type specified through the USERDEFINED enumeration value or ObjectType string. The
   *  predefined type states the primary type. Userdefined project orderings are used to further
   *  specialize this type, if the PredefinedType is set to USERDEFINED, or provide an extension
   *  to the predefined type.
   *
   *
   */

  protected IFCPROJECTORDERTYPEENUM predefinedType;

  /**
   *
   *  The identification of the current status of the order, such as "order requested" and "order
   *  fulfilled".
   *
   *
   */

  protected IFCLABEL status;

  public IFCPROJECTORDER() {
  }

  /**
   * Constructor for the IFCPROJECTORDER object
   */
  public IFCPROJECTORDER(IFCGLOBALLYUNIQUEID globalId_,
                         IFCOWNERHISTORY ownerHistory_,
                         IFCLABEL name_,
                         IFCTEXT description_,
                         IFCLABEL objectType_,
                         IFCIDENTIFIER iD_,
                         IFCPROJECTORDERTYPEENUM predefinedType_,
                         IFCLABEL status_) {
    setGlobalId(globalId_);
    setOwnerHistory(ownerHistory_);
    setName(name_);
    setDescription(description_);
    setObjectType(objectType_);
    setID(iD_);
    setPredefinedType(predefinedType_);
    setStatus(status_);
  }

  /**
   * Positions 0 to 4 are the inherited object attributes, then ID (5), predefinedType (6) and
   * status (7). A list with fewer than eight entries throws IndexOutOfBoundsException before the
   * last setters run, leaving the object partly filled.
   */
  public void setAllAttributes(List pInput) {
    setGlobalId((IFCGLOBALLYUNIQUEID)pInput.get(0));
    setOwnerHistory((IFCOWNERHISTORY)pInput.get(1));
    setName((IFCLABEL)pInput.get(2));
    setDescription((IFCTEXT)pInput.get(3));
    setObjectType((IFCLABEL)pInput.get(4));
    setID((IFCIDENTIFIER)pInput.get(5));
    setPredefinedType((IFCPROJECTORDERTYPEENUM)
                      pInput.get(6));
    setStatus((IFCLABEL)pInput.get(7));
  }

  /**
   * Returns 14 entries: the eight explicit attributes in setAllAttributes order, then six
   * inherited inverse relations at indices 8 to 13. setAllAttributes does not read those six back,
   * so they must stay after the explicit attributes.
   */
  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getGlobalId());
    newInstanceList.add(getOwnerHistory());
    newInstanceList.add(getName());
    newInstanceList.add(getDescription());
    newInstanceList.add(getObjectType());
    newInstanceList.add(getID());
    newInstanceList.add(getPredefinedType());
    newInstanceList.add(getStatus());
    newInstanceList.add(getHasAssignments());
    newInstanceList.add(getIsDecomposedBy());
    newInstanceList.add(getDecomposes());
    newInstanceList.add(getHasAssociations());
    newInstanceList.add(getIsDefinedBy());
    newInstanceList.add(getControls());
    return newInstanceList;
  }

  /**
   * The field is named iD with its accessors setID and getID. Reflective or name-based access has
   * to use these exact spellings.
   */
  public void setID(IFCIDENTIFIER iD_) {
    iD = iD_;
  }

  /**
   *
   *  The identifing number that distinguishes this object from other order objects either within
   *  the application or within an enterprise wide scheme of identification for orders.
   *
   *
   */

  public IFCIDENTIFIER getID() {
    return iD;
  }

  /**
   * Any value may be stored, including null. Nothing here checks it against status or the object
   * type.
   */
  public void setPredefinedType(IFCPROJECTORDERTYPEENUM predefinedType_) {
    predefinedType = predefinedType_;
  }

  /**
   *
   *  Predefined types of project order. This attribute is optional and may be used in addition
   *  to a type specified through the USERDEFINED enumeration value or ObjectType string. The
   *  predefined type states the primary type. Userdefined project orderings are used to further
   *  specialize this type, if the PredefinedType is set to USERDEFINED, or provide an extension
   *  to the predefined type.
   *
   *
   */

  public IFCPROJECTORDERTYPEENUM getPredefinedType() {
    return predefinedType;
  }

  public void setStatus(IFCLABEL status_) {
    status = status_;
  }

  /**
   *
   *  The identification of the current status of the order, such as "order requested" and "order
   *  fulfilled".
   *
   *
   */

  public IFCLABEL getStatus() {
    return status;
  }
}
