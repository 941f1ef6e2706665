/*
 * Material layer that also carries an offset direction and a list of offset values. It reuses the
 * layer's setters for the first seven attributes and adds two of its own. setAllAttributes reads
 * nine values, and getAllAttributes returns thirteen: the nine in constructor order, then the
 * three inherited relation lists and the owning layer set.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALLAYERWITHOFFSETS extends IFCMATERIALLAYER
{
  protected IFCLAYERSETDIRECTIONENUM offsetDirection;
  /**
   * Null until set; getOffsetValues turns null into an immutable empty list, so a stored null and
   * an empty list read back alike.
   */
  protected List<IFCLENGTHMEASURE> offsetValues = null;

  public IFCMATERIALLAYERWITHOFFSETS()
  {

  }

  public IFCMATERIALLAYERWITHOFFSETS(IFCMATERIAL material, IFCNONNEGATIVELENGTHMEASURE layerThickness,
                                     IFCLOGICAL isVentilated, IFCLABEL name, IFCTEXT description,
                                     IFCLABEL category, IFCINTEGER priority,
                                     IFCLAYERSETDIRECTIONENUM offsetDirection,
                                     List<IFCLENGTHMEASURE> offsetValues)
  {
    setMaterial(material);
    setLayerThickness(layerThickness);
    setIsVentilated(isVentilated);
    setName(name);
    setDescription(description);
    setCategory(category);
    setPriority(priority);
    setOffsetDirection(offsetDirection);
    setOffsetValues(offsetValues);
  }

  /**
   * Indices 0 to 6 match the parent's setAllAttributes, with direction at 7 and offsets at 8. The
   * parent method is not called, so a change to the parent's order must be copied here by hand.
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
    setOffsetDirection((IFCLAYERSETDIRECTIONENUM)values.get(7));
    setOffsetValues((List)values.get(8));
  }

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
    result.add(this.getOffsetDirection());
    result.add(this.getOffsetValues());
    result.add(this.getAssociatedTo());
    result.add(this.getHasExternalReferences());
    result.add(this.getHasProperties());
    result.add(this.getToMaterialLayerSet());

    return result;
  }

  public void setOffsetDirection(IFCLAYERSETDIRECTIONENUM offsetDirection)
  {
    this.offsetDirection = offsetDirection;
  }

  public IFCLAYERSETDIRECTIONENUM getOffsetDirection()
  {
    return offsetDirection;
  }

  public void setOffsetValues(List<IFCLENGTHMEASURE> offsetValues)
  {
    this.offsetValues = offsetValues;
  }

  public List<IFCLENGTHMEASURE> getOffsetValues()
  {
    if (offsetValues == null) {
        return Collections.emptyList();
    } else {
        return offsetValues;
    }
  }
}
