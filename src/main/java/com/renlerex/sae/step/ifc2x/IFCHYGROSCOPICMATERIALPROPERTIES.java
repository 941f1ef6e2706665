/*
 * Holds a material's moisture-related properties as five measure objects, plus the material
 * reference that the superclass keeps. Values come in through the six-argument constructor, the
 * single setters, or setAllAttributes with a positional list. They go out through the getters or
 * getAllAttributes, which uses the same order with the material first. Nothing is checked or
 * copied, so nulls and shared references are stored exactly as given.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <b>IfcHygroscopicMaterialProperties </b>
 * 
 */
public class  IFCHYGROSCOPICMATERIALPROPERTIES extends IFCMATERIALPROPERTIES {
  /**
   * The upper and lower resistance factors have the same type, so the compiler cannot catch
   * swapped arguments; upper always comes before lower in the constructor and in both attribute
   * lists.
   */
  protected IFCPOSITIVERATIOMEASURE upperVaporResistanceFactor;
  protected IFCPOSITIVERATIOMEASURE lowerVaporResistanceFactor;
  protected IFCISOTHERMALMOISTURECAPACITYMEASURE isothermalMoistureCapacity;
  protected IFCVAPORPERMEABILITYMEASURE vaporPermeability;
  protected IFCMOISTUREDIFFUSIVITYMEASURE moistureDiffusivity;

  public IFCHYGROSCOPICMATERIALPROPERTIES() {
  }

  public IFCHYGROSCOPICMATERIALPROPERTIES( 
    IFCMATERIAL material,
    IFCPOSITIVERATIOMEASURE upperVaporResistanceFactor,
    IFCPOSITIVERATIOMEASURE lowerVaporResistanceFactor,
    IFCISOTHERMALMOISTURECAPACITYMEASURE isothermalMoistureCapacity,
    IFCVAPORPERMEABILITYMEASURE vaporPermeability,
    IFCMOISTUREDIFFUSIVITYMEASURE moistureDiffusivity
  ) {
    // The material is stored through the inherited setter, which keeps the constructor's argument
    // order the same as the attribute index order used below.
    this.setMaterial( material );
    this.setUpperVaporResistanceFactor( upperVaporResistanceFactor );
    this.setLowerVaporResistanceFactor( lowerVaporResistanceFactor );
    this.setIsothermalMoistureCapacity( isothermalMoistureCapacity );
    this.setVaporPermeability( vaporPermeability );
    this.setMoistureDiffusivity( moistureDiffusivity );
  }

  @Override
  public void setAllAttributes( List attributes ) {
    // Reads by position: index 0 is the material and indexes 1 to 5 are the five measures in field
    // order. A list shorter than six elements throws IndexOutOfBoundsException, and an element of
    // the wrong type throws ClassCastException. Null elements are stored as null, and elements
    // past index 5 are ignored.
    setMaterial( (IFCMATERIAL)attributes.get(0) );
    setUpperVaporResistanceFactor( (IFCPOSITIVERATIOMEASURE)attributes.get(1) );
    setLowerVaporResistanceFactor( (IFCPOSITIVERATIOMEASURE)attributes.get(2) );
    setIsothermalMoistureCapacity( (IFCISOTHERMALMOISTURECAPACITYMEASURE)attributes.get(3) );
    setVaporPermeability( (IFCVAPORPERMEABILITYMEASURE)attributes.get(4) );
    setMoistureDiffusivity( (IFCMOISTUREDIFFUSIVITYMEASURE)attributes.get(5) );
  }

  @Override
  public List getAllAttributes() {
    // Builds a new list of six elements in the order setAllAttributes reads them, so passing the
    // result back restores the same references.
    List attributes = new ArrayList();
    attributes.add( getMaterial() );
    attributes.add( getUpperVaporResistanceFactor() );
    attributes.add( getLowerVaporResistanceFactor() );
    attributes.add( getIsothermalMoistureCapacity() );
    attributes.add( getVaporPermeability() );
    attributes.add( getMoistureDiffusivity() );
    return attributes;
  }

  public void setUpperVaporResistanceFactor( 
    IFCPOSITIVERATIOMEASURE upperVaporResistanceFactor )
  {
    this.upperVaporResistanceFactor = upperVaporResistanceFactor;
  }

  public IFCPOSITIVERATIOMEASURE getUpperVaporResistanceFactor() {
    return this.upperVaporResistanceFactor;
  }

  public void setLowerVaporResistanceFactor( 
    IFCPOSITIVERATIOMEASURE lowerVaporResistanceFactor )
  {
    this.lowerVaporResistanceFactor = lowerVaporResistanceFactor;
  }

  public IFCPOSITIVERATIOMEASURE getLowerVaporResistanceFactor() {
    return this.lowerVaporResistanceFactor;
  }

  public void setIsothermalMoistureCapacity( 
    IFCISOTHERMALMOISTURECAPACITYMEASURE isothermalMoistureCapacity )
  {
    this.isothermalMoistureCapacity = isothermalMoistureCapacity;
  }

  public IFCISOTHERMALMOISTURECAPACITYMEASURE getIsothermalMoistureCapacity() {
    return this.isothermalMoistureCapacity;
  }

  public void setVaporPermeability( IFCVAPORPERMEABILITYMEASURE vaporPermeability )
  {
    this.vaporPermeability = vaporPermeability;
  }

  public IFCVAPORPERMEABILITYMEASURE getVaporPermeability() {
    return this.vaporPermeability;
  }

  public void setMoistureDiffusivity( IFCMOISTUREDIFFUSIVITYMEASURE moistureDiffusivity )
  {
    this.moistureDiffusivity = moistureDiffusivity;
  }

  public IFCMOISTUREDIFFUSIVITYMEASURE getMoistureDiffusivity() {
    return this.moistureDiffusivity;
  }
}
