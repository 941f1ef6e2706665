/*
 * Holds a fluid-flow property set as plain attribute slots on top of the inherited property-set
 * definition. Each quantity can be stored either as a single measure or as a time series. Values
 * come in through the full constructor, the individual setters, or by position through
 * setAllAttributes, and go out by position through getAllAttributes. The two list methods use one
 * index order, so the entries getAllAttributes writes at positions 0 to 18 are the ones
 * setAllAttributes reads back. No setter checks its argument or ties one slot to another, so a
 * single value and its matching series can both be set, or both be null.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLUIDFLOWPROPERTIES extends IFCPROPERTYSETDEFINITION {

	public IFCFLUIDFLOWPROPERTIES() {
		super();
	}

	/**
	 * Assigns through the setters rather than the fields, in the same order as the attribute list,
	 * so a setter overridden in a subclass also runs here; any argument may be null and is stored
	 * as given.
	 */
	public IFCFLUIDFLOWPROPERTIES(IFCGLOBALLYUNIQUEID theGlobalId, IFCOWNERHISTORY theOwnerHistory, IFCLABEL theName, IFCTEXT theDescription,
	                              IFCPROPERTYSOURCEENUM thePropertySource, IFCTIMESERIES theFlowConditionTimeSeries, IFCTIMESERIES theVelocityTimeSeries,
	                              IFCTIMESERIES theFlowrateTimeSeries, IFCMATERIAL theFluid, IFCTIMESERIES thePressureTimeSeries, IFCLABEL theUserDefinedPropertySource,
	                              IFCTHERMODYNAMICTEMPERATUREMEASURE theTemperatureSingleValue, IFCTHERMODYNAMICTEMPERATUREMEASURE theWetBulbTemperatureSingleValue,
	                              IFCTIMESERIES theWetBulbTemperatureTimeSeries, IFCTIMESERIES theTemperatureTimeSeries, IFCDERIVEDMEASUREVALUE theFlowrateSingleValue,
	                              IFCPOSITIVERATIOMEASURE theFlowConditionSingleValue, IFCLINEARVELOCITYMEASURE theVelocitySingleValue, IFCPRESSUREMEASURE thePressureSingleValue) {
		super();
		setGlobalId(theGlobalId);
		setOwnerHistory(theOwnerHistory);
		setName(theName);
		setDescription(theDescription);
		setPropertySource(thePropertySource);
		setFlowConditionTimeSeries(theFlowConditionTimeSeries);
		setVelocityTimeSeries(theVelocityTimeSeries);
		setFlowrateTimeSeries(theFlowrateTimeSeries);
		setFluid(theFluid);
		setPressureTimeSeries(thePressureTimeSeries);
		setUserDefinedPropertySource(theUserDefinedPropertySource);
		setTemperatureSingleValue(theTemperatureSingleValue);
		setWetBulbTemperatureSingleValue(theWetBulbTemperatureSingleValue);
		setWetBulbTemperatureTimeSeries(theWetBulbTemperatureTimeSeries);
		setTemperatureTimeSeries(theTemperatureTimeSeries);
		setFlowrateSingleValue(theFlowrateSingleValue);
		setFlowConditionSingleValue(theFlowConditionSingleValue);
		setVelocitySingleValue(theVelocitySingleValue);
		setPressureSingleValue(thePressureSingleValue);
	}

	@Override
	public void setAllAttributes(List theAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) theAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) theAttributes.get(1));
		setName((IFCLABEL) theAttributes.get(2));
		setDescription((IFCTEXT) theAttributes.get(3));
		setPropertySource((IFCPROPERTYSOURCEENUM) theAttributes.get(4));
		setFlowConditionTimeSeries((IFCTIMESERIES) theAttributes.get(5));
		setVelocityTimeSeries((IFCTIMESERIES) theAttributes.get(6));
		setFlowrateTimeSeries((IFCTIMESERIES) theAttributes.get(7));
		setFluid((IFCMATERIAL) theAttributes.get(8));
		setPressureTimeSeries((IFCTIMESERIES) theAttributes.get(9));
		setUserDefinedPropertySource((IFCLABEL) theAttributes.get(10));
		setTemperatureSingleValue((IFCTHERMODYNAMICTEMPERATUREMEASURE) theAttributes.get(11));
		setWetBulbTemperatureSingleValue((IFCTHERMODYNAMICTEMPERATUREMEASURE) theAttributes.get(12));
		setWetBulbTemperatureTimeSeries((IFCTIMESERIES) theAttributes.get(13));
		setTemperatureTimeSeries((IFCTIMESERIES) theAttributes.get(14));
		// Position 15 accepts any IFCDERIVEDMEASUREVALUE, so an IFCFORCEMEASURE or an
		// IFCFREQUENCYMEASURE placed here passes the cast alike.
		setFlowrateSingleValue((IFCDERIVEDMEASUREVALUE) theAttributes.get(15));
		setFlowConditionSingleValue((IFCPOSITIVERATIOMEASURE) theAttributes.get(16));
		setVelocitySingleValue((IFCLINEARVELOCITYMEASURE) theAttributes.get(17));
		setPressureSingleValue((IFCPRESSUREMEASURE) theAttributes.get(18));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attrList = new ArrayList();
		attrList.add(getGlobalId());
		attrList.add(getOwnerHistory());
		attrList.add(getName());
		attrList.add(getDescription());
		attrList.add(getPropertySource());
		attrList.add(getFlowConditionTimeSeries());
		attrList.add(getVelocityTimeSeries());
		attrList.add(getFlowrateTimeSeries());
		attrList.add(getFluid());
		attrList.add(getPressureTimeSeries());
		attrList.add(getUserDefinedPropertySource());
		attrList.add(getTemperatureSingleValue());
		attrList.add(getWetBulbTemperatureSingleValue());
		attrList.add(getWetBulbTemperatureTimeSeries());
		attrList.add(getTemperatureTimeSeries());
		attrList.add(getFlowrateSingleValue());
		attrList.add(getFlowConditionSingleValue());
		attrList.add(getVelocitySingleValue());
		attrList.add(getPressureSingleValue());
		// These three come from inherited getters and have no counterpart in setAllAttributes, so
		// passing this list back through that method never restores them.
		attrList.add(getHasAssociations());
		attrList.add(getPropertyDefinitionOf());
		attrList.add(getDefinesType());
		return attrList;
	}

	/**
	 * Stores the reference as given, with no copy and no check; every setter below works the same
	 * way.
	 */
	public void setPropertySource(IFCPROPERTYSOURCEENUM thePropertySource) {
		propertySource = thePropertySource;
	}
	public IFCPROPERTYSOURCEENUM getPropertySource() {
		return propertySource;
	}
	public void setFlowConditionTimeSeries(IFCTIMESERIES theFlowConditionTimeSeries) {
		flowConditionTimeSeries = theFlowConditionTimeSeries;
	}
	public IFCTIMESERIES getFlowConditionTimeSeries() {
		return flowConditionTimeSeries;
	}
	public void setVelocityTimeSeries(IFCTIMESERIES theVelocityTimeSeries) {
		velocityTimeSeries = theVelocityTimeSeries;
	}
	public IFCTIMESERIES getVelocityTimeSeries() {
		return velocityTimeSeries;
	}
	public void setFlowrateTimeSeries(IFCTIMESERIES theFlowrateTimeSeries) {
		flowrateTimeSeries = theFlowrateTimeSeries;
	}
	public IFCTIMESERIES getFlowrateTimeSeries() {
		return flowrateTimeSeries;
	}
	public void setFluid(IFCMATERIAL theFluid) {
		fluid = theFluid;
	}
	public IFCMATERIAL getFluid() {
		return fluid;
	}
	public void setPressureTimeSeries(IFCTIMESERIES thePressureTimeSeries) {
		pressureTimeSeries = thePressureTimeSeries;
	}
	public IFCTIMESERIES getPressureTimeSeries() {
		return pressureTimeSeries;
	}
	public void setUserDefinedPropertySource(IFCLABEL theUserDefinedPropertySource) {
		userDefinedPropertySource = theUserDefinedPropertySource;
	}
	public IFCLABEL getUserDefinedPropertySource() {
		return userDefinedPropertySource;
	}
	public void setTemperatureSingleValue(IFCTHERMODYNAMICTEMPERATUREMEASURE theTemperatureSingleValue) {
		temperatureSingleValue = theTemperatureSingleValue;
	}
	public IFCTHERMODYNAMICTEMPERATUREMEASURE getTemperatureSingleValue() {
		return temperatureSingleValue;
	}
	public void setWetBulbTemperatureSingleValue(IFCTHERMODYNAMICTEMPERATUREMEASURE theWetBulbTemperatureSingleValue) {
		wetBulbTemperatureSingleValue = theWetBulbTemperatureSingleValue;
	}
	public IFCTHERMODYNAMICTEMPERATUREMEASURE getWetBulbTemperatureSingleValue() {
		return wetBulbTemperatureSingleValue;
	}
	public void setWetBulbTemperatureTimeSeries(IFCTIMESERIES theWetBulbTemperatureTimeSeries) {
		wetBulbTemperatureTimeSeries = theWetBulbTemperatureTimeSeries;
	}
	public IFCTIMESERIES getWetBulbTemperatureTimeSeries() {
		return wetBulbTemperatureTimeSeries;
	}
	public void setTemperatureTimeSeries(IFCTIMESERIES theTemperatureTimeSeries) {
		temperatureTimeSeries = theTemperatureTimeSeries;
	}
	public IFCTIMESERIES getTemperatureTimeSeries() {
		return temperatureTimeSeries;
	}
	public void setFlowrateSingleValue(IFCDERIVEDMEASUREVALUE theFlowrateSingleValue) {
		flowrateSingleValue = theFlowrateSingleValue;
	}
	public IFCDERIVEDMEASUREVALUE getFlowrateSingleValue() {
		return flowrateSingleValue;
	}
	public void setFlowConditionSingleValue(IFCPOSITIVERATIOMEASURE theFlowConditionSingleValue) {
		flowConditionSingleValue = theFlowConditionSingleValue;
	}
	public IFCPOSITIVERATIOMEASURE getFlowConditionSingleValue() {
		return flowConditionSingleValue;
	}
	public void setVelocitySingleValue(IFCLINEARVELOCITYMEASURE theVelocitySingleValue) {
		velocitySingleValue = theVelocitySingleValue;
	}
	public IFCLINEARVELOCITYMEASURE getVelocitySingleValue() {
		return velocitySingleValue;
	}
	public void setPressureSingleValue(IFCPRESSUREMEASURE thePressureSingleValue) {
		pressureSingleValue = thePressureSingleValue;
	}
	public IFCPRESSUREMEASURE getPressureSingleValue() {
		return pressureSingleValue;
	}

	/**
	 * Declared in attribute-list order, from position 4 to 18, and protected, so subclasses and
	 * this package can read them without the getters.
	 */
	protected IFCPROPERTYSOURCEENUM propertySource;
	protected IFCTIMESERIES flowConditionTimeSeries;
	protected IFCTIMESERIES velocityTimeSeries;
	protected IFCTIMESERIES flowrateTimeSeries;
	protected IFCMATERIAL fluid;
	protected IFCTIMESERIES pressureTimeSeries;
	protected IFCLABEL userDefinedPropertySource;
	protected IFCTHERMODYNAMICTEMPERATUREMEASURE temperatureSingleValue;
	protected IFCTHERMODYNAMICTEMPERATUREMEASURE wetBulbTemperatureSingleValue;
	protected IFCTIMESERIES wetBulbTemperatureTimeSeries;
	protected IFCTIMESERIES temperatureTimeSeries;
	protected IFCDERIVEDMEASUREVALUE flowrateSingleValue;
	protected IFCPOSITIVERATIOMEASURE flowConditionSingleValue;
	protected IFCLINEARVELOCITYMEASURE velocitySingleValue;
	protected IFCPRESSUREMEASURE pressureSingleValue;
}
