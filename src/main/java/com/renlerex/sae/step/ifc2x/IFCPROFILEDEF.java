/*
 * Holds a profile's type and name, which are set and read as a positional attribute list, plus a
 * converted value that lies outside that list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCPROFILEDEF extends SuperRoot {
  protected IFCPROFILETYPEENUM profileType;
  protected IFCLABEL profileName;
  private Object convertedData;

  public IFCPROFILEDEF() {
  }

  public IFCPROFILEDEF(IFCPROFILETYPEENUM profileType_,
                       IFCLABEL profileName_) {
    setProfileType(profileType_);
    setProfileName(profileName_);
  }

  /**
   * Reads index 0 as the type and index 1 as the name, the same order getAllAttributes writes. A
   * shorter list or a wrong type throws.
   */
  public void setAllAttributes(List pInput) {
    setProfileType((IFCPROFILETYPEENUM)pInput.get(0));
    setProfileName((IFCLABEL)pInput.get(1));
  }

  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getProfileType());
    newInstanceList.add(getProfileName());
    return newInstanceList;
  }

  public void setProfileType(IFCPROFILETYPEENUM profileType_) {
    profileType = profileType_;
  }

  public IFCPROFILETYPEENUM getProfileType() {
    return profileType;
  }

  public void setProfileName(IFCLABEL profileName_) {
    profileName = profileName_;
  }

  public IFCLABEL getProfileName() {
    return profileName;
  }

  /**
   * This value is not part of either attribute list, so copying attributes leaves it behind.
   */
  public void setConvertedData(Object convertedData_) {
    convertedData = convertedData_;
  }

  public Object getConverted() {
    return convertedData;
  }
}
