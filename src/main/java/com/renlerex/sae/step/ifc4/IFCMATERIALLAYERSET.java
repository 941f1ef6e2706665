/*
 * Ordered group of material layers with a name and description. The layer list starts null and
 * reads back as an immutable empty list until set. setAllAttributes takes three values (layers,
 * name, description). getAllAttributes returns seven: those three, the total thickness and the
 * three inherited relation lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALLAYERSET extends IFCMATERIALDEFINITION
{
  // Derived attribute
  //  TotalThickness : IfcLengthMeasure;

  protected List<IFCMATERIALLAYER> materialLayers = null;
  protected IFCLABEL layerSetName;
  protected IFCTEXT description;

  public IFCMATERIALLAYERSET()
  {

  }

  public IFCMATERIALLAYERSET(List<IFCMATERIALLAYER> materialLayers,
                             IFCLABEL layerSetName,
                             IFCTEXT description)
  {
    setMaterialLayers(materialLayers);
    setLayerSetName(layerSetName);
    setDescription(description);
  }

  public void setAllAttributes(List values)
  {
    setMaterialLayers((List)values.get(0));
    setLayerSetName((IFCLABEL)values.get(1));
    setDescription((IFCTEXT)values.get(2));
  }

  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getMaterialLayers());
    result.add(this.getLayerSetName());
    result.add(this.getDescription());
    // getTotalThickness returns null, so position 3 of the result is always null.
    result.add(this.getTotalThickness());
    result.add(this.getAssociatedTo());
    result.add(this.getHasExternalReferences());
    result.add(this.getHasProperties());
    return result;
  }

  /**
   * Stores the caller's list as given. The layers' own toMaterialLayerSet references are left
   * untouched, so each layer must be pointed at this set separately.
   */
  public void setMaterialLayers(List<IFCMATERIALLAYER> materialLayers)
  {
    this.materialLayers = materialLayers;
  }

  public List<IFCMATERIALLAYER> getMaterialLayers()
  {
    if (materialLayers == null) {
        return Collections.emptyList();
    } else {
        return materialLayers;
    }
  }

  public void setLayerSetName(IFCLABEL layerSetName)
  {
    this.layerSetName = layerSetName;
  }

  public IFCLABEL getLayerSetName()
  {
    return layerSetName;
  }

  public void setDescription(IFCTEXT description)
  {
    this.description = description;
  }

  public IFCTEXT getDescription()
  {
    return description;
  }

  public IFCLENGTHMEASURE getTotalThickness()
  {
    return null;  // not computed
  }
}
