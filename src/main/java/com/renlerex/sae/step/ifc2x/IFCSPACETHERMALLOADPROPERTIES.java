/*
 * Holds a property set describing a thermal load as ten values of its own plus four inherited
 * identity values (global id, owner history, name, description). These are filled either through
 * the full constructor or through setAllAttributes from a positional list, and are read back
 * through getAllAttributes. Both paths go through the same setters, so a change to a setter
 * affects both. Every setter here is a plain assignment, so stored values are exactly what the
 * caller passed, including null.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPACETHERMALLOADPROPERTIES extends IFCPROPERTYSETDEFINITION {

  /**
   * None of the ten fields below is range-checked or null-checked, and nothing ties minimumValue
   * to maximumValue. A minimum of 500 with a maximum of 200 is therefore stored unchanged.
   */
  protected IFCPOSITIVERATIOMEASURE applicableValueRatio;
  protected IFCTHERMALLOADSOURCEENUM thermalLoadSource;
  protected IFCPROPERTYSOURCEENUM propertySource;
  protected IFCTEXT sourceDescription;
  protected IFCPOWERMEASURE maximumValue;
  protected IFCPOWERMEASURE minimumValue;
  protected IFCTIMESERIES thermalLoadTimeSeriesValues;
  protected IFCLABEL userDefinedThermalLoadSource;
  protected IFCLABEL userDefinedPropertySource;
  protected IFCTHERMALLOADTYPEENUM thermalLoadType;

  public IFCSPACETHERMALLOADPROPERTIES() {
  }

  /**
   * Assigns the parameters in the same order that setAllAttributes reads its list: the four
   * inherited values first, then the ten declared here.
   */
  public IFCSPACETHERMALLOADPROPERTIES(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_owner, IFCLABEL p_name, IFCTEXT p_description,
      IFCPOSITIVERATIOMEASURE p_applicablevalueratio, IFCTHERMALLOADSOURCEENUM p_thermalloadsource, IFCPROPERTYSOURCEENUM p_propertysource, IFCTEXT p_sourcedescription, IFCPOWERMEASURE p_maximumvalue, IFCPOWERMEASURE p_minimumvalue,
      IFCTIMESERIES p_thermalloadtimeseriesvalues, IFCLABEL p_userdefinedthermalloadsource, IFCLABEL p_userdefinedpropertysource, IFCTHERMALLOADTYPEENUM p_thermalloadtype) {
    setGlobalId(p_globalid);
    setOwnerHistory(p_owner);
    setName(p_name);
    setDescription(p_description);
    setApplicableValueRatio(p_applicablevalueratio);
    setThermalLoadSource(p_thermalloadsource);
    setPropertySource(p_propertysource);
    setSourceDescription(p_sourcedescription);
    setMaximumValue(p_maximumvalue);
    setMinimumValue(p_minimumvalue);
    setThermalLoadTimeSeriesValues(p_thermalloadtimeseriesvalues);
    setUserDefinedThermalLoadSource(p_userdefinedthermalloadsource);
    setUserDefinedPropertySource(p_userdefinedpropertysource);
    setThermalLoadType(p_thermalloadtype);
  }

  /**
   * Reads by fixed position, indexes 0 to 13, casting each entry to its setter's type. A list with
   * fewer than 14 entries throws IndexOutOfBoundsException. An entry of another type throws
   * ClassCastException, which leaves the earlier setters already applied. A null entry passes the
   * cast and is stored as null.
   */
  public void setAllAttributes(List to) {
    setGlobalId((IFCGLOBALLYUNIQUEID) to.get(0));
    setOwnerHistory((IFCOWNERHISTORY) to.get(1));
    setName((IFCLABEL) to.get(2));
    setDescription((IFCTEXT) to.get(3));
    setApplicableValueRatio((IFCPOSITIVERATIOMEASURE) to.get(4));
    setThermalLoadSource((IFCTHERMALLOADSOURCEENUM) to.get(5));
    setPropertySource((IFCPROPERTYSOURCEENUM) to.get(6));
    setSourceDescription((IFCTEXT) to.get(7));
    setMaximumValue((IFCPOWERMEASURE) to.get(8));
    setMinimumValue((IFCPOWERMEASURE) to.get(9));
    setThermalLoadTimeSeriesValues((IFCTIMESERIES) to.get(10));
    setUserDefinedThermalLoadSource((IFCLABEL) to.get(11));
    setUserDefinedPropertySource((IFCLABEL) to.get(12));
    setThermalLoadType((IFCTHERMALLOADTYPEENUM) to.get(13));
  }

  /**
   * Builds a new 17-entry list on each call. Indexes 0 to 13 match what setAllAttributes reads, so
   * passing that sublist back restores the same values.
   */
  public List getAllAttributes() {
    ArrayList to = new ArrayList();
    to.add(getGlobalId());
    to.add(getOwnerHistory());
    to.add(getName());
    to.add(getDescription());
    to.add(getApplicableValueRatio());
    to.add(getThermalLoadSource());
    to.add(getPropertySource());
    to.add(getSourceDescription());
    to.add(getMaximumValue());
    to.add(getMinimumValue());
    to.add(getThermalLoadTimeSeriesValues());
    to.add(getUserDefinedThermalLoadSource());
    to.add(getUserDefinedPropertySource());
    to.add(getThermalLoadType());
    // These last three entries come from inherited getters. setAllAttributes never reads them, so
    // they are output only here.
    to.add(getHasAssociations());
    to.add(getPropertyDefinitionOf());
    to.add(getDefinesType());
    return to;
  }

  public void setApplicableValueRatio(IFCPOSITIVERATIOMEASURE p_applicablevalueratio) {
    applicableValueRatio = p_applicablevalueratio;
  }

  public IFCPOSITIVERATIOMEASURE getApplicableValueRatio() {
    return applicableValueRatio;
  }

  public void setThermalLoadSource(IFCTHERMALLOADSOURCEENUM p_thermalloadsource) {
    thermalLoadSource = p_thermalloadsource;
  }

  public IFCTHERMALLOADSOURCEENUM getThermalLoadSource() {
    return thermalLoadSource;
  }

  public void setPropertySource(IFCPROPERTYSOURCEENUM p_propertysource) {
    propertySource = p_propertysource;
  }

  public IFCPROPERTYSOURCEENUM getPropertySource() {
    return propertySource;
  }

  public void setSourceDescription(IFCTEXT p_sourcedescription) {
    sourceDescription = p_sourcedescription;
  }

  public IFCTEXT getSourceDescription() {
    return sourceDescription;
  }

  public void setMaximumValue(IFCPOWERMEASURE p_maximumvalue) {
    maximumValue = p_maximumvalue;
  }

  public IFCPOWERMEASURE getMaximumValue() {
    return maximumValue;
  }

  public void setMinimumValue(IFCPOWERMEASURE p_minimumvalue) {
    minimumValue = p_minimumvalue;
  }

  public IFCPOWERMEASURE getMinimumValue() {
    return minimumValue;
  }

  public void setThermalLoadTimeSeriesValues(IFCTIMESERIES p_thermalloadtimeseriesvalues) {
    thermalLoadTimeSeriesValues = p_thermalloadtimeseriesvalues;
  }

  public IFCTIMESERIES getThermalLoadTimeSeriesValues() {
    return thermalLoadTimeSeriesValues;
  }

  public void setUserDefinedThermalLoadSource(IFCLABEL p_userdefinedthermalloadsource) {
    userDefinedThermalLoadSource = p_userdefinedthermalloadsource;
  }

  public IFCLABEL getUserDefinedThermalLoadSource() {
    return userDefinedThermalLoadSource;
  }

  public void setUserDefinedPropertySource(IFCLABEL p_userdefinedpropertysource) {
    userDefinedPropertySource = p_userdefinedpropertysource;
  }

  public IFCLABEL getUserDefinedPropertySource() {
    return userDefinedPropertySource;
  }

  public void setThermalLoadType(IFCTHERMALLOADTYPEENUM p_thermalloadtype) {
    thermalLoadType = p_thermalloadtype;
  }

  public IFCTHERMALLOADTYPEENUM getThermalLoadType() {
    return thermalLoadType;
  }

}
