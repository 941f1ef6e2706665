/*
 * Holds a texture given by raw pixel data: the repeat flags, texture type and transform inherited
 * from the surface texture, plus width, height, colour component count and the pixel list. Values
 * arrive through the eight-argument constructor or by position through setAllAttributes.
 * getAllAttributes returns them in the same eight-slot order with no inverse relations after them,
 * so a list read out can be passed straight back in.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCPIXELTEXTURE extends IFCSURFACETEXTURE {

	protected IFCINTEGER width;
	protected IFCINTEGER height;
	protected IFCINTEGER colourComponents;
	/**
	 * Starts as an empty vector, so a texture built with the no-argument constructor returns a
	 * non-null pixel list. setPixel replaces the whole vector, and it accepts null.
	 */
	protected BINARY_VECTOR pixel = new BINARY_VECTOR();

	public IFCPIXELTEXTURE() {
	}

	public IFCPIXELTEXTURE(
		BOOLEAN repeatS,
		BOOLEAN repeatT,
		IFCSURFACETEXTUREENUM textureType,
		IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTransform,
		IFCINTEGER width,
		IFCINTEGER height,
		IFCINTEGER colourComponents,
		BINARY_VECTOR pixel
	) {
		setRepeatS( repeatS );
		setRepeatT( repeatT );
		setTextureType( textureType );
		setTextureTransform( textureTransform );
		setWidth( width );
		setHeight( height );
		setColourComponents( colourComponents );
		setPixel( pixel );
	}

	@Override
	public void setAllAttributes( List aAttributes ) {
		setRepeatS( (BOOLEAN) aAttributes.get( 0 ) );
		setRepeatT( (BOOLEAN) aAttributes.get( 1 ) );
		setTextureType( (IFCSURFACETEXTUREENUM) aAttributes.get( 2 ) );
		setTextureTransform( (IFCCARTESIANTRANSFORMATIONOPERATOR2D) aAttributes.get( 3 ) );
		setWidth( (IFCINTEGER) aAttributes.get( 4 ) );
		setHeight( (IFCINTEGER) aAttributes.get( 5 ) );
		setColourComponents( (IFCINTEGER) aAttributes.get( 6 ) );
		setPixel( (BINARY_VECTOR) aAttributes.get( 7 ) );
	}

	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();

		attrs.add( getRepeatS() );
		attrs.add( getRepeatT() );
		attrs.add( getTextureType() );
		attrs.add( getTextureTransform() );
		attrs.add( getWidth() );
		attrs.add( getHeight() );
		attrs.add( getColourComponents() );
		attrs.add( getPixel() );

		return ( attrs );
	}

	public void setWidth( IFCINTEGER width ) {
		this.width = width;
	}

	public IFCINTEGER getWidth() {
		return ( width );
	}

	public void setHeight( IFCINTEGER height ) {
		this.height = height;
	}

	public IFCINTEGER getHeight() {
		return ( height );
	}

	public void setColourComponents( IFCINTEGER colourComponents ) {
		this.colourComponents = colourComponents;
	}

	public IFCINTEGER getColourComponents() {
		return ( colourComponents );
	}

	/**
	 * Stores the given vector itself, so later changes to the caller's vector show through
	 * getPixel.
	 */
	public void setPixel( BINARY_VECTOR pixel ) {
		this.pixel = pixel;
	}

	public BINARY_VECTOR getPixel() {
		return ( pixel );
	}
}
