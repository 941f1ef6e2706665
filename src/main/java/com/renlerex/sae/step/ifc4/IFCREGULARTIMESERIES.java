package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IfcRegularTimeSeries defines a time dependent variation of values. The time intervals between values are equidistant (independent of their actual position in time).<br>
 * <br>
 * <br>
 * A regular time series can be used to represent discrete values in an interval. In this case a single interpolation type should be used. For each interval between values specified the same interpolation scheme should be applied.
 */
public class IFCREGULARTIMESERIES extends IFCTIMESERIES {
    /**
     * Defines an equidistant time step, which is a time span between subsequent values.
     */
    protected IFCTIMEMEASURE timeStep;
    /**
     * Actual set of values that define the time series.
     */
    protected List<IFCTIMESERIESVALUE> values = null;

    /**
     * Leaves timeStep and values null. getValues still reads as an empty list until a list is set.
     */
    public IFCREGULARTIMESERIES() {
    }

    /**
     * Arguments follow the order setAllAttributes reads, with timeStep and values last after the
     * inherited ones.
     */
    public IFCREGULARTIMESERIES(IFCLABEL name, IFCTEXT description, IFCDATETIME startTime, IFCDATETIME endTime, IFCTIMESERIESDATATYPEENUM timeSeriesDataType, IFCDATAORIGINENUM dataOrigin, IFCLABEL userDefinedDataOrigin, IFCUNIT unit, IFCTIMEMEASURE timeStep, List<IFCTIMESERIESVALUE> values) {
        setName(name);
        setDescription(description);
        setStartTime(startTime);
        setEndTime(endTime);
        setTimeSeriesDataType(timeSeriesDataType);
        setDataOrigin(dataOrigin);
        setUserDefinedDataOrigin(userDefinedDataOrigin);
        setUnit(unit);
        setTimeStep(timeStep);
        setValues(values);
    }

    @Override
    public void setAllAttributes(List list) {
        // Positional: the list needs at least 10 entries, indices 0 to 9, or get throws
        // IndexOutOfBoundsException. Null entries pass, since casting null succeeds. An entry of
        // the wrong type throws ClassCastException.
        setName((IFCLABEL)list.get(0));    
        setDescription((IFCTEXT)list.get(1));    
        setStartTime((IFCDATETIME)list.get(2));    
        setEndTime((IFCDATETIME)list.get(3));    
        setTimeSeriesDataType((IFCTIMESERIESDATATYPEENUM)list.get(4));    
        setDataOrigin((IFCDATAORIGINENUM)list.get(5));    
        setUserDefinedDataOrigin((IFCLABEL)list.get(6));    
        setUnit((IFCUNIT)list.get(7));    
        setTimeStep((IFCTIMEMEASURE)list.get(8));    
        // The cast to a generic list is unchecked. A list holding other element types is stored
        // anyway and fails only when an element is read as IFCTIMESERIESVALUE.
        setValues((List<IFCTIMESERIESVALUE>)list.get(9));
    }

    @Override
    public List getAllAttributes() {
        // Returns 11 entries: the 10 that setAllAttributes reads, then HasExternalReference at
        // index 10, which setAllAttributes ignores.
        List retList = new ArrayList();
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getStartTime());
        retList.add(getEndTime());
        retList.add(getTimeSeriesDataType());
        retList.add(getDataOrigin());
        retList.add(getUserDefinedDataOrigin());
        retList.add(getUnit());
        retList.add(getTimeStep());
        retList.add(getValues());
        retList.add(getHasExternalReference());
        return retList;
    }

    /**
	 * Defines an equidistant time step, which is a time span between subsequent values.
	 */
	public void setTimeStep( IFCTIMEMEASURE value ) { 
		this.timeStep = value;
	}
	
	/**
	 * Defines an equidistant time step, which is a time span between subsequent values.
	 */
	public IFCTIMEMEASURE getTimeStep() { 
		return this.timeStep; 
	}

    /**
	 * Actual set of values that define the time series.
	 */
	public void setValues( List<IFCTIMESERIESVALUE> value ) { 
		// Stores the caller's list reference, not a copy. Later changes to that list show through
		// getValues.
		this.values = value;
	}
	
	/**
	 * Actual set of values that define the time series.
	 */
	public List<IFCTIMESERIESVALUE> getValues() { 
		// An unset list reads as an immutable empty list. Callers need no null check, but adding
		// to the result throws UnsupportedOperationException.
		return values == null ? Collections.emptyList() : values;
	}
}
