/*
 * Pairs a profile name with a profile definition. Both can be set one by one, through the
 * constructor, or as a two-element positional list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCPROFILEPROPERTIES extends SuperRoot {
  protected IFCLABEL profileName;
  protected IFCPROFILEDEF profileDefinition;

  public IFCPROFILEPROPERTIES() {
  }

  public IFCPROFILEPROPERTIES(IFCLABEL profileName_,
                              IFCPROFILEDEF profileDefinition_) {
    setProfileName(profileName_);
    setProfileDefinition(profileDefinition_);
  }

  /**
   * Index 0 must be an IFCLABEL and index 1 an IFCPROFILEDEF, otherwise the cast throws.
   */
  public void setAllAttributes(List pInput) {
    setProfileName((IFCLABEL)pInput.get(0));
    setProfileDefinition((IFCPROFILEDEF)pInput.get(1));
  }

  /**
   * Returns the values in the order setAllAttributes reads them, so the list can be fed back
   * unchanged.
   */
  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getProfileName());
    newInstanceList.add(getProfileDefinition());
    return newInstanceList;
  }

  public void setProfileName(IFCLABEL profileName_) {
    profileName = profileName_;
  }

  public IFCLABEL getProfileName() {
    return profileName;
  }

  public void setProfileDefinition(IFCPROFILEDEF profileDefinition_) {
    profileDefinition = profileDefinition_;
  }

  public IFCPROFILEDEF getProfileDefinition() {
    return profileDefinition;
  }
}
