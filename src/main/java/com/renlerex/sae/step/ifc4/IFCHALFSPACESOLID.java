/*
 * Half-space solid defined by a base surface and an agreement flag, usable wherever an
 * IFCBOOLEANOPERAND is accepted.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCHALFSPACESOLID extends IFCGEOMETRICREPRESENTATIONITEM
	implements IFCBOOLEANOPERAND
{
	protected IFCSURFACE baseSurface;

	protected IFCBOOLEAN agreementFlag;

	// Constructors
	public IFCHALFSPACESOLID()
	{
	}

	public IFCHALFSPACESOLID( IFCSURFACE baseSurface, IFCBOOLEAN agreementFlag )
	{
		setBaseSurface( baseSurface );
		setAgreementFlag( agreementFlag );
	}

	// Inherited methods from GeometricRepresentationItem
	@Override
	public void setAllAttributes( List attributes )
	{
		// Reads exactly two entries: the surface at 0 and the flag at 1.
		setBaseSurface( (IFCSURFACE )attributes.get( 0 ) );
		setAgreementFlag( (IFCBOOLEAN )attributes.get( 1 ) );
	}

	/**
	 * Returns five entries with the two stored attributes first, so the getDim value sits at
	 * position 2.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();

		list.add( getBaseSurface() );
		list.add( getAgreementFlag() );
		list.add( getDim() );
		list.add( getLayerAssignment() );
		list.add( getStyledByItem() );

		return list;
	}

	public void setBaseSurface( IFCSURFACE newValue )
	{
		baseSurface = newValue;
	}

	public IFCSURFACE getBaseSurface()
	{
		return baseSurface;
	}

	public void setAgreementFlag( IFCBOOLEAN newValue )
	{
		agreementFlag = newValue;
	}

	public IFCBOOLEAN getAgreementFlag()
	{
		return agreementFlag;
	}

	/**
	 * Always returns null, which is the value getAllAttributes places at position 2.
	 */
	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}
}
