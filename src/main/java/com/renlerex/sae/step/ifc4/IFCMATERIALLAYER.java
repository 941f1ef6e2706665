/*
 * One layer of a layered material: its material, thickness, ventilation flag, labels, priority and
 * a back reference to the owning layer set. setAllAttributes reads seven values in the full
 * constructor's order. getAllAttributes emits those seven first, then the three inherited relation
 * lists and the owning set. Only the first seven positions of the two lists line up, so the back
 * reference and inherited lists change only through their own setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMATERIALLAYER extends IFCMATERIALDEFINITION
{
  protected IFCMATERIAL material;
  protected IFCNONNEGATIVELENGTHMEASURE layerThickness;
  protected IFCLOGICAL isVentilated;
  protected IFCLABEL name;
  protected IFCTEXT description;
  protected IFCLABEL category;
  protected IFCINTEGER priority;
  /**
   * Neither constructor nor setAllAttributes assigns this, and the layer set's setMaterialLayers
   * does not fill it either, so it stays null until setToMaterialLayerSet is called.
   */
  protected IFCMATERIALLAYERSET toMaterialLayerSet;

  public IFCMATERIALLAYER()
  {

  }

  public IFCMATERIALLAYER(IFCMATERIAL material,
                          IFCNONNEGATIVELENGTHMEASURE layerThickness, IFCLOGICAL isVentilated,
                          IFCLABEL name, IFCTEXT description, IFCLABEL category, IFCINTEGER priority)
  {
    setMaterial(material);
    setLayerThickness(layerThickness);
    setIsVentilated(isVentilated);
    setName(name);
    setDescription(description);
    setCategory(category);
    setPriority(priority);

  }

  /**
   * Index 0 is the material and index 6 the priority. A list with fewer than seven elements throws
   * IndexOutOfBoundsException after earlier setters ran, leaving the layer partly updated. Null
   * elements are stored as null.
   */
  public void setAllAttributes(List values)
  {
    setMaterial((IFCMATERIAL)values.get(0));
    setLayerThickness((IFCNONNEGATIVELENGTHMEASURE)values.get(1));
    setIsVentilated((IFCLOGICAL)values.get(2));
    setName((IFCLABEL)values.get(3));
    setDescription((IFCTEXT)values.get(4));
    setCategory((IFCLABEL)values.get(5));
    setPriority((IFCINTEGER)values.get(6));
  }

  /**
   * Eleven entries: positions 7 to 9 are the inherited lists, never null, and position 10 is the
   * owning set, which may be null.
   */
  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getMaterial());
    result.add(this.getLayerThickness());
    result.add(this.getIsVentilated());
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getCategory());
    result.add(this.getPriority());
    result.add(this.getAssociatedTo());
    result.add(this.getHasExternalReferences());
    result.add(this.getHasProperties());
    result.add(this.getToMaterialLayerSet());
    return result;
  }


  public void setMaterial(IFCMATERIAL material)
  {
    this.material = material;
  }

  public IFCMATERIAL getMaterial()
  {
    return material;
  }

  public void setLayerThickness(IFCNONNEGATIVELENGTHMEASURE layerThickness)
  {
    this.layerThickness = layerThickness;
  }

  public IFCNONNEGATIVELENGTHMEASURE getLayerThickness()
  {
    return layerThickness;
  }

  public void setIsVentilated(IFCLOGICAL isVentilated)
  {
    this.isVentilated = isVentilated;
  }

  public IFCLOGICAL getIsVentilated()
  {
    return isVentilated;
  }

  public void setName(IFCLABEL name)
  {
    this.name = name;
  }

  public IFCLABEL getName()
  {
    return name;
  }

  public void setDescription(IFCTEXT description)
  {
    this.description = description;
  }

  public IFCTEXT getDescription()
  {
    return description;
  }


  public void setCategory(IFCLABEL category)
  {
    this.category = category;
  }

  public IFCLABEL getCategory()
  {
    return category;
  }

  public void setPriority(IFCINTEGER priority)
  {
    this.priority = priority;
  }

  public IFCINTEGER getPriority()
  {
    return priority;
  }


  public void setToMaterialLayerSet(IFCMATERIALLAYERSET toMaterialLayerSet)
  {
    this.toMaterialLayerSet = toMaterialLayerSet;
  }

  public IFCMATERIALLAYERSET getToMaterialLayerSet()
  {
    return toMaterialLayerSet;
  }

}
