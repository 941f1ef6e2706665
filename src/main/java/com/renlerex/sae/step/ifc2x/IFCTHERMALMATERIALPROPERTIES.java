/*
 * Thermal properties of a material: specific heat capacity, boiling and freezing points, and
 * thermal conductivity, together with the material inherited from the base type. The values can be
 * set through the full constructor, individual setters, or a five-element attribute list whose
 * order matches getAllAttributes. That lets a list read from one object be fed back into another.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTHERMALMATERIALPROPERTIES extends IFCMATERIALPROPERTIES {
	/**
	 * All four measures stay null until set. The no-argument constructor leaves them unset.
	 */
	protected IFCSPECIFICHEATCAPACITYMEASURE specificHeatCapacity;
	protected IFCTHERMODYNAMICTEMPERATUREMEASURE boilingPoint;
	protected IFCTHERMODYNAMICTEMPERATUREMEASURE freezingPoint;
	protected IFCTHERMALCONDUCTIVITYMEASURE thermalConductivity;

	public IFCTHERMALMATERIALPROPERTIES() {
	}

	/**
	 * The material is stored through the inherited setter, then the four measures in the same
	 * order as the attribute list.
	 */
	public IFCTHERMALMATERIALPROPERTIES(IFCMATERIAL material,
			IFCSPECIFICHEATCAPACITYMEASURE specificHeatCapacity,
			IFCTHERMODYNAMICTEMPERATUREMEASURE boilingPoint,
			IFCTHERMODYNAMICTEMPERATUREMEASURE freezingPoint,
			IFCTHERMALCONDUCTIVITYMEASURE thermalConductivity) {
		setMaterial(material);
		setSpecificHeatCapacity(specificHeatCapacity);
		setBoilingPoint(boilingPoint);
		setFreezingPoint(freezingPoint);
		setThermalConductivity(thermalConductivity);
	}

	@Override
	public void setAllAttributes(List lista) {
		setMaterial((IFCMATERIAL) lista.get(0));
		setSpecificHeatCapacity((IFCSPECIFICHEATCAPACITYMEASURE) lista.get(1));
		setBoilingPoint((IFCTHERMODYNAMICTEMPERATUREMEASURE) lista.get(2));
		setFreezingPoint((IFCTHERMODYNAMICTEMPERATUREMEASURE) lista.get(3));
		setThermalConductivity((IFCTHERMALCONDUCTIVITYMEASURE) lista.get(4));
	}

	@Override
	public List getAllAttributes() {
		List lista = new ArrayList();
		lista.add(getMaterial());
		lista.add(getSpecificHeatCapacity());
		lista.add(getBoilingPoint());
		lista.add(getFreezingPoint());
		lista.add(getThermalConductivity());
		return lista;
	}

	public void setSpecificHeatCapacity(
			IFCSPECIFICHEATCAPACITYMEASURE specificHeatCapacity) {
		this.specificHeatCapacity = specificHeatCapacity;
	}

	public IFCSPECIFICHEATCAPACITYMEASURE getSpecificHeatCapacity() {
		return specificHeatCapacity;
	}

	public void setBoilingPoint(IFCTHERMODYNAMICTEMPERATUREMEASURE boilingPoint) {
		this.boilingPoint = boilingPoint;
	}

	public IFCTHERMODYNAMICTEMPERATUREMEASURE getBoilingPoint() {
		return boilingPoint;
	}

	public void setFreezingPoint(
			IFCTHERMODYNAMICTEMPERATUREMEASURE freezingPoint) {
		this.freezingPoint = freezingPoint;
	}

	public IFCTHERMODYNAMICTEMPERATUREMEASURE getFreezingPoint() {
		return freezingPoint;
	}

	public void setThermalConductivity(
			IFCTHERMALCONDUCTIVITYMEASURE thermalConductivity) {
		this.thermalConductivity = thermalConductivity;
	}

	public IFCTHERMALCONDUCTIVITYMEASURE getThermalConductivity() {
		return thermalConductivity;
	}
}
