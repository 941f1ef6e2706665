/*
 * Image texture: four texture settings kept by the superclass, plus a URL reference identifier
 * that this class adds. The attribute list has five positions, with the inherited settings first
 * and the URL reference last at index 4. getAllAttributes and setAllAttributes use the same order,
 * so the list from one can be fed to the other.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>IfcImageTexture </b>
 * 
 */
public class  IFCIMAGETEXTURE extends IFCSURFACETEXTURE {
  protected IFCIDENTIFIER urlReference;

  public IFCIMAGETEXTURE() {
  }

  public IFCIMAGETEXTURE( 
    BOOLEAN repeatS,
    BOOLEAN repeatT,
    IFCSURFACETEXTUREENUM textureType,
    IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform,
    IFCIDENTIFIER urlReference
  ) {
    this.setRepeatS( repeatS );
    this.setRepeatT( repeatT );
    this.setTextureType( textureType );
    this.setTextureTransform( textureTransform );
    this.setUrlReference( urlReference );
  }

  @Override
  public void setAllAttributes( List attributes ) {
    // Positions 0 to 3 go to inherited setters and position 4 to the URL reference. A list with
    // fewer than five elements throws IndexOutOfBoundsException.
    setRepeatS( (BOOLEAN)attributes.get(0) );
    setRepeatT( (BOOLEAN)attributes.get(1) );
    setTextureType( (IFCSURFACETEXTUREENUM)attributes.get(2) );
    setTextureTransform( (IFCCARTESIANTRANSFORMATIONOPERATOR2D)attributes.get(3)
      );
    setUrlReference( (IFCIDENTIFIER)attributes.get(4) );
  }

  @Override
  public List getAllAttributes() {
    List attributes = new ArrayList();
    attributes.add( getRepeatS() );
    attributes.add( getRepeatT() );
    attributes.add( getTextureType() );
    attributes.add( getTextureTransform() );
    attributes.add( getUrlReference() );
    return attributes;
  }

  public void setUrlReference( IFCIDENTIFIER urlReference ) {
    this.urlReference = urlReference;
  }

  public IFCIDENTIFIER getUrlReference() {
    return this.urlReference;
  }
}
