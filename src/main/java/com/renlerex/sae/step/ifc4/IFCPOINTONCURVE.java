package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Point defined as a point on a curve using parameters of the basis curve
 */
public class IFCPOINTONCURVE extends IFCPOINT
{

  protected IFCCURVE basisCurve;
  protected IFCPARAMETERVALUE pointParameter;

  /**
   * Default constructor for IfcPointOnCurve
   */
  public IFCPOINTONCURVE()
  {
    super();
  }

  /**
   * Constructor for IfcPointOnCurve
   *
   * @param basisCurve - The curve which defines the placement of the point.
   * @param pointParameter - The parameter of the curve on which the point is to be placed.
   */
  public IFCPOINTONCURVE(IFCCURVE basisCurve, IFCPARAMETERVALUE pointParameter)
  {
    setBasisCurve(basisCurve);
    setPointParameter(pointParameter);
  }


  /**
   * Index 0 is the basis curve and index 1 is the parameter; dim is not part of the input.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setBasisCurve((IFCCURVE) attributes.get(0));
    setPointParameter((IFCPARAMETERVALUE) attributes.get(1));
  }

  /**
   * Dim comes first, which moves the curve to index 1 and the parameter to index 2.
   */
  @Override
  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getDim());
    attributes.add(getBasisCurve());
    attributes.add(getPointParameter());
    attributes.add(getLayerAssignment());
    attributes.add(getStyledByItem());
    return attributes;
  }

  /**
   * The curve which defines the placement of the point
   *
   * @param basisCurve
   */
  public void setBasisCurve(IFCCURVE basisCurve)
  {
    this.basisCurve = basisCurve;
  }

  /**
   * The curve which defines the placement of the point
   *
   * @return basisCurve
   */
  public IFCCURVE getBasisCurve()
  {
    return basisCurve;
  }

  /**
   * The parameter of the curve on which the point is to be placed.
   *
   * @param pointParameter
   */
  public void setPointParameter(IFCPARAMETERVALUE pointParameter)
  {
    this.pointParameter = pointParameter;
  }

  /**
   * The parameter of the curve on which the point is to be placed.
   *
   * @return pointParameter
   */
  public IFCPARAMETERVALUE getPointParameter()
  {
    return pointParameter;
  }
}
