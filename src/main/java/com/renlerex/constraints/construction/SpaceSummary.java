/*
 * Groups entities that share a name, storey, area and secondary value; matches decides whether new
 * values belong to this summary, and the storey accessors give an empty name and number 0 when no
 * storey is set.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;

import java.util.HashSet;

class SpaceSummary {

	String name = "";
	SBuildingStorey storey;
	double area = 0.0;
	double secondaryValue = 0.0;
	/**
	 * Because this is a set, adding the same entity twice leaves getEntityCount unchanged.
	 */
	HashSet spaces;

	SpaceSummary(String name, double area, double secValue, SBuildingStorey storey) {
		this.name = name;
		this.area = area;
		this.secondaryValue = secValue;
		this.storey = storey;
		this.spaces = new HashSet();
	}

	void addEntity(SEntity entity) {
		this.spaces.add(entity);
	}

	int getEntityCount() {
		return this.spaces.size();
	}

	Double getArea() {
		return this.area;
	}

	Double getSecondaryValue() {
		return this.secondaryValue;
	}

	String getName() {
		return this.name;
	}

	String getStoreyName() {
		if (storey == null)
			return "";
		return this.storey.getDisplayName();
	}

	int getStoreyNumber() {
		if (this.storey == null)
			return 0;
		return this.storey.getNumberProperty().getIntValue();
	}

	/**
	 * Area and secondary value must be exactly equal; a null stored name or storey rejects any
	 * non-null argument.
	 */
	boolean matches(String _name, double _area, double _secVal, SBuildingStorey _storey) {
		if (this.name == null && _name != null)
			return false;
		if (this.storey == null && _storey != null)
			return false;
		else {
			return (this.name == null && _name == null)
					|| this.name.equals(_name)
					&& ( (_storey == null && this.storey == null) || this.storey.equals(_storey) )
					&& this.area == _area
					&& this.secondaryValue == _secVal;
		}
	}
};
