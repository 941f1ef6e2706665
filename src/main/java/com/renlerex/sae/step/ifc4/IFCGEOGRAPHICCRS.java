package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds primeMeridian, angleUnit and heightUnit after the inherited name, description and
 * geodeticDatum.
 */
public class IFCGEOGRAPHICCRS
    extends IFCCOORDINATEREFERENCESYSTEM
{
  /**
   * All three fields stay null after the empty constructor until set.
   */
  protected IFCIDENTIFIER primeMeridian;
  protected IFCNAMEDUNIT angleUnit;
  protected IFCNAMEDUNIT heightUnit;

  /**
   * Creates an empty {@code IFCGEOGRAPHICCRS}.
   */
  public IFCGEOGRAPHICCRS()
  {
  }

  /**
   * Creates a IFCGEOGRAPHICCRS Object with the given attribute values
   */
  public IFCGEOGRAPHICCRS(final IFCLABEL ifclabel,
      final IFCTEXT ifctext,
      final IFCIDENTIFIER geodeticDatum,
      final IFCIDENTIFIER primeMeridian,
      final IFCNAMEDUNIT angleUnit,
      final IFCNAMEDUNIT heightUnit)
  {
    super();
    setName(ifclabel);
    setDescription(ifctext);
    setGeodeticDatum(geodeticDatum);
    setPrimeMeridian(primeMeridian);
    setAngleUnit(angleUnit);
    setHeightUnit(heightUnit);
  }


  /**
   * Sets the value for all the attributes of this object.
   */
  @Override
  public void setAllAttributes(final List list)
  {
    // Index 2 is geodeticDatum and 3 is primeMeridian, both IFCIDENTIFIER, so swapping them still
    // runs without error but stores each value in the other attribute.
    setName((IFCLABEL) list.get(0));
    setDescription((IFCTEXT) list.get(1));
    setGeodeticDatum((IFCIDENTIFIER) list.get(2));
    setPrimeMeridian((IFCIDENTIFIER) list.get(3));
    setAngleUnit((IFCNAMEDUNIT) list.get(4));
    setHeightUnit((IFCNAMEDUNIT) list.get(5));
  }

  /**
   * Returns a List containing the values for the attribute of this object in
   * the correct order.
   */
  @Override
  public List getAllAttributes()
  {
    // Eight entries: six explicit ones matching setAllAttributes, then getHasCoordinateOperation
    // and getWellKnownText, which setAllAttributes never reads.
    final List<Object> attributes = new ArrayList<>();
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getGeodeticDatum());
    attributes.add(getPrimeMeridian());
    attributes.add(getAngleUnit());
    attributes.add(getHeightUnit());
    attributes.add(getHasCoordinateOperation());
    attributes.add(getWellKnownText());
    return attributes;
  }

  /**
   * Sets the primeMeridian attribute.
   */
  public void setPrimeMeridian(final IFCIDENTIFIER primeMeridian)
  {
    this.primeMeridian = primeMeridian;
  }

  /**
   * Returns the primeMeridian attribute.
   */
  public IFCIDENTIFIER getPrimeMeridian()
  {
    return this.primeMeridian;
  }

  /**
   * Sets the angleUnit attribute.
   */
  public void setAngleUnit(final IFCNAMEDUNIT angleUnit)
  {
    this.angleUnit = angleUnit;
  }

  /**
   * Returns the angleUnit attribute.
   */
  public IFCNAMEDUNIT getAngleUnit()
  {
    return this.angleUnit;
  }

  /**
   * Sets the heightUnit attribute.
   */
  public void setHeightUnit(final IFCNAMEDUNIT heightUnit)
  {
    this.heightUnit = heightUnit;
  }

  /**
   * Returns the heightUnit attribute.
   */
  public IFCNAMEDUNIT getHeightUnit()
  {
    return this.heightUnit;
  }
}
