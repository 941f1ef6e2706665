/*
 * Holds the solid or shell volume shared by two connected elements, one for each side, and maps
 * the pair to and from a positional attribute list. setAllAttributes reads slot 0 as the relating
 * volume and slot 1 as the related one, and getAllAttributes emits a new list in that order, so a
 * round trip restores both fields.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONNECTIONVOLUMEGEOMETRY extends IFCCONNECTIONGEOMETRY {

  protected IFCSOLIDORSHELL volumeOnRelatingElement;
  protected IFCSOLIDORSHELL volumeOnRelatedElement;

  public IFCCONNECTIONVOLUMEGEOMETRY(){}

  public IFCCONNECTIONVOLUMEGEOMETRY(IFCSOLIDORSHELL volumeOnRelatingElement, IFCSOLIDORSHELL volumeOnRelatedElement) {
    setVolumeOnRelatingElement(volumeOnRelatingElement);
    setVolumeOnRelatedElement(volumeOnRelatedElement);
  }

  @Override
  public void setAllAttributes(List list) {
    // An entry of the wrong type fails here with ClassCastException, before the second slot is
    // read.
    setVolumeOnRelatingElement((IFCSOLIDORSHELL) list.get(0));
    setVolumeOnRelatedElement((IFCSOLIDORSHELL) list.get(1));
  }

  @Override
  public List getAllAttributes() {
    List result = new ArrayList();
    result.add(getVolumeOnRelatingElement());
    result.add(getVolumeOnRelatedElement());
    return result;
  }

  public void setVolumeOnRelatingElement(IFCSOLIDORSHELL volumeOnRelatingElement) {
    this.volumeOnRelatingElement = volumeOnRelatingElement;
  }

  public IFCSOLIDORSHELL getVolumeOnRelatingElement() {
    return volumeOnRelatingElement;
  }

  public void setVolumeOnRelatedElement(IFCSOLIDORSHELL volumeOnRelatedElement) {
    this.volumeOnRelatedElement = volumeOnRelatedElement;
  }

  public IFCSOLIDORSHELL getVolumeOnRelatedElement() {
    return volumeOnRelatedElement;
  }
}
