/*
 * Plain list of materials, usable wherever a material selection is accepted, with a single
 * attribute. setAllAttributes reads it from index 0, and getAllAttributes wraps it in a
 * one-element list. An unset list reads back as an immutable empty list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALLIST extends SuperRoot
    implements IFCMATERIALSELECT
{
  protected List<IFCMATERIAL> materials = null;

  public IFCMATERIALLIST()
  {

  }

  public IFCMATERIALLIST(List<IFCMATERIAL> materials)
  {
    setMaterials(materials);
  }

  public void setAllAttributes(List values)
  {
    setMaterials((List)values.get(0));
  }

  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getMaterials());
    return result;
  }

  public void setMaterials(List<IFCMATERIAL> materials)
  {
    this.materials = materials;
  }

  public List<IFCMATERIAL> getMaterials()
  {
    if (materials == null) {
        return Collections.emptyList();
    } else {
        return materials;
    }
  }

}
