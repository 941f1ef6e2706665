/*
 * A time series description: name, description, start and end times, data type, data origin, a
 * user-defined origin label and a unit. It also holds a documentedBy list of reference
 * relationships. The eight plain attributes flow in through the constructor, the setters or
 * setAllAttributes. getAllAttributes returns those eight plus documentedBy as a ninth entry, and
 * the object can serve as a metric value or an object reference.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTIMESERIES extends SuperRoot implements IFCMETRICVALUESELECT,
		IFCOBJECTREFERENCESELECT {
	protected IFCLABEL name;
	protected IFCTEXT description;
	protected IFCDATETIMESELECT startTime;
	protected IFCDATETIMESELECT endTime;
	protected IFCTIMESERIESDATATYPEENUM timeSeriesDataType;
	protected IFCDATAORIGINENUM dataOrigin;
	protected IFCLABEL userDefinedDataOrigin;
	protected IFCUNIT unit;
	/**
	 * Starts null and is filled only by setDocumentedBy. Neither constructor nor setAllAttributes
	 * touches it, so getDocumentedBy returns null until that call.
	 */
	protected IFCTIMESERIESREFERENCERELATIONSHIP_VECTOR documentedBy = null;

	public IFCTIMESERIES() {
	}

	/**
	 * Sets the eight attributes in list order. documentedBy keeps its null start value.
	 */
	public IFCTIMESERIES(IFCLABEL name, IFCTEXT description,
			IFCDATETIMESELECT startTime, IFCDATETIMESELECT endTime,
			IFCTIMESERIESDATATYPEENUM timeSeriesDataType,
			IFCDATAORIGINENUM dataOrigin, IFCLABEL userDefinedDataOrigin,
			IFCUNIT unit) {
		setName(name);
		setDescription(description);
		setStartTime(startTime);
		setEndTime(endTime);
		setTimeSeriesDataType(timeSeriesDataType);
		setDataOrigin(dataOrigin);
		setUserDefinedDataOrigin(userDefinedDataOrigin);
		setUnit(unit);
	}

	@Override
	public void setAllAttributes(List lista) {
		setName((IFCLABEL) lista.get(0));
		setDescription((IFCTEXT) lista.get(1));
		setStartTime((IFCDATETIMESELECT) lista.get(2));
		setEndTime((IFCDATETIMESELECT) lista.get(3));
		setTimeSeriesDataType((IFCTIMESERIESDATATYPEENUM) lista.get(4));
		setDataOrigin((IFCDATAORIGINENUM) lista.get(5));
		setUserDefinedDataOrigin((IFCLABEL) lista.get(6));
		setUnit((IFCUNIT) lista.get(7));
	}

	@Override
	public List getAllAttributes() {
		List lista = new ArrayList();
		lista.add(getName());
		lista.add(getDescription());
		lista.add(getStartTime());
		lista.add(getEndTime());
		lista.add(getTimeSeriesDataType());
		lista.add(getDataOrigin());
		lista.add(getUserDefinedDataOrigin());
		lista.add(getUnit());
		lista.add(getDocumentedBy());
		return lista;
	}

	public void setName(IFCLABEL name) {
		this.name = name;
	}

	public IFCLABEL getName() {
		return name;
	}

	public void setDescription(IFCTEXT description) {
		this.description = description;
	}

	public IFCTEXT getDescription() {
		return description;
	}

	public void setStartTime(IFCDATETIMESELECT startTime) {
		this.startTime = startTime;
	}

	public IFCDATETIMESELECT getStartTime() {
		return startTime;
	}

	public void setEndTime(IFCDATETIMESELECT endTime) {
		this.endTime = endTime;
	}

	public IFCDATETIMESELECT getEndTime() {
		return endTime;
	}

	public void setTimeSeriesDataType(
			IFCTIMESERIESDATATYPEENUM timeSeriesDataType) {
		this.timeSeriesDataType = timeSeriesDataType;
	}

	public IFCTIMESERIESDATATYPEENUM getTimeSeriesDataType() {
		return timeSeriesDataType;
	}

	public void setDataOrigin(IFCDATAORIGINENUM dataOrigin) {
		this.dataOrigin = dataOrigin;
	}

	public IFCDATAORIGINENUM getDataOrigin() {
		return dataOrigin;
	}

	public void setUserDefinedDataOrigin(IFCLABEL userDefinedDataOrigin) {
		this.userDefinedDataOrigin = userDefinedDataOrigin;
	}

	public IFCLABEL getUserDefinedDataOrigin() {
		return userDefinedDataOrigin;
	}

	public void setUnit(IFCUNIT unit) {
		this.unit = unit;
	}

	public IFCUNIT getUnit() {
		return unit;
	}

	/**
	 * The only way to fill documentedBy. The list is stored as given, so later changes to it show
	 * through the getter.
	 */
	public void setDocumentedBy(
			IFCTIMESERIESREFERENCERELATIONSHIP_VECTOR documentedBy) {
		this.documentedBy = documentedBy;
	}

	public IFCTIMESERIESREFERENCERELATIONSHIP_VECTOR getDocumentedBy() {
		return documentedBy;
	}
}
