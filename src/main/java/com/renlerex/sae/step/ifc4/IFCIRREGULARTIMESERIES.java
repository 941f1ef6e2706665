/*
 * Time series whose samples are held as a list of IFCIRREGULARTIMESERIESVALUE entries, next to
 * header attributes inherited from IFCTIMESERIES. setAllAttributes and getAllAttributes exchange
 * the same nine attributes in the same order. getAllAttributes adds the external reference value
 * as a tenth entry.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCIRREGULARTIMESERIES extends IFCTIMESERIES {

	/**
	 * Null until set; getValues hides this by returning an empty list.
	 */
	protected List<IFCIRREGULARTIMESERIESVALUE> values = null;

	/**
	 * Constructor.
	 */
	public IFCIRREGULARTIMESERIES()
	{
		super();

	}
	public IFCIRREGULARTIMESERIES(IFCLABEL name, IFCTEXT description, IFCDATETIME startTime, IFCDATETIME endTime, IFCTIMESERIESDATATYPEENUM timeSeriesDataType, IFCDATAORIGINENUM dataOrigin, IFCLABEL userDefinedDataOrigin, IFCUNIT unit, List<IFCIRREGULARTIMESERIESVALUE> values)
	{
		super();
		setName(name);;
		setDescription(description);;
		setStartTime(startTime);;
		setEndTime(endTime);;
		setTimeSeriesDataType(timeSeriesDataType);;
		setDataOrigin(dataOrigin);;
		setUserDefinedDataOrigin(userDefinedDataOrigin);;
		setUnit(unit);;
		setValues(values);;
	}

	@Override
	public void setAllAttributes(List attrValues) {
		// values is entry 8. Its cast is unchecked, so a list with the wrong element type is only
		// caught when an element is read.
		int i = 0;
		setName((IFCLABEL) attrValues.get(i++));
		setDescription((IFCTEXT) attrValues.get(i++));
		setStartTime((IFCDATETIME) attrValues.get(i++));
		setEndTime((IFCDATETIME) attrValues.get(i++));
		setTimeSeriesDataType((IFCTIMESERIESDATATYPEENUM) attrValues.get(i++));
		setDataOrigin((IFCDATAORIGINENUM) attrValues.get(i++));
		setUserDefinedDataOrigin((IFCLABEL) attrValues.get(i++));
		setUnit((IFCUNIT) attrValues.get(i++));
		setValues((List<IFCIRREGULARTIMESERIESVALUE>) attrValues.get(i++));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getName());
		list.add(getDescription());
		list.add(getStartTime());
		list.add(getEndTime());
		list.add(getTimeSeriesDataType());
		list.add(getDataOrigin());
		list.add(getUserDefinedDataOrigin());
		list.add(getUnit());
		list.add(getValues());
		list.add(getHasExternalReference());
		return list;
	}


	/**
	 * Sets the value of the values attribute.
	 *
	 * @param values - the values attribute
	 */
	public void setValues(List<IFCIRREGULARTIMESERIESVALUE> values)
	{
		// Keeps the given reference, so later changes the caller makes to that list show up here;
		// passing null returns the series to its unset state.
		this.values  = values;
	}

	/**
	 * Returns the value of the values attribute.
	 *
	 * @return The values attribute of the object
	 */
	public List<IFCIRREGULARTIMESERIESVALUE> getValues()
	{
		// Collections.emptyList() is immutable, so adding to the result for an unset series throws
		// UnsupportedOperationException rather than creating the list.
		if (values == null) {
			return Collections.emptyList();
		}
		return values;
	}
} // end public class IFCIRREGULARTIMESERIES
