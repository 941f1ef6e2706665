/*
 * Describes how a material layer set is applied: which set, the axis and sense it is laid out
 * along, its offset from the reference line and a reference extent. Both constructors and
 * setAllAttributes set the five fields through setters, in the order set, direction, sense,
 * offset, extent. getAllAttributes returns those five plus a sixth entry from getAssociatedTo,
 * which this class inherits from its usage-definition parent rather than declaring.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMATERIALLAYERSETUSAGE extends IFCMATERIALUSAGEDEFINITION
{
  /**
   * Refers to a layer set that other objects may share; setting it does not register this usage
   * with the set.
   */
  protected IFCMATERIALLAYERSET forLayerSet;
  protected IFCLAYERSETDIRECTIONENUM layerSetDirection;
  protected IFCDIRECTIONSENSEENUM directionSense;
  protected IFCLENGTHMEASURE offsetFromReferenceLine;
  protected IFCPOSITIVELENGTHMEASURE referenceExtent;

  public IFCMATERIALLAYERSETUSAGE()
  {

  }

  public IFCMATERIALLAYERSETUSAGE(IFCMATERIALLAYERSET forLayerSet,
                                  IFCLAYERSETDIRECTIONENUM layerSetDirection,
                                  IFCDIRECTIONSENSEENUM directionSense,
                                  IFCLENGTHMEASURE offsetFromReferenceLine,
                                  IFCPOSITIVELENGTHMEASURE referenceExtent)
  {
    setForLayerSet(forLayerSet);
    setLayerSetDirection(layerSetDirection);
    setDirectionSense(directionSense);
    setOffsetFromReferenceLine(offsetFromReferenceLine);
    setReferenceExtent(referenceExtent);
  }

  /**
   * Reads indices 0 to 4 only. The sixth entry produced by getAllAttributes is not read back, so
   * passing that same list here leaves associations unchanged.
   */
  public void setAllAttributes(List values)
  {
    setForLayerSet((IFCMATERIALLAYERSET)values.get(0));
    setLayerSetDirection((IFCLAYERSETDIRECTIONENUM)values.get(1));
    setDirectionSense((IFCDIRECTIONSENSEENUM)values.get(2));
    setOffsetFromReferenceLine((IFCLENGTHMEASURE)values.get(3));
    setReferenceExtent((IFCPOSITIVELENGTHMEASURE)values.get(4));
  }

  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getForLayerSet());
    result.add(this.getLayerSetDirection());
    result.add(this.getDirectionSense());
    result.add(this.getOffsetFromReferenceLine());
    result.add(this.getReferenceExtent());
    result.add(this.getAssociatedTo());
    return result;
  }

  public void setForLayerSet(IFCMATERIALLAYERSET forLayerSet)
  {
    this.forLayerSet = forLayerSet;
  }

  public IFCMATERIALLAYERSET getForLayerSet()
  {
    return forLayerSet;
  }

  public void setLayerSetDirection(IFCLAYERSETDIRECTIONENUM layerSetDirection)
  {
    this.layerSetDirection = layerSetDirection;
  }

  public IFCLAYERSETDIRECTIONENUM getLayerSetDirection()
  {
    return layerSetDirection;
  }

  public void setDirectionSense(IFCDIRECTIONSENSEENUM directionSense)
  {
    this.directionSense = directionSense;
  }

  public IFCDIRECTIONSENSEENUM getDirectionSense()
  {
    return directionSense;
  }

  public void setOffsetFromReferenceLine(IFCLENGTHMEASURE offsetFromReferenceLine)
  {
    this.offsetFromReferenceLine = offsetFromReferenceLine;
  }

  public IFCLENGTHMEASURE getOffsetFromReferenceLine()
  {
    return offsetFromReferenceLine;
  }

  public void setReferenceExtent(IFCPOSITIVELENGTHMEASURE referenceExtent)
  {
    this.referenceExtent = referenceExtent;
  }

  public IFCPOSITIVELENGTHMEASURE getReferenceExtent()
  {
    return referenceExtent;
  }
}
