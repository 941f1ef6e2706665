/*
 * Stores a polygonal face set: inherited coordinates plus a closed flag, a face list and a point
 * index list. The two list getters substitute an empty list for a null field and never return
 * null. Because getAllAttributes calls those getters, a missing list is reported as empty rather
 * than null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The polygonal face set describes a tessellated face set using polygons given by lists
 * of indexed points.
 */
public class IFCPOLYGONALFACESET extends IFCTESSELLATEDFACESET 
{

	protected IFCBOOLEAN closed;
	protected List<IFCINDEXEDPOLYGONALFACE> faces = null;
	protected List<IFCPOSITIVEINTEGER> pnIndex = null;

	/**
	 * Default constructor for IFCPOLYGONALFACESET
	 */
	public IFCPOLYGONALFACESET()
	{
		super();
	}

	/**
	 * Constructor for IFCPOLYGONALFACESET
	 * 
	 * @param coordinates
	 * @param closed
	 * @param faces
	 * @param pnIndex
	 */
	public IFCPOLYGONALFACESET(IFCCARTESIANPOINTLIST3D coordinates, IFCBOOLEAN closed, 
			List<IFCINDEXEDPOLYGONALFACE> faces, List<IFCPOSITIVEINTEGER> pnIndex)
	{
		setCoordinates(coordinates);
		setClosed(closed);
		setFaces(faces);
		setPnIndex(pnIndex);
	}

	public void setAllAttributes(List list)
	{
		setCoordinates((IFCCARTESIANPOINTLIST3D)list.get(0));
		setClosed((IFCBOOLEAN)list.get(1));
		// The raw List casts are unchecked, so element types are not verified here; a wrong
		// element fails with ClassCastException only when it is later read as its declared type.
		setFaces((List)list.get(2));
		setPnIndex((List)list.get(3));
	}
	
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(getCoordinates());
		list.add(getDim());
		list.add(getClosed());
		list.add(getFaces());
		list.add(getPnIndex());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());
		list.add(getHasColours());
		list.add(getHasTextures());

		return list;
	}
	public void setClosed(IFCBOOLEAN closed)
	{
		this.closed = closed;
	}

	public IFCBOOLEAN getClosed()
	{
		return closed;
	}

	public void setFaces(List<IFCINDEXEDPOLYGONALFACE> faces)
	{
		this.faces = faces;
	}

	public List<IFCINDEXEDPOLYGONALFACE> getFaces()
	{
		// Collections.emptyList is immutable, so adding to the result throws
		// UnsupportedOperationException while faces is null; once faces is set, the stored list
		// itself is returned and changes to it alter this object.
		if (faces == null)
			return Collections.emptyList();
		return this.faces;
	}

	public void setPnIndex(List<IFCPOSITIVEINTEGER> pnIndex)
	{
		this.pnIndex = pnIndex;
	}

	public List<IFCPOSITIVEINTEGER> getPnIndex()
	{
		if (pnIndex == null)
			return Collections.emptyList();
		return this.pnIndex;
	}

}
