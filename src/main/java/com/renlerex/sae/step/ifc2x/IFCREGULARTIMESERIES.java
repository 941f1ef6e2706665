package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcRegularTimeSeries is used to describe time dependent variables where
 * the time interval between individual values is a constant.
 */
public class IFCREGULARTIMESERIES extends
        com.renlerex.sae.step.ifc2x.IFCTIMESERIES
{
    /**
     * The constant interval between two adjacent time series values.
     */
    protected com.renlerex.sae.step.ifc2x.IFCTIMEMEASURE timeStep;

    /**
     * The actually recorded time series data, represented as a list of ordered
     * records.
     */
    protected com.renlerex.sae.step.ifc2x.IFCTIMESERIESVALUE_VECTOR values = 
        new com.renlerex.sae.step.ifc2x.IFCTIMESERIESVALUE_VECTOR();

    /**
     * Constructs an empty instance of IFCREGULARTIMESERIES.
     */
    public IFCREGULARTIMESERIES()
    {
    }

    /**
     * Constructs an instance of IFCREGULARTIMESERIES from its attribute
     * values.
     * 
     * @param name
     *            the name
     * @param description
     *            the description
     * @param startTime
     *            the start time
     * @param endTime
     *            the end time
     * @param timeSeriesDataType
     *            the time series data type
     * @param dataOrigin
     *            the data origin
     * @param userDefinedDataOrigin
     *            the user defined data origin
     * @param unit
     *            the unit
     * @param timeStep
     *            the time step
     * @param values
     *            the values
     */
    public IFCREGULARTIMESERIES(
        com.renlerex.sae.step.ifc2x.IFCLABEL name,
        com.renlerex.sae.step.ifc2x.IFCTEXT description,
        com.renlerex.sae.step.ifc2x.IFCDATETIMESELECT startTime,
        com.renlerex.sae.step.ifc2x.IFCDATETIMESELECT endTime,
        com.renlerex.sae.step.ifc2x.IFCTIMESERIESDATATYPEENUM timeSeriesDataType,
        com.renlerex.sae.step.ifc2x.IFCDATAORIGINENUM dataOrigin,
        com.renlerex.sae.step.ifc2x.IFCLABEL userDefinedDataOrigin,
        com.renlerex.sae.step.ifc2x.IFCUNIT unit,
        com.renlerex.sae.step.ifc2x.IFCTIMEMEASURE timeStep,
        com.renlerex.sae.step.ifc2x.IFCTIMESERIESVALUE_VECTOR values)
    {
        // Only setTimeStep and setValues are declared here; the first eight setters are inherited.
        // All values, including null, are stored as given.
        this.setName(name);
        this.setDescription(description);
        this.setStartTime(startTime);
        this.setEndTime(endTime);
        this.setTimeSeriesDataType(timeSeriesDataType);
        this.setDataOrigin(dataOrigin);
        this.setUserDefinedDataOrigin(userDefinedDataOrigin);
        this.setUnit(unit);
        this.setTimeStep(timeStep);
        this.setValues(values);
    }

    /**
     * Sets all attribute values of IFCREGULARTIMESERIES.
     * 
     * @param list
     *            list of attribute values
     */
    @Override
    public void setAllAttributes(List list)
    {
        // Indices 0 to 7 are the inherited attributes, 8 is the time step and 9 is the values. The
        // list needs at least ten entries, and a mismatched type throws ClassCastException.
        this.setName((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(0));
        this.setDescription((com.renlerex.sae.step.ifc2x.IFCTEXT)list.get(1));
        this.setStartTime((com.renlerex.sae.step.ifc2x.IFCDATETIMESELECT)list.get(2));
        this.setEndTime((com.renlerex.sae.step.ifc2x.IFCDATETIMESELECT)list.get(3));
        this.setTimeSeriesDataType((com.renlerex.sae.step.ifc2x.IFCTIMESERIESDATATYPEENUM)list.get(4));
        this.setDataOrigin((com.renlerex.sae.step.ifc2x.IFCDATAORIGINENUM)list.get(5));
        this.setUserDefinedDataOrigin((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(6));
        this.setUnit((com.renlerex.sae.step.ifc2x.IFCUNIT)list.get(7));
        this.setTimeStep((com.renlerex.sae.step.ifc2x.IFCTIMEMEASURE)list.get(8));
        this.setValues((com.renlerex.sae.step.ifc2x.IFCTIMESERIESVALUE_VECTOR)list.get(9));
    }

    /**
     * Returns all attribute values of IFCREGULARTIMESERIES.
     */
    @Override
    public List getAllAttributes()
    {
        // The result has eleven entries. Indices 0 to 9 match setAllAttributes, and index 10 is
        // getDocumentedBy, which setAllAttributes never reads, so passing this list back leaves
        // DocumentedBy unchanged.
        List list = new ArrayList();
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getStartTime());
        list.add(this.getEndTime());
        list.add(this.getTimeSeriesDataType());
        list.add(this.getDataOrigin());
        list.add(this.getUserDefinedDataOrigin());
        list.add(this.getUnit());
        list.add(this.getTimeStep());
        list.add(this.getValues());
        list.add(this.getDocumentedBy());
        return list;
    }

    /**
     * Sets the time step.
     * 
     * @param value
     *            time step value
     */
    public void setTimeStep(com.renlerex.sae.step.ifc2x.IFCTIMEMEASURE value)
    {
        // The interval is stored as given; nothing here checks that it is positive or consistent
        // with the start and end times.
        this.timeStep = value;
    }

    /**
     * Gets the time step.
     * 
     * @return value of the time step
     */
    public com.renlerex.sae.step.ifc2x.IFCTIMEMEASURE getTimeStep()
    {
        return this.timeStep;
    }

    /**
     * Sets the values.
     * 
     * @param value
     *            values value
     */
    public void setValues(
        com.renlerex.sae.step.ifc2x.IFCTIMESERIESVALUE_VECTOR value)
    {
        // Stored by reference. A null argument replaces the empty default vector, so getValues can
        // then return null.
        this.values = value;
    }

    /**
     * Gets the values.
     * 
     * @return value of the values
     */
    public com.renlerex.sae.step.ifc2x.IFCTIMESERIESVALUE_VECTOR getValues()
    {
        // Returns the stored vector itself; changes made through it affect this series.
        return this.values;
    }

}
