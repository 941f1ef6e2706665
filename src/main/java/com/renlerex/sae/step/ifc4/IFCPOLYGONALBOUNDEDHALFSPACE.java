package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IfcPolygonalBoundedHalfSpace is the subtype of half space solid, where the extent of the 
 * half space is limited by a polygonal boundary curve.
 */
public class IFCPOLYGONALBOUNDEDHALFSPACE extends IFCHALFSPACESOLID 
{

	protected IFCAXIS2PLACEMENT3D position;
	protected IFCBOUNDEDCURVE polygonalBoundary;

	/**
	 * Default constructor for IFCPOLYGONALBOUNDEDHALFSPACE
	 */
	public IFCPOLYGONALBOUNDEDHALFSPACE()
	{
		super();
	}

	/**
	 * Constructor for IFCPOLYGONALBOUNDEDHALFSPACE
	 * 
	 * 
	 * @param baseSurface
	 * @param agreementFlag
	 * @param position
	 * @param polygonalBoundary
	 */
	public IFCPOLYGONALBOUNDEDHALFSPACE(IFCSURFACE baseSurface, IFCBOOLEAN agreementFlag, 
			IFCAXIS2PLACEMENT3D position, IFCBOUNDEDCURVE polygonalBoundary)
	{
		setBaseSurface(baseSurface);
		setAgreementFlag(agreementFlag);
		setPosition(position);
		setPolygonalBoundary(polygonalBoundary);
	}

	/**
	 * The first two slots feed the inherited half-space setters, and position and boundary follow
	 * at indices 2 and 3.
	 */
	public void setAllAttributes(List list)
	{
		setBaseSurface((IFCSURFACE)list.get(0));
		setAgreementFlag((IFCBOOLEAN)list.get(1));
		setPosition((IFCAXIS2PLACEMENT3D)list.get(2));
		setPolygonalBoundary((IFCBOUNDEDCURVE)list.get(3));
	}
	
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(getBaseSurface());
		list.add(getAgreementFlag());
		// Dim comes after the two inherited attributes here rather than first, so position moves
		// from index 2 on input to index 3 on output.
		list.add(getDim());
		list.add(getPosition());
		list.add(getPolygonalBoundary());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());

		return list;
	}

	public void setPosition(IFCAXIS2PLACEMENT3D position)
	{
		this.position = position;
	}

	public IFCAXIS2PLACEMENT3D getPosition()
	{
		return position;
	}

	public void setPolygonalBoundary(IFCBOUNDEDCURVE polygonalBoundary)
	{
		this.polygonalBoundary = polygonalBoundary;
	}

	public IFCBOUNDEDCURVE getPolygonalBoundary()
	{
		return polygonalBoundary;
	}

}
