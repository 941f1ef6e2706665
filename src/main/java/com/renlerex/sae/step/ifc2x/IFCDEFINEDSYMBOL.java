/*
 * Holds a symbol definition and a 2D Cartesian transformation operator target as two fields.
 * setAllAttributes reads only these two, from indexes 0 and 1. getAllAttributes also appends the
 * inherited layer assignments and styled-by item, so a round trip restores just the first two.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDEFINEDSYMBOL extends IFCGEOMETRICREPRESENTATIONITEM
{
	protected IFCDEFINEDSYMBOLSELECT definition;
	protected IFCCARTESIANTRANSFORMATIONOPERATOR2D target;

	public IFCDEFINEDSYMBOL()
	{
			
	}

	public IFCDEFINEDSYMBOL(IFCDEFINEDSYMBOLSELECT definition, IFCCARTESIANTRANSFORMATIONOPERATOR2D target)
	{
		setDefinition(definition);
		setTarget(target);
	}

	/**
	 * Throws IndexOutOfBoundsException if the list has fewer than two entries.
	 */
	@Override
	public void setAllAttributes( List allAttributes)
	{
		setDefinition( (IFCDEFINEDSYMBOLSELECT)allAttributes.get(0) );
		setTarget( (IFCCARTESIANTRANSFORMATIONOPERATOR2D)allAttributes.get(1) );
	}

	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList(); 
		allAttributes.add( getDefinition());
		allAttributes.add( getTarget());
		allAttributes.add( getLayerAssignments());
		allAttributes.add( getStyledByItem());
		return allAttributes;
	}
	
	public void setDefinition( IFCDEFINEDSYMBOLSELECT definition ) 
	{
		this.definition = definition;
	}

	public IFCDEFINEDSYMBOLSELECT getDefinition() 
	{
		return this.definition;
	}

	public void setTarget( IFCCARTESIANTRANSFORMATIONOPERATOR2D target ) 
	{
		this.target = target;
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR2D getTarget() 
	{
		return this.target;
	}
	
	
	
	
}
