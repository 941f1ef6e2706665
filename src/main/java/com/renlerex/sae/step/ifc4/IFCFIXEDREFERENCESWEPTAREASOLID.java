/*
 * Holds the attributes of a swept solid built along a directrix, adding a fixed reference
 * direction to the inherited swept-area values. getAllAttributes begins with the inherited Dim
 * value, so its positions are one ahead of setAllAttributes: sweptArea is read from index 0 but
 * listed at index 1.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public
class IFCFIXEDREFERENCESWEPTAREASOLID
	extends IFCDIRECTRIXCURVESWEPTAREASOLID
{
	/**
	 * Null until set by the constructor, setAllAttributes or setFixedReference.
	 */
	protected IFCDIRECTION fixedReference;

	public IFCFIXEDREFERENCESWEPTAREASOLID()
	{
	}
	public
	IFCFIXEDREFERENCESWEPTAREASOLID(
		IFCPROFILEDEF p_sweptArea,
		IFCAXIS2PLACEMENT3D p_position,
		IFCCURVE p_directrix,
		IFCCURVEMEASURESELECT p_startParam,
		IFCCURVEMEASURESELECT p_endParam,
		IFCDIRECTION p_fixedReference) 
	{
		this.setSweptArea(p_sweptArea);
		this.setPosition(p_position);
		this.setDirectrix(p_directrix);
		this.setStartParam(p_startParam);
		this.setEndParam(p_endParam);
		this.setFixedReference(p_fixedReference);
	}
	@Override
	public void setAllAttributes(List _IfcAttributes) 
	{
		// Reads six entries at indices 0 to 5. An input shaped like the output of getAllAttributes
		// would be shifted by the leading Dim entry.
		this.setSweptArea(
			(IFCPROFILEDEF)_IfcAttributes.get(0) 
		);
		this.setPosition(
			(IFCAXIS2PLACEMENT3D)_IfcAttributes.get(1) 
		);
		this.setDirectrix(
			(IFCCURVE)_IfcAttributes.get(2) 
		);
		this.setStartParam(
			(IFCCURVEMEASURESELECT)_IfcAttributes.get(3) 
		);
		this.setEndParam(
			(IFCCURVEMEASURESELECT)_IfcAttributes.get(4) 
		);
		this.setFixedReference(
			(IFCDIRECTION)_IfcAttributes.get(5) 
		);
	}
	@Override
	public List getAllAttributes() 
	{
		ArrayList list = new ArrayList();
		list.add(this.getDim());
		list.add(this.getSweptArea());
		list.add(this.getPosition());
		list.add(this.getDirectrix());
		list.add(this.getStartParam());
		list.add(this.getEndParam());
		list.add(this.getFixedReference());
		list.add(this.getLayerAssignment());
		list.add(this.getStyledByItem());
		return  list;
	}
	public void setFixedReference(IFCDIRECTION _var) 
	{
		this.fixedReference = _var;
	}
	public IFCDIRECTION getFixedReference() 
	{
		return this.fixedReference;
	}
	/**
	 * Overrides the inherited setter and assigns the inherited directrix field directly.
	 */
	@Override
	public void setDirectrix(IFCCURVE _var) 
	{
		this.directrix = _var;
	}
	/**
	 * Overloads are picked at compile time by the argument's declared type; these two write the
	 * inherited startParam and endParam fields directly.
	 */
	public void setStartParam(IFCPARAMETERVALUE _var) 
	{
		this.startParam = _var;
	}
	public void setEndParam(IFCPARAMETERVALUE _var) 
	{
		this.endParam = _var;
	}
}
