/*
 * Carries three optional visibility flags as attributes of the ViewSetupHints type. Each flag is
 * stored as a nullable Boolean, so an unset flag stays distinct from false and is left out when
 * marshalling. The is getters report null as false.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewSetupHints")
public class ViewSetupHints {

  @XmlAttribute(name = "SpacesVisible")
  protected Boolean spacesVisible;

  @XmlAttribute(name = "SpaceBoundariesVisible")
  protected Boolean spaceBoundariesVisible;

  @XmlAttribute(name = "OpeningsVisible")
  protected Boolean openingsVisible;

  /**
   * For example, on a new object spacesVisible is null, so this returns false; after
   * setSpacesVisible(true) it returns true.
   */
  public boolean isSpacesVisible() {
    if (spacesVisible == null) {
      return false;
    }
    else {
      return spacesVisible;
    }
  }

  /**
   * Passing null clears the flag, so the attribute is omitted again.
   */
  public void setSpacesVisible(Boolean value) {
    this.spacesVisible = value;
  }

  public boolean isSpaceBoundariesVisible() {
    if (spaceBoundariesVisible == null) {
      return false;
    }
    else {
      return spaceBoundariesVisible;
    }
  }

  public void setSpaceBoundariesVisible(Boolean value) {
    this.spaceBoundariesVisible = value;
  }

  public boolean isOpeningsVisible() {
    if (openingsVisible == null) {
      return false;
    }
    else {
      return openingsVisible;
    }
  }

  public void setOpeningsVisible(Boolean value) {
    this.openingsVisible = value;
  }

  public ViewSetupHints withSpacesVisible(Boolean value) {
    setSpacesVisible(value);
    return this;
  }

  public ViewSetupHints withSpaceBoundariesVisible(Boolean value) {
    setSpaceBoundariesVisible(value);
    return this;
  }

  public ViewSetupHints withOpeningsVisible(Boolean value) {
    setOpeningsVisible(value);
    return this;
  }

}
