package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity Point provides, if subtypes are instantiated, the definition of a point in 
 * space.
 */
public class IFCPOINT extends IFCGEOMETRICREPRESENTATIONITEM 
implements IFCGEOMETRICSETSELECT, IFCPOINTORVERTEXPOINT
{

	/**
	 * Default constructor for IFCPOINT
	 */
	public IFCPOINT()
	{
		super();
	}

	/**
	 * Index 0 holds getDim, which returns null here unless a subclass overrides it.
	 */
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(getDim());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());

		return list;
	}

public IFCDIMENSIONCOUNT getDim()
{
	// The dimension is not computed; always null.
	return null;
}
}
