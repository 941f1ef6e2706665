package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One entry of an irregular time series: a time stamp together with its list of values.
 */
public class IFCIRREGULARTIMESERIESVALUE extends SuperRoot {

	protected IFCDATETIME timeStamp;
	protected List<IFCVALUE> listValues = null;

	/**
	 * Constructor.
	 */
	public IFCIRREGULARTIMESERIESVALUE()
	{
		super();

	}
	public IFCIRREGULARTIMESERIESVALUE(IFCDATETIME timeStamp, List<IFCVALUE> listValues)
	{
		super();
		setTimeStamp(timeStamp);;
		setListValues(listValues);;
	}

	@Override
	public void setAllAttributes(List attrValues) {
		// Exactly two values by position, timeStamp then listValues. The list cast is unchecked.
		int i = 0;
		setTimeStamp((IFCDATETIME) attrValues.get(i++));
		setListValues((List<IFCVALUE>) attrValues.get(i++));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		// The order matches setAllAttributes. An unset listValues comes back as an empty list
		// rather than null.
		list.add(getTimeStamp());
		list.add(getListValues());
		return list;
	}


	/**
	 * Sets the value of the timeStamp attribute.
	 *
	 * @param timeStamp - the timeStamp attribute
	 */
	public void setTimeStamp(IFCDATETIME timeStamp)
	{
		this.timeStamp  = timeStamp;
	}

	/**
	 * Returns the value of the timeStamp attribute.
	 *
	 * @return The timeStamp attribute of the object
	 */
	public IFCDATETIME getTimeStamp()
	{
		return timeStamp;
	}

	/**
	 * 
			List of values per object at the specific time step.
	 *
	 * @param listValues - the listValues attribute
	 */
	public void setListValues(List<IFCVALUE> listValues)
	{
		this.listValues  = listValues;
	}

	/**
	 * Returns the value of the listValues attribute.
	 *
	 * @return The listValues attribute of the object
	 */
	public List<IFCVALUE> getListValues()
	{
		// When unset, the returned list is the shared immutable empty list. Otherwise it is the
		// stored list, and edits to it change this entry.
		if (listValues == null) {
			return Collections.emptyList();
		}
		return listValues;
	}
} // end public class IFCIRREGULARTIMESERIESVALUE
