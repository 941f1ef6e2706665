/*
 * Material representation that adds the represented material to the name, description and
 * representation list it inherits. The full constructor and setAllAttributes both go through the
 * setters, so setAllAttributes and getAllAttributes share the four-slot order: name, description,
 * representations, material.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMATERIALDEFINITIONREPRESENTATION extends IFCPRODUCTREPRESENTATION
{
  protected IFCMATERIAL representedMaterial;

  public IFCMATERIALDEFINITIONREPRESENTATION()
  {

  }

  public IFCMATERIALDEFINITIONREPRESENTATION(IFCLABEL name,
                                             IFCTEXT description,
                                             List<IFCREPRESENTATION> representations,
                                             IFCMATERIAL representedMaterial)
  {
    setName(name);
    setDescription(description);
    setRepresentations(representations);
    setRepresentedMaterial(representedMaterial);
  }

  /**
   * Expects at least four values in that order. A shorter list throws IndexOutOfBoundsException,
   * and a wrong element type throws ClassCastException after the earlier setters have already run.
   */
  public void setAllAttributes(List values)
  {
    setName((IFCLABEL)values.get(0));
    setDescription((IFCTEXT)values.get(1));
    setRepresentations((List)values.get(2));
    setRepresentedMaterial((IFCMATERIAL)values.get(3));
  }

  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getRepresentations());
    result.add(this.getRepresentedMaterial());
    return result;
  }

  public void setRepresentedMaterial(IFCMATERIAL representedMaterial)
  {
    this.representedMaterial = representedMaterial;
  }

  public IFCMATERIAL getRepresentedMaterial()
  {
    return representedMaterial;
  }

}
